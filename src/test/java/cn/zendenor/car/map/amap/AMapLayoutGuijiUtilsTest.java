/*
 * Checks that AMapLayoutGuijiUtils, given the map of a MapView inside a Robolectric activity,
 * removes track points from an index onward and clears everything on request. Drawn counts the
 * markers and lines left on the map.
 */
package cn.zendenor.car.map.amap;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import cn.zendenor.car.map.bean.AMapSimpleDrawBean;

import com.amap.api.maps.Drawn;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

@RunWith(RobolectricTestRunner.class)
public class AMapLayoutGuijiUtilsTest {

	@Test
	public void clearsThePointsAtAndAfterAnIndex() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		AMap map = new MapView(activity).getMap();
		AMapLayoutGuijiUtils track = new AMapLayoutGuijiUtils(map, new Handler(), activity);
		for (int i = 0; i < 5; i++) {
			// Five points lie 0.001 degrees of latitude apart, numbered 0 to 4 by the last
			// argument.
			track.drawSimpleBean(new AMapSimpleDrawBean(22.5 + i * 0.001, 114.0, 16, 0, 2, true, "", "", i));
		}
		track.clearMapByGuiJiPoint(2);
		// Clearing from index 2 leaves points 0 and 1 as two markers joined by one line.
		assertEquals("markers, lines", "2, 1", Drawn.markers(map).size() + ", " + Drawn.polylines(map).size());
		track.clearMapAndData();
		assertEquals("markers, lines", "0, 0", Drawn.markers(map).size() + ", " + Drawn.polylines(map).size());
	}
}
