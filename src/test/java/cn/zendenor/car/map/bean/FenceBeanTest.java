/*
 * Checks when FenceBean counts a circle or rectangle fence as complete and how a rectangle's two
 * corners are filled. It also checks that wgs() converts map points to GPS only inside China, with
 * MapMEUtils converting them back.
 */
package cn.zendenor.car.map.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;

import cn.zendenor.car.map.utils.MapMEUtils;

public class FenceBeanTest {
	/**
	 * A lies in China, so wgs() moves it; the Paris point used below does not move.
	 */
	private static final LatLng A = new LatLng(22.55, 114.06);
	private static final LatLng B = new LatLng(22.53, 114.09);

	@Test
	public void aFenceIsCompleteOnlyWithItsPointsRadiusAndName() {
		FenceBean circle = new FenceBean();
		circle.setLatLng(A);
		circle.setRadius(500);
		// A point and a radius are not enough: the fence also needs a non-empty name.
		assertFalse(circle.isValid());
		circle.setName("");
		assertFalse(circle.isValid());
		circle.setName("家");
		assertTrue(circle.isValid());
		// A radius of 0 makes the circle incomplete again.
		circle.setRadius(0);
		assertFalse(circle.isValid());

		FenceBean rect = new FenceBean();
		rect.setType(FenceBean.FenceType.TyeRect);
		rect.setName("区");
		rect.setLatLng(A);
		// A single corner is not enough for a rectangle.
		assertFalse(rect.isValid());
		rect.setLatLng(B);
		// A third point replaces the second corner, and A stays the first.
		rect.setLatLng(new LatLng(22.52, 114.1));
		assertTrue(rect.isValid());
		assertEquals(A, rect.getFirst());
		assertEquals(new LatLng(22.52, 114.1), rect.getSecond());
		rect.clear();
		// clear removes the points, so the fence is incomplete again, but it keeps its type.
		assertFalse(rect.isValid());
		assertEquals(FenceBean.FenceType.TyeRect, rect.getType());
	}

	@Test
	public void mapPointsGoToTheDeviceInWgs84() {
		FenceBean bean = new FenceBean();
		bean.setType(FenceBean.FenceType.TyeRect);
		bean.setLatLng(A);
		bean.setLatLng(new LatLng(48.85, 2.35));
		bean.wgs();
		// In China the map's GCJ-02 point lies some hundred metres from the GPS one.
		assertTrue(Math.abs(bean.getFirst().longitude - A.longitude) > 0.003);
		LatLng back = MapMEUtils.getGcjLatlng(bean.getFirst());
		assertEquals(A.latitude, back.latitude, 1e-6);
		assertEquals(A.longitude, back.longitude, 1e-6);
		// The point outside China is left unchanged.
		assertEquals(new LatLng(48.85, 2.35), bean.getSecond());
	}
}
