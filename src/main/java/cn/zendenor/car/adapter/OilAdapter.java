/*
 * Shows rows of time, speed, fuel amount, elevation and mileage, taken from parallel arrays read
 * once from MileageFuelBeanUtils in the constructor. The row count comes from utils.getSize(), so
 * each array must hold at least that many entries. Numbers are shown truncated to whole values.
 */
package cn.zendenor.car.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.MileageFuelBean;
import cn.zendenor.car.bean.MileageFuelBeanUtils;
import cn.zendenor.car.utils.java.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OilAdapter extends BaseAdapter {

	Context context;
	private double[] speeds;
	private double[] Mileages;
	private double[] FuelAmount;
	private Date[] dates;
	private double[] elevation;
	private MileageFuelBeanUtils utils;

	public OilAdapter(MileageFuelBeanUtils utils, Context context) {
		this.utils = utils;
		this.context = context;
		// getView indexes these array references rather than utils, while getCount asks utils on
		// every call.
		speeds = utils.getSpeeds();
		Mileages = utils.getMileages();
		FuelAmount = utils.getFuelAmount();
		dates = utils.getDates();
		elevation = utils.getElevation();
	}

	@Override
	public int getCount() {
		return utils.getSize();
	}

	@Override
	public MileageFuelBean getItem(int position) {
		// Builds a new bean on each call from speed, mileage and fuel only; the date and elevation
		// are left out.
		return new MileageFuelBean(speeds[position], Mileages[position], FuelAmount[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SummaryListTitleViews vs;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wrs_list_layout, null);
			vs = new SummaryListTitleViews();
			vs.tv1 = (TextView) convertView.findViewById(R.id.model_list_tv1);
			vs.tv2 = (TextView) convertView.findViewById(R.id.model_list_tv2);
			vs.tv3 = (TextView) convertView.findViewById(R.id.model_list_tv3);
			vs.tv4 = (TextView) convertView.findViewById(R.id.model_list_tv4);
			vs.tv5 = (TextView) convertView.findViewById(R.id.model_list_tv5);
			convertView.setTag(vs);
		} else {
			vs = (SummaryListTitleViews) convertView.getTag();
		}
		// The format comes from DateUtils.getSDF_HMS and is applied to the date at this position.
		SimpleDateFormat sdf = DateUtils.getSDF_HMS();
		String date = sdf.format(dates[position]);
		// The (int) cast truncates toward zero: 59.9 shows as 59 and -2.7 shows as -2.
		String speed = "" + (int)speeds[position] ;
		String oil = "" + (int)FuelAmount[position];
		String ele = "" + (int)elevation[position];
		String mil = "" +(int) Mileages[position];
		printLog(date + "," + speed + "," + oil + ","	+ ("") + "," + ele + "," + mil
				);
		vs.tv1.setText(date);
		vs.tv2.setText(speed);
		vs.tv3.setText(oil);
		vs.tv4.setText(ele);
		vs.tv5.setText(mil);
		return convertView;
	}

	public void printLog(String message) {
		Log.i("OilAdapter", message);
	}
}
