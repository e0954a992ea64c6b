/*
 * Shows the user's current cars as markers on an AMap map and keeps them updated. Each car gets
 * one entry in markerOptionsList. The entry is built from the car's live socket location, else its
 * stored GPS fix, else a last fix fetched from the web service on a worker thread. The
 * MarkerClusterUtils helper, created over that list in onResume, redraws and recentres the map.
 * Marker changes run on the main thread, through handler.post from the worker thread and the
 * socket listener or from UI callbacks. Listeners registered in onResume are removed in onPause,
 * and the list survives recreation through the saved instance state.
 */
package cn.zendenor.car.components;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.beanUtils.AMapDrawBeanUtils;
import cn.zendenor.car.components.base.ActivityBaseSocket;
import cn.zendenor.car.map.amap.AMapListener;
import cn.zendenor.car.map.amap.AMapUtils;
import cn.zendenor.car.map.bean.AMapSimpleDrawBean;
import cn.zendenor.car.map.utils.MapMEUtils;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanFactory;
import cn.zendenor.car.socket.tcp.SocketListenerAdapter;
import cn.zendenor.car.utils.android.BitMapUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.marker.MarkerClusterUtils;
import com.amap.marker.MarkerOptionsExtern;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ActivityCarMulti extends ActivityBaseSocket {

	private Handler handler;

	private TextView showAllCar;
	private TextView sendAllCar;

	/**
	 * The user's current cars, reloaded from the application in each onResume; VisibleTrueDraw is
	 * skipped while this is null.
	 */
	private List<CarBean> ccbs;

	public void back(){
		finish();
	}
	public class HandlerConstant {

	}

	private MarkerClusterUtils utils;
	/**
	 * Pairs each car's marker options with its CarBean. This same list object is handed to
	 * MarkerClusterUtils, so replacing it only matters before onResume builds the helper.
	 */
	private ArrayList<MarkerOptionsExtern> markerOptionsList = new ArrayList<MarkerOptionsExtern>();  

	/**
	 * Replaces this car's entry with fresh options. Nothing reaches the map until drawTrueMarker
	 * runs.
	 */
	private void addMarkerOption(AMapSimpleDrawBean bean, CarBean cb) {
		// 同一车辆只保留一个MarkerOption
		for(MarkerOptionsExtern moe:markerOptionsList){
			if(moe.getObject().equals(cb)){
				markerOptionsList.remove(moe);
				break;
			}
		}
		MarkerOptions mo = new MarkerOptions();
		mo.icon(BitMapUtils.getBDByBitmap(this, cb.getVehicleNO(), bean));
		mo.snippet(bean.getTitle() + "\n" + bean.getSnippet());
		mo.title(cb.getTerminalID());
		mo.position(bean.getAMapLatLng());
		// Centres the icon on the car's position, offset by half its width and half its height.
		mo.anchor(0.5f, 0.5f);

		markerOptionsList.add(new MarkerOptionsExtern(mo, cb));
		log("markerOptionsList:" + markerOptionsList.size());
	}

	/**
	 * 将实际有效的Marker添加到地图中
	 */
	private void drawTrueMarker() {
		// Every redraw path ends here after updating markerOptionsList; utils exists only from the
		// first onResume on.
		utils.resetMarks();
	}

	private void getLastGps(final CarBean cb) {
		// The web-service call runs off the main thread. On success the fix is stored on the car
		// and GpsBeanRunable is posted to the main-thread handler. A null result or any exception
		// leaves that car without a marker.
		new Thread() {
			public void run() {
				try {
					GpsBean gb = WebServiceUtils.getInstance().getLastGps(
							cb.getTerminalIDStr(), cb.getPHHost());
					if (gb != null) {
						log("getlatgps:" + gb.toString());
						MapMEUtils.me(gb);
						cb.setGpsBean(gb);
						handler.post(new GpsBeanRunable(gb,cb));
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				super.run();
			}
		}.start();
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		showAllCar.setOnClickListener(new MoveMapClick());
		sendAllCar.setOnClickListener(new SendAllCarLocationClick());
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		showAllCar = (TextView) findViewById(R.id.multiplecar_show_all_car);
		sendAllCar = (TextView) findViewById(R.id.multiplecar_send_all_car);
 
	}

	/**
	 * 进入查看车辆数据
	 */
	public void multiCarToMain() {
		Intent it = new Intent(this, ActivityMain.class);
		startActivity(it);
	}

	private AMap aMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		socketListener = new MultipleCarsScoketReadData();

		setContentView(R.layout.multiplecar_activity);
		initViews();
		initCreateValue();
		initListener();
		initCreateMapView(savedInstanceState);
	}

	private void initCreateValue() {
		handler = new ViewHandler();
		socketListener = new MultipleCarsScoketReadData();
	}

	private void initCreateMapView(Bundle savedInstanceState) {
		MapView mvMap = (MapView) findViewById(R.id.map);
		mvMap.onCreate(savedInstanceState);
		// Listener wiring and the initial camera move happen once per activity instance, while the
		// MapView itself still gets onCreate every time.
		if (aMap == null) {
			aMap = mvMap.getMap();
			al = new AMapListener(aMap, handler,this);
			aMap.setOnCameraChangeListener(new MyOnCameraChangeListener());
			aMap.setOnInfoWindowClickListener(al);
			aMap.setOnMapClickListener(al);
			aMap.setOnMapLongClickListener(al);
			aMap.setInfoWindowAdapter(al);
			aMap.setOnMarkerClickListener(al);
			aMap.setOnMapLoadedListener(al);

			// The camera starts at a fixed constant point at zoom 16 until the cars are recentred.
			LatLng initmaplatlng = AMapUtils.Constants.INITMAPLATLNG;
			float initmapzoom = 16.0f;
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(initmaplatlng,
					initmapzoom));
		}
	}

	private AMapListener al;

	@Override
	public void onPause() {
		super.onPause();
		((MapView) findViewById(R.id.map)).onPause();
		// onPause undoes what onResume set up: marker-click zoom, the map-loaded callback and the
		// socket listener.
		if (al != null) {
			al.setMarkerClickMapZoom(false, null);
			al.addOnMapLoadedListener(null);
		}
		if (socketAdmin != null) {
			socketAdmin.removeSocketListener(socketListener);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((MapView) findViewById(R.id.map)).onResume();
		// Rebuilt on every resume over the current markerOptionsList. After recreation this is the
		// list restored in onRestoreInstanceState, which Android calls before onResume.
		utils = new MarkerClusterUtils(this, aMap, markerOptionsList);
		ccbs = ((FHTApplication) getApplication()).getUser_2()
				.getCurrentCarBeans();
		// 添加socket监听
		if (socketAdmin != null) {
			socketAdmin.addSocketListener(socketListener);
		}

		// A tap on a cluster marker zooms to its cars; onPause turns this off again.
		al.setMarkerClickMapZoom(true, null);
		// Drawing waits for the map to load, so the first recentre runs on a ready map.
		al.addOnMapLoadedListener(new AMap.OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
				log("onMapLoaded");
				if (ccbs != null) {
					log("VisibleTrueDraw");
					VisibleTrueDraw();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((MapView) findViewById(R.id.map)).onDestroy();
	}

	@Override
	public void onSaveInstanceState(android.os.Bundle outState) {
		// Saved under the key data, and read back under the same key in onRestoreInstanceState.
		outState.putParcelableArrayList("data", markerOptionsList);
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(android.os.Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState
						.getParcelableArrayList("data") != null) {
			markerOptionsList = savedInstanceState
					.getParcelableArrayList("data");
		}
	};

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	class ViewHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			// No message kinds are handled here. The handler is used through post and postDelayed
			// and is passed to AMapListener.
			int i = msg.what;
			switch (i) {

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	private void VisibleTrueDraw() {
		log("VisibleTrueDraw");
		// For each car, a live socket location wins over a stored GPS fix. A car with neither is
		// fetched in the background and appears later through GpsBeanRunable, so this first draw
		// and recentre cover only cars already located.
		for (CarBean cb : ccbs) {
			if (cb.getLocation() != null) {
				// 绘制实时位置
				AMapSimpleDrawBean drawBean = AMapDrawBeanUtils
						.getAMapSimpleDrawBean(cb.getLocation(), 0);
				addMarkerOption(drawBean, cb);

			} else if (cb.getGpsBean() != null) {
				// 绘制历史位置
				AMapSimpleDrawBean drawBean = AMapDrawBeanUtils
						.getAMapSimpleDrawBean(cb.getGpsBean(), 0, 0);
				addMarkerOption(drawBean, cb);
			} else {
				getLastGps(cb);
			}
		}

		drawTrueMarker();
		// Exceptions from recentring are printed rather than passed out of the map-loaded
		// callback.
		try {
			utils.moveMutltipleCarsCenter();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyOnCameraChangeListener implements AMap.OnCameraChangeListener {

		public MyOnCameraChangeListener() {
		}

		@Override
		public void onCameraChange(CameraPosition arg0) {

		}

		/**
		 * 对地图进行缩放操作的话，应该需要绘制实际有效的Marker
		 */
		@Override
		public void onCameraChangeFinish(CameraPosition arg0) {
			drawTrueMarker();
		}

	}

	/**
	 * 用于绘制获取到的历史位置
	 */
	class GpsBeanRunable implements Runnable {
		GpsBean gb;
		CarBean cb;

		public GpsBeanRunable(GpsBean gb, CarBean cb) {
			this.gb = gb;
			this.cb = cb;
		}

		@Override
		public void run() {
			addMarkerOption(
					AMapDrawBeanUtils.getAMapSimpleDrawBean(gb, 0, 0), cb);
			
			// Waits 1000 ms before redrawing and recentring. Each fetched car schedules its own
			// pass, so three fixes arriving together give three redraws.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					//数据更新完成后需要重新绘制，计算显示，重新定位
					drawTrueMarker();
					utils.moveMutltipleCarsCenter();
				}
			}, 1000);
			
		  
		}
	}

	public class SendAllCarLocationClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Sends one location request per current car, addressed by its terminal ID string. The
			// toast appears once, after all the writes.
			for (CarBean ccb : ccbs) {
				// 发送命令
				MessageBean mb = MessageBeanFactory.getLocation(ccb
						.getTerminalIDStr());
				socketAdmin.write(mb);
			}
			toast("监控车辆定位信息已发出");
		}
	}

	/**
	 * 需要处理位置下发数据。并进行绘制
	 */
	public class MultipleCarsScoketReadData extends SocketListenerAdapter {

		public MultipleCarsScoketReadData() {
			super();
			prior = 31;
		}

		/**
		 * 同样采用固定间隔的方式来更新绘制位置
		 */
		@Override
		public boolean read(MessageBean mb, String phoneno) {
			log(mb.getClass().toString());
			// Other message types are ignored. The sender's phone number is matched against each
			// car's terminal ID string, and only the first match gets a LocationRunable posted.
			// Always returns false.
			if (mb instanceof MessageBeanCarLocation) {
				for (final CarBean ccb : ccbs) {
					if (phoneno.equals(ccb.getTerminalIDStr())) {
						log("read: MessageBeanCarLocation");
						// 绘制到对应的车辆上，在handler里执行
						handler.post(new LocationRunable(
								(MessageBeanCarLocation) mb, ccb));
						break;
					}
				}
			}
			return false;
		}

		@Override
		public void write(MessageBean arg0) {
		}

		@Override
		public void exception(Exception msg) {
		}

		@Override
		public void idle() {
		}

	}

	// When a location last redrew the markers; kept here, as each location has its own runnable.
	private long lastTime = 0;

	class LocationRunable implements Runnable {
		CarBean cb;
		MessageBeanCarLocation location;

		public LocationRunable(MessageBeanCarLocation location, CarBean cb) {
			this.cb = cb;
			this.location = location;
		}

		/**
		 * Minimum gap between redraws triggered by locations. It is compared against
		 * elapsedRealtime, so wall-clock changes do not affect it.
		 */
		private final int IntervalTime = 5000;// ms

		@Override
		public void run() {
			addMarkerOption(
					AMapDrawBeanUtils.getAMapSimpleDrawBean(location, 0), cb);
			// Redraws are throttled to one per 5000 ms across all cars, though every location
			// still replaces its car's entry. With the last redraw at 10000 ms, a fix at 13000 is
			// only stored, while one at 15001 redraws. Because lastTime starts at 0, the first
			// location redraws unless the device booted under 5 s earlier.
			if (SystemClock.elapsedRealtime() - lastTime > IntervalTime) {
				lastTime = SystemClock.elapsedRealtime();
				drawTrueMarker();
			}
		}
	}

	/**
	 * Handler for the show-all button: recentres on every car, then redraws the markers.
	 */
	public class MoveMapClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// 查看所有车辆，自动计算中心点和缩放级别
			utils.moveMutltipleCarsCenter();
			drawTrueMarker();
		}
	}

}
