package cn.zendenor.car.bean;

import java.util.Comparator;

public class CarBeanComparator implements Comparator<CarBean> {

	@Override
	public int compare(CarBean lhs, CarBean rhs) {

		// Online cars first, then offline, then unknown, and cars with a wrong phone number last.
		// Cars of the same state keep their order.
		return rank(lhs.getOnlineState()) - rank(rhs.getOnlineState());
	}

	private int rank(int onlineState) {
		switch (onlineState) {
		case CarBean.OnlineState.onLine:
			return 0;
		case CarBean.OnlineState.offLine:
			return 1;
		case CarBean.OnlineState.unKnow:
			return 2;
		default:
			return 3;
		}
	}

}
