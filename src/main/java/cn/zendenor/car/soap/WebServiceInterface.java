/*
 * Declares the service calls the app makes for vehicles: login, GPS, stops, warnings, media, fuel
 * and password or push-id updates. Five queries have default bodies that return null, so a
 * subclass need only override those it serves. The remaining methods are abstract.
 * WebServiceHttpUtils is the HTTP implementation, created through its getInstance factories.
 */
package cn.zendenor.car.soap;

import cn.zendenor.car.bean.CarStaticBean;
import cn.zendenor.car.bean.FuelRelation;
import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.bean.MediaBean;
import cn.zendenor.car.bean.MediaBeanList;
import cn.zendenor.car.bean.MileageFuelBean;
import cn.zendenor.car.bean.StopBean;
import cn.zendenor.car.bean.UserBean;

import com.alibaba.fastjson.JSONException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 接口类
 */
public abstract class WebServiceInterface {

	/**
	 * Returns null unless overridden. Callers must treat null as "not supported" as well as "no
	 * data".
	 */
	public List<MileageFuelBean> getFuelamountAndMileage(String TerminalID, String strDate, String endDate, String ServerHost, String ele, String speed)
			throws IOException, XmlPullParserException, Exception {
		return null;
	};

	public MediaBean getMultiMedia(String TerminalID, String ServerHost, String MMID, String GpsDate) throws Exception {
		return null;
	}

	public List<MediaBeanList> getMultiMediaList(String TerminalID, String strDate, String endDate, String ServerHost) throws IOException,
			XmlPullParserException, SocketTimeoutException, Exception {
		return null;
	}

	public CarStaticBean getVehicleInfo(String TerminalID) throws IOException, XmlPullParserException, SocketTimeoutException, Exception {
		return null;
	}

	public List<FuelRelation> getFuelRelation(String terminalID) throws Exception {
		return null;
	}

	/**
	 * WebServiceHttpUtils throws UserLoadException with the server's message when it rejects the
	 * password, and returns null for an empty reply.
	 */
	public abstract UserBean getLoginUser(String username, String pwd) throws IOException, XmlPullParserException, SocketTimeoutException,
			UserLoadException, JSONException, Exception;

	public abstract UserBean getLoginCar(String carno, String pwd) throws Exception;

	public abstract ArrayList<GpsBean> getListGps(String imp_tId, String serverHost, String strDate, String endDate, int isZero) throws IOException,
			XmlPullParserException, SocketTimeoutException, Exception;

	public abstract GpsBean getLastGps(String imp_tId, String serverHost) throws IOException, XmlPullParserException, Exception;

	/**
	 * Declares InterruptedException and ExecutionException because an implementation may wait on
	 * per-day tasks, as WebServiceHttpUtils does.
	 */
	public abstract Map<String, Integer> getRange(Object imp_tId, String serverHost, String strDate, String endDate) throws SocketTimeoutException,
			IOException, XmlPullParserException, ParseException, InterruptedException, ExecutionException, Exception;

	public abstract int getRangeDay(Object imp_tId, String serverHost, String strDate, String endDate) throws SocketTimeoutException, IOException,
			XmlPullParserException, Exception;

	public abstract ArrayList<StopBean> getStop(String imp_tId, String serverHost, String strDate, String endDate) throws SocketTimeoutException,
			IOException, XmlPullParserException, Exception;

	public abstract ArrayList<StopBean> getRun(String imp_tId, String strDate, String endDate) throws SocketTimeoutException, IOException,
			XmlPullParserException, Exception;

	/**
	 * Returns Object. Callers must cast it, and the HTTP implementation yields an ArrayList of
	 * WarmBean or null.
	 */
	public abstract Object getWarn(Object imp_tId, String serverHost, String strDate, String endDate, String WarnType) throws SocketTimeoutException,
			IOException, XmlPullParserException, OutOfMemoryError, Exception;

	/**
	 * Both update methods report success as a boolean instead of throwing on a negative reply.
	 */
	public abstract boolean UpdateCarPwd(String carID, String oldPwd, String newPwd) throws IOException, XmlPullParserException, Exception;

	public abstract boolean UpdateCarAdPID(String Cid, String pwd, String newPid) throws IOException, XmlPullParserException, Exception;
}
