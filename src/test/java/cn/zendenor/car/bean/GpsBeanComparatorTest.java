/*
 * Checks that GpsBeanComparator sorts GpsBean points by time when they come out of order, one of
 * them written with a T and a fractional second.
 */
package cn.zendenor.car.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GpsBeanComparatorTest {

	@Test
	public void ordersPointsByGpsTime() {
		List<GpsBean> track = new ArrayList<GpsBean>();
		for (String time : new String[] { "2024-05-20 18:30:00", "2024-05-20 08:01:00", "2024-05-20T08:00:00.5" }) {
			GpsBean b = new GpsBean();
			b.setGPSTime(time);
			track.add(b);
		}
		Collections.sort(track, new GpsBeanComparator());
		// That T-form time reads back in the plain form at whole seconds and sorts first.
		assertEquals("2024-05-20 08:00:00", track.get(0).getGpsTime());
		assertEquals("2024-05-20 08:01:00", track.get(1).getGpsTime());
		assertEquals("2024-05-20 18:30:00", track.get(2).getGpsTime());
	}
}
