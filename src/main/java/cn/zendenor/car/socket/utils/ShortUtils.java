package cn.zendenor.car.socket.utils;

/**
 * short处理
 */
public class ShortUtils {

	/**
	 * 一个2字节的short值转换成byte数组（高字节在前）: 0x8FE2 gives {0x8F, 0xE2}.
	 */
	public static byte[] getByteByShort(short number) {
		return new byte[] { (byte) (number >> 8), (byte) number };
	}

	/**
	 * Four upper-case hex digits: -28702 gives "8FE2".
	 */
	public static String getHexString(short number) {
		return StringUtils.getHexString(getByteByShort(number));
	}
}
