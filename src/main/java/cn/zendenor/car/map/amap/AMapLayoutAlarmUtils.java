/*
 * Shows one alarm on an AMap. drawSimpleBean wipes the map, places the yellow car icon rotated to
 * the alarm's direction, centres the camera and then opens the marker's info window. The icon
 * bitmap is loaded once in the constructor and rotated on each call. The info window opens from a
 * runnable posted to the given handler, so it runs after the work already queued on that handler's
 * thread.
 */
package cn.zendenor.car.map.amap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import cn.brarano.fht.R;
import cn.zendenor.car.map.bean.AMapSimpleDrawBean;
import cn.zendenor.car.utils.android.BitMapUtils;
import cn.zendenor.car.utils.android.LogToastUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Draws the alarm map: one alarm marker, centred, with its info window open.
 */
public class AMapLayoutAlarmUtils {
    private AMap aMap;
    private Handler handler;
    private Bitmap warm;

    public AMapLayoutAlarmUtils(AMap map, Handler handler, FragmentActivity activity) {
        this.aMap = map;
        this.handler = handler;
        warm = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.map_car_yellow)).getBitmap();
    }

    /**
     * Clears the map first, so only this alarm's marker is shown, turned to its direction.
     */
    public void drawSimpleBean(AMapSimpleDrawBean bean) {
        printLog("drawSimpleBean:" + bean);
        // Because the map is cleared on every call, markers added elsewhere on this map disappear
        // too.
        aMap.clear();
        LatLng latlng = bean.getAMapLatLng();
        Bitmap bm = BitMapUtils.rotate(warm, bean.getDirect());
        final Marker marker = AMapUtils.drawMarker(aMap, latlng, bean.getTitle(), bean.getSnippet(), bm);
        marker.setObject(bean);
        AMapUtils.moveCenter(aMap, latlng, bean.getZoom(), null);
        // 居中后显示信息窗
        handler.post(new Runnable() {
            @Override
            public void run() {
                marker.showInfoWindow();
            }
        });
    }

    private void printLog(String str) {
        LogToastUtils.log("AMapLayoutAlarmUtils", str);
    }
}
