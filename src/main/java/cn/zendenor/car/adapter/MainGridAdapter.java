/*
 * Builds a fixed strip of six icon-and-label bar items once, in the constructor, and getView hands
 * them out by position. Each item is a quarter of the screen width and 60 dp high. The total strip
 * width is exposed for the caller's layout, and SetFocus marks one item as selected.
 */
package cn.zendenor.car.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.brarano.fht.R;
import cn.zendenor.car.utils.android.PhoneInfo;
import cn.zendenor.widget.MainBarItem;

public class MainGridAdapter extends BaseAdapter {

	int itemWidth;
	int pageSize = 4;// 画面分割,1画面显示4列
	int allColumnsNum;
	int itemHeight;
	Activity context;
	int[] ivs = { R.drawable.main_bar_carlocation, R.drawable.main_bar_carhistory, R.drawable.main_bar_carstate, R.drawable.main_bar_up, R.drawable.main_bar_down, R.drawable.main_bar_carmore };
	/**
	 * Parallel to ivs: label i goes with icon i, so both arrays must keep the same length.
	 */
	String[] labels = { "实时定位", "轨迹回放", "车辆状态", "远程操作", "统计管理", " 更多 " };
	private MainBarItem[] mainBarItem;

	public MainGridAdapter(Activity context) {
		this.context = context;
		allColumnsNum = ivs.length;
		DisplayMetrics dm = PhoneInfo.getDisplayMetrics(context);
		// For example, a 1080 px wide screen gives 270 px items, and six items give a 1620 px
		// total width.
		itemWidth = dm.widthPixels / pageSize;
		allColumnsWidth = allColumnsNum * itemWidth;
		float density = dm.density;
		// Converts 60 dp to pixels; at density 3.0 this is 180 px.
		itemHeight = (int) (60 * density);
		mainBarItem = new MainBarItem[ivs.length];
		// A single LayoutParams object is shared by all the items.
		ViewGroup.LayoutParams parms = new AbsListView.LayoutParams(itemWidth, itemHeight);
		for (int i = 0; i < ivs.length; i++) {
			mainBarItem[i] = new MainBarItem(context);
			mainBarItem[i].setLayoutParams(parms);
			mainBarItem[i].setGravity(Gravity.CENTER);
			mainBarItem[i].setImageViewResource(ivs[i]);
			mainBarItem[i].setTextView(labels[i]);
		}
	}

	public int getSize() {
		return ivs.length;
	}

	public int getAllColumnsNum() {
		return allColumnsNum;
	}

	private int allColumnsWidth;

	public int getAllColumnsWidth() {
		return allColumnsWidth;
	}

	public int getCount() {
		return ivs.length;
	}

	public Object getItem(int position) {
		return ivs[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public int getItemWidth() {
		return itemWidth;
	}

	public int getPageSize() {
		return pageSize;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view may be another position's item, so this position's own item is returned.
		return mainBarItem[position];
	}

	/**
	 * Clears every item's background, then highlights currItem if it is below the item count. A
	 * larger index leaves nothing selected.
	 */
	public void SetFocus(int currItem) {
		for (int i = 0; i < mainBarItem.length; i++) {
			mainBarItem[i].setTextViewBg(0);
		}
		if (currItem<mainBarItem.length) {
			mainBarItem[currItem].setTextViewBg(R.drawable.main_bar_selected);
		}
		
	}

}
