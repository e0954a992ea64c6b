/*
 * Describes one stop or run segment of a vehicle, with its begin and end times, a duration in
 * TimeNum and its coordinates. The fields are package-private, which lets StopBeanUtils sum
 * TimeNum directly.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.utils.java.DateUtils;

import java.io.Serializable;

public class StopBean implements Serializable {
    private static final long serialVersionUID = -77520534196173656L;
    int Index;
    String BTime;
    String ETime;
    /**
     * Duration in minutes, as StopBeanUtils treats it: it multiplies the total by 60 to get
     * seconds.
     */
    int TimeNum;
    double Latitude;
    double Longitude;
    double newLatitude;
    double newLongitude;

    public String getBTime() {
        return BTime;
    }

    public String getETime() {
        return ETime;
    }

    public int getIndex() {
        return Index;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public double getNewLatitude() {
        return newLatitude;
    }

    public double getNewLongitude() {
        return newLongitude;
    }

    public int getTimeNum() {
        return TimeNum;
    }

    /**
     * Both time setters store the result of DateUtils.formatTime, so the getters return the
     * reformatted text, not the input.
     */
    public void setBTime(String GPSTime) {
        BTime = DateUtils.formatTime(GPSTime);
    }

    public void setETime(String GPSTime) {
        ETime = DateUtils.formatTime(GPSTime);
    }

    public void setIndex(int index) {
        Index = index;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setTimeNum(int timeNum) {
        TimeNum = timeNum;
    }

    @Override
    public String toString() {
        return "StopBean [Index=" + Index + ", BTime=" + BTime + ", ETime="
                + ETime + ", TimeNum=" + TimeNum + ", Latitude=" + Latitude
                + ", Longitude=" + Longitude + ", newLatitude=" + newLatitude
                + ", newLongitude=" + newLongitude + "]";
    }

}
