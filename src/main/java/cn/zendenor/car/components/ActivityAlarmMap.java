/*
 * Shows one alarm on an AMap map. onCreate inflates the layout, finds the views, creates the map
 * with a single AMapListener registered for all its camera, click, marker, info-window and load
 * callbacks, then reads the AlarmBean from the "ab" extra and shows its vehicle number. Each
 * onResume posts the alarm and the "srctype" extra to FragmentAlarmMap after a 200 ms delay. The
 * lifecycle overrides forward each call to the MapView.
 */
package cn.zendenor.car.components;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.AlarmBean;
import cn.zendenor.car.components.base.ActivityBase;
import cn.zendenor.car.components.fragment.FragmentAlarmMap;
import cn.zendenor.car.map.amap.AMapListener;
import cn.zendenor.car.utils.android.LogToastUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

public class ActivityAlarmMap extends ActivityBase {
	private MapView mapView;
	private TextView carno;
	private FragmentAlarmMap fragment;
	private Handler handler;
	/**
	 * One listener object receives every map event registered in initCreateMapView; getAl exposes
	 * it.
	 */
	AMapListener al;
	private AlarmBean ab;
	private AMap aMap;
	private static void printLog(String string)
	{
		LogToastUtils.log("AlarmMap", string);
	}
	public AMapListener getAl() {
		return al;
	}
	public AMap getAMap()
	{
		return this.aMap;
	}

	/**
	 * Runs after initCreateView, because mapView is only found there. The aMap null check keeps
	 * the listeners from being registered twice on the same map.
	 */
	private void initCreateMapView(Bundle savedInstanceState){
		// 必须要写
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			al = new AMapListener(aMap,new Handler(),this);
			aMap.setOnCameraChangeListener(al);
			aMap.setOnInfoWindowClickListener(al);
			aMap.setOnMapClickListener(al);
			aMap.setOnMapLongClickListener(al);
			aMap.setInfoWindowAdapter(al);
			aMap.setOnMarkerClickListener(al);
			aMap.setOnMapLoadedListener(al);
		}
	}

	private void initCreateView(){
		mapView = (MapView) findViewById(R.id.alarmmap_map);// 地图
		carno = (TextView) findViewById(R.id.alarmmap_carno_tv);
		fragment = (FragmentAlarmMap)getSupportFragmentManager().findFragmentById(R.id.alarmmap_fragment);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmmap_activity);
		initCreateView();
		initCreateMapView(savedInstanceState);
		handler = new Handler();
		// Without an "ab" extra, ab is null and the next line throws NullPointerException.
		ab = (AlarmBean)this.getIntent().getSerializableExtra("ab");
		carno.setText(this.getResources().getString(R.string.car_label)+ab.getVehicleNO());
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void leftBack() {
		fragment.back();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		printLog("ActivityAlarmMap onResume hashcode:"+this.hashCode());
		super.onResume();
		mapView.onResume();
		// srctype is 2 when the intent has no "srctype" extra.
		final int srctype = this.getIntent().getIntExtra("srctype", 2);
		// Reposted on every resume, so the fragment receives the same alarm each time the activity
		// comes back to the foreground, 200 ms later.
		handler.postDelayed(new Runnable() {//实际使用，不能少
			@Override
			public void run() {
				fragment.setData(ab, srctype);
			}
		}, 200);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Passes the map's state into outState, which comes back through savedInstanceState to
		// mapView.onCreate in initCreateMapView.
		mapView.onSaveInstanceState(outState);// 必须要写
	}
}
