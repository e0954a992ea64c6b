/*
 * Robolectric tests for the monitoring map, driven through real views and checked on the AMap
 * through the Drawn helper, which lists markers, polylines and the info window. Each test logs in
 * and waits for the address line naming the expected city, so the car's marker is in place before
 * anything is checked. Taps and long presses are sent as MotionEvents to the MapView. The phone's
 * position is injected through ShadowLocationManager, which only reaches listeners that are
 * already registered. The trace test logs in again to check that the chosen mode is kept.
 */
package cn.zendenor.car.components.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;


import cn.brarano.fht.R;
import cn.zendenor.car.Host;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.ActivityMainTest;
import cn.zendenor.car.map.utils.MapMETool;

import com.amap.api.maps.Drawn;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

@RunWith(RobolectricTestRunner.class)
public class FragmentMapsJianKongTest {

	/**
	 * Latitude and longitude come out of double arithmetic in the coordinate conversion, so they
	 * are compared within 1e-6 degrees.
	 */
	private static void assertAt(double[] expected, LatLng actual) {
		assertEquals(expected[0], actual.latitude, 1e-6);
		assertEquals(expected[1], actual.longitude, 1e-6);
	}

	/**
	 * DOWN and UP built with the same down time form one gesture, and the event time is now, so
	 * the wait between the two calls sets how long the press lasts.
	 */
	private static void touch(MapView view, int action, long down, Point at) {
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y, 0));
	}

	/** The phone's own fix, as Android's LocationManager hands it to the locators listening. */
	private static void phoneAt(Activity activity, double lat, double lon) throws Exception {
		final ShadowLocationManager manager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		// simulateLocation only reaches registered listeners, so a position sent before the app
		// starts its locator would be lost.
		Host.waitFor("the phone's locator", () -> !manager.getLocationUpdateListeners().isEmpty());
		Location phone = new Location(LocationManager.GPS_PROVIDER);
		phone.setLatitude(lat);
		phone.setLongitude(lon);
		// Stamped with the current time so the location reads as fresh.
		phone.setTime(System.currentTimeMillis());
		manager.simulateLocation(phone);
	}

	/** Logs in as the car and waits until the monitoring map shows where it is, in the city. */
	private static ActivityMain shown(String name, String password, String city) throws Exception {
		ActivityMain main = ActivityMainTest.login(name, password);
		TextView address = main.findViewById(R.id.jiankong_address_tv);
		Host.waitFor("the car's address", () -> address.getText().toString().startsWith("地址:广东省" + city));
		return main;
	}

	@Test
	public void lastGpsMarkerAddressStreetViewAndSatellite() throws Exception {
		// The offline car sends no location over TCP, so its marker comes from getLastGps.
		ActivityMain main = shown("粤A20002", "654321", "广州市");
		AMap map = main.getAMap();
		assertEquals(1, Drawn.markers(map).size());
		Marker car = Drawn.markers(map).get(0);
		// its last fix in the stand-in's data, from WGS-84 to the map's GCJ-02
		assertAt(MapMETool.wgs2gcj(23.125178, 113.327436), car.getPosition());

		MapView view = main.findViewById(R.id.map);
		// Projects the marker's position to screen pixels so the tap lands on the marker itself.
		Point at = map.getProjection().toScreenLocation(car.getPosition());
		long down = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, down, at);
		touch(view, MotionEvent.ACTION_UP, down, at);
		View window = Drawn.infoWindow(map);
		TextView text = window.findViewById(R.id.vehicle);
		Host.waitFor("the address in the info window", () -> text.getText().toString().contains("地址:广东省广州市"));
		// Clicking the info window's content opens the StreetDialog, which must be dismissed
		// before later touches can reach the map.
		window.findViewById(R.id.content).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof FragmentMapsJianKong.StreetDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		// Each press held for 1000 ms at (10, 10) switches the map type: the first goes to
		// satellite and the second back to normal, so the array order is the expected sequence.
		for (int type : new int[] {AMap.MAP_TYPE_SATELLITE, AMap.MAP_TYPE_NORMAL}) {
			down = SystemClock.uptimeMillis();
			touch(view, MotionEvent.ACTION_DOWN, down, new Point(10, 10));
			Host.pass(1000);
			touch(view, MotionEvent.ACTION_UP, down, new Point(10, 10));
			assertEquals(type, map.getMapType());
		}
	}

	@Test
	public void traceModeRoutesFromThePhoneToTheCarAndIsKept() throws Exception {
		ActivityMain main = shown("粤B10001", "123456", "深圳市");
		AMap map = main.getAMap();
		// Trace mode is switched on before the phone reports where it is, so the route is drawn
		// once the position arrives.
		main.findViewById(R.id.jiankong_bottons_model_change).performClick();
		phoneAt(main, 22.54, 114.05);
		// Marker 0 is the phone and marker 1 the car, with one polyline for the route between
		// them.
		Host.waitFor("the drive route", () -> Drawn.polylines(map).size() == 1 && Drawn.markers(map).size() == 2);
		LatLng phone = Drawn.markers(map).get(0).getPosition();
		LatLng car = Drawn.markers(map).get(1).getPosition();
		assertAt(MapMETool.wgs2gcj(22.54, 114.05), phone);

		main.findViewById(R.id.jiankong_bottons_start).performClick();
		assertEquals(phone, map.getCameraPosition().target);
		main.findViewById(R.id.jiankong_bottons_end).performClick();
		assertEquals(car, map.getCameraPosition().target);
		main.findViewById(R.id.jiankong_bottons_all).performClick();
		LatLng all = map.getCameraPosition().target;
		// A negative product on each axis means the camera target of the whole view lies strictly
		// between the phone and the car.
		assertTrue((all.latitude - phone.latitude) * (all.latitude - car.latitude) < 0);
		assertTrue((all.longitude - phone.longitude) * (all.longitude - car.longitude) < 0);

		ActivityMain again = ActivityMainTest.login("粤B10001", "123456");
		ImageButton mode = again.findViewById(R.id.jiankong_bottons_model_change);
		// The mode button showing center_map_zui after a new login shows that trace mode was
		// stored, and the route is drawn again once a phone position comes in.
		assertEquals(R.drawable.center_map_zui, shadowOf(mode.getDrawable()).getCreatedFromResId());
		phoneAt(again, 22.54, 114.05);
		Host.waitFor("the drive route again", () -> Drawn.polylines(again.getAMap()).size() == 1);
	}
}
