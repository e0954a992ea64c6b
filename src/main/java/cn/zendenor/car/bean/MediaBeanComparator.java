package cn.zendenor.car.bean;

import java.util.Comparator;

public class MediaBeanComparator implements Comparator<MediaBeanList> {

	@Override
	public int compare(MediaBeanList lhs, MediaBeanList rhs) {

		// Sorts in ascending order by picture time.
		return lhs.getGPSTime().compareTo(rhs.getGPSTime());
	}

}
