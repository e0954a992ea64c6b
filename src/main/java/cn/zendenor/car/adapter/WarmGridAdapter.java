/*
 * Fills a two-column grid of alarm-type tiles, one per entry of WarmBeanUtils.WarmTypeStr, each
 * reading "label:count" with the count shown in red. The constructor computes the count for each
 * type once from the map of alarm lists, and AlarmWSType gives the type key to look up for each
 * grid position. Each tile is half the screen width after a 10-pixel margin is taken off.
 */
package cn.zendenor.car.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zendenor.car.bean.WarmBean;
import cn.zendenor.car.bean.WarmBeanUtils;
import cn.zendenor.car.components.ActivitySummaryResult;
import cn.zendenor.car.utils.android.PhoneInfo;
import cn.zendenor.car.utils.java.NumberUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * wrsf中使用的布局的果实adapter
 * 
 */
public class WarmGridAdapter extends BaseAdapter
{

	Activity context;
	int width = 0;
	Map<Integer, Integer> mapInt;
	private int AlarmWSType[];

	public WarmGridAdapter(Map<Integer, ArrayList<WarmBean>> wbs,
			Activity context, ActivitySummaryResult summaryResult)
	{
		this.context = context;
		mapInt = WarmBeanUtils.getAlarmWSBeanMapValueSize(wbs);
		DisplayMetrics dm = PhoneInfo.getDisplayMetrics(context);
		// For example, a 720-pixel screen gives (720 - 10) / 2 = 355 pixels per tile; integer
		// division drops any half pixel.
		width = (dm.widthPixels - 10) / 2;
		// getView indexes this by grid position, so it needs at least as many entries as
		// WarmTypeStr.
		AlarmWSType = summaryResult.getWarmType();
	}

	public int getCount()
	{
		return WarmBeanUtils.WarmTypeStr.length;
	}

	public String getItem(int position)
	{
		return WarmBeanUtils.WarmTypeStr[position];
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * 根据亲能求的警告类型得到警告的数量
	 * 
	 * @param warm
	 *            警告类型
	 * @return 该类型的警告数量
	 */
	public int getItemWarmCount(int warm)
	{
		// The map value is unboxed, so a type with no entry throws NullPointerException instead of
		// returning 0.
		return mapInt.get(warm);
	}

	/**
	 * 设置textview的大小和写入内容
	 */
	public View getView(int position, View cv, ViewGroup parent)
	{
		TextView tv = null;
		if (cv == null)
		{

			// Tiles are plain TextViews created in code, so a recycled view can be cast straight
			// back.
			tv = new TextView(context);
			tv.setWidth(width);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setPadding(10, 2, 10, 2);

		}
		else
		{
			tv = (TextView) cv;
		}

		int currentWarmType = AlarmWSType[position];
		int warmCount = 0;
		if (mapInt != null)
		{
			// mapInt must hold a count for every type in AlarmWSType, otherwise unboxing the
			// missing value throws.
			warmCount = mapInt.get(currentWarmType);
		}
		String msg = getItem(position)
				+ ":"
				+ NumberUtils.getFromatInt(warmCount,
						3);
		System.out.println(msg);
		SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
		// The span runs from just after the last colon to the end, so only the count turns red,
		// even when the label itself contains a colon.
		ssb.setSpan(new ForegroundColorSpan(Color.RED), msg.lastIndexOf(":")
				+ 1, msg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		tv.setText(ssb);

		return tv;
	}
}
