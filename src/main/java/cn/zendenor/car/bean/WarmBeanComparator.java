package cn.zendenor.car.bean;

import java.util.Comparator;

public class WarmBeanComparator implements Comparator<WarmBean> {

	@Override
	public int compare(WarmBean lhs, WarmBean rhs) {

		// Sorts in ascending order by alarm time.
		return lhs.getGPSTime().compareTo(rhs.getGPSTime());
	}

}
