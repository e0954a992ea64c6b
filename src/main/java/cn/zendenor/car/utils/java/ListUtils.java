package cn.zendenor.car.utils.java;

import java.util.List;

public class ListUtils {

	/**
	 * Adds the item unless it is null, as a parse of an empty entry gives.
	 */
	public static <T> void add(List<T> list, T item) {
		if (item != null) {
			list.add(item);
		}
	}
}
