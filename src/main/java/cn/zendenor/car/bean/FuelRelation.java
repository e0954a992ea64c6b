/*
 * Serializable pair that links a scale value (the speed key in the fuel helpers) to a fuel amount,
 * used for interpolating fuel consumption.
 */
package cn.zendenor.car.bean;

import java.io.Serializable;

public class FuelRelation implements Serializable {
	// 比例
	private int Scale;
	// 耗油量
	private int FuelAmount;

	public int getFuelAmount() {
		return FuelAmount;
	}

	public int getScale() {
		return Scale;
	}

	public void setFuelAmount(int FuelAmount) {
		this.FuelAmount = FuelAmount;
	}

	public void setScale(int Scale) {
		this.Scale = Scale;
	}

	@Override
	public String toString() {
		return "FuelRelation [Scale=" + Scale + ", FuelAmount=" + FuelAmount
				+ "]";
	}
}
