/*
 * Backs WebServiceInterface with plain HTTP GET calls. Each instance method appends a service
 * method name to SERVICE_URL, sends its arguments as query parameters through
 * HttpGetUtils.submitGet and maps the JSON reply into beans with fastjson. An instance gets its
 * base URL only through getInstance, which also replaces the shared static utils reference on each
 * call. getRange splits a date span into one-day windows and fans them out to a thread pool. The
 * two static advertisement lookups work without an instance and try a second request when the
 * first one throws.
 */
package cn.zendenor.car.soap;

import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.CarStaticBean;
import cn.zendenor.car.bean.FuelRelation;
import cn.zendenor.car.bean.FuelRelationComparable;
import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.bean.MediaBean;
import cn.zendenor.car.bean.MediaBeanList;
import cn.zendenor.car.bean.MileageFuelBean;
import cn.zendenor.car.bean.StopBean;
import cn.zendenor.car.bean.StopBeanComparator;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.bean.WarmBean;
import cn.zendenor.car.utils.java.HttpGetUtils;
import cn.zendenor.car.utils.java.ListUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.xmlpull.v1.XmlPullParserException;

/**
 * From WebService To Http
 */
public class WebServiceHttpUtils extends WebServiceInterface {
	private static WebServiceHttpUtils utils;
	private String SERVICE_URL = null;

	/**
	 * Returns the Img field of the reply, or null when both attempts fail.
	 */
	public static String GetAdvertisementImgByName(String name) {
		try {
			String s = null;
			Map<String, String> para = new HashMap<String, String>();
			para.put("Name", name);
			// Any exception in this block, including a missing Img key when o.toString() is called
			// on null, falls through to the second attempt against Constant.URL_FHTGB.
			s = HttpGetUtils.submitGet(URL_LOAD[0] + "GetAdvertisementImgByName", para);
			printLog(s);
			JSONObject jo = (JSONObject) JSONObject.parse(s);
			Object o = jo.get("Img");
			return o.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String s = null;
			Map<String, String> para = new HashMap<String, String>();
			para.put("Name", name);
			s = HttpGetUtils.submitGet(Constant.URL_FHTGB + "GetAdvertisementImgByName", para);
			printLog(s);
			JSONObject jo = (JSONObject) JSONObject.parse(s);
			Object o = jo.get("Img");
			return o.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parses a JSON array of names into a String[].
	 */
	public static String[] GetAllAdvertisementImgName() {
		try {
			String s = null;
			s = HttpGetUtils.submitGet(URL_LOAD[0] + "GetAllAdvertisementImgName", null);
			System.out.println(s);
			// A reply of null or at most one character returns null here without a retry. Only
			// exceptions reach the second attempt below.
			if (s != null && s.length() > 1) {
				JSONArray ja = JSONArray.parseArray(s);
				int size = ja.size();
				String[] ss = new String[size];
				for (int i = 0; i < size; i++) {
					ss[i] = ja.getString(i);
				}
				return ss;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String s = null;
			s = HttpGetUtils.submitGet(Constant.URL_FHTGB + "GetAllAdvertisementImgName", null);
			if (s != null && s.length() > 1) {
				JSONArray ja = JSONArray.parseArray(s);
				int size = ja.size();
				String[] ss = new String[size];
				for (int i = 0; i < size; i++) {
					ss[i] = ja.getString(i);
				}
				return ss;
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * URL_LOAD has a single entry, so only index 0 is accepted and any other index throws
	 * ArrayIndexOutOfBoundsException. Each call builds a fresh instance.
	 */
	public static WebServiceInterface getInstance(int urlIndex) {
		utils = new WebServiceHttpUtils();
		utils.SERVICE_URL = URL_LOAD[urlIndex];
		return utils;
	}

	/**
	 * An instance built from a URL that is not in URL_LOAD makes getUrlIndex return -1 for the
	 * users it logs in.
	 */
	public static WebServiceInterface getInstance(String url) {
		utils = new WebServiceHttpUtils();
		utils.SERVICE_URL = url;
		return utils;
	}

	private WebServiceHttpUtils() {
	}

	private static void printLog(Object string) {
	}

	@Override
	public List<MileageFuelBean> getFuelamountAndMileage(String TerminalID, String strDate, String endDate, String ServerHost, String ele, String speed)
			throws Exception {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("TerminalID", TerminalID);
		para.put("BeginDate", strDate);
		para.put("EndDate", endDate);
		para.put("ServerHost", ServerHost);
		para.put("FuelAmount", ele);
		para.put("Elevation", ele);
		para.put("Speed", speed);
		String result = HttpGetUtils.submitGet(SERVICE_URL + "getFuelamountAndMileage", para);
		printLog("getFuelamountAndMileage:" + result);
		List<MileageFuelBean> mfs = new ArrayList<MileageFuelBean>();
		// A reply of exactly one character still goes to parseArray. Only an empty reply skips
		// parsing and yields an empty list.
		if (result.length() >= 1) {
			JSONArray ja = JSONArray.parseArray(result);
			int size = ja.size();
			for (int i = 0; i < size; i++) {
				MileageFuelBean item = JSONObject.parseObject(ja.getString(i), MileageFuelBean.class);
				ListUtils.add(mfs, item);
			}
		}
		return mfs;
	}

	@Override
	public GpsBean getLastGps(String imp_tId, String serverHost) throws Exception {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("TerminalID", imp_tId);
		para.put("ServerHost", serverHost);
		String result = HttpGetUtils.submitGet(SERVICE_URL + "getLastGps", para);
		printLog("result:" + result);
		// Only the first array element is used. Any parse failure is swallowed, and the method
		// returns null the same way as for an empty reply.
		if (result.length() > 1) {
			try {
				JSONArray ja = (JSONArray) JSON.parse(result);
				if (ja.size() > 0) {
					return JSON.parseObject(ja.getString(0), GpsBean.class);
				}
			} catch (Exception e) {
			}
		}

		return null;
	}

	@Override
	public ArrayList<GpsBean> getListGps(String imp_tId, String serverHost, String strDate, String endDate, int isZero) throws Exception {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("TerminalID", imp_tId);
		para.put("ServerHost", serverHost);
		para.put("BeginDate", strDate);
		para.put("EndDate", endDate);
		// isZero is sent as the Speed parameter in decimal text.
		para.put("Speed", isZero + "");
		printLog("getListGps:" + para.toString());
		String result = HttpGetUtils.submitGet(SERVICE_URL + "getListGps", para);
		printLog("result:" + result);
		ArrayList<GpsBean> as = new ArrayList<GpsBean>();
		if (result.length() > 1) {
			// Items are added one by one, so a parse error partway through returns the items
			// already parsed instead of failing.
			try {
				JSONArray ja = JSON.parseArray(result);
				for (int i = 0; i < ja.size(); i++) {
					GpsBean item = JSON.parseObject(ja.getString(i), GpsBean.class);
					ListUtils.add(as, item);
				}
			} catch (Exception e) {
			}
		}
		return as;
	}

	/**
	 * 
	 * getLoginCar getLoginCar(VehicleNo:车牌号,PassWord:登录密码)
	 * 
	 * @throws Exception
	 */
	@Override
	public UserBean getLoginCar(String carno, String pwd) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("VehicleNo", carno);
		params.put("PassWord", pwd);
		printLog("params:" + params);
		String result = HttpGetUtils.submitGet(SERVICE_URL + "getLoginCar", params);
		printLog("getLoginCar:" + result);
		if (result.length() > 1) {
			// An exact match on this literal message throws UserLoadException. Any other reply
			// longer than one character is treated as a JSON array.
			if (result.equals("禁止登录")) {
				throw new UserLoadException(result);
			} else {
				JSONArray ja = JSON.parseArray(result);
				if (ja.size() > 0) {
					// Only the first car is used. It is wrapped in a new UserBean of type 1 that
					// owns a one-element car list, with the current car set to index 0.
					CarBean cb = JSON.parseObject(ja.getString(0), CarBean.class);
					UserBean bean = new UserBean(carno, pwd);
					bean.setUrlIndex(getUrlIndex());
					bean.setUserType(1);
					List<CarBean> CarMsg = new ArrayList<CarBean>();
					CarMsg.add(cb);
					bean.setCarMsg(CarMsg);
					bean.setCurrentCarIndex(0);
					printLog(bean);
					return bean;
				}
			}
		}
		return null;
	}

	@Override
	public UserBean getLoginUser(String username, String pwd) throws Exception {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("UserName", username);
		para.put("PassWord", pwd);
		String result = HttpGetUtils.submitGet(SERVICE_URL + "getLoginUser", para);
		printLog(result);
		if (result.length() > 1) {
			if (result.equals("密码错误")) {
				throw new UserLoadException(result);
			} else {
				JSONArray ja = JSON.parseArray(result);
				if (ja.size() > 0) {
					// The credentials come from the arguments, not from the reply, and the user
					// type is set to 2. A reply that is an empty array returns null.
					UserBean bean = JSON.parseObject(ja.getString(0), UserBean.class);

					bean.setUserName(username);
					bean.setPassword(pwd);
					bean.setUrlIndex(getUrlIndex());
					bean.setCurrentCarIndex(0);
					bean.setUserType(2);
					printLog(bean.toString());
					return bean;
				}
			}
		}
		return null;
	}

	/**
	 * Finds the position of SERVICE_URL in URL_LOAD, stored on the logged-in user, or -1 when it
	 * is absent.
	 */
	private int getUrlIndex() {
		int size = URL_LOAD.length;
		for (int i = 0; i < size; i++) {
			String url = URL_LOAD[i];
			if (url.equals(SERVICE_URL)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public MediaBean getMultiMedia(String TerminalID, String ServerHost, String MMID, String GpsDate) throws Exception {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("TerminalID", TerminalID);
		para.put("MMID", MMID);
		para.put("ServerHost", ServerHost);
		para.put("GpsDate", GpsDate);
		printLog("getMultiMedia:" + para);
		String result = HttpGetUtils.submitGet(SERVICE_URL + "getMultiMedia", para);
		printLog(result);
		// Only null is checked, so an empty or malformed reply goes straight to parseObject.
		if (result != null) {
			return JSON.parseObject(result, MediaBean.class);
		}
		return null;
	}

	@Override
	public List<MediaBeanList> getMultiMediaList(String TerminalID, String strDate, String endDate, String ServerHost) throws Exception {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("TerminalID", TerminalID);
		para.put("BeginDate", strDate);
		// The media type is fixed at 1.
		para.put("MMType", 1 + "");
		para.put("EndDate", endDate);
		para.put("ServerHost", ServerHost);
		printLog("getMultiMedia:" + para);
		String result = HttpGetUtils.submitGet(SERVICE_URL + "getMultiMediaList", para);
		printLog(result);
		List<MediaBeanList> mbs = new ArrayList<MediaBeanList>();
		if (result != null) {
			JSONArray ja = JSONArray.parseArray(result);
			int size = ja.size();
			printLog("Size:" + size);
			for (int i = 0; i < size; i++) {
				MediaBeanList parseObject = JSON.parseObject(ja.getString(i), MediaBeanList.class);
				printLog(parseObject);
				mbs.add(parseObject);
			}
		}
		return mbs;
	}

	/**
	 * Returns per-day results merged into a TreeMap, so keys sort as yyyy-MM-dd strings. It
	 * returns null when the start day is after the end day or a date fails to parse.
	 */
	@Override
	public Map<String, Integer> getRange(Object imp_tId, String serverHost, String strDate, String endDate) throws Exception {

		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
		try {
			if (sdfDate.parse(strDate).after(sdfDate.parse(endDate))) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		String s = strDate + " 00:00:00";
		SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// start is midnight of the first day. end is midnight of the last day, capped at the
		// current time before both are pushed forward below.
		Date start = sdfDateTime.parse(s);
		Date end = sdfDate.parse(endDate);
		if (end.after(new Date())) {
			end = new Date();
		}
		printLog(start + "--" + end);
		Date temp = (Date) start.clone();
		// Adding one day minus 1 ms turns a midnight into 23:59:59.999 of the same day. Each
		// window then covers a whole day at second precision.
		long addMillisecond = 1000l * 60 * 60 * 24 - 1;
		long addOneDayMillisecond = 1000l * 60 * 60 * 24;
		temp.setTime(temp.getTime() + addMillisecond);
		end.setTime(end.getTime() + addMillisecond);
		Map<String, Integer> map = new TreeMap<String, Integer>();
		ExecutorService es = Executors.newCachedThreadPool();
		List<FutureTask<Map<String, Integer>>> fts = new ArrayList<FutureTask<Map<String, Integer>>>();
		// Worked case for days D and D+1 with end in the past: end becomes D+1 23:59:59.999. The
		// windows end at D 23:59:59.999 and D+1 23:59:59.998, then D+2 fails the test, so two
		// tasks run.
		while (!temp.after(end)) {
			String d = sdfDate.format(start);
			String p1 = sdfDateTime.format(start);
			String p2 = sdfDateTime.format(temp);
			// Each task gets the terminal, the host, the window's start and end as date-time text,
			// and the day label d.
			FutureTask<Map<String, Integer>> ft = new FutureTask<Map<String, Integer>>(new RangeCallable(imp_tId, serverHost, p1, p2, d));
			fts.add(ft);
			es.submit(ft);
			start.setTime(start.getTime() + addOneDayMillisecond);
			temp.setTime(temp.getTime() + addMillisecond);
		}
		// Shutdown lets the tasks already submitted finish while refusing new ones, so the pool's
		// threads can end once they are idle.
		es.shutdown();
		for (FutureTask<Map<String, Integer>> task : fts) {
			// get blocks in submission order and rethrows a task failure as ExecutionException.
			// That aborts the whole range and discards the days already merged.
			Map<String, Integer> rc = task.get();
			printLog(rc);
			map.putAll(rc);
		}
		printLog(map);
		return map;
	}

	@Override
	public int getRangeDay(Object imp_tId, String serverHost, String strDate, String endDate) throws Exception {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("TerminalID", imp_tId.toString());
		para.put("ServerHost", serverHost);
		para.put("BeginDate", strDate);
		para.put("EndDate", endDate);
		String s = HttpGetUtils.submitGet(SERVICE_URL + "getRange", para);
		System.out.println(s);
		// A reply that does not parse as an integer yields 0.
		int i = 0;
		try {
			i = Integer.parseInt(s);
		} catch (Exception e) {
		}
		return i;
	}

	@Override
	public ArrayList<StopBean> getStop(String imp_tId, String serverHost, String strDate, String endDate) throws Exception {

		Map<String, String> para = new HashMap<String, String>();
		para.put("TerminalID", imp_tId);
		para.put("ServerHost", serverHost);
		para.put("BeginDate", strDate);
		para.put("EndDate", endDate);
		String result = HttpGetUtils.submitGet(SERVICE_URL + "getStop", para);
		System.out.println(result);
		// An unparseable reply throws from here, outside the try. Only failures per element return
		// null.
		JSONArray ja = JSONObject.parseArray(result);
		ArrayList<StopBean> sts = new ArrayList<StopBean>();
		try {
			for (Object object : ja) {
				StopBean sb = JSONObject.parseObject(object.toString(), StopBean.class);
				sts.add(sb);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// An empty result becomes null. Otherwise the stops are ordered by StopBeanComparator.
		if (sts.size() == 0) {
			sts = null;
		} else {
			Collections.sort(sts, new StopBeanComparator());
		}
		return sts;
	}

	@Override
	public ArrayList<StopBean> getRun(String imp_tId, String strDate, String endDate) throws SocketTimeoutException, IOException, XmlPullParserException,
			Exception {

		Map<String, String> para = new HashMap<String, String>();
		para.put("TerminalID", imp_tId);
		para.put("BeginDate", strDate);
		para.put("EndDate", endDate);
		// Calls the getOpen service and sends no ServerHost.
		String result = HttpGetUtils.submitGet(SERVICE_URL + "getOpen", para);
		System.out.println(result);
		JSONArray ja = JSONObject.parseArray(result);
		ArrayList<StopBean> sts = new ArrayList<StopBean>();
		try {
			for (Object object : ja) {
				StopBean sb = JSONObject.parseObject(object.toString(), StopBean.class);
				sts.add(sb);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (sts.size() == 0) {
			sts = null;
		} else {
			Collections.sort(sts, new StopBeanComparator());
		}
		return sts;
	}

	@Override
	public Object getWarn(Object imp_tId, String serverHost, String strDate, String endDate, String WarnType) throws OutOfMemoryError, Exception {
		Map<String, String> para = new HashMap<String, String>();
		para.put("TerminalID", imp_tId.toString());
		para.put("ServerHost", serverHost);
		para.put("BeginDate", strDate);
		para.put("EndDate", endDate);
		para.put("WarnType", WarnType);
		String result = HttpGetUtils.submitGet(SERVICE_URL + "getWarn", para);
		System.out.println(result);
		JSONArray ja = JSONObject.parseArray(result);
		ArrayList<WarmBean> sts = new ArrayList<WarmBean>();
		try {
			for (Object object : ja) {
				WarmBean sb = JSONObject.parseObject(object.toString(), WarmBean.class);
				sts.add(sb);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
		System.out.println(sts.toString());
		// Warnings are returned unsorted as an ArrayList of WarmBean, or null when there are none.
		if (sts.size() == 0) {
			sts = null;
		}
		return sts;
	}

	@Override
	public CarStaticBean getVehicleInfo(String TerminalID) throws Exception {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("TerminalID", TerminalID);
		String result = HttpGetUtils.submitGet(SERVICE_URL + "getVehicleInfo", para);
		printLog(result);
		// Only null is checked before parsing the reply as a single object.
		if (result != null) {
			return JSONObject.parseObject(result, CarStaticBean.class);
		}
		return null;
	}

	@Override
	public boolean UpdateCarPwd(String carID, String oldPwd, String newPwd) throws Exception {
		HashMap<String, String> para = new HashMap<String, String>();
		// Only TerminalID and NewPwd are sent.
		para.put("TerminalID", carID);
		para.put("NewPwd", newPwd);
		String result = HttpGetUtils.submitGet(SERVICE_URL + "UpdateCarPwd", para);
		// Returns true only for a reply longer than one character that ends with "true". Any other
		// reply gives false.
		if (result.length() > 1) {
			if (result.endsWith("true")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean UpdateCarAdPID(String Cid, String pwd, String newPid) throws Exception {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("TerminalID", Cid);
		// Uses the UpdateCarPushID service with DeviceType fixed at 1 and the new id as DeviceID.
		para.put("DeviceType", 1 + "");
		para.put("DeviceID", newPid);
		String result = HttpGetUtils.submitGet(SERVICE_URL + "UpdateCarPushID", para);
		if (result.length() > 1) {
			if (result.endsWith("true")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<FuelRelation> getFuelRelation(String terminalID) throws Exception {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("TerminalID", terminalID);
		String result = HttpGetUtils.submitGet(SERVICE_URL + "GetFuelRelation", para);
		List<FuelRelation> frs;
		frs = JSONObject.parseArray(result, FuelRelation.class);
		// A null or empty parse result becomes null. Otherwise the relations are sorted with
		// FuelRelationComparable.
		if (frs == null || frs.size() == 0) {
			frs = null;
		} else {
			Collections.sort(frs, new FuelRelationComparable());
		}
		return frs;
	}

	public static class Constant {
		/**
		 * Read once at class initialization from the fht.url system property, with a built-in
		 * default.
		 */
		public static final String URL_FHTGB = System.getProperty("fht.url", "http://203.0.113.10:8667/");
	}

	/**
	 * This is the index list used by getInstance(int) and getUrlIndex. Its order defines the
	 * urlIndex stored on users.
	 */
	public static final String[] URL_LOAD = { Constant.URL_FHTGB };

}
