package cn.zendenor.car.utils.java;

import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * Makes the typed text a pattern that matches it literally, so a search for "." or "(" finds
	 * those characters.
	 */
	public static String FormatRegString(String s) {
		return Pattern.quote(s);
	}
}
