package cn.zendenor.car.map.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class MapMEToolTest {

	@Test
	public void gpsAndMapCoordinatesConvertBothWaysInChinaOnly() {
		// Tiananmen: its GPS (WGS-84) point and where Chinese maps (GCJ-02) put it
		double[] wgs = {39.908692, 116.397477};
		double[] gcj = {39.910095, 116.403721};
		assertArrayEquals(gcj, MapMETool.wgs2gcj(wgs[0], wgs[1]), 1e-6);
		assertArrayEquals(wgs, MapMETool.gcj2wgs(gcj[0], gcj[1]), 1e-6);
		// outside China no offset applies
		double[] paris = {48.8566, 2.3522};
		assertArrayEquals(paris, MapMETool.wgs2gcj(paris[0], paris[1]), 0);
		assertArrayEquals(paris, MapMETool.gcj2wgs(paris[0], paris[1]), 0);
	}
}
