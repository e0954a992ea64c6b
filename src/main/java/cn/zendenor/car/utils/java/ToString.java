/*
 * Log text: a SparseBooleanArray in ascending key order, such as "{2=true, 5=false}", and a list
 * as String.valueOf gives it.
 */
package cn.zendenor.car.utils.java;

import android.util.SparseBooleanArray;

import java.util.List;

public class ToString {

	public static String toString(SparseBooleanArray array) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < array.size(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(array.keyAt(i)).append('=').append(array.valueAt(i));
		}
		return sb.append('}').toString();
	}

	public static String toString(List<?> list) {
		return String.valueOf(list);
	}
}
