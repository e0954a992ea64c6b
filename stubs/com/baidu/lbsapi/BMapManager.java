// Stand-in for the Baidu panorama SDK (a street-view renderer and its image server, which cannot be had here):
// the engine's start. The key server is out of reach, so init reports the key accepted (0) when
// the app's manifest gives one under com.baidu.lbsapi.API_KEY and an error otherwise; the answer
// comes on the main looper.
package com.baidu.lbsapi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {
    private static final int PERMISSION_KEY_MISSING = -1;

    private final Context context;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(final MKGeneralListener listener) {
        String key = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            key = info.metaData == null ? null : info.metaData.getString("com.baidu.lbsapi.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            // no such package, no key
        }
        final int state = key == null || key.length() == 0 ? PERMISSION_KEY_MISSING : 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPermissionState(state);
            }
        });
        return true;
    }
}
