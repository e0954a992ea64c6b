/*
 * Builds AChartEngine chart objects for a vehicle's mileage, fuel and speed over time.
 * buildTimeRender1, 2 and 3 stack on each other, so buildTimeRender3 returns one shared default
 * style plus three line renderers in the order mileage, oil, rate color. getOilView adds its three
 * time series in the same order, and AChartEngine pairs the nth renderer with the nth series.
 * getOilView samples the bean's parallel arrays down to about 100 points and also stores the
 * result in a static field.
 */
package cn.zendenor.car.chart.utils;

import android.content.Context;
import android.graphics.Paint;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.MileageFuelBeanUtils;
import cn.zendenor.car.utils.android.LogToastUtils;

import java.util.Date;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class AChartUtils {
	
/**
 * Pairs xValue[k] with yValue[k] into one titled TimeSeries and appends it to the dataset; yValue
 * must be at least as long as xValue or the loop throws ArrayIndexOutOfBoundsException.
 */
private void addXYSeries(XYMultipleSeriesDataset dataset, String titles,
		Date[] xValue, double[] yValue, int scale) {
	TimeSeries series = new TimeSeries(titles);
	int seriesLength = xValue.length;
	for (int k = 0; k < seriesLength; k++) {
		series.add(xValue[k], yValue[k]);
	}

	dataset.addSeries(series);

}

/**
 * Builds the renderer with a single mileage line.
 */
public XYMultipleSeriesRenderer buildTimeRender1(Context context){
	// setDefaultRender only changes chart-wide settings, so the renderer starts with exactly one
	// series renderer, the mileage line.
	XYMultipleSeriesRenderer xyMultipleSeriesRenderer = new XYMultipleSeriesRenderer();
	setDefaultRender(xyMultipleSeriesRenderer, context);
	XYSeriesRenderer xySeriesRenderer = new XYSeriesRenderer();
	xySeriesRenderer.setColor(context.getResources().getColor(R.color.chart_mileages));
	xySeriesRenderer.setPointStyle(PointStyle.POINT);
	xySeriesRenderer.setLineWidth(3);
	xyMultipleSeriesRenderer.addSeriesRenderer(xySeriesRenderer);
	return xyMultipleSeriesRenderer;
}

/**
 * Gives two series renderers: the mileage line from buildTimeRender1 first, then the oil-colored
 * line, matching the first two series getOilView adds.
 */
private XYMultipleSeriesRenderer buildTimeRender2(Context context) {
	XYMultipleSeriesRenderer xyMultipleSeriesRenderer = buildTimeRender1(context);
	XYSeriesRenderer xySeriesRenderer = new XYSeriesRenderer();
	xySeriesRenderer.setPointStyle(PointStyle.POINT);
	xySeriesRenderer.setLineWidth(3);
	xySeriesRenderer.setColor(context.getResources().getColor(R.color.chart_oil));
	xyMultipleSeriesRenderer.addSeriesRenderer(xySeriesRenderer);

	return xyMultipleSeriesRenderer;
}
/**
 * Gives three series renderers, one for each series getOilView adds, in the same order.
 */
public XYMultipleSeriesRenderer buildTimeRender3(Context context) {
	XYMultipleSeriesRenderer xyMultipleSeriesRenderer = buildTimeRender2(context);
	XYSeriesRenderer xySeriesRenderer = new XYSeriesRenderer();
	xySeriesRenderer.setPointStyle(PointStyle.POINT);
	xySeriesRenderer.setLineWidth(3);
	xySeriesRenderer.setColor(context.getResources().getColor(R.color.chart_rate));
	xyMultipleSeriesRenderer.addSeriesRenderer(xySeriesRenderer);	
	return xyMultipleSeriesRenderer;
}
/**
 * Shared by every caller and replaced by each getOilView call.
 */
public static XYMultipleSeriesDataset dataset;
/**
 * bus must supply dates, fuel, mileage and speed arrays of at least getSize() entries, because
 * every index below size reads all four.
 */
public static XYMultipleSeriesDataset getOilView(MileageFuelBeanUtils bus){
	float MAX=100;
	float step = 1;
	TimeSeries series0;
	TimeSeries series1;
	TimeSeries series2;
	int size = bus.getSize();
	printLog("size:"+size);
	// sample at most about MAX points
	if (size > MAX) {
		// int divided by float gives a fractional step: size 250 gives step 2.5, so i runs 0, 2.5,
		// 5 … 247.5, which is 100 samples. With size 100 or less, step stays 1 and every point is
		// kept.
		step = size / MAX;
	}
	printLog("step:" + step);

	dataset = new XYMultipleSeriesDataset();
	series0 = new TimeSeries("里程");
	series1 = new TimeSeries("油量");
	series2 = new TimeSeries("速度");

	Date[] dates = bus.getDates();
	double[] FuelAmount = bus.getFuelAmount();
	double[] Mileages = bus.getMileages();
	double[] speeds = bus.getSpeeds();
	int ma = 0;
	for (float i = 0; i < size; i += step) {
		printLog("i:" + i);
		// Math.round rounds halves up, so i = 2.5 reads index 3 and i = 7.5 reads index 8.
		int index = Math.round(i);
		// Rounding an i just below size can yield size itself; this check drops that sample
		// instead of reading past the arrays.
		if (index < size) {
			printLog("index:" + index);
			series0.add(dates[index], Mileages[index]);
			series1.add(dates[index], FuelAmount[index]);
			series2.add(dates[index], speeds[index]);
			// Counts the points actually added, only for the log below; with size 0 the loop never
			// runs and all three series stay empty.
			ma++;
		}
	}
	printLog("ma:" + ma);
	dataset.addSeries(series0);
	dataset.addSeries(series1);
	dataset.addSeries(series2);
	return dataset;
}
private static void printLog(String string) {
	LogToastUtils.log("AChartUtils", string);
}
/**
 * Applies the styling shared by all renderers. Margin and background use the same color, so the
 * whole chart area has one color; setYLabelsColor(0, …) styles only the first Y scale.
 */
private void setDefaultRender(XYMultipleSeriesRenderer xyMultipleSeriesRenderer, Context context) {
	int MarginColor = context.getResources().getColor(R.color.main_contain_bg);
	int GridColor = context.getResources().getColor(R.color.gray);
	int AxesColor =context.getResources().getColor(R.color.black);
	xyMultipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);
	xyMultipleSeriesRenderer.setAxesColor(AxesColor);
	xyMultipleSeriesRenderer.setGridColor(GridColor);// gridColor
	xyMultipleSeriesRenderer.setShowGrid(true);
	xyMultipleSeriesRenderer.setZoomButtonsVisible(true);
	xyMultipleSeriesRenderer.setZoomRate(1.05f);
	xyMultipleSeriesRenderer.setMargins(new int[] { 10, 30, 10, 10 });
	xyMultipleSeriesRenderer.setYLabels(10);
	xyMultipleSeriesRenderer.setXLabels(6);
	xyMultipleSeriesRenderer.setYLabelsPadding(5f);
	xyMultipleSeriesRenderer.setAxisTitleTextSize(16);
	xyMultipleSeriesRenderer.setChartTitleTextSize(20);
	xyMultipleSeriesRenderer.setXLabelsColor(AxesColor);
	xyMultipleSeriesRenderer.setYLabelsColor(0, AxesColor);
	xyMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);
	xyMultipleSeriesRenderer.setLabelsTextSize(15f);
	xyMultipleSeriesRenderer.setLegendTextSize(15f);
	xyMultipleSeriesRenderer.setApplyBackgroundColor(true);
	xyMultipleSeriesRenderer.setBackgroundColor(MarginColor);
	xyMultipleSeriesRenderer.setMarginsColor(MarginColor);
}


}
