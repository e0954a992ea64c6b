// Stand-in for the Baidu location SDK (its location service cannot be had here):
// how a LocationClient locates. Only the scan span is kept: the client always uses GPS and the
// network, gives GCJ-02 coordinates with the address, and keeps no cache.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setServiceName(String serviceName) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disableCache) {
    }

    public void setAddrType(String addrType) {
    }
}
