package cn.zendenor.car.socket.fhtutil;

import java.text.SimpleDateFormat;

/**
 * A new format on each call, since SimpleDateFormat is not thread-safe.
 */
public class DateUtils {

	/**
	 * The app's time text.
	 */
	public static SimpleDateFormat getSDF_YMDHMS() {
		return cn.zendenor.car.utils.java.DateUtils.getSDF_YMDHMS();
	}

	/**
	 * The 12 digits of a BCD time in a terminal's message.
	 */
	public static SimpleDateFormat getSdf_FHT_YMDHMS() {
		return new SimpleDateFormat("yyMMddHHmmss");
	}

	/**
	 * A time for a file name, with no space or colon.
	 */
	public static SimpleDateFormat getSDF_File_YMDHMS() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss");
	}
}
