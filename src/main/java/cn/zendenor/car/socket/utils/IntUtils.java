/*
 * Packs an int into four big-endian bytes, and converts between an int bit field and an array of
 * Boolean flags where index i is bit i.
 */
package cn.zendenor.car.socket.utils;

/**
 * int处理
 */
public class IntUtils {

	/**
	 * 一个4字节的int值转换成byte数组（高字节在前）
	 */
	public static byte[] getByteByInt(int number) {

		int temp = number;
		byte[] b = new byte[4];
		// Fills from the last index down, so 0x01020304 gives {1, 2, 3, 4}.
		for (int i = b.length - 1; i >= 0; i--) {
			b[i] = new Integer(temp & 0xff).byteValue();// 低字节保存在数组末尾
			temp = temp >> 8; // 向右移8位
		}
		return b;
	}


	/**
	 * 把多个状态组成一个4字节整数
	 */
	public static int getState(Boolean[] stateBoolean) {
		int result = 0;
		int size = stateBoolean.length;
		// Processes from the highest index and shifts left after every entry except index 0, so
		// {true, false, true} gives 101 in binary, which is 5. With more than 32 entries the
		// earliest bits are shifted out, and a null element throws on unboxing.
		for (int i = size - 1; i > -1; i--) {
			System.out.println(i);
			if (stateBoolean[i])// 若为true
			{
				result |= 1;
			}
			if (i != 0) {
				result <<= 1;
			}
		}
		return result;
	}

	/**
	 * 把一个4字节整数 转换成多个状态
	 */
	public static Boolean[] getState(int state) {
		// Always returns 32 flags, where result[i] is bit i; this reverses getState(Boolean[]) for
		// arrays of up to 32 entries.
		Boolean[] result = new Boolean[32];
		for (int i = 0; i < 32; i++) {
			result[i] = (state & 1) > 0;
			state >>= 1;
		}
		return result;
	}
}
