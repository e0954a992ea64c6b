/*
 * Displays one alarm on a map hosted by either the main screen or the standalone alarm-map
 * activity. onResume borrows the host's map and map listener and builds an AMapLayoutAlarmUtils
 * drawer, so it must run before setData. setData fills in missing coordinates on a worker thread.
 * Then, on the main thread, it writes the alarm text, appends a geocoded address when needed,
 * centers the listener and draws the alarm. back() leaves the page according to the srcType
 * recorded by the last drawn alarm.
 */
package cn.zendenor.car.components.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.AlarmBean;
import cn.zendenor.car.bean.AlarmBeanUtils;
import cn.zendenor.car.beanUtils.AMapDrawBeanUtils;
import cn.zendenor.car.components.ActivityAlarmMap;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.base.FragmentBase;
import cn.zendenor.car.components.utils.MainNavigationBar;
import cn.zendenor.car.map.amap.AMapLayoutAlarmUtils;
import cn.zendenor.car.map.amap.AMapListener;
import cn.zendenor.car.map.bean.AMapSimpleDrawBean;
import cn.zendenor.car.map.geocode.GeoCode;
import cn.zendenor.car.map.utils.MapMEUtils;
import cn.zendenor.widget.MultiDirectionSlidingDrawer;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

/**
 * 报警后高德地图
 */
public class FragmentAlarmMap extends FragmentBase {
	private FragmentActivity activity;
	private Handler handler;
	/**
	 * Set only in setDataView, from the value passed to setData; back() switches on it.
	 */
	private int srcType; // 0从报警查询进入 1,从多车制pop进入 2从报警推送进入

	private MultiDirectionSlidingDrawer slidingDrawer; // 抽屉
	// 高德：
	private AMap aMap; // 地图

	private int mainPreTab;

	public static class SrcType {
		/**
		 * 0从报警查询进入
		 */
		public static final int SocketAlarm = 0;
		/**
		 * 1,从多车制pop进入
		 */
		public static final int WarmFind = 1;
		/**
		 * 2从报警推送进入
		 */
		public static final int Push = 2;
	}

	public static FragmentBase getInstance() {
		return fragment;
	}

	static FragmentBase fragment = new FragmentAlarmMap();
	private AMapListener al;
	private AMapLayoutAlarmUtils mapLayoutAlarmUtils;

	/**
	 * 退出报警页面
	 */
	public void back() {
		log("srcType:" + srcType);
		// Type 0 returns the main screen to its JianKong tab when hosted by ActivityMain; types 1
		// and 2 close the host activity; any other value does nothing.
		switch (srcType) {
		case SrcType.SocketAlarm:
			if(activity instanceof ActivityMain){
				((ActivityMain) activity).getmNavigationBar().switchTab(MainNavigationBar.JianKong);
			}
			break;
			// 从多车制pop进入
		case SrcType.WarmFind:
			getActivity().finish();
			break;
			// 从报警推送进入
		case SrcType.Push:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		log("onCreateView");
		View v = inflater.inflate(R.layout.alarm_fragment, null);
		information = (TextView) v.findViewById(R.id.alarmmap_message_tv);
		slidingDrawer = (MultiDirectionSlidingDrawer) v.findViewById(R.id.ly_map_alarm_slidingdrawer);
		return v;
	}

	@Override
	public void onResume() {
		log("FragmentAlarmMap onResume");
		activity = getActivity();
		// Created on the main thread here, so Runnables posted to it from setData's worker thread
		// run on the main thread, where views may be touched.
		handler = new Handler();
		slidingDrawer.open();

		// Both supported hosts expose the same getAl and getAMap accessors, which supply the map
		// listener and the map used for drawing.
		if (activity instanceof ActivityMain) {
			ActivityMain main = ((ActivityMain) activity);
			al = main.getAl();
			aMap = main.getAMap();
		} else if (activity instanceof ActivityAlarmMap) {
			ActivityAlarmMap main = ((ActivityAlarmMap) activity);
			al = main.getAl();
			aMap = main.getAMap();
		}
		mapLayoutAlarmUtils = new AMapLayoutAlarmUtils(aMap, new Handler(), getActivity());

		super.onResume();
	}

	TextView information;

	public void setData(final AlarmBean ab, final int srcType) {
		// With coordinates present, the alarm is drawn at once. Otherwise MapMEUtils.me runs off
		// the main thread and the drawing is posted back through handler, so srcType and the view
		// update only once that post runs.
		if (ab.checkLatlng()) {
			setDataView(ab, srcType);
		} else {
			new Thread() {
				public void run() {
					MapMEUtils.me(ab);
					handler.post(new Runnable() {
						@Override
						public void run() {
							setDataView(ab, srcType);
						}
					});
				};
			}.start();
		}
	}

	private void setDataView(final AlarmBean ab, final int srcType) {
		log("setData hashcode:" + hashCode());
		log("" + mapLayoutAlarmUtils.hashCode());
		this.srcType = srcType;

		String str = ab.toAlarmMapString();
		information.setText(str);
		LatLng latlng = AlarmBeanUtils.getLatLng(ab);
		// 报警信息中没有地址时再追加解析出的地址
		if (-1 == str.indexOf("地址")) {
			GeoCode.appendTextViewAddress(latlng, handler, information);
		}
		AMapSimpleDrawBean amsdb = AMapDrawBeanUtils.getAMapSimpleDrawBean(ab);
		// The map listener's center is set to the alarm position before the alarm is drawn.
		al.centerJianKongLatlng = latlng;
		mapLayoutAlarmUtils.drawSimpleBean(amsdb);
	}

	public void setMainPreTab(int preTab) {
		this.mainPreTab = preTab;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Reruns onResume when the fragment becomes visible after its view exists, rebuilding the
		// handler and map drawer for the current host.
		if (getView() != null && isVisibleToUser) {
			onResume();
		}
		super.setUserVisibleHint(isVisibleToUser);
	};

}
