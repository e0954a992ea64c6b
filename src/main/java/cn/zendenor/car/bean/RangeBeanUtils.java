package cn.zendenor.car.bean;

import java.util.Map;

public class RangeBeanUtils {

	/**
	 * The sum of the days' mileage; a null map or a null day counts as 0.
	 */
	public static int getRangeCount(Map<String, Integer> range) {
		int count = 0;
		if (range != null) {
			for (Integer day : range.values()) {
				if (day != null) {
					count += day;
				}
			}
		}
		return count;
	}
}
