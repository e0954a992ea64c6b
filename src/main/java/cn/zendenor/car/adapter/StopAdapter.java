/*
 * Feeds a list view with one row per stop record from the list passed in, keeping that list by
 * reference. Each row reuses a five-field layout, hides the last two fields and shows the begin
 * time, the end time and a count taken from the record.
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
import cn.zendenor.car.bean.StopBean;

import java.util.ArrayList;

/**
 * 停留适配器
 * 
 */
public class StopAdapter extends BaseAdapter
{

	ArrayList<StopBean> sbs = null;
	Context context;

	public StopAdapter(ArrayList<StopBean> sbs, Context context)
	{
		this.sbs = sbs;
		this.context = context;
	}

	public int getCount()
	{
		return sbs.size();
	}

	public StopBean getItem(int position)
	{
		return sbs.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * 显示停留信息
	 */
	public View getView(int position, View cv, ViewGroup parent)
	{
		SummaryListTitleViews vs = null;
		// A recycled row already carries its holder in its tag, so the id lookups run only when a
		// row is first inflated.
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

		StopBean sb = getItem(position);
		vs.tv4.setVisibility(View.GONE);
		vs.tv5.setVisibility(View.GONE);
		// Keeps only the text after the first space, so a value such as "A B" shows as "B"; with
		// no space indexOf gives -1 and the whole string is shown.
		vs.tv1.setText(sb.getBTime().substring(sb.getBTime().indexOf(" ") + 1,
				sb.getBTime().length()));
		vs.tv2.setText(sb.getETime().substring(sb.getETime().indexOf(" ") + 1,
				sb.getETime().length()));
		// The empty-string prefix turns the count into a String, so setText shows it as text.
		vs.tv3.setText("" + sb.getTimeNum());
		return cv;
	}

	public void printf_log(String string)
	{
		Log.i("RangeAdapter", string);
	}
}
