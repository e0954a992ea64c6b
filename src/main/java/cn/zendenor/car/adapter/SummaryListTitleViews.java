package cn.zendenor.car.adapter;

import android.widget.TextView;

/**
 * The five columns of a wrs_list_layout row, kept as the row's tag.
 */
public class SummaryListTitleViews {
	public TextView tv1;
	public TextView tv2;
	public TextView tv3;
	public TextView tv4;
	public TextView tv5;
}
