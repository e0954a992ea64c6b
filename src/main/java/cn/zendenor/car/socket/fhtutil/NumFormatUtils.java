package cn.zendenor.car.socket.fhtutil;

import java.text.DecimalFormat;

public class NumFormatUtils {

	/**
	 * Six decimal places: 39.1234567 gives "39.123457".
	 */
	public static String getDecimal6(double d) {
		return new DecimalFormat("0.000000").format(d);
	}
}
