package cn.zendenor.car.socket.utils;

/**
 * 字符串处理
 */
public class StringUtils {

	/**
	 * Two upper-case hex digits a byte, with no separator: {0x7e, 0x01} gives "7E01".
	 */
	public static String getHexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			sb.append(getHexString(b[i]));
		}
		return sb.toString();
	}

	public static String getHexString(byte b) {
		String hex = Integer.toHexString(b & 0xff).toUpperCase();
		return hex.length() < 2 ? "0" + hex : hex;
	}

	/**
	 * Three characters a byte, two hex digits and a space: {0x7e, 0x01} gives "7E 01 ".
	 */
	public static String getHexString3(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			sb.append(getHexString(b[i])).append(' ');
		}
		return sb.toString();
	}

	/**
	 * BCD to digits, two a byte. A leading pad digit 0 is dropped, so the 6 bytes that
	 * BCD6.getByteByString12 makes of an 11-digit terminal ID read back as those 11 digits; a BCD
	 * time from 2010 on starts with a non-zero digit and keeps all 12.
	 */
	public static String getDecimalString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			sb.append((b[i] >> 4) & 0x0f).append(b[i] & 0x0f);
		}
		if (sb.length() > 0 && sb.charAt(0) == '0') {
			sb.deleteCharAt(0);
		}
		return sb.toString();
	}
}
