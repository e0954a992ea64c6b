// Stand-in for the Baidu panorama SDK (a street-view renderer and its image server, which cannot be had here):
// hears whether the app's key was accepted; 0 means it was.
package com.baidu.lbsapi;

public interface MKGeneralListener {
    void onGetPermissionState(int error);
}
