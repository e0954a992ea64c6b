/*
 * Drives the group user's car list screen through Host against the platform server: logging in as
 * a group, polling each car's online state, refreshing, opening a car, searching, and choosing two
 * to one hundred cars for the multi-car map. The helpers read what the screen and the server hold:
 * row builds a row view from the adapter, the plates overloads list the plate numbers of beans or
 * of the adapter's items, and sent lists the phone of each frame with an id. Each test starts from
 * open, which waits for the end of polling so the frame counts are complete.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import cn.brarano.fht.R;
import cn.zendenor.car.Host;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.UserBean;
import standin.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityCarListTest {

	/** The group login, once the list has polled every car's online state. */
	static ActivityCarList open() throws Exception {
		// The group radio is chosen; the cast holds only if this login opens ActivityCarList.
		ActivityCarList list = (ActivityCarList) Host.login("fleet01", "fleet123", true);
		Host.toast("在线状态查询完成");
		return list;
	}

	static View row(ListView lv, int position) {
		// No recycled view is passed, so each call asks the adapter for a fresh row to hand to
		// performItemClick.
		return lv.getAdapter().getView(position, null, lv);
	}

	static List<String> plates(List<CarBean> cars) {
		List<String> plates = new ArrayList<String>();
		for (CarBean car : cars) {
			plates.add(car.getVehicleNO());
		}
		return plates;
	}

	private static List<String> plates(ListView lv) {
		List<CarBean> cars = new ArrayList<CarBean>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			cars.add((CarBean) lv.getAdapter().getItem(i));
		}
		return plates(cars);
	}

	/** Frames of this id the platform got, by the phone each was for. */
	static List<String> sent(int id) {
		List<String> to = new ArrayList<String>();
		for (PlatformServer.Command c : Host.sent(id)) {
			to.add(c.phone);
		}
		return to;
	}

	@Test
	public void listsPollsRefreshesAndOpensTheTappedCar() throws Exception {
		ActivityCarList list = open();
		ListView lv = list.findViewById(R.id.ly_carselect_list);
		// The user's TCP login carries its UserID in the body.
		assertTrue(Host.sent(0x8FE1).stream().anyMatch(c -> ByteBuffer.wrap(c.body).getInt() == 1001));
		// One 0x8FE6 frame per car, three cars.
		assertEquals(3, sent(0x8FE6).size());
		// Not in plate order: 粤A20002 comes last.
		assertEquals("[粤B10001, 粤B30003, 粤A20002]", plates(lv).toString());
		UserBean before = ((FHTApplication) list.getApplication()).getUser_2();
		list.findViewById(R.id.fht_title_right).performClick();
		// The refresh logs in again and polls every car again, so the count goes from 3 to 6, and
		// the button is enabled once that ends.
		Host.waitFor("the new login's cars polled", () -> sent(0x8FE6).size() == 6 && list.findViewById(R.id.fht_title_right).isEnabled());
		UserBean user = ((FHTApplication) list.getApplication()).getUser_2();
		assertNotSame(before, user);
		// The second row is a disabled car, which answers with a toast.
		lv.performItemClick(row(lv, 1), 1, 1);
		Host.toast("粤B30003已被禁用");
		lv.performItemClick(row(lv, 0), 0, 0);
		assertTrue(Host.next(list) instanceof ActivityMain);
		// The chosen car is set on the user the refresh created.
		assertEquals("粤B10001", user.getCurrentCarBean().getVehicleNO());
	}

	@Test
	public void searchKeepsCarsWhosePlateOrTerminalIdMatches() throws Exception {
		ActivityCarList list = open();
		ListView lv = list.findViewById(R.id.ly_carselect_list);
		EditText search = list.findViewById(R.id.ly_carselect_text_et);
		search.setText(" b3");
		// Matching ignores the leading space and the letter case.
		assertEquals("[粤B30003]", plates(lv).toString());
		search.setText("0002");
		assertEquals("[粤A20002]", plates(lv).toString());
		search.setText("B1.");
		Host.toast("没有找到符合条件的车辆");
		// With no match the screen toasts and then empties the field, which lists all three cars
		// again.
		Host.waitFor("the search cleared", () -> search.getText().length() == 0);
		assertEquals(3, plates(lv).size());
	}

	@Test
	public void multiSelectOpensTheMapForTwoToOneHundredCars() throws Exception {
		ActivityCarList list = open();
		ListView lv = list.findViewById(R.id.ly_carselect_list);
		TextView submit = list.findViewById(R.id.carlist_multiple_car_submit);
		View bar = list.findViewById(R.id.carlist_multiple_car_layout);
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 0), 0, 0);
		lv.performItemClick(row(lv, 2), 2, 2);
		// The long press enters multi-select with row 0 checked; row 2 makes two.
		assertEquals("确定2", submit.getText().toString());
		list.findViewById(R.id.carlist_multiple_car_cancel).performClick();
		assertEquals(View.GONE, bar.getVisibility());
		assertFalse(lv.isItemChecked(0) || lv.isItemChecked(2));
		// A second long press leaves multi-select too.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 1), 1, 1);
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 1), 1, 1);
		assertEquals(View.GONE, bar.getVisibility());
		// Rows checked and unchecked again on both sides of a checked one: leaving unchecks it too.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 1), 1, 1);
		lv.performItemClick(row(lv, 0), 0, 0);
		lv.performItemClick(row(lv, 0), 0, 0);
		lv.performItemClick(row(lv, 2), 2, 2);
		lv.performItemClick(row(lv, 2), 2, 2);
		list.findViewById(R.id.carlist_multiple_car_cancel).performClick();
		assertFalse(lv.isItemChecked(1));
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 0), 0, 0);
		submit.performClick();
		// One checked car is below the minimum of two.
		Host.toast("请至少选择两辆");
		// With three cars in the data, 98 more checked rows stand in for the other cars of a large fleet.
		SparseBooleanArray checked = lv.getCheckedItemPositions();
		for (int position = 100; position < 198; position++) {
			// Positions past the three rows still count: 98 here plus row 0 make 99.
			checked.put(position, true);
		}
		lv.performItemClick(row(lv, 2), 2, 2);
		assertTrue(lv.isItemChecked(2));
		// Row 2 brings the count to exactly 100, which is still allowed.
		assertEquals("确定100", submit.getText().toString());
		lv.performItemClick(row(lv, 1), 1, 1);
		Host.toast("所选车辆超过100台");
		// A 101st is refused and its row left unchecked.
		assertFalse(lv.isItemChecked(1));
		// Choosing all stops at 100 too.
		list.findViewById(R.id.carlist_multiple_car_all).performClick();
		assertEquals("确定100", submit.getText().toString());
		assertFalse(lv.isItemChecked(1));
		for (int position = 100; position < 198; position++) {
			checked.delete(position);
		}
		// Without the extra positions, rows 0 and 2 remain: two cars.
		submit.performClick();
		assertTrue(Host.next(list) instanceof ActivityCarMulti);
		// The map opens over the list, which Android pauses.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
		UserBean user = ((FHTApplication) list.getApplication()).getUser_2();
		// The checked rows 0 and 2 become the user's current cars, in list order.
		assertEquals("[粤B10001, 粤A20002]", plates(user.getCurrentCarBeans()).toString());
	}
}
