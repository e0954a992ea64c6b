/*
 * Sets up one shared BMapManager for Baidu panorama views, logging whether key authorization
 * succeeded, and passes pause, resume and destroy calls on to a PanoramaView. initEngineManager
 * creates the manager once and calls init again on every call.
 */
package com.hj.zzt.libbaidustreat;

import android.content.Context;
import android.util.Log;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.lbsapi.panoramaview.PanoramaView;

public class BaiduMapStreatUtils {
    /**
     * Created lazily and shared by all callers; only initEngineManager assigns it.
     */
    static BMapManager mBMapManager;

    // 事件监听，用来处理授权验证错误
    static class MyGeneralListener implements MKGeneralListener {

        Context context;

        public MyGeneralListener(Context context) {
            // Holds the application context, so the listener does not keep an Activity alive.
            this.context = context.getApplicationContext();
        }

        @Override
        public void onGetPermissionState(int iError) {
            // Any nonzero code counts as failure, but it is only logged and never thrown.
            if (iError != 0) {
                log("请在AndoridManifest.xml中输入正确的授权Key,并检查您的网络连接是否正常！error: "
                        + iError);
            } else {
                log("key认证成功 ");
            }
        }
    }

    /**
     * 初始化百度地图
     */
    public static void initEngineManager(Context context) {
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(context.getApplicationContext());
        }

        // A false return is only logged; the method still goes on and logs completion.
        if (!mBMapManager.init(new MyGeneralListener(context))) {
            log("BMapManager  初始化错误!");
        }
        log("initEngineManager");
    }

    private static void log(String msg) {
        Log.d("ljx", msg);
    }

    /**
     * This forwarder and the two below do nothing when given null.
     */
    public static void onPause(PanoramaView mPanoView) {
        if(mPanoView!=null){
            mPanoView.onPause();
        }
    }

    public static void onResume(PanoramaView mPanoView) {
        if(mPanoView!=null){
            mPanoView.onResume();
        }
    }

    public static void onDestroy(PanoramaView mPanoView) {
        if(mPanoView!=null){
            mPanoView.destroy();
        }
    }

}
