/*
 * Converts alarm, GPS, socket location and Baidu location objects into marker and trace beans for
 * drawing on an AMap map, and turns a fence lookup result into a circular fence. Marker colour is
 * chosen per source from speed and alarm state. The drawType argument becomes a boolean that is
 * true only when it equals 1. Most overloads read the RD coordinates and the map info title and
 * snippet from their source.
 */
package cn.zendenor.car.beanUtils;

import cn.zendenor.car.bean.AlarmBean;
import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.http.Bean.HttpBeanFenceFind;
import cn.zendenor.car.map.bean.AMapSimpleDrawBean;
import cn.zendenor.car.map.bean.AMapTraceDrawBean;
import cn.zendenor.car.map.bean.FenceBean;
import cn.zendenor.car.map.utils.MapMEUtils;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanCarLocationCellTrack;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.java.NumberUtils;

import com.amap.api.maps.model.LatLng;
import com.baidu.location.BDLocation;

import java.text.DecimalFormat;

public class AMapDrawBeanUtils {
	
	/**
	 * Alarms are always drawn yellow, with the boolean flag fixed to true and index 0.
	 */
	public static AMapSimpleDrawBean getAMapSimpleDrawBean(AlarmBean gb) {
		
		return new AMapSimpleDrawBean(gb.getRDLat(), gb.getRDLon(), 16, gb.getDirection(), AMapSimpleDrawBean.MakerBmType.YELLOW, true, gb.getMapInfoTitle(), gb.getMapInfoSpinnet(),0);
	}

	/**
	 * Speed 0 or below gives a red marker and any positive speed a blue one; the index is passed
	 * through, and the source bean is attached with setData.
	 */
	public static AMapSimpleDrawBean getAMapSimpleDrawBean(GpsBean gb,int drawType,int index) {

		AMapSimpleDrawBean bean;

		int makerBmType = AMapSimpleDrawBean.MakerBmType.RED;
		int speed = gb.getSpeed();

		if (speed > 0)
			makerBmType = AMapSimpleDrawBean.MakerBmType.Blue;

		// The returned value is unused; the call is made before getRDLat and getRDLon are read, so
		// keep it ahead of them.
		gb.getAmapLatLng();

		bean = new AMapSimpleDrawBean(gb.getRDLat(), gb.getRDLon(), 16, gb.getDirection(), makerBmType, drawType == 1, gb.getMapInfoTitle(), gb.getMapInfoSpinnet(),index);
		bean.setData(gb);

		return bean;
	}
	
	public static AMapSimpleDrawBean getAMapSimpleDrawBean(MessageBeanCarLocation data,int drawType) {
		AMapSimpleDrawBean bean;
		int makerBmType = AMapSimpleDrawBean.MakerBmType.RED;
		MessageBeanCarLocation.MessageBeanBaseLocation base=data.getBase();
		int speed=base.getSpeed();
		
		// Alarm state wins over movement: an alarming car is yellow even when moving, and only a
		// stopped car without an alarm stays red.
		if(data.checkAlarm()){
			//报警
			makerBmType = AMapSimpleDrawBean.MakerBmType.YELLOW;
		}else if(speed>0){
			//运动
			makerBmType = AMapSimpleDrawBean.MakerBmType.Blue;
		}
		
		// Unlike the other marker overloads, this one passes -1 rather than 16 as the third
		// argument.
		bean = new AMapSimpleDrawBean(base.getRDLat(), base.getRDLon(), -1, base.getDirect(), makerBmType, drawType == 1, data.getMapInfoTitle(), data.getMapInfoSpinnet(),0);
		bean.setData(data);

		return bean;
	}
	
	public static AMapSimpleDrawBean getAMapSimpleDrawBean(MessageBeanCarLocationCellTrack data,int drawType) {
		AMapSimpleDrawBean bean;
		// Cell-track points start blue and turn yellow when the alarm value is positive; speed is
		// never checked, so these markers are never red.
		int makerBmType = AMapSimpleDrawBean.MakerBmType.Blue;
		MessageBeanCarLocationCellTrack.MessageBeanBaseLocation base=data.getBase();
		int alarm=base.getAlarm();
		if(alarm>0)
			makerBmType = AMapSimpleDrawBean.MakerBmType.YELLOW;
		bean = new AMapSimpleDrawBean(base.getRDLat(), base.getRDLon(), 16, base.getDirect(), makerBmType, drawType == 1, data.getMapInfoTitle(), data.getMapInfoSpinnet(),0);
		bean.setData(data);

		return bean;
	}

	/**
	 * Builds the title from the time and the accuracy radius in metres, and the snippet from
	 * latitude and longitude formatted with NumberUtils, followed by the address. Unlike the other
	 * overloads, it uses the raw Baidu coordinates rather than RD ones.
	 */
	public static AMapTraceDrawBean getAMapTraceDrawBean(BDLocation location) {

		String time = "时间:" + location.getTime() + "\n";
		String propertie = "精度:" + location.getRadius() + "米";
		StringBuilder sbSnippet = new StringBuilder();
		DecimalFormat df = NumberUtils.getLatLngFormat();
		sbSnippet.append("北纬:" + df.format(location.getLatitude()) + " 东经:" + df.format(location.getLongitude()) + "\n");
		sbSnippet.append("地址:" + location.getAddrStr());

		return new AMapTraceDrawBean(location.getLatitude(), location.getLongitude(), time + propertie, sbSnippet.toString());
	}
	
	 /**
	  * Makes the same getAmapLatLng call ahead of the RD getters as the GpsBean marker overload.
	  */
	 public static AMapTraceDrawBean getAMapTraceDrawBean(GpsBean data) {
		 data.getAmapLatLng();
		 return new AMapTraceDrawBean(data.getRDLat(), data.getRDLon(), data.getMapInfoTitle(), data.getMapInfoSpinnet());
	 }
	
	 public static AMapTraceDrawBean getAMapTraceDrawBean(MessageBeanCarLocation data) {
		 
		 MessageBeanCarLocation.MessageBeanBaseLocation base=data.getBase();
		 return new AMapTraceDrawBean(base.getRDLat(), base.getRDLon(), data.getMapInfoTitle(), data.getMapInfoSpinnet());
	 }
	 
	 public static AMapTraceDrawBean getAMapTraceDrawBean(MessageBeanCarLocationCellTrack data) {
		 
		 MessageBeanCarLocationCellTrack.MessageBeanBaseLocation base=data.getBase();
		 return new AMapTraceDrawBean(base.getRDLat(), base.getRDLon(), data.getMapInfoTitle(), data.getMapInfoSpinnet());
	 }

	 /**
	  * Incoming coordinates are integers scaled by one million, e.g. 31230000 becomes 31.23, and
	  * are converted with MapMEUtils.getGcjLatlng before being stored. The fence type is always
	  * circle, and radius, name and area type are copied unchanged.
	  */
	 public static FenceBean getFenceBean(HttpBeanFenceFind.ContentEntity contentEntity) {
			
		 log(contentEntity.toString());
		 
		double latitude= contentEntity.getLatitude()/1000000D;
		double longitude= contentEntity.getLongitude()/1000000D;
		
		log(latitude+","+longitude);
		 
		 LatLng latlng=MapMEUtils.getGcjLatlng(latitude,longitude);
		 FenceBean fb=new FenceBean();
		 fb.setType(FenceBean.FenceType.TypeCircle);
		 
		 fb.setLatLng(latlng);
		 fb.setRadius(contentEntity.getRadius());
		 fb.setName(contentEntity.getName());
		 fb.setAreaType(contentEntity.getAreaType());
		 
		 log(fb.toString());
		return fb;
	}
	
	/**
	 * Sends the message to LogToastUtils, tagged with this class.
	 */
	private static void log(String msg){
		LogToastUtils.log(AMapDrawBeanUtils.class, msg);
	}
	
}
