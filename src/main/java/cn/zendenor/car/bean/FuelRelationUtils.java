/*
 * Estimates fuel use for a speed from a FuelRelation table. getScaleIndex finds the first entry
 * whose Scale is at least the speed, and getFuel then scales that entry, the end entry or the
 * average of the two neighbours. The result is capped at 999.
 */
package cn.zendenor.car.bean;

import java.util.List;

public class FuelRelationUtils {

	public static int getMatchFuelRelation(List<FuelRelation> frs, double speed) {
		int result = 0;
		// A null or empty table yields 0, not an error.
		if (frs == null || frs.isEmpty()) {
			return result;
		} else {
			int index = getScaleIndex(frs, speed);
			result = getFuel(frs, index, speed);
		}

		return result;
	}

	/***
	 * 消耗量 = 油量 * 速度 / 比例，中间值取相邻两项的平均
	 */
	private static int getFuel(List<FuelRelation> frs, int index, double speed) {
		int result = 0;
		// 速度等于比例
		if (frs.get(index).getScale() == speed) {
			FuelRelation fr = frs.get(index);
			result = fr.getFuelAmount();
		} else {
			// 最大的比例小于速度 按最大的比例计算
			if (frs.get(index).getScale() < speed) {
				FuelRelation fr = frs.get(frs.size() - 1);
				// Example with the table [(Scale 40, Fuel 8), (Scale 80, Fuel 12)] and speed 100:
				// index 1 has Scale 80 < 100, so the result is 12 * 100 / 80 = 15.
				result = (int) (fr.getFuelAmount() * speed / fr.getScale());
			}
			// 最小的比例大于速度 按最小的比例计算
			else if (index <= 0) {
				FuelRelation fr = frs.get(0);
				// Same table at speed 20: index 0 has Scale 40 > 20, so the result is 8 * 20 / 40
				// = 4.
				result = (int) (fr.getFuelAmount() * speed / fr.getScale());
			} else {
				// 计算中间值Scale的
				FuelRelation frPre = frs.get(index - 1);
				FuelRelation frNext = frs.get(index);

				double preFuel = frPre.getFuelAmount() * speed * 1.0
						/ frPre.getScale();
				double nextFuel = frNext.getFuelAmount() * speed * 1.0
						/ frNext.getScale();
				// Same table at speed 60: the two neighbours give 8 * 60 / 40 = 12 and 12 * 60 /
				// 80 = 9, and their average 10.5 is truncated to 10.
				result = (int) ((preFuel + nextFuel) / 2.0);
			}
		}
		// 结果上限999
		if(result > 999) {
			result = 999;
		}
		return result;
	}

	/**
	 * 返回第一个比例不小于速度的索引，没有则返回最后一个索引
	 */
	private static int getScaleIndex(List<FuelRelation> frs, double speed) {
		int index = 0;
		int len = frs.size();
		// A one-entry table always yields index 0, so getFuel scales that single entry or returns
		// it as it is.
		if (len != 1) {
			for (int i = 0; i < len; i++) {
				FuelRelation fr = frs.get(i);
				if (fr.getScale() >= speed) {
					index = i;
					break;
				} else {
					// While no Scale reaches the speed, index holds the last position, so a speed
					// above every Scale ends at len - 1.
					index = len - 1;
				}
			}
		}
		return index;
	}
}
