package cn.zendenor.car.bean;

import java.util.Map;

public class RangeBeanUtils {

	/**
	 * The sum of the days' mileage.
	 */
	public static int getRangeCount(Map<String, Integer> range) {
		int count = 0;
		for (Integer day : range.values()) {
			count += day;
		}
		return count;
	}
}
