/*
 * Drives the car list into multi-select, chooses two rows and follows the multi-car map screen
 * that the submit button opens. On that map it checks four things: each chosen car gets one marker
 * at its own position, the camera later takes in both markers, zooming out to level 5 merges them
 * into one cluster marker, and the send-all button sends a location order to both terminals. The
 * marker list from Drawn.markers is the same object polled across every wait, so it reflects later
 * redraws, including the change from two markers to one. The row helpers, the sent-message log and
 * Host's timing are shared with ActivityCarListTest.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.amap.api.maps.Drawn;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.marker.MarkerCluster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.brarano.fht.R;
import cn.zendenor.car.Host;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;

@RunWith(RobolectricTestRunner.class)
public class ActivityCarMultiTest {

	/**
	 * Matches on the very CarBean instance attached to a marker, not on equals. When no marker
	 * carries the car it returns null, so the LatLng equals checks in the wait simply fail and the
	 * wait keeps polling rather than throwing.
	 */
	private static LatLng at(List<Marker> markers, CarBean car) {
		for (Marker marker : markers) {
			if (marker.getObject() == car) {
				return marker.getPosition();
			}
		}
		return null;
	}

	@Test
	public void drawsEachCarCentresOnThemClustersWhenZoomedOutAndAsksAllForTheirPlace() throws Exception {
		ActivityCarList list = ActivityCarListTest.open();
		ListView lv = list.findViewById(R.id.ly_carselect_list);
		// A long press on the first row and then a click on the third leave two cars chosen when
		// the multiple-car submit is pressed.
		lv.getOnItemLongClickListener().onItemLongClick(lv, ActivityCarListTest.row(lv, 0), 0, 0);
		lv.performItemClick(ActivityCarListTest.row(lv, 2), 2, 2);
		list.findViewById(R.id.carlist_multiple_car_submit).performClick();
		ActivityCarMulti multi = (ActivityCarMulti) Host.next(list);
		// The chosen cars are read back from the application's user object; the first is expected
		// to be the online car and the second the offline one.
		List<CarBean> cars = ((FHTApplication) multi.getApplication()).getUser_2().getCurrentCarBeans();
		CarBean online = cars.get(0), offline = cars.get(1);
		AMap map = ((MapView) multi.findViewById(R.id.map)).getMap();
		List<Marker> markers = Drawn.markers(map);
		// The online car is where its TCP location puts it; the offline one at the last GPS the platform gave.
		Host.waitFor("a marker for each car", () -> {
			MessageBeanCarLocation.MessageBeanBaseLocation live = online.getLocation().getBase();
			return offline.getGpsBean() != null && markers.size() == 2
					&& new LatLng(live.getRDLat(), live.getRDLon()).equals(at(markers, online))
					&& new LatLng(offline.getGpsBean().getRDLat(), offline.getGpsBean().getRDLon()).equals(at(markers, offline));
		});
		// A second after a car's stored place came in the app fits the camera to all cars; a
		// location arriving before then only redraws the markers.
		Host.pass(1000);
		// After the one-second pass, the visible region must contain both marker positions.
		LatLngBounds view = map.getProjection().getVisibleRegion().latLngBounds;
		assertTrue(view.contains(at(markers, online)) && view.contains(at(markers, offline)));
		// Zooming to level 5 around the current centre brings the two markers close enough on
		// screen to merge into a single marker whose object is a MarkerCluster.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, 5));
		Host.waitFor("one cluster", () -> markers.size() == 1 && markers.get(0).getObject() instanceof MarkerCluster);
		assertEquals("聚合点", markers.get(0).getTitle());
		// Taking the count of 0x8201 orders sent so far lets the subList below look only at orders
		// sent after the button press, not at any sent while the screen opened.
		int asked = ActivityCarListTest.sent(0x8201).size();
		multi.findViewById(R.id.multiplecar_send_all_car).performClick();
		Host.toast("监控车辆定位信息已发出");
		Host.waitFor("a locate order to both cars", () -> {
			List<String> to = ActivityCarListTest.sent(0x8201);
			return to.subList(asked, to.size()).containsAll(List.of("13800000001", "13800000002"));
		});
	}
}
