/*
 * Builds AlarmBean records from four alarm sources: a push notification, a live location message,
 * a WarmBean and a fence-alarm message. It also gives back the map coordinate of an alarm. Each
 * builder passes message, time, latitude, longitude, an optional address and speed to the
 * AlarmBean constructor, then sets the extra fields that its source carries.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanFenceAlarm;
import cn.zendenor.car.utils.java.DateUtils;

import com.amap.api.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmBeanUtils {

	public static AlarmBean getAlarmBean(JpushBean jb) {
		// 使用本机当前时间作为告警时间
		SimpleDateFormat sdf = DateUtils.getSDF_YMDHMS();
		JpushBean.JpushExtraBean extra = jb.getExtra();
		AlarmBean ab = null;
		// Any exception while reading the payload, such as a missing extra or LonLat object, is
		// swallowed, so callers get null rather than a half-filled bean.
		try {
			ab = new AlarmBean(jb.getALERT(), sdf.format(new Date()),
					extra.getLonLat().Lat,
					extra.getLonLat().Lon, null,
					extra.getSpeed());
			ab.setVehicleNO(extra.getVehicle());
		} catch (Exception e) {
		}

		return ab;
	}

	public static AlarmBean getAlarmBean(MessageBeanCarLocation mbcl) {

		MessageBeanCarLocation.MessageBeanBaseLocation mbbl = mbcl.getBase();
		AlarmBean ab = new AlarmBean(mbcl.getAlarmString(), mbbl.getGpsTime(),
				mbbl.getLat(), mbbl.getLon(), null, mbbl.getSpeed());

		// Location messages carry a second coordinate pair (the RD values), which is stored
		// separately as the map coordinate.
		ab.setAmapLatlng(mbbl.getRDLat(), mbbl.getRDLon());
		ab.setDirection(mbbl.getDirect());
		return ab;
	}

	public static AlarmBean getAlarmBean(String warmTypeStr, WarmBean wb) {

		AlarmBean ab = new AlarmBean(warmTypeStr, wb.getGPSTime(),
				wb.getLatitude(), wb.getLongitude(), wb.getAddress(),
				wb.getSpeed());
		// Only this builder passes a real address; no map coordinate is set from a WarmBean.
		ab.setDirection(wb.getDirection());
		return ab;
	}

	public static LatLng getLatLng(AlarmBean ab) {

		// The map point comes from the RD pair, not the raw GPS latitude and longitude.
		return new LatLng(ab.getRDLat(), ab.getRDLon());
	}
	
	/**
	 * 通过围栏告警实体开建告警实体对象
	 */
	public static AlarmBean getAlarmBean(MessageBeanFenceAlarm mf) {
		AlarmBean ab = new AlarmBean(mf.getAlarmString(), mf.getTime(),
				mf.getLat(), mf.getLon(), null, mf.getSpeed());
		ab.setAmapLatlng(mf.getRdlat(), mf.getRdLon());
		// Fence alarms carry no heading, so the direction is forced to 0.
		ab.setDirection(0);
		return ab;
	}

}
