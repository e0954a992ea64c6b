package cn.zendenor.car.bean;

import java.util.Comparator;

public class MileageFuelBeanComparator implements Comparator<MileageFuelBean> {

	@Override
	public int compare(MileageFuelBean lhs, MileageFuelBean rhs) {

		// Sorts in ascending order by sample time.
		return lhs.getGpsDate().compareTo(rhs.getGpsDate());
	}

}
