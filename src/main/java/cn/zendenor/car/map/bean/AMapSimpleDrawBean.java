/*
 * Serializable value object for one point to draw on an AMap: position, zoom, heading, marker
 * colour type, whether to draw a line to it, title and snippet text, an index into a GPS data list
 * and a free-form payload. The address starts empty and is filled in later; GeoCode does this from
 * a background thread once reverse geocoding returns. The nested classes give named constants for
 * the makerBmType and lineDrawType values.
 */
package cn.zendenor.car.map.bean;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

public class AMapSimpleDrawBean implements Serializable {

	/**
	 * Keeping this value fixed lets streams written earlier still deserialize; changing it makes
	 * reading them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1612384987256949204L;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	private String address; //地址
	private int direct;//方向
	private int makerBmType;//类型
	private int gpsDataIndex;//gpsDatas索引
	/**
	 * Position is kept as two plain doubles rather than a LatLng, and getAMapLatLng builds a
	 * LatLng from them on demand.
	 */
	private double lat;//纬度
	private double lon;//经度
	private boolean lineDrawType;//是否需要画线 true  yes    false no
	private String title;//标题
	private String snippet;//内容
	/**
	 * Serializing this bean also serializes data, so a payload that is not Serializable makes
	 * writeObject throw NotSerializableException.
	 */
	private Object data;//携带数据
    private  float zoom;
    private boolean locationRefreshStreet;
    /**
     * Set only through setWhatType and left at 0 by the constructor.
     */
    private int whatType;

	/**
	 * The content argument is stored as snippet; address, data, whatType and locationRefreshStreet
	 * keep their defaults (null, null, 0, false) until their setters run.
	 */
	public AMapSimpleDrawBean(double lat, double lon, float zoom,
			int direct, int makerBmType,
			boolean lineDrawType, String title,
			String content, int index) {
		this.lat = lat;
		this.lon = lon;
		this.zoom =zoom;
		this.direct = direct;
		this.makerBmType = makerBmType;
		this.lineDrawType = lineDrawType;
		this.title = title;
		this.snippet = content;
		this.gpsDataIndex = index;
	}
	
	/**
	 * @param locationRefreshStreet the locationRefreshStreet to set
	 */
	public void setLocationRefreshStreet(boolean locationRefreshStreet) {
		this.locationRefreshStreet = locationRefreshStreet;
	}
	
	/**
	 * @return the locationRefreshStreet
	 */
	public boolean isLocationRefreshStreet() {
		return locationRefreshStreet;
	}
	
	/**
	 * @return the whatType
	 */
	public int getWhatType() {
		return whatType;
	}
	/**
	 * @param whatType the whatType to set
	 */
	public void setWhatType(int whatType) {
		this.whatType = whatType;
	}
	
	
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}


	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}


	/**
	 * Builds a new LatLng on each call, so changes made through setLat or setLon show up in the
	 * next result.
	 */
	public LatLng getAMapLatLng() {
		return new LatLng(lat, lon);
	}

	public Object getData() {
		return data;
	}

	public int getDataIndex() {
		return gpsDataIndex;
	}

	public int getDirect() {
		return direct;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public int getMakerBmType() {
		return makerBmType;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getTitle() {
		return title;
	}

   public float getZoom() {
    return zoom;
    }

   public boolean isLineDrawType() {
        return lineDrawType;
    }
	public void setData(Object data) {
		this.data = data;
	}

	public void setDirect(int direct) {
		this.direct = direct;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setMakerBmType(int makerBmType) {
		this.makerBmType = makerBmType;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setZoom(float zoom) {
        this.zoom = zoom;
    }
	public  void setLineDrawType(boolean lineDrawType) {
        this.lineDrawType = lineDrawType;
    }
	@Override
	public String toString() {
		// whatType and locationRefreshStreet are not part of this text.
		return "AMapSimpleDrawBean [direct=" + direct + ", makerBmType="
				+ makerBmType + ", gpsDataIndex=" + gpsDataIndex + ", lat="
				+ lat + ", lon=" + lon + ", lineDrawType=" + lineDrawType
				+ ", title=" + title + ", snippet=" + snippet + ", address=" + address+ ", data=" + data + ", zoom=" + zoom+ "]";
	}
    /**
     * Values for makerBmType: 1 red, 2 blue, 3 yellow. The constants are compile-time constants,
     * so they can be read as AMapSimpleDrawBean.MakerBmType.RED without creating an instance of
     * the inner class.
     */
    public class MakerBmType{
        public static final int RED =1;
        public static final int Blue =2;
        public static final int YELLOW=3; 
    }
    public class LineDrawType{
        public static final boolean Yes=true;
        public static final boolean No=false;
    }
}
