// Stand-in for the Baidu location SDK (its location service cannot be had here):
// one fix: its time, accuracy radius in metres, position and address.
package com.baidu.location;

public class BDLocation {
    private final String time;
    private final float radius;
    private final double latitude;
    private final double longitude;
    private final String addrStr;

    public BDLocation(String time, float radius, double latitude, double longitude, String addrStr) {
        this.time = time;
        this.radius = radius;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public String getTime() {
        return time;
    }

    public float getRadius() {
        return radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
