/*
 * Converts coordinates between the raw WGS84 frame and the GCJ frame used by AMap through
 * MapMETool. getGcjLatlng goes WGS to GCJ and getWgcLatlng goes back, each reading the tool's
 * two-element result as [lat, lon]. The me overloads convert beans in place: they read a bean's
 * own lat/lon and store the converted pair through setAmapLatlng, so the original fields stay as
 * they were.
 */
package cn.zendenor.car.map.utils;

import cn.zendenor.car.bean.AlarmBean;
import cn.zendenor.car.bean.GpsBean;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;

public class MapMEUtils {

	public static LatLng getGcjLatlng(double lat, double lng) {
		double[] latlng = MapMETool.wgs2gcj(lat, lng);
		return new LatLng(latlng[0], latlng[1]);
	}

	public static LatLng getGcjLatlng(LatLng latlng) {
		return getGcjLatlng(latlng.latitude, latlng.longitude);
	}

	/**
	 * @see 火星坐标系转wgs84坐标系
	 * @param latlng
	 * @return
	 */
	public static LatLng getWgcLatlng(LatLng latlng) {
		return getWgcLatlng(latlng.latitude,latlng.longitude);
	}
	
	public static LatLng getWgcLatlng(double lat,double lon)
	{
		double[] latlng = MapMETool.gcj2wgs(lat, lon);
		return new LatLng(latlng[0], latlng[1]);
	}

	public static void me(AlarmBean ab) {
		double[] d = MapMETool.wgs2gcj(ab.getLat(), ab.getLon());
		ab.setAmapLatlng(d[0], d[1]);
	}

	/**
	 * Mutates every bean in the list in place. Nothing is returned, so callers keep using the same
	 * list.
	 */
	public static void me(ArrayList<GpsBean> gps) {
		for (GpsBean bean : gps) {
			me(bean);
		}
	}

	public static void me(GpsBean bean) {
		double[] d = MapMETool.wgs2gcj(bean.getLat(), bean.getLon());
		bean.setAmapLatlng(d[0], d[1]);
	}
}
