/*
 * Static helpers that search, filter and count CarBean lists, and pick the best available map
 * position for a car. Lookups return the first bean whose terminal ID matches. The filter helpers
 * read the selection flag and the plate prefix. Two counting helpers also write phoneNoErr into
 * each bean whose terminal ID is not 11 digits, so they change the beans they inspect.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanCarLocationCellTrack;
import cn.zendenor.car.utils.android.LogToastUtils;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CarBeanUtils {

	/**
	 * 通过车辆终端号查找车辆
	 */
	public static CarBean getCarBeanByTerminalId(List<CarBean> cbs,String terminalID)
	{
		CarBean carBean = null;
		for(CarBean cb:cbs)
		{
			// Comparing from the argument side means a bean with a null TerminalID is skipped, but
			// a null terminalID argument throws.
			if (terminalID.equals(cb.getTerminalID()))
			{
				carBean = cb;
				break;
			}
		}
		return carBean;
	}

	/**
	 * 通过车辆终端号查找车辆
	 */
	public static CarBean getCarBeanByTerminalID(List<CarBean> cbs,
			String terminalID) {
		for (CarBean carBean : cbs) {
			// Unlike the method above, this throws when any bean before the match has a null
			// TerminalID, and a null argument simply finds nothing.
			if (carBean.getTerminalIDStr().equals(terminalID)) {
				return carBean;
			}
		}
		return null;
	}

	public static StringBuffer getCarNoIsOnLine(List<CarBean> cbs) {
		StringBuffer sb = new StringBuffer();

		for (CarBean cb : cbs) {
			// Each car adds one line, such as "ABC123--->1" for an online car.
			sb.append(cb.getVehicleNO() + "--->" + cb.getOnlineState() + "\n");
		}
		return sb;
	}

	/**
	 * 通过终端ID获取车辆在线状态
	 */
	public static int getCarOnLineStateByTerminalID(List<CarBean> cbs,
			String terminalID) {
		CarBean bean = getCarBeanByTerminalID(cbs, terminalID);
		// A terminal that is not in the list reports unKnow (-1), the same as a car whose state
		// has not arrived yet.
		return bean != null ? bean.getOnlineState() : CarBean.OnlineState.unKnow;
	}

	/**
	 * 获取已过滤的车辆列表
	 */
	public static List<CarBean> getFilterArray(List<CarBean> cbs) {
		// Returns a new list; the input list and its order are not changed.
		List<CarBean> filters = new ArrayList<>();
		for (CarBean carBean : cbs) {
			if (carBean.getCarListSelectFilter() == CarBean.CarListSelectFilter.filter) {
				filters.add(carBean);
			}
		}
		return filters;
	}

	/**
	 * 获取车牌号以指定字符串开头的车辆列表
	 */
	public static List<CarBean> getFilterArray(List<CarBean> cbs, String filter) {
		List<CarBean> filters = new ArrayList<>();
		for (CarBean carBean : cbs) {
			// The match is case-sensitive, and an empty filter matches every car. A bean with a
			// null plate throws NullPointerException.
			if (carBean.getVehicleNO().startsWith(filter)) {
				filters.add(carBean);
			}
		}
		return filters;
	}

	/**
	 * 获取已过滤的车辆数目
	 */
	public static int getFilterNum(List<CarBean> cbs) {
		int num = 0;
		for (CarBean carBean : cbs) {
			if (carBean.getCarListSelectFilter() == CarBean.CarListSelectFilter.filter) {
				num++;
			}
		}
		return num;
	}

	public static int getFilterNumFromArrays(List<CarBean> cbs) {
		int b = 0;
		for (CarBean bb : cbs) {
			if (bb.getCarListSelectFilter() == CarBean.CarListSelectFilter.filter) {
				b++;
			}
		}
		return b;
	}

	/**
	 * Marks each bean whose ID is not 11 digits as phoneNoErr before the online test, so such cars
	 * are never counted as online even if they were marked onLine before.
	 */
	public static int getNum_TerminalIDIsNotD_AndISOnLine(List<CarBean> cbs) {
		int result = 0;
		Pattern pt = Pattern.compile("\\d{11}");
		for (CarBean carBean : cbs) {
			if (!pt.matcher(carBean.getTerminalIDStr()).matches())// 如果TERMINALID号码不是11位数字
			{
				carBean.setOnlineState(CarBean.OnlineState.phoneNoErr);

			}
			if (carBean.getOnlineState() == CarBean.OnlineState.onLine) {
				result++;
			}

		}
		System.out.println("");
		return result;
	}

	/**
	 * 获取在线并且已选择的车辆数目
	 */
	public static int getOnlineAndFilterNumFromArrays(List<CarBean> cbs) {
		int b = 0;
		for (CarBean bb : cbs) {

			if (bb.getOnlineState() == CarBean.OnlineState.onLine
					&& bb.getCarListSelectFilter() == CarBean.CarListSelectFilter.filter) {
				b++;
			}
		}
		return b;
	}

	/**
	 * 获取TERMINALID不是11位数字的车辆有几辆
	 */
	public static int getTerminalIDIsNotD(List<CarBean> cbs) {

		int result = 0;
		// The count and the state change happen together, so this call both returns the number of
		// bad IDs and leaves those beans in phoneNoErr.
		Pattern pt = Pattern.compile("\\d{11}");
		for (CarBean carBean : cbs) {
			if (!pt.matcher(carBean.getTerminalIDStr()).matches())// 如果TERMINALID号码不是11位数字
			{

				result++;
				carBean.setOnlineState(CarBean.OnlineState.phoneNoErr);
				System.out.println("getTerminalIDIsNotD--->"
						+ carBean.getTerminalIDStr() + "----" + result);
			}

		}
		System.out.println("");
		return result;
	}

	/**
	 * 用于系统打印
	 */
	private static void printLog(String info) {
		LogToastUtils.log("CarBeanUtils", info);
	}

	/**
	 * Every bean in the list is set to the same filter value, for example selecting all or
	 * clearing all.
	 */
	public static void setFilter(List<CarBean> cbs, int filter) {
		for (CarBean carBean : cbs) {
			carBean.setCarListSelectFilter(filter);
		}
	}

	/**
	 * 获取车辆的实时位置，依次取定位数据、基站定位、GpsBean，都没有则返回null
	 */
	public static LatLng getCurrentLatLng(CarBean carBean) {
		LatLng latlng = null;
		// The first two branches can't both be true, because the CarBean setters keep location and
		// cellTrack exclusive, so GpsBean is used only when neither is present. Each branch uses
		// the RD coordinate pair.
		if (carBean.getLocation() != null) {
			MessageBeanCarLocation.MessageBeanBaseLocation base = carBean.getLocation().getBase();
			latlng = new LatLng(base.getRDLat(), base.getRDLon());
		} else if(carBean.getLocationCellTrace() != null) {
			MessageBeanCarLocationCellTrack.MessageBeanBaseLocation base = carBean.getLocationCellTrace().getBase();
			latlng = new LatLng(base.getRDLat(), base.getRDLon());
		} else if (carBean.getGpsBean() != null) {
			GpsBean gpsBean = carBean.getGpsBean();
			latlng = new LatLng(gpsBean.getRDLat(), gpsBean.getRDLon());
		}
		return latlng;
	}
	
	/**
	 * Returns true when any car's online state is still unknown, and false for an empty list.
	 */
	public static boolean checkCarState(List<CarBean> cbs) {
		boolean ck = false;
		for(CarBean bean:cbs) {
			if(bean.getOnlineState() == CarBean.OnlineState.unKnow) {
				ck = true;
				break;
			}
		}
		return ck;
	}
}
