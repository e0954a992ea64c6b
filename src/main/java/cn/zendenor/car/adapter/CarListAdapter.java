/*
 * Feeds a vehicle list view. carsMsg holds every car. refreshValue copies into cbs only the cars
 * whose list-select filter is 1, and cbs is what getItem and getView index. refreshSort orders
 * both lists with one comparator. getView binds each row: text colors and a status line chosen by
 * online state, a separate color for unavailable cars, and an orange highlight on the first match
 * of the search pattern in the plate number, terminal ID and custom ID.
 */
package cn.zendenor.car.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.CarBeanComparator;
import cn.zendenor.car.bean.CarBeanUtils;
import cn.zendenor.car.utils.android.LogToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CarListAdapter extends BaseAdapter {
	List<CarBean> carsMsg;
	Context context;
	Pattern p;
	/**
	 * One comparator serves both sort calls, so the filtered and full lists share the same order.
	 */
	private CarBeanComparator cbc = new CarBeanComparator();
	ArrayList<CarBean> cbs = new ArrayList<CarBean>();// 过滤后要显示的车辆list

	public CarListAdapter(List<CarBean> cars, Context context) {
		this.context = context;
		carsMsg = cars;
		refreshValue();
	}

	@Override
	public int getCount() {
		// The count comes from CarBeanUtils.getFilterNum over cbs, while getItem indexes cbs
		// directly, so this count must not exceed cbs.size().
		return CarBeanUtils.getFilterNum(cbs);
	}

	@Override
	public CarBean getItem(int position) {
		return cbs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		views vs;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.carlist_lv_adapter, null);
			vs = new views();
			vs.vehicleNo = (TextView) convertView.findViewById(R.id.ad_main_left_tv);
			vs.tv_find = (TextView) convertView.findViewById(R.id.ad_main_left_tv_find);
			vs.terminalID = (TextView) convertView.findViewById(R.id.ad_main_left_terminalid);
			vs.no = (TextView) convertView.findViewById(R.id.ad_main_left_no);
			convertView.setTag(vs);
		} else {
			vs = (views) convertView.getTag();
		}
		int onLineState;
		CarBean cb = getItem(position);
		printLog("cb getitem-->" + cb.toString());
		onLineState = cb.getOnlineState();
		setTextViewValue(position, vs, cb, onLineState);
		return convertView;
	}

	private void printLog(String msg) {
		LogToastUtils.log("CarListAdapter", msg);
	}

	/**
	 * Sorts in place. carsMsg is the caller's own list reference, so that list is reordered too,
	 * and later refreshValue calls rebuild cbs in the sorted order.
	 */
	public void refreshSort() {
		Collections.sort(cbs, cbc);
		Collections.sort(carsMsg, cbc);
		notifyDataSetChanged();
	}

	/**
	 * 筛选要显示的车辆
	 */
	public void refreshValue() {
		// Clearing first keeps repeated refreshes from adding the same car twice.
		cbs.clear();
		int size = carsMsg.size();
		for (int i = 0; i < size; i++) {
			if (carsMsg.get(i).getCarListSelectFilter() == 1) {
				cbs.add(carsMsg.get(i));
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * A null argument keeps the current source list but still re-filters it.
	 */
	public void refreshValue(List<CarBean> cars) {
		if (cars != null) {
			carsMsg = cars;
		}
		refreshValue();
	}


	/**
	 * 设置要检索的正则对象
	 */
	public void setPattern(Pattern p) {
		this.p = p;
	}

	/**
	 * @param position
	 *            列表位置
	 * @param vs
	 *            本次adapter的ViewHolder
	 * @param cb
	 *            当前的车辆信息car_bean
	 * @param onLineState
	 *            当前的车辆在线状态
	 */
	private void setTextViewValue(int position, views vs, CarBean cb, int onLineState) {
		// State 1 shows the speed, with -1 read as 0 (speed 40 shows "40公里/小时"). State 0 hides the
		// status line, 2 shows a wrong-phone-number message, and -1 shows a querying message. Any
		// other value changes neither view, so a recycled row keeps its previous look.
		if (onLineState == 1) {

			vs.vehicleNo.setTextColor(context.getResources().getColor(R.color.carstate_textcolor_state_on));
			vs.tv_find.setTextColor(context.getResources().getColor(R.color.carstate_textcolor_state_on));
			vs.tv_find.setText((cb.getSpeed() == -1 ? 0 : cb.getSpeed()) + "公里/小时");
			vs.tv_find.setVisibility(View.VISIBLE);
		} else if (onLineState == 0) {
			vs.vehicleNo.setTextColor(context.getResources().getColor(R.color.gray));
			vs.tv_find.setVisibility(View.GONE);
		} else if (onLineState == 2) {
			vs.vehicleNo.setTextColor(context.getResources().getColor(R.color.gray));
			vs.tv_find.setText("手机号不正确");
			vs.tv_find.setTextColor(context.getResources().getColor(R.color.gray));
			vs.tv_find.setVisibility(View.VISIBLE);
		} else if (onLineState == -1) {
			vs.vehicleNo.setTextColor(context.getResources().getColor(R.color.gray90));
			vs.tv_find.setTextColor(context.getResources().getColor(R.color.gray90));
			vs.tv_find.setVisibility(View.VISIBLE);
			vs.tv_find.setText("查询中...");
		}
		// Runs after the state branch, so the unavailable color replaces whatever color the state
		// chose.
		if (!cb.getAvailable()) {
			vs.vehicleNo.setTextColor(context.getResources().getColor(R.color.carselct_prohibit_car));
			vs.tv_find.setTextColor(context.getResources().getColor(R.color.carselct_prohibit_car));
		}
		String vehicleNOStr = cb.getVehicleNO();
		SpannableString sVehicleNO = SpannableString.valueOf(vehicleNOStr);
		SpannableString sCustomID = SpannableString.valueOf(cb.getCustomID());
		String terminalIDStr = cb.getTerminalID();
		SpannableString sTerminalID = SpannableString.valueOf(terminalIDStr);
		// A null or empty pattern skips highlighting. Otherwise only the first match in each field
		// is colored; for example, pattern "8" on plate "A88" colors just index 1 to 2.
		if (p != null && p.pattern().length() > 0) {
			Matcher matcherVehicleNO = p.matcher(vehicleNOStr);
			int colorOrange = context.getResources().getColor(R.color.orange);
			if (matcherVehicleNO.find()) {
				printLog("matcher" + matcherVehicleNO.start() + "," + matcherVehicleNO.end());
				sVehicleNO.setSpan(new ForegroundColorSpan(colorOrange), matcherVehicleNO.start(), matcherVehicleNO.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			Matcher matcherTerminalID = p.matcher(terminalIDStr);
			if (matcherTerminalID.find()) {
				sTerminalID.setSpan(new ForegroundColorSpan(colorOrange), matcherTerminalID.start(), matcherTerminalID.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			Matcher matcherCustomID = p.matcher(cb.getCustomID());
			if (matcherCustomID.find()) {
				sCustomID.setSpan(new ForegroundColorSpan(colorOrange), matcherCustomID.start(), matcherCustomID.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		vs.vehicleNo.setText(sVehicleNO);
		vs.terminalID.setText(sTerminalID);
		vs.no.setText(sCustomID);
		// Stores the bean on the plate view so the car can be read back from that view.
		vs.vehicleNo.setTag(cb);
	}

	class views {
		TextView vehicleNo, tv_find, terminalID, no;
	}
}
