// Stand-in for the Baidu location SDK (its location service cannot be had here):
// hears the fixes a LocationClient delivers.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
