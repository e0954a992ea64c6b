/*
 * Shows one alarm category, taken by type from a map of alarm lists, as one row per alarm with its
 * time, speed and a shortened address. The constructor sorts the chosen list in place with
 * WarmBeanComparator, so the caller's map sees the new order too. Rows reuse a five-field layout
 * with the last two fields hidden, and the third field also carries the row's alarm record as its
 * tag. The scroll callbacks only log.
 */
package cn.zendenor.car.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.WarmBean;
import cn.zendenor.car.bean.WarmBeanComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * 报警信息的adapter的适配器
 * 
 */
public class WarmAdapter extends BaseAdapter implements OnScrollListener
{

	ArrayList<WarmBean> wbs = null;
	Context context;
	ListView lv;

	public WarmAdapter(Map<Integer, ArrayList<WarmBean>> warm, int warmType,
			Context context, ListView lv)
	{
		// The map must hold a list for warmType; for a missing type get returns null and the sort
		// throws.
		Collections.sort(warm.get(warmType), new WarmBeanComparator());
		this.wbs = warm.get(warmType);
		this.context = context;
		this.lv = lv;
	}

	public int getCount()
	{
		return wbs.size();
	}

	public WarmBean getItem(int position)
	{
		return wbs.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * 得到包含警告信息的arraylist对象
	 * 
	 * @return 警告信息列表
	 */
	public ArrayList<WarmBean> getValue()
	{
		// Returns the field itself, so it reflects the sorted order and any later changes.
		return wbs;
	}

	/**
	 * 显示警告信息的时间、速度和地址
	 */
	public View getView(int position, View cv, ViewGroup parent)
	{
		printLog("cv==null" + (cv == null));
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

		printLog("cv.hashCode()-->" + cv.hashCode());
		WarmBean wb = getItem(position);
		String GPSTime = wb.getGPSTime();
		// lastIndexOf keeps the text after the final space, so "A B C" shows as "C"; with no space
		// the whole string remains.
		vs.tv1.setText(GPSTime.substring(GPSTime.lastIndexOf(" ") + 1, GPSTime
				.length()));// 这里只显示了时间 没有显示年月日
		vs.tv2.setText("" + wb.getSpeed());
		// The tag lets code that holds this view read the alarm record without knowing the row
		// position.
		vs.tv3.setTag(wb);
		vs.tv4.setVisibility(View.GONE);
		vs.tv5.setVisibility(View.GONE);
		// 地址最多显示6个字符
		String str = wb.getAddress() == null ? "..." : wb.getAddress();
		// For example, a ten-character address keeps its first six characters, while "..." is
		// short enough to pass through unchanged.
		if (str.length() > 6)
		{
			str = str.substring(0, 6);
		}
		vs.tv3.setText(str);

		printLog("positin-->" + position + "--hashCode-->"
				+ vs.tv3.hashCode());
		return cv;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		printLog("onScroll");
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		printLog("onScrollStateChanged");
	}

	public void printLog(String string)
	{
		Log.d("WarmAdapter", string);
	}
}
