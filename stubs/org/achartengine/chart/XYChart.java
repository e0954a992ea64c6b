// Stand-in for the achartengine charting library (not served): a line chart of time series on
// one time axis and one value axis. The axes span the data's least to greatest values; the plot
// area is the view less the margins, the x labels and the legend below it. toRealPoint and
// CheckScreenPoint map view points onto that area and the data's ranges.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Draws every series itself as one polyline with a legend entry, whereas achartengine's XYChart is
 * abstract and leaves each series' drawing to subclasses such as LineChart and TimeChart.
 */
public class XYChart extends AbstractChart {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final SimpleDateFormat dateFormat;
    private RectF plot;

    public XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String dateFormat) {
        this.dataset = dataset;
        this.renderer = renderer;
        this.dateFormat = new SimpleDateFormat(dateFormat);
    }

    @Override
    public void layout(int width, int height) {
        int[] margins = renderer.getMargins();
        float below = renderer.getLabelsTextSize() * 1.5f + renderer.getLegendTextSize() * 1.5f;
        plot = new RectF(margins[1], margins[0], width - margins[3], height - margins[2] - below);
    }

    /**
     * The time (ms) and value at a point of the view.
     */
    public double[] toRealPoint(float screenX, float screenY) {
        double[] range = range();
        return new double[]{
                range[0] + (screenX - plot.left) * (range[1] - range[0]) / plot.width(),
                range[2] + (plot.bottom - screenY) * (range[3] - range[2]) / plot.height()};
    }

    /**
     * Whether a point of the view lies in the plot area.
     */
    public boolean CheckScreenPoint(float screenX, float screenY) {
        return plot != null && plot.contains(screenX, screenY);
    }

    /**
     * {least time, greatest time, least value, greatest value} over all series; a span of
     * nothing is widened by one either way.
     */
    private double[] range() {
        double[] range = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            TimeSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                range[0] = Math.min(range[0], series.getX(i));
                range[1] = Math.max(range[1], series.getX(i));
                range[2] = Math.min(range[2], series.getY(i));
                range[3] = Math.max(range[3], series.getY(i));
            }
        }
        for (int i = 0; i < 4; i += 2) {
            if (range[i] > range[i + 1]) {
                range[i] = 0;
                range[i + 1] = 0;
            }
            if (range[i] == range[i + 1]) {
                range[i] -= 1;
                range[i + 1] += 1;
            }
        }
        return range;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The bounds always come from the series; achartengine would use axis minimums and
        // maximums set on the renderer, which this stub's renderer cannot hold.
        double[] range = range();
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getMarginsColor());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(plot, paint);
        }
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setStrokeWidth(1);
        int xLabels = renderer.getXLabels();
        for (int i = 0; i <= xLabels; i++) {
            float x = plot.left + plot.width() * i / xLabels;
            if (renderer.isShowGrid()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(x, plot.top, x, plot.bottom, paint);
            }
            paint.setColor(renderer.getXLabelsColor());
            paint.setTextAlign(renderer.getXLabelsAlign());
            String label = dateFormat.format(new Date((long) (range[0] + (range[1] - range[0]) * i / xLabels)));
            canvas.drawText(label, x, plot.bottom + renderer.getLabelsTextSize() * 1.2f, paint);
        }
        DecimalFormat number = new DecimalFormat("0.##");
        int yLabels = renderer.getYLabels();
        // Y labels fall at yLabels equal steps across the data range, where achartengine picks
        // rounded label values instead.
        for (int i = 0; i <= yLabels; i++) {
            float y = plot.bottom - plot.height() * i / yLabels;
            if (renderer.isShowGrid()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
            paint.setColor(renderer.getYLabelsColor());
            paint.setTextAlign(renderer.getYLabelsAlign());
            canvas.drawText(number.format(range[2] + (range[3] - range[2]) * i / yLabels),
                    plot.left - renderer.getYLabelsPadding(), y + renderer.getLabelsTextSize() / 3, paint);
        }
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);

        float legendX = plot.left;
        float legendY = plot.bottom + renderer.getLabelsTextSize() * 1.5f + renderer.getLegendTextSize() * 1.2f;
        paint.setTextSize(renderer.getLegendTextSize());
        paint.setTextAlign(Paint.Align.LEFT);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            TimeSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
            Path line = new Path();
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = (float) (plot.left + (series.getX(i) - range[0]) * plot.width() / (range[1] - range[0]));
                float y = (float) (plot.bottom - (series.getY(i) - range[2]) * plot.height() / (range[3] - range[2]));
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            paint.setColor(seriesRenderer.getColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            canvas.drawPath(line, paint);
            float key = renderer.getLegendTextSize();
            canvas.drawLine(legendX, legendY - key / 3, legendX + key, legendY - key / 3, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(series.getTitle(), legendX + key * 1.5f, legendY, paint);
            legendX += key * 2.5f + paint.measureText(series.getTitle());
        }
    }
}
