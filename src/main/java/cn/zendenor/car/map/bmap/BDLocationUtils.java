package cn.zendenor.car.map.bmap;

import com.baidu.location.BDLocation;

public class BDLocationUtils {

	public static String toStringBLocation(BDLocation location) {
		if (location == null) {
			return "null";
		}
		return "time:" + location.getTime() + ",radius:" + location.getRadius() + ",lat:" + location.getLatitude()
				+ ",lon:" + location.getLongitude() + ",addr:" + location.getAddrStr();
	}

	/**
	 * A fix is usable when it has a position: a failed fix has none, or 0 / the smallest double
	 * in place of one.
	 */
	public static boolean checkLocation(BDLocation location) {
		if (location == null) {
			return false;
		}
		double lat = location.getLatitude();
		double lon = location.getLongitude();
		return Math.abs(lat) > 1e-6 && Math.abs(lon) > 1e-6 && Math.abs(lat) <= 90 && Math.abs(lon) <= 180;
	}
}
