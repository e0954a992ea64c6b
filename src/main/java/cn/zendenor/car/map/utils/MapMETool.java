package cn.zendenor.car.map.utils;

import cn.zendenor.car.socket.fhtutil.LocalMapMETool;

/**
 * WGS-84 (GPS) and GCJ-02 (the map's coordinates), both ways. The offset itself is
 * LocalMapMETool's; outside China no offset applies and the point is returned as it is.
 */
public class MapMETool {

	/**
	 * @return {lat, lng} on the map
	 */
	public static double[] wgs2gcj(double lat, double lng) {
		double[] latlng = LocalMapMETool.transform(lat, lng);
		return latlng == null ? new double[] { lat, lng } : latlng;
	}

	/**
	 * The inverse of wgs2gcj, found by moving the guess by the remaining offset until it is below
	 * a ten-millionth of a degree.
	 *
	 * @return {lat, lng} in GPS coordinates
	 */
	public static double[] gcj2wgs(double lat, double lng) {
		double wgsLat = lat;
		double wgsLng = lng;
		for (int i = 0; i < 10; i++) {
			double[] gcj = wgs2gcj(wgsLat, wgsLng);
			double dLat = gcj[0] - lat;
			double dLng = gcj[1] - lng;
			wgsLat -= dLat;
			wgsLng -= dLng;
			if (Math.abs(dLat) < 1e-7 && Math.abs(dLng) < 1e-7) {
				break;
			}
		}
		return new double[] { wgsLat, wgsLng };
	}
}
