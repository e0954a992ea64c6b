/*
 * Holds one GPS fix reported for a vehicle terminal. Most raw values are kept as strings and
 * parsed on demand by typed getters. Two coordinate forms coexist: Latitude/Longitude are integer
 * micro-degree strings converted by getLat/getLon, while RDLat/RdLon are decimal degrees set
 * through setAmapLatlng and read by getAmapLatLng, isValid and the map info text. Instances travel
 * either by Java serialization or as a Parcelable, and the Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. Equality and hashing depend only on GPSTime, so two
 * fixes with the same time count as the same fix in sets and maps.
 */
package cn.zendenor.car.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.zendenor.car.map.utils.SerializableLatLng;
import cn.zendenor.car.socket.utils.MapUtils;
import cn.zendenor.car.utils.java.DateUtils;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.text.DecimalFormat;

public class GpsBean implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;
    private String Alarm;
    /**
     * Serializable copy of RDLat/RdLon, refreshed only by setAmapLatlng; getAmapLatLng does not
     * read it.
     */
    private SerializableLatLng AmapLatLng;
    private String Direction;
    private String Elevation;
    private String FuelAmount;
    private String GPSTime;
    private String Index;
    private String Latitude;
    private String Longitude;
    private String Mileage;
    /**
     * Decimal-degree pair that stays 0 until setAmapLatlng runs, so isValid and getAmapLatLng see
     * (0, 0) before that.
     */
    private double RDLat = 0d;
    private double RdLon = 0d;
    private String RecorderSpeed;
    private String Speed;
    private String Status;
    private String TerminalID;

    public static final Parcelable.Creator<GpsBean> CREATOR = new Parcelable.Creator<GpsBean>() {
        @Override
        public GpsBean createFromParcel(Parcel source) {
            return new GpsBean(source);
        }

        @Override
        public GpsBean[] newArray(int size) {
            return new GpsBean[size];
        }

    };

    public GpsBean() {
        super();
    }

    /**
     * Reads in the same sequence writeToParcel writes; one mismatch shifts every later field, for
     * example a string read where a double was written.
     */
    protected GpsBean(Parcel in) {
        this.Alarm = in.readString();
        this.AmapLatLng = (SerializableLatLng) in.readSerializable();
        this.Direction = in.readString();
        this.Elevation = in.readString();
        this.FuelAmount = in.readString();
        this.GPSTime = in.readString();
        this.Index = in.readString();
        this.Latitude = in.readString();
        this.Longitude = in.readString();
        this.Mileage = in.readString();
        this.RDLat = in.readDouble();
        this.RdLon = in.readDouble();
        this.RecorderSpeed = in.readString();
        this.Speed = in.readString();
        this.Status = in.readString();
        this.TerminalID = in.readString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (GPSTime == null ? 0 : GPSTime.hashCode());
        return result;
    }

    /**
     * Passes the decimal-degree pair to MapUtils.isInChina, not the micro-degree strings.
     */
    public boolean isValid() {
        return MapUtils.isInChina(RDLat, RdLon);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        GpsBean other = (GpsBean) obj;
        if (GPSTime == null) {
            if (other.GPSTime != null)
                return false;
        } else if (!GPSTime.equals(other.GPSTime))
            return false;
        return true;
    }

    public String getAlarm() {
        return Alarm;
    }

    /**
     * Builds a new LatLng on each call from RDLat/RdLon.
     */
    public LatLng getAmapLatLng() {
        return new LatLng(this.RDLat, this.RdLon);
    }

    /**
     * Integer.parseInt throws NumberFormatException when Direction is null or not an integer;
     * getIntDirection behaves the same way.
     */
    public int getDirection() {
        return Integer.parseInt(Direction);
    }

    public String getElevation() {
        return Elevation;
    }

    public String getFuelAmount() {
        return FuelAmount;
    }

    /**
     * Returns the text after the first space of the formatted time. A time with no space makes
     * index 1 throw ArrayIndexOutOfBoundsException, and a null time throws NullPointerException.
     */
    public CharSequence getGpsHMSTime() {
        return getGpsTime().split(" ")[1];
    }

    public String getGpsTime() {
        return this.GPSTime;
    }

    public String getIndex() {
        return Index;
    }

    public int getIntDirection() {
        return Integer.parseInt(Direction);
    }

    /**
     * Latitude holds integer micro-degrees, so "39906000" becomes 39.906; getLon scales Longitude
     * the same way.
     */
    public double getLat() {
        return Double.parseDouble(Latitude) / (1000000.0);
    }

    public String getLatitude() {
        return Latitude;
    }

    public double getLon() {
        return Double.parseDouble(Longitude) / (1000000.0);
    }

    public String getLongitude() {
        return Longitude;
    }

    /**
     * The pattern forces at least two integer digits and six decimals, so with '.' as the locale's
     * decimal separator 5.1 prints as 05.100000.
     */
    public String getMapInfoSpinnet() {
        DecimalFormat df = new DecimalFormat();
        String style = "#00.000000";
        df.applyLocalizedPattern(style);

        return "北纬:" + df.format(RDLat)
                + " 东经:" + df.format(RdLon);
    }

    /**
     * Builds two lines: the time, then the speed in km/h and the raw Direction text. getSpeed
     * throws if Speed is not an integer.
     */
    public String getMapInfoTitle() {
        String strInfo = "卫星时间:" + getGpsTime() + "\n";
        strInfo += "速度:" + getSpeed() + "公里/小时 ";
        strInfo += ("方向:" + Direction);
        return strInfo;
    }

    public String getMileage() {
        return Mileage;
    }

    public double getRDLat() {
        return RDLat;
    }

    public double getRDLon() {
        return RdLon;
    }

    public String getRecorderSpeed() {
        return RecorderSpeed;
    }

    public int getSpeed() {
        return Integer.parseInt(Speed);
    }

    /**
     * Unlike getSpeed and getDirection, a parse failure here, including a null Status, yields 0
     * instead of an exception.
     */
    public int getStatus() {
        try {
            return Integer.parseInt(Status);
        } catch (Exception e) {
            return 0;
        }

    }

    public String getTerminalID() {
        return TerminalID;
    }

    public void setAlarm(String alarm) {
        Alarm = alarm;
    }

    /**
     * Unboxes both arguments, so a null throws NullPointerException. It also rebuilds AmapLatLng
     * so that serialization carries the same pair.
     */
    public void setAmapLatlng(Double lat, Double lng) {
        this.RDLat = lat;
        this.RdLon = lng;
        this.AmapLatLng = new SerializableLatLng(this.RDLat, this.RdLon);
    }

    public void setDirection(String direction) {
        Direction = direction;
    }

    public void setElevation(String elevation) {
        Elevation = elevation;
    }

    public void setFuelAmount(String fuelAmount) {
        FuelAmount = fuelAmount;
    }

    /**
     * Stores the text as rewritten by DateUtils.formatTime, so getGpsTime, equals and hashCode see
     * the formatted value, not the input.
     */
    public void setGPSTime(String gPSTime) {
        GPSTime = DateUtils.formatTime(gPSTime);
    }

    public void setIndex(String index) {
        Index = index;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setMileage(String mileage) {
        Mileage = mileage;
    }

    public void setRecorderSpeed(String recorderSpeed) {
        RecorderSpeed = recorderSpeed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTerminalID(String terminalID) {
        TerminalID = terminalID;
    }

    @Override
    public String toString() {
        return "GpsBean [Index=" + Index + ", TerminalID=" + TerminalID
                + ", Alarm=" + Alarm + ", Status=" + Status + ", Latitude="
                + Latitude + ", Longitude=" + Longitude + ", Elevation="
                + Elevation + ", Speed=" + Speed + ", Direction=" + Direction
                + ", GPSTime=" + GPSTime + ", RecorderSpeed=" + RecorderSpeed
                + ", Mileage=" + Mileage + ", FuelAmount=" + FuelAmount
                + ", RDLat=" + RDLat + ", RdLon=" + RdLon + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Alarm);
        dest.writeSerializable(this.AmapLatLng);
        dest.writeString(this.Direction);
        dest.writeString(this.Elevation);
        dest.writeString(this.FuelAmount);
        dest.writeString(this.GPSTime);
        dest.writeString(this.Index);
        dest.writeString(this.Latitude);
        dest.writeString(this.Longitude);
        dest.writeString(this.Mileage);
        dest.writeDouble(this.RDLat);
        dest.writeDouble(this.RdLon);
        dest.writeString(this.RecorderSpeed);
        dest.writeString(this.Speed);
        dest.writeString(this.Status);
        dest.writeString(this.TerminalID);
    }

}
