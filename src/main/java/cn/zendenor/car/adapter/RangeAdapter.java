/*
 * Lists a day-to-mileage map, one row per key, using the same wrs_list_layout and holder as
 * MediaAdapter but only two columns. The constructor copies the keys once, so rows follow the
 * map's iteration order at that moment and keys added later are not shown. Each row's mileage is
 * read from the map when the row is drawn.
 */
package cn.zendenor.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brarano.fht.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 里程适配器: one row per day, with the day and its mileage, in the map's order.
 */
public class RangeAdapter extends BaseAdapter
{

	Map<String, Integer> range = null;
	ArrayList<String> days = null;
	Context context;

	public RangeAdapter(Map<String, Integer> range, Context context)
	{
		this.range = range;
		this.days = new ArrayList<String>(range.keySet());
		this.context = context;
	}

	public int getCount()
	{
		return days.size();
	}

	public String getItem(int position)
	{
		return days.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * 显示日期和里程
	 */
	public View getView(int position, View cv, ViewGroup parent)
	{
		SummaryListTitleViews vs = null;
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

		String day = getItem(position);
		vs.tv3.setVisibility(View.GONE);
		vs.tv4.setVisibility(View.GONE);
		vs.tv5.setVisibility(View.GONE);
		vs.tv1.setText(day);
		// Concatenation turns 12 into "12", and a day removed from the map since construction into
		// "null".
		vs.tv2.setText("" + range.get(day));
		return cv;
	}
}
