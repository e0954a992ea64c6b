package cn.zendenor.car.socket.fhtutil;

import cn.zendenor.car.utils.java.NumberUtils;

public class NumFormatUtils {

	/**
	 * Six decimal places, the app's latitude and longitude format: 39.1234567 gives "39.123457".
	 */
	public static String getDecimal6(double d) {
		return NumberUtils.getLatLngFormat().format(d);
	}
}
