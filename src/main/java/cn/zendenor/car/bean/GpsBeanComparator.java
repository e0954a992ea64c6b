package cn.zendenor.car.bean;

import java.util.Comparator;

public class GpsBeanComparator implements Comparator<GpsBean> {

	@Override
	public int compare(GpsBean lhs, GpsBean rhs) {

		// Sorts in ascending order of GPS time, so the track plays from its first point on.
		return lhs.getGpsTime().compareTo(rhs.getGpsTime());
	}

}
