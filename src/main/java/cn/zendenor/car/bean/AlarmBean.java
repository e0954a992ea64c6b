package cn.zendenor.car.bean;

import cn.zendenor.car.socket.utils.MapUtils;
import cn.zendenor.car.utils.java.NumberUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * One alarm to show on the alarm map. Lat and Lon are the position as reported (WGS-84 degrees);
 * RDLat and RDLon are the map's corrected position, set through setAmapLatlng.
 */
public class AlarmBean implements Serializable {
	private static final long serialVersionUID = 2398413785237764151L;
	private String Alarmtype;
	private String time;
	private double Lat;
	private double Lon;
	private String address;
	private int speed;
	private String VehicleNO;
	private double RDLat;
	private double RDLon;
	private int direction;

	public AlarmBean(String type, String time, double lat, double lon, String addr, int speed) {
		this.Alarmtype = type;
		this.time = time;
		this.Lat = lat;
		this.Lon = lon;
		this.address = addr;
		this.speed = speed;
	}

	/**
	 * True when the corrected position lies in China, so it can be drawn without converting Lat
	 * and Lon first.
	 */
	public boolean checkLatlng() {
		return MapUtils.isInChina(RDLat, RDLon);
	}

	public int getDirection() {
		return direction;
	}

	public double getLat() {
		return Lat;
	}

	public double getLon() {
		return Lon;
	}

	public String getMapInfoSpinnet() {
		DecimalFormat df = NumberUtils.getLatLngFormat();
		return "北纬:" + df.format(RDLat) + " 东经:" + df.format(RDLon);
	}

	public String getMapInfoTitle() {
		String strInfo = "报警时间:" + time + "\n";
		strInfo += "速度:" + speed + "公里/小时 ";
		strInfo += ("方向:" + direction);
		return strInfo;
	}

	public double getRDLat() {
		return RDLat;
	}

	public double getRDLon() {
		return RDLon;
	}

	public String getVehicleNO() {
		return VehicleNO;
	}

	public void setAlarmtype(String alarmtype) {
		Alarmtype = alarmtype;
	}

	public void setAmapLatlng(double lat, double lon) {
		this.RDLat = lat;
		this.RDLon = lon;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setVehicleNO(String vehicleNO) {
		VehicleNO = vehicleNO;
	}

	/**
	 * The alarm's details; the address line is there only when the alarm came with an address.
	 */
	public String toAlarmMapString() {
		StringBuilder sb = new StringBuilder();
		sb.append("报警信息:" + Alarmtype + "\n");
		sb.append("报警时间:" + time + "\n");
		sb.append("速度:" + speed + "公里/小时 方向:" + direction);
		if (address != null) {
			sb.append("\n地址:" + address);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return "AlarmBean [Alarmtype=" + Alarmtype + ", time=" + time + ", Lat=" + Lat
				+ ", Lon=" + Lon + ", address=" + address + ", speed=" + speed
				+ ", VehicleNO=" + VehicleNO + ", RDLat=" + RDLat + ", RDLon=" + RDLon
				+ ", direction=" + direction + "]";
	}
}
