package cn.zendenor.car.map.bean;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * One end of a trace (the phone or the car): position, the marker's title and snippet, and the
 * address once it has been looked up.
 */
public class AMapTraceDrawBean implements Serializable {

	private static final long serialVersionUID = -3718826493617255127L;

	private String address; //地址
	private double lat;//纬度
	private double lon;//经度
	private String title;//标题
	private String snippet;//内容
	private boolean locationRefreshStreet;
	private int whatType;

	public AMapTraceDrawBean(double lat, double lon, String title, String snippet) {
		this.lat = lat;
		this.lon = lon;
		this.title = title;
		this.snippet = snippet;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public LatLng getLatLngAMap() {
		return new LatLng(lat, lon);
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getTitle() {
		return title;
	}

	public boolean isLocationRefreshStreet() {
		return locationRefreshStreet;
	}

	public void setLocationRefreshStreet(boolean locationRefreshStreet) {
		this.locationRefreshStreet = locationRefreshStreet;
	}

	public int getWhatType() {
		return whatType;
	}

	public void setWhatType(int whatType) {
		this.whatType = whatType;
	}
}
