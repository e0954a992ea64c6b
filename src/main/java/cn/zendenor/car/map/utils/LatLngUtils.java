/*
 * Gives a square's latitude and longitude bounds around a point, as {point + d, point − d}, for a
 * distance in metres.
 */
package cn.zendenor.car.map.utils;

import com.amap.api.maps.model.LatLng;

public class LatLngUtils {

	public static double[] getLat(LatLng p,double dis) {
		// Uses about 110000 m per degree of latitude, so 1100 m gives d = 0.01 degrees.
		double d=dis/110000;
		return new double[] {p.latitude+d,p.latitude-d};
	}
	public static double[] getLon(LatLng p,double dis) {
		// A degree of longitude shrinks with cos(latitude): 1100 m at 60° latitude gives 0.01 /
		// 0.5 = 0.02 degrees. Near ±90° the divisor nears zero and d grows without bound.
		double d=dis/110000/Math.cos(Math.toRadians(p.latitude));
		return new double[] {p.longitude+d,p.longitude-d};
	}
}
