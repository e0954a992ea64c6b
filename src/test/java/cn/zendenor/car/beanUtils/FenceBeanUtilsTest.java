/*
 * Checks how FenceBeanUtils.getContentEntity turns a FenceBean's point, radius, name and area type
 * into a list entity, with the circle id taken from its second argument.
 */
package cn.zendenor.car.beanUtils;

import static org.junit.Assert.assertEquals;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;

import cn.zendenor.car.http.Bean.HttpBeanFenceFind;
import cn.zendenor.car.map.bean.FenceBean;

public class FenceBeanUtilsTest {

	@Test
	public void aNewFenceIsListedInMillionthsOfADegree() {
		FenceBean bean = new FenceBean();
		bean.setLatLng(new LatLng(22.5430969, 114.0578659));
		bean.setRadius(800);
		bean.setName("家");
		bean.setAreaType(1);
		HttpBeanFenceFind.ContentEntity entity = FenceBeanUtils.getContentEntity(bean, 7);
		// Degrees times a million with the fraction cut off: 22543096.9 becomes 22543096, so the
		// value is truncated, not rounded.
		assertEquals(22543096, entity.getLatitude());
		assertEquals(114057865, entity.getLongitude());
		assertEquals(800, entity.getRadius());
		assertEquals("家", entity.getName());
		assertEquals(1, entity.getAreaType());
		assertEquals(7, entity.getCircleID());
	}
}
