/*
 * Wraps one Baidu LocationClient behind a lazily created shared instance. init registers the
 * listener and sets the options: GPS on, gcj02 coordinates, a request every 30 seconds, no cached
 * fixes, address included. startLocation and stopLocation switch the client on and off. Each fix
 * reaches MyBDLocationListener, which logs it, filters it with BDLocationUtils.checkLocation and
 * passes fixes that pass the check to the receiver registered through setReceiver.
 */
package cn.zendenor.car.map.bmap;

import android.content.Context;

import cn.zendenor.car.utils.android.LogToastUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * BMapLocationManager
 * 百度定位
 */
public class BMapLocationManager {
	private static BMapLocationManager bLocationManager;
	private MyBDLocationListener myBDLocationListener;
	private LocationClient mLocClient;
	private BDLocationReceiver bDLocationReceiver;

	/**
	 * The instance is built with the Context of the first call; Contexts passed later are ignored.
	 * There is no locking, so two threads calling this at the same time on first use can each
	 * create an instance.
	 */
	public static BMapLocationManager getInstance(Context context) {
		if (bLocationManager != null) {
			return bLocationManager;
		}
		bLocationManager = new BMapLocationManager(context);
		return bLocationManager;
	}

	private BMapLocationManager(Context context) {
		init(context);
	}

	private void init(Context context) {
		mLocClient = new LocationClient(context);
		myBDLocationListener = new MyBDLocationListener();
		mLocClient.registerLocationListener(myBDLocationListener);
		setLocationOption();
	}

	public boolean isStart() {
		return mLocClient == null ? false : mLocClient.isStarted();
	}

	private void printLog(String msg) {
		LogToastUtils.log("BMapLocationManager", msg);
	}

	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("gcj02"); // 设置返回的位置坐标系类型
		option.setServiceName("com.baidu.location.service_v2.9");
		// 30 * 1000 ms, so a new fix is requested every 30 seconds while the client runs.
		option.setScanSpan(30 * 1000); // 设置发起定位请求的间隔时间为30s
		option.disableCache(true); // 禁止启用缓存定位
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		mLocClient.setLocOption(option);
	}

	public void setReceiver(BDLocationReceiver bDLocationReceiver) {
		this.bDLocationReceiver = bDLocationReceiver;
	}

	public void startLocation() {
		// Does nothing while the client is running. The listener is registered again because
		// stopLocation unregisters it.
		if (!mLocClient.isStarted()) {
			printLog("startLocation");
			mLocClient.registerLocationListener(myBDLocationListener);
			mLocClient.start();
			// The request result is only logged; it does not change the flow.
			int result = mLocClient.requestLocation();
			printLog("发起定位请求返回定位-->" + result);
		}
	}
	public void stopLocation() {
		// Each step has its own try, so if unregistering throws, stop() still runs; both
		// exceptions are discarded.
		if (mLocClient != null && mLocClient.isStarted()){
			printLog("stopLocation");
			try {
				mLocClient.unRegisterLocationListener(myBDLocationListener);
			} catch (Exception e) {}
			try {
				mLocClient.stop();
			} catch (Exception e) {}
		}
	}

	public class MyBDLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			printLog("onReceiveLocation:" + BDLocationUtils.toStringBLocation(location));
			if (BDLocationUtils.checkLocation(location)) {
				printLog("checked");
				// Fixes that arrive before setReceiver is called, or after it is set to null, are
				// dropped after logging.
				if (bDLocationReceiver != null) {
					bDLocationReceiver.onReceiver(location);
				}
			}
		}
	}

	public interface BDLocationReceiver {
		void onReceiver(BDLocation location);
	}
}
