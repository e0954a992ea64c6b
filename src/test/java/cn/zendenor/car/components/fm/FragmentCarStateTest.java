/*
 * Robolectric tests for the car-state tab of ActivityMain, covering its dynamic page, its static
 * page and its display-settings page. Each test logs in and may first put values on the platform's
 * record for terminal 13800000001. It then opens the tab and waits until the views show the
 * expected text. Opening the tab is what sends the request, so any platform value must be put
 * before open is called. Expected values are read from the application's current CarBean where
 * pushes can change them between steps.
 */
package cn.zendenor.car.components.fm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brarano.fht.R;
import cn.zendenor.car.Host;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.ActivityMainTest;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.utils.java.NumberUtils;

@RunWith(RobolectricTestRunner.class)
public class FragmentCarStateTest {

	/**
	 * Returns the visibility of the view's parent, which is its whole row, because the display
	 * settings hide rows rather than the text views inside them.
	 */
	private static int row(Activity activity, int id) {
		return ((View) activity.findViewById(id).getParent()).getVisibility();
	}

	/** Opens the car state tab on the given page. */
	private static void open(ActivityMain main, int page) {
		// Index 2 of the tab bar is the car-state tab; the page id is then clicked to pick one of
		// its bar_navigation pages.
		Host.tab(main, 2);
		main.findViewById(page).performClick();
	}

	private static ActivityMain login() throws Exception {
		return ActivityMainTest.login("粤B10001", "123456");
	}

	/**
	 * Reads the car the application has selected, so assertions follow whatever location or
	 * permission the app last stored for it.
	 */
	private static CarBean car(Activity activity) {
		return ((FHTApplication) activity.getApplication()).getUser_2().getCurrentCarBean();
	}

	@Test
	public void dynamicStateComesFromTcpLocations() throws Exception {
		ActivityMain main = login();
		// Put before the tab opens, so the first location reply already carries both flags.
		Host.platform().car("13800000001").put("OilCut", true);
		Host.platform().car("13800000001").put("DoorLocked", true);
		// opening the tab asks for the car's location, which now has the oil cut and the doors locked
		open(main, R.id.bar_navigation_1);
		Host.waitFor("the oil cut", () -> Host.text(main, R.id.fm_carstate_static_car_transtypename).equals("断开"));
		Host.waitFor("the address", () -> Host.text(main, R.id.fm_control_states_location_tv).startsWith("广东省深圳市"));
		// a location pushed meanwhile shows on the next step
		Host.waitFor("the location's time", () -> Host.text(main, R.id.fm_controls_time).equals(car(main).getLocation().getBase().getGpsTime()));
		MessageBeanCarLocation.MessageBeanBaseLocation shown = car(main).getLocation().getBase();
		assertEquals(shown.getSpeed() + "公里/小时", Host.text(main, R.id.fm_controls_speed));
		assertEquals("北纬:" + NumberUtils.getLatLngFormat().format(shown.getRDLat()), Host.text(main, R.id.fm_controls_lat));
		assertEquals("东经:" + NumberUtils.getLatLngFormat().format(shown.getRDLon()), Host.text(main, R.id.fm_controls_lon));
		// Nine labels at 45° steps, with north repeated at the end so 360 has an entry; the index
		// is direct / 90 * 2, plus 1 when direct is not a multiple of 90, and the remainder is
		// appended, e.g. 135 → 2 + 1 = 3 with suffix "45", and 180 → 4 with no suffix.
		String[] points = {"正北", "东北", "正东", "东南", "正南", "西南", "正西", "西北", "正北"};
		int direct = shown.getDirect();
		assertEquals(points[direct / 90 * 2 + (direct % 90 == 0 ? 0 : 1)] + (direct % 90 == 0 ? "" : direct % 90),
				Host.text(main, R.id.fm_controls_direct));
		// Each id is paired by index with the expected text in shownFlags; both arrays hold seven
		// entries.
		int[] flags = {R.id.fm_control_states_dingwei_tv, R.id.fm_control_state_elec_tb, R.id.fm_control_state_stopcar_tb,
				R.id.fm_control_state_doorcar_tb, R.id.fm_control_state_frontdoorcar_tb, R.id.fm_control_state_zhengdong_tb,
				R.id.fm_control_state_shefang_tv};
		String[] shownFlags = {"定位", "正常", "未刹车", "加锁", "关", "关", "解防"};
		for (int i = 0; i < flags.length; i++) {
			assertEquals(shownFlags[i], Host.text(main, flags[i]));
		}
		assertEquals(shown.getSpeed() > 0 ? "开" : "关", Host.text(main, R.id.fm_control_state_acc_tb));
	}

	@Test
	public void dynamicStateKeepsOtherCarsLocationsOffTheCurrentCar() throws Exception {
		Activity list = Host.login("fleet01", "fleet123", true);
		// Waits for the toast that ends the online-state query before the car list is used.
		Host.toast("在线状态查询完成");
		ListView cars = list.findViewById(R.id.ly_carselect_list);
		// Clicking the first row selects that car and starts ActivityMain, which Host.next
		// returns.
		cars.performItemClick(cars.getAdapter().getView(0, null, cars), 0, 0);
		ActivityMain main = (ActivityMain) Host.next(list);
		open(main, R.id.bar_navigation_1);
		Host.waitFor("the car's location", () -> car(main).getLocation() != null);
		// another car of the group reports where it is
		Host.platform().pushAlarm("13800000003", 0);
		CarBean other = ((FHTApplication) main.getApplication()).getUser_2().getCarMsg().stream()
				.filter(c -> c.getTerminalIDStr().equals("13800000003")).findFirst().get();
		Host.waitFor("the other car's location", () -> other.getLocation() != null);
		// Extra time so that an update wrongly routed to the current car would already have
		// landed.
		Host.pass(200);
		assertEquals("13800000001", car(main).getLocation().getPhonenum());
	}

	@Test
	public void staticStateSetsThePermission() throws Exception {
		ActivityMain main = login();
		Host.platform().car("13800000001").put("VehiclePermission", 18);
		open(main, R.id.bar_navigation_2);
		// The end date is used as the sign that the reply was applied; the other fields are then
		// read directly.
		Host.waitFor("the service end date", () -> Host.text(main, R.id.fm_carstate_static_car_enddate).equals("2030-12-31"));
		assertEquals("白色", Host.text(main, R.id.fm_carstate_static_car_vehiclecolorname));
		assertEquals("14700000001", Host.text(main, R.id.fm_carstate_static_terminal_sim));
		assertEquals(18, car(main).getVehiclePermission());

		// On a slow platform the first request times out and the retry answers.
		ActivityMain again = login();
		// 20 differs from the first run's 18, so the final assertion can only pass on the later
		// reply.
		Host.platform().car("13800000001").put("VehiclePermission", 20);
		Host.platform().hold("getVehicleInfo", 16000);
		open(again, R.id.bar_navigation_2);
		Host.waitFor("the retry's service end date", () -> Host.text(again, R.id.fm_carstate_static_car_enddate).equals("2030-12-31"));
		assertEquals(20, car(again).getVehiclePermission());
	}

	@Test
	public void displaySettingsAreKeptAndRespected() throws Exception {
		ActivityMain main = login();
		open(main, R.id.bar_navigation_3);
		ListView list = main.findViewById(R.id.carstate_lv_showset);
		// the first row under the dynamic title is the satellite time
		list.performItemClick(list.getChildAt(1), 1, 1);
		main.findViewById(R.id.carsetate_save_showset).performClick();
		Host.pass(100);
		assertEquals("显示定制保存成功", ShadowToast.getTextOfLatestToast());
		// Switches pages without reopening the tab: the toggled time row is hidden while the
		// untouched speed row stays visible.
		main.findViewById(R.id.bar_navigation_1).performClick();
		assertEquals(View.GONE, row(main, R.id.fm_controls_time));
		assertEquals(View.VISIBLE, row(main, R.id.fm_controls_speed));

		// A fresh login must show the same rows, which proves the setting was stored and not only
		// held on screen.
		ActivityMain again = login();
		open(again, R.id.bar_navigation_1);
		assertEquals(View.GONE, row(again, R.id.fm_controls_time));
		assertEquals(View.VISIBLE, row(again, R.id.fm_controls_speed));
	}
}
