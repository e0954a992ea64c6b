package cn.zendenor.car.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MileageFuelBeanUtilsTest {

	private static MileageFuelBean sample(double speed, double mileage, double sensor) {
		return new MileageFuelBean(speed, mileage, sensor);
	}

	private static CarBean car(int... scaleAndAmount) {
		List<FuelRelation> frs = new ArrayList<FuelRelation>();
		for (int i = 0; i < scaleAndAmount.length; i += 2) {
			FuelRelation fr = new FuelRelation();
			fr.setScale(scaleAndAmount[i]);
			fr.setFuelAmount(scaleAndAmount[i + 1]);
			frs.add(fr);
		}
		CarBean car = new CarBean();
		car.setFrs(frs);
		return car;
	}

	@Test
	public void fuelComesFromTheRelationTableForTheSensorTenth() {
		// sensor/10: 0 (none), 20 (under the least scale), 40 (a scale), 60 (between two), 10000 (capped),
		// 100 (over the largest scale, which alone gives the rate)
		MileageFuelBeanUtils utils = new MileageFuelBeanUtils(Arrays.asList(sample(0, 100, 0), sample(30, 103.5, 200),
				sample(50, 105, 400), sample(40, 106, 600), sample(0, 107, 100000), sample(60, 108, 1000)), car(40, 8, 80, 12));
		assertArrayEquals(new double[] {0, 4, 8, 10, 999, 15}, utils.getFuelAmount(), 0);
		assertArrayEquals(new double[] {0, 3.5, 5, 6, 7, 8}, utils.getMileages(), 1e-9);
		assertFalse(utils.getISAllZero());

		// No relation table, no fuel; standing with no fuel is all zero, which the screen refuses.
		utils = new MileageFuelBeanUtils(Arrays.asList(sample(0, 100, 300), sample(0, 100, 0)), new CarBean());
		assertArrayEquals(new double[] {0, 0}, utils.getFuelAmount(), 0);
		assertTrue(utils.getISAllZero());
	}
}
