/*
 * Turns a car-location message, or a cell-track location message, into an AMap LatLng. Each
 * overload reads the base location's RD latitude and longitude unchanged, with no coordinate
 * conversion.
 */
package cn.zendenor.car.map.utils;

import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanCarLocationCellTrack;

import com.amap.api.maps.model.LatLng;

public class AmapLatlngCompact {

	public static LatLng get(MessageBeanCarLocation bean) {
		MessageBeanCarLocation.MessageBeanBaseLocation base = bean.getBase();
		return new LatLng(base.getRDLat(), base.getRDLon());
	}

	public static LatLng get(MessageBeanCarLocationCellTrack location) {
		MessageBeanCarLocationCellTrack.MessageBeanBaseLocation base = location.getBase();
		return new LatLng(base.getRDLat(),base.getRDLon());
	}

}
