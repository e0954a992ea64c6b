/*
 * Byte helpers for a framed binary protocol. They convert between arrays, lists, strings and bit
 * arrays, escape and unescape the 0x7e and 0x7d marker bytes, compute XOR checks, and pack hex or
 * decimal text into bytes. The escape functions work on ArrayList copies made by getListByArray
 * and turn the result back into an array with getArrayByList.
 */
package cn.zendenor.car.socket.utils;

import cn.zendenor.car.socket.bean.TcpConstants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 字节处理
 *
 */
public class ByteUtils {
	/**
	 * Mutates and returns the list it is given; a null or empty array leaves it unchanged.
	 */
	public static ArrayList<Byte> addListByArray(ArrayList<Byte> temp, byte[] b) {

		if (b == null || b.length < 1)
			return temp;
		for (int i = 0; i < b.length; i++) {
			temp.add(b[i]);
		}
		return temp;
	}

	/**
	 * Inserts at index and shifts later elements right; incrementing index keeps the inserted
	 * bytes in their original order.
	 */
	public static ArrayList<Byte> addListByArray(ArrayList<Byte> temp,
			byte[] bytes, int index) {
		int i = 0;
		while (i < bytes.length)
		{
			temp.add(index++, bytes[i++]);
		}
		
		return temp;
	}

	/**
	 * The result is always end - start long; any part past the end of original stays zero.
	 * Example: a length-3 original with start 1 and end 5 gives 4 bytes, 2 copied and 2 zero.
	 */
	public static byte[] copyOfRange(byte[] original, int start, int end) {
		if (start > end) {
			throw new IllegalArgumentException();
		}
		int originalLength = original.length;
		if (start < 0 || start > originalLength) {
			throw new ArrayIndexOutOfBoundsException();
		}
		int resultLength = end - start;
		int copyLength = Math.min(resultLength, originalLength - start);
		byte[] result = new byte[resultLength];
		System.arraycopy(original, start, result, 0, copyLength);
		return result;
	}

	public static ArrayList<Byte> escapeList(ArrayList<Byte> ts) {
		// Starts at index 1, so the first byte is never escaped. After a replacement, i moves on
		// to the next inserted byte, so the replaced position is not checked again.
		for (int i = 1; i < ts.size(); i++) {
			// 0x7e 变换 0x7d 后紧跟一个 0x02： logo
			if (ts.get(i) == 0x7e) {
				// remove 0x7e
				ts.remove(i);
				// change to:
				addListByArray(ts, TcpConstants.REPEAT_LOGO, i);
			}
			// 0x7d 变换 0x7d 后紧跟一个 0x01： 传输消息体
			else if (ts.get(i) == 0x7d) {
				// remove 0x7d
				ts.remove(i);
				// change to:
				addListByArray(ts, TcpConstants.REPEAT_BODY, i);
			}
		}
		return ts;
	}

	public static byte[] escapeArray(byte[] ts) {
		// get ArrayList
		ArrayList<Byte> ab = getListByArray(ts);
		// parse

		// get escape array
		return getArrayByList(escapeList(ab));

	}

	public static ArrayList<Byte> escapeReverseList(ArrayList<Byte> ts) {

		// Turns 0x7d 0x02 back into 0x7e and 0x7d 0x01 into 0x7d; for example 7e 7d 02 becomes 7e
		// 7e. A 0x7d as the last byte, or followed by any other byte, is left as it is.
		for (int i = 0; i < ts.size(); i++) {

			// 0x7d 紧跟一个 0x01 变换 0x7d：
			if (ts.get(i) == 0x7d) {// index
				if (i + 1 < ts.size()) {// next index
					if (ts.get(i + 1) == 0x02) {
						// change to:
						ts.remove(i);
						ts.remove(i);
						ts.add(i, (byte) 0x7e);
					} else if (ts.get(i + 1) == 0x01) {
						// remove 0x01
						ts.remove(i + 1);
					}

				}
			}
		}
		return ts;
	}

	public static byte[] escapeReverseArray(byte[] b) {
		// get ArrayList
		ArrayList<Byte> ab = getListByArray(b);
		// parse

		// get escape array
		return getArrayByList(escapeReverseList(ab));
	}

	public static byte[] getArrayByList(ArrayList<Byte> temp) {
		byte[] b = new byte[temp.size()];
		for (int i = 0; i < b.length; i++) {
			b[i] = temp.get(i);
		}
		return b;
	}

	/**
	 * XOR of all bytes, e.g. {0x01, 0x03} gives 0x02; an empty array throws because b[0] is read
	 * first.
	 */
	public static byte getArrayXor(byte[] b) {
		byte result = b[0];
		if (b.length == 1) {
			return result;
		} else {
			for (int i = 1; i < b.length; i++) {
				result ^= b[i];
			}
			return result;
		}
	}

	public static byte getArrayXor(List<Byte> bs) {
		byte result = bs.get(0);
		if (bs.size() == 1) {
			return result;
		} else {
			for (int i = 1; i < bs.size(); i++) {
				result ^= bs.get(i);
			}
			return result;
		}
	}

	/**
	 * 把字符串转换成 、byte数组
	 */
	public static byte[] getArrayByASCiString(String value) {
		// Keeps only the low 8 bits of each char, so characters above 0xFF lose information.
		byte[] b = new byte[value.length()];
		char[] temp = value.toCharArray();
		for (int i = 0; i < temp.length; i++) {
			b[i] = (byte) temp[i];
		}
		return b;
	}

	/**
	 * 字节数组转换成 成 字符串
	 */
	public static String getAsciStringByByte(byte[] b) {
		int length = b.length;

		char[] temp = new char[length];
		for (int i = 0; i < length; i++) {
			temp[i] = (char) b[i];
		}
		return new String(temp);
	}

	/**
	 * 将一个字节分解成8位二进制表示,放入一个长度为8的字节数组
	 * 
	 * 
	 */
	public static byte[] getBitArrayByByte(byte i) {
		// Fills from index 7 down, so index 0 holds the most significant bit: 0x05 gives
		// 0,0,0,0,0,1,0,1.
		byte[] array = new byte[8];
		for (int j = 7; j >= 0; j--) {
			array[j] = (byte) (i & 1);
			i >>= 1;
		}
		return array;
	}

	/**
	 * 将一个字节解析位二进制数据 放入到一个长度为8*字节长度的byte字节中 即1代表1，0代表0
	 * 
	 * <p>
	 * byte[0]~byte[7] 即是一个字节对应的二进制位 byte[0] 最高位 byte[7] 最低位
	 * </p>
	 * 
	 * 
	 */
	public static byte[] getBitArrayByHexString(String content) {
		// Works on the string's bytes in the platform default charset, giving 8 bit entries per
		// byte, not per hex digit.
		byte[] values = content.getBytes();
		byte[] array = new byte[values.length * 8];
		for (int i = 0; i < values.length; i++) {
			byte[] temp = getBitArrayByByte(values[i]);
			for (int j = 0; j < temp.length; j++) {
				array[i * 8 + j] = temp[j];
			}
		}
		return array;
	}

	/**
	 * Reads bits from the most significant end: "101" gives 5, and "10000000" gives 128, which
	 * wraps to -128. A character that is not a digit makes Byte.parseByte throw.
	 */
	public static byte getByteByBinString(String str) throws Exception {

		if (str.length() > 8)// 超过8位
		{
			throw new Exception("moret than 8 bit");
		}
		byte b = 0;
		char[] c = new char[str.length()];
		str.getChars(0, str.length(), c, 0);
		for (int i = 0; i < c.length; i++) {
			byte t = Byte.parseByte(c[i] + "");
			if (t > 1 || t < 0) {
				throw new Exception("bit is not 1 or 0");
			}
			b += t * Math.pow(2, str.length() - i - 1);
		}
		return b;
	}

	/**
	 * 将16进制对应的字符转换成一个字节
	 * 
	 * 
	 */
	private static byte getByteBychar(char c) {
		// Only uppercase hex digits are recognised; lowercase letters and anything else count as
		// 0.
		byte b = (byte)"0123456789ABCDEF".indexOf(c);
		if (b == -1) {// 非16进制字符按0处理
			b = 0;
		}
		return b;
	}

	public static byte[] getArrayByList(List<Byte> b) {
		int size = b.size();
		byte[] bt = new byte[size];
		for (int i = 0; i < size; i++) {
			bt[i] = b.get(i);
		}
		return bt;
	}

	/**
	 * 将数字字符串每两个字符压缩成一个字节（BCD），奇数长度时高位补0
	 */
	public static byte[] getArrayByDecimalString(String asc) {
		// Odd-length input is padded with a leading "0", so "123" becomes "0123" and then {0x01,
		// 0x23}. Letters are read as hex digits, and an empty string gives an empty array.
		byte[] bbt;
		int len = asc.length();
		int mod = len % 2;
		if (mod != 0) {
			asc = "0" + asc;
			len = asc.length();
		}

		byte abt[] = new byte[len];
		if (len >= 2) {
			len = len / 2;
		}

		bbt = new byte[len];
		abt = asc.getBytes();
		int j, k;
		for (int p = 0; p < asc.length() / 2; p++) {// 都转成16进制字符的字节形式
			if ((abt[2 * p] >= '0') && (abt[2 * p] <= '9')) {
				j = abt[2 * p] - '0';
			} else if ((abt[2 * p] >= 'a') && (abt[2 * p] <= 'z')) {
				j = abt[2 * p] - 'a' + 0x0a;
			} else {
				j = abt[2 * p] - 'A' + 0x0a;
			}

			if ((abt[2 * p + 1] >= '0') && (abt[2 * p + 1] <= '9')) {
				k = abt[2 * p + 1] - '0';
			} else if ((abt[2 * p + 1] >= 'a') && (abt[2 * p + 1] <= 'z')) {
				k = abt[2 * p + 1] - 'a' + 0x0a;
			} else {
				k = abt[2 * p + 1] - 'A' + 0x0a;
			}
			int a = (j << 4) + k;
			byte b = (byte) a;
			bbt[p] = b; // 两个字符合成一个字节
		}
		return bbt;
	}

	/**
	 * Odd-length input is padded at the end, not the front: "ABC" gives {0xAB, 0xC0}.
	 */
	public static byte[] getArrrayByHexString(String hex) {
		int div = 0;
		if (hex.length() % 2 == 0) {
			div = 0;
		} else {
			div = 1;
		}

		int len = hex.length() / 2 + div;
		byte[] result = new byte[len];

		char achar[] = hex.toCharArray();
		for (int i = 0; i < len; i++) {
			int pos = i * 2;
			char end = '0';
			if (pos + 1 < hex.length()) {
				end = achar[pos + 1];
			}
			// & binds tighter than |, so only the low nibble of the second character is masked
			// before being combined with the shifted high nibble.
			result[i] = (byte) (ByteUtils.getByteBychar(achar[pos]) << 4 | ByteUtils
					.getByteBychar(end) & 0xf);
		}
		return result;
	}

	/**
	 * If GBK is not available, falls back to truncating each char to one byte.
	 */
	public static byte[] getArrayByGBKString(String content) {
		byte[] result = null;
		try {
			result = content.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// 如果没有这种编码，则获取ascil码
			result = getArrayByASCiString(content);
		}
		return result;
	}

	public static ArrayList<Byte> getListByArray(byte[] b) {
		ArrayList<Byte> temp = new ArrayList<Byte>();
		for (int i = 0; i < b.length; i++) {
			temp.add(b[i]);
		}
		return temp;
	}

	public static List<Byte> getListByByte(byte[] b) {
		List<Byte> byteList = new ArrayList<Byte>();
		for (byte value : b) {
			byteList.add(value);
		}
		return byteList;
	}

	/**
	 * 
	 * 比较两个字节数组是否相同
	 */
	public static boolean isEquals(byte[] b1, byte[] b2) {
		// Arrays of different lengths give false, and the loop returns at the first mismatching
		// byte.
		boolean result = false;
		if (b1.length == b2.length) {// 1.长度相同
			result = true;
			for (int i = 0; i < b2.length; i++) {// 2.数值相同
				if (b1[i] != b2[i]) {
					result = false;
					return result;
				}
			}

		}
		return result;
	}

}
