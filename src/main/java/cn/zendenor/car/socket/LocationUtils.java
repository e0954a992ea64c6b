/*
 * Converts location messages and GPS beans into map LatLng points, reading latitude and longitude
 * from each source's RD getters.
 */
package cn.zendenor.car.socket;

import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanCarLocationCellTrack;

import com.amap.api.maps.model.LatLng;

public class LocationUtils {
	public static LatLng getLatLng(MessageBeanCarLocation location) {
		MessageBeanCarLocation.MessageBeanBaseLocation b = location.getBase();
		// LatLng takes latitude first and longitude second. The same order is used in every
		// overload, so all three sources plot alike.
		return new LatLng(b.getRDLat(), b.getRDLon());
	}

	public static LatLng getLatLng(MessageBeanCarLocationCellTrack location) {
		MessageBeanCarLocationCellTrack.MessageBeanBaseLocation b = location.getBase();
		return new LatLng(b.getRDLat(), b.getRDLon());
	}

	public static LatLng getLatLng(GpsBean base) {
		return new LatLng(base.getRDLat(), base.getRDLon());
	}
}
