package cn.zendenor.car.utils.java;

import java.text.DecimalFormat;

public class NumberUtils {

	/**
	 * Six decimals for latitudes and longitudes.
	 */
	public static DecimalFormat getLatLngFormat() {
		return new DecimalFormat("0.000000");
	}

	/**
	 * Two digits with a leading zero, as in times and dates.
	 */
	public static DecimalFormat getIntTwo() {
		return new DecimalFormat("00");
	}

	/**
	 * The number with leading zeros up to the given count of digits.
	 */
	public static String getFromatInt(int value, int digits) {
		StringBuilder pattern = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			pattern.append('0');
		}
		return new DecimalFormat(pattern.toString()).format(value);
	}
}
