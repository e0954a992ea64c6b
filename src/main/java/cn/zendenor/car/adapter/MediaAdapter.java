/*
 * Feeds a list view from a list of MediaBeanList rows. getCount, getItem and getView all read the
 * list given to the constructor. getView fills three of the five columns of the shared
 * wrs_list_layout, and it reuses recycled rows through the SummaryListTitleViews holder kept in
 * the view's tag.
 */
package cn.zendenor.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.MediaBeanList;
import cn.zendenor.car.utils.java.NumberUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 多媒体适配器: one row per picture, with its time, longitude and latitude.
 */
public class MediaAdapter extends BaseAdapter
{

	List<MediaBeanList> mbs = null;
	Context context;

	public MediaAdapter(List<MediaBeanList> mbs, Context context)
	{
		this.mbs = mbs;
		this.context = context;
	}

	public int getCount()
	{
		return mbs.size();
	}

	public MediaBeanList getItem(int position)
	{
		return mbs.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * 显示拍照时间和经纬度
	 */
	public View getView(int position, View cv, ViewGroup parent)
	{
		SummaryListTitleViews vs = null;
		// Only a freshly inflated row gets a holder, and its tag is set at that time, so a
		// recycled row always carries one.
		if (cv == null)
		{
			cv = LayoutInflater.from(context).inflate(
					R.layout.wrs_list_layout, null);
			vs = new SummaryListTitleViews();
			vs.tv1 = (TextView) cv.findViewById(R.id.model_list_tv1);
			vs.tv2 = (TextView) cv.findViewById(R.id.model_list_tv2);
			vs.tv3 = (TextView) cv.findViewById(R.id.model_list_tv3);
			vs.tv4 = (TextView) cv.findViewById(R.id.model_list_tv4);
			vs.tv5 = (TextView) cv.findViewById(R.id.model_list_tv5);
			cv.setTag(vs);
		}
		else
		{
			vs = (SummaryListTitleViews) cv.getTag();
		}

		// tv1 gets the text after the first space of GPSTime; with no space, indexOf returns -1
		// and the whole string is shown.
		MediaBeanList mb = getItem(position);
		DecimalFormat df = NumberUtils.getLatLngFormat();
		vs.tv4.setVisibility(View.GONE);
		vs.tv5.setVisibility(View.GONE);
		// 只显示时间,日期在标题中
		vs.tv1.setText(mb.getGPSTime().substring(mb.getGPSTime().indexOf(" ") + 1));
		vs.tv2.setText(df.format(mb.getLongitude()));
		vs.tv3.setText(df.format(mb.getLatitude()));
		return cv;
	}
}
