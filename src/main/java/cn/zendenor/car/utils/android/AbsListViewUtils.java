/*
 * Sizes an AbsListView to the total height of its rows so that it can sit inside another scrolling
 * container. Each overload ends in the three-argument form, which measures one item per row and
 * writes the sum into the view's layout params.
 */
package cn.zendenor.car.utils.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public class AbsListViewUtils {


	/**
	 * Passes the item count as the row limit, so the limit never cuts any row off; getAdapter()
	 * must not be null here.
	 */
	public static void setAbsListViewHeightBasedOnChildren(AbsListView gridView) {
		setAbsListViewHeightBasedOnChildren(gridView, 1, gridView.getAdapter()
				.getCount());

	}

	public static void setAbsListViewHeightBasedOnChildren(AbsListView gridView,
			int numColumns) {

		ListAdapter adapter = gridView.getAdapter();
		setAbsListViewHeightBasedOnChildren(gridView, numColumns,
				adapter.getCount());
	}

	/**
	 * Measures only the first item of each row, at index i*numColumns, and adds 2 px per row; rows
	 * caps how many rows count toward the height.
	 */
	public static void setAbsListViewHeightBasedOnChildren(AbsListView gridView,
			int numColumns, int rows) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;

		// Rounds the row count up: 7 items in 3 columns gives 2 + 1 = 3 rows.
		int heightCount = adapter.getCount() / numColumns
				+ ((adapter.getCount() % numColumns) == 0 ? 0 : 1);
		int row = (heightCount <= rows ? heightCount : rows);
		for (int i = 0; i < row; i++) {
			View listItem = adapter.getView(i * numColumns, null,
					gridView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight();
			totalHeight += 2;
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}
}
