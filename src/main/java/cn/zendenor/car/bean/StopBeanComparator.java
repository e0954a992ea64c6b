package cn.zendenor.car.bean;

import java.util.Comparator;

public class StopBeanComparator implements Comparator<StopBean> {

	@Override
	public int compare(StopBean lhs, StopBean rhs) {

		// Sorts in ascending order by start time.
		return lhs.getBTime().compareTo(rhs.getBTime());
	}

}
