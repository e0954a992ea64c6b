/*
 * Places three car markers, two about 15 metres apart and one about 7 km away, and checks
 * MarkerClusterUtils. At zoom 16 the close pair becomes one cluster titled 聚合点 while the far one
 * stays alone. moveMutltipleCarsCenter then moves the camera until all three are visible. At zoom
 * 9 all three join one cluster.
 */
package com.amap.marker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.amap.api.maps.Drawn;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarkerClusterUtilsTest {

	@Test
	public void joinsMarkersCloseOnScreenAndKeepsFarOnesApart() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AMap map = new MapView(activity).getMap();
		LatLng a = new LatLng(22.5431, 113.9480), b = new LatLng(22.5432, 113.9481), c = new LatLng(22.5900, 113.9900);
		ArrayList<MarkerOptionsExtern> list = new ArrayList<MarkerOptionsExtern>();
		for (LatLng p : new LatLng[] {a, b, c}) {
			list.add(new MarkerOptionsExtern(new MarkerOptions().position(p).title("car"), p));
		}
		MarkerClusterUtils utils = new MarkerClusterUtils(activity, map, list);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(a, 16));
		utils.resetMarks();
		// This same list is checked again after the second resetMarks, so the old markers must be
		// removed from it.
		List<Marker> markers = Drawn.markers(map);
		assertEquals(2, markers.size());
		Marker cluster = markers.get(0), lone = markers.get(1);
		assertEquals("聚合点", cluster.getTitle());
		// A cluster marker carries its MarkerCluster as its object, and the cluster's bounds cover
		// only its members.
		LatLngBounds bounds = ((MarkerCluster) cluster.getObject()).getBuildbounds();
		assertTrue(bounds.contains(a) && bounds.contains(b) && !bounds.contains(c));
		// A lone marker carries its own LatLng as its object instead.
		assertEquals(c, lone.getObject());
		// At zoom 16 centred on a, c is off screen, so the centring step below has something to
		// change.
		assertFalse(map.getProjection().getVisibleRegion().latLngBounds.contains(c));
		utils.moveMutltipleCarsCenter();
		for (LatLng p : new LatLng[] {a, b, c}) {
			assertTrue(map.getProjection().getVisibleRegion().latLngBounds.contains(p));
		}
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(a, 9));
		utils.resetMarks();
		assertEquals(1, markers.size());
		assertEquals(3, ((MarkerCluster) markers.get(0).getObject()).getMarkerOptions().size());
	}
}
