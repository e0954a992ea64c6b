package cn.zendenor.car.utils.java;

import java.util.List;

public class ArrayUtils {

	/**
	 * The index of the first element equal to value, or -1.
	 */
	public static int getIndexByArrayValue(int[] array, int value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == value) {
				return i;
			}
		}
		return -1;
	}

	public static int getIndexByArrayValue(short[] array, short value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == value) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The elements from start to end, both included.
	 */
	public static Boolean[] copyOfRange(Boolean[] array, int start, int end) {
		Boolean[] result = new Boolean[end - start + 1];
		System.arraycopy(array, start, result, 0, result.length);
		return result;
	}

	/**
	 * The first length elements of a, followed by all of b.
	 */
	public static Boolean[] mergeBoolen(Boolean[] a, int length, Boolean[] b) {
		Boolean[] result = new Boolean[length + b.length];
		System.arraycopy(a, 0, result, 0, length);
		System.arraycopy(b, 0, result, length, b.length);
		return result;
	}

	public static android.graphics.Bitmap[] getArrayByList(List<android.graphics.Bitmap> list) {
		return list.toArray(new android.graphics.Bitmap[list.size()]);
	}
}
