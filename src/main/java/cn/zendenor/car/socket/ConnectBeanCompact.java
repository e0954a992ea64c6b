/*
 * Builds the connection settings for the socket link from the user's current car. Host and port
 * always come from that car. The identity sent depends on the user type, and a GB flag is set from
 * the selected URL index.
 */
package cn.zendenor.car.socket;

import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.soap.WebServiceHttpUtils;
import cn.zendenor.car.socket.fhtutil.ConnectBean;

public class ConnectBeanCompact {
	public static ConnectBean getConnectBean(UserBean ub) {
		CarBean carb = ub.getCurrentCarBean();
		String pHHost = carb.getPHHost();
		int pHPort = carb.getPHPort();
		ConnectBean.Type userType = ConnectBean.Type.CAR;
		int userID = 0;
		String terminalID = null;
		// User type 2 connects as USER with its numeric ID and a null terminal ID. Any other type
		// connects as CAR with the car's terminal ID and user ID 0.
		if (ub.getUserType() == 2) {
			userType = ConnectBean.Type.USER;
			userID = ub.getUserID();
		} else {
			terminalID = carb.getTerminalIDStr();
		}
		boolean isGb = false;
		// isGb is true only when the URL index falls inside WebServiceHttpUtils.URL_LOAD. For
		// example, index 2 with a three-entry array gives true, and index 3 gives false.
		if (ub.getUrlIndex() < WebServiceHttpUtils.URL_LOAD.length) {
			isGb = true;
		}
		return new ConnectBean(userType, isGb, pHHost, pHPort,
				terminalID, userID);

	}
}
