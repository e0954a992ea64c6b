/*
 * Sorts FuelRelation items by fuel amount from lowest to highest.
 */
package cn.zendenor.car.bean;

import java.util.Comparator;

public class FuelRelationComparable implements Comparator<FuelRelation> {

	@Override
	public int compare(FuelRelation lhs, FuelRelation rhs) {

		return lhs.getFuelAmount() - rhs.getFuelAmount();
	}

}
