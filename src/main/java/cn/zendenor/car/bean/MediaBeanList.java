/*
 * Carries one picture row. Most setters store their value as given, but setGPSTime keeps the
 * result of DateUtils.formatTime. The coordinate getters divide the stored scaled values back to
 * degrees, and only toString shows the raw scaled numbers.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.utils.java.DateUtils;

import java.io.Serializable;

/**
 * One row of getMultiMediaList. ID and GPSTime fetch the picture through getMultiMedia; FileTime
 * names its cached file. Latitude and Longitude are stored scaled by 1,000,000, as in WarmBean.
 */
public class MediaBeanList implements Serializable {
    private static final long serialVersionUID = -2710452254826904771L;
    String ID;
    String GPSTime;
    String FileTime;
    double Latitude;
    double Longitude;

    public String getFileTime() {
        return FileTime;
    }

    public String getGPSTime() {
        return GPSTime;
    }

    public String getID() {
        return ID;
    }

    public double getLatitude() {
        // (1000 * 1000) is the int 1000000, promoted to double for the division; a stored 22543096
        // reads as 22.543096.
        return Latitude / (1000 * 1000);
    }

    public double getLongitude() {
        return Longitude / (1000 * 1000);
    }

    public void setFileTime(String fileTime) {
        FileTime = fileTime;
    }

    public void setGPSTime(String gPSTime) {
        // getGPSTime therefore returns the formatted text, not the string that was passed in.
        GPSTime = DateUtils.formatTime(gPSTime);
    }

    public void setID(String iD) {
        ID = iD;
    }

    public void setLatitude(double latitude) {
        // Takes the scaled value as is; passing degrees here would be divided again on read.
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    @Override
    public String toString() {
        return "MediaBeanList [ID=" + ID + ", GPSTime=" + GPSTime + ", FileTime="
                + FileTime + ", Latitude=" + Latitude + ", Longitude=" + Longitude + "]";
    }
}
