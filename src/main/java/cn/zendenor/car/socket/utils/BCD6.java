/*
 * Converts between decimal strings of up to 12 digits and fixed 6-byte packed BCD arrays.
 */
package cn.zendenor.car.socket.utils;

import java.nio.ByteBuffer;

public class BCD6 {

	public static byte[] getByteByString12(String num) {

		byte[] result;
		// A string longer than 12 characters gives six zero bytes. A shorter one is packed and
		// left-padded with zero bytes: "12345" becomes 01 23 45, then 00 00 00 01 23 45.
		if (num.length() > 12) {
			result = new byte[] { 0, 0, 0, 0, 0, 0 };
		} else {
			result = ByteUtils.getArrayByDecimalString(num);
			if (result.length == 6)// 不需要处理
			{
				return result;
			} else// 需要累加
			{
				ByteBuffer bf = ByteBuffer.allocate(6);
				bf.put(new byte[6 - result.length]);
				bf.put(result);
				result = bf.array();
				return result;
			}
		}
		return result;
	}

	public static String getStringByByte6(byte[] bytes) {
		// Any length other than 6 returns null instead of a string.
		if (bytes.length != 6) {
			return null;
		}
		return StringUtils.getDecimalString(bytes);
	}
}
