package cn.zendenor.car.socket.utils;

/**
 * 地图
 * 
 * 
 */
public class MapUtils {

	/**
	 * Determine if is in china
	 * 
	 * @param dLat
	 * @param dLng
	 * @return boolean
	 */
	public static boolean isInChina(double dLat, double dLng) {

		// Plain rectangle test in degrees with exclusive bounds: latitude 10 to 54.9, longitude 72
		// to 137.9.
		return dLng > 72.00 && dLng < 137.90 && dLat > 10.000 && dLat < 54.900;
	}
}
