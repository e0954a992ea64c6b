/*
 * Static helpers for AMap: drawing lines and markers in a shared style, moving the camera with
 * optional kept target or zoom, and short string dumps for logs. Constants holds the initial
 * camera, the load-finished message code and the default stroke and fill colors, which
 * AMapListener and FenceMapDraw also use.
 */
package cn.zendenor.car.map.amap;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.zendenor.car.map.bean.AMapSimpleDrawBean;
import cn.zendenor.car.utils.android.LogToastUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

/**
 * aMap的工具类
 */
public class AMapUtils {

    /**
     * 画线
     *
     * @param aMap
     * @param latlng
     * @param latlng2
     * @return
     */
    public static Polyline drawLine(AMap aMap, LatLng latlng, LatLng latlng2) {
        // Each call builds a fresh default style with the two points and adds a separate polyline.
        return aMap.addPolyline(getDefaultPolylineOptions().add(latlng).add(latlng2));
    }


    /**
     * @param point
     * @return
     */
    public static LatLng getLatLng(LatLonPoint point) {
        // Returns null for a null point instead of throwing.
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }

    public static Marker drawMarker(AMap aMap, LatLng latlng, String title, String spinner, Bitmap bm) {
        // Converts the bitmap to a descriptor and delegates to the descriptor overload.
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bm);
        return drawMarker(aMap, latlng, title, spinner, bd);
    }

    /**
     * 画Marker
     *
     * @param aMap
     * @param latlng
     * @param title
     * @param spinner
     * @param bd
     * @return
     */
    public static Marker drawMarker(AMap aMap, LatLng latlng, String title, String spinner, BitmapDescriptor bd) {
        // Anchor (0.5, 0.5) puts the icon's center on the position; markers cannot be dragged, and
        // the spinner argument becomes the snippet.
        return aMap.addMarker(new MarkerOptions().position(latlng)
                .title(title)
                .snippet(spinner)
                .draggable(false)
                .anchor(0.5f, 0.5f)
                .icon(bd));
    }

    /**
     * 获取默认的线样式
     *
     * @return
     */
    public static PolylineOptions getDefaultPolylineOptions() {
        int width = 8;
        // 8 px geodesic blue line at zIndex 1000, drawn above overlays with a lower zIndex.
        return new PolylineOptions().color(Constants.StrokeColor).width(width).geodesic(true).zIndex(1000f);
    }

    /**
     * 居中
     *
     * @param aMap
     * @param latlng
     * @param zoom
     */
    public static void moveCenter(AMap aMap, LatLng latlng, float zoom, AMap.CancelableCallback callback) {
        LogToastUtils.log(AMapUtils.class, "moveCenter:" + zoom);
        LatLng tarLatLng;
        // A null point keeps the current camera target, and a zoom of exactly -1f keeps the
        // current zoom. Example: with the camera at zoom 14, moveCenter(aMap, p, -1f, null)
        // animates to p and stays at 14.
        if (latlng != null) {
            tarLatLng = latlng;
        } else {
            tarLatLng = aMap.getCameraPosition().target;
        }
        float tarZoom;
        if (zoom == -1f) {
            tarZoom = aMap.getCameraPosition().zoom;
        } else {
            tarZoom = zoom;
        }

        // The callback is optional; when it is given, it is passed to animateCamera.
        if (callback == null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(tarLatLng, tarZoom));
        } else {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(tarLatLng, tarZoom), callback);
        }
    }

    public static void moveCenter(AMap aMap, LatLngBounds bounds) {
        if (bounds != null) {
            // Moves instantly with no animation, using 5 px padding; null bounds leave the camera
            // where it is.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));
        }
    }

    public static void moveCenterInit(AMap aMap, AMap.CancelableCallback callback) {
        // Animates to INITMAPLATLNG at zoom 16.
        moveCenter(aMap, Constants.INITMAPLATLNG, Constants.INITMAPZOOM, callback);
    }

    /**
     * 缩小一级
     */
    public static void moveCenterShrink1(AMap aMap) {
        LatLng tarLatLng = aMap.getCameraPosition().target;
        // Keeps the target and lowers the zoom by one, e.g. from 16 to 15.
        float tarZoom = aMap.getCameraPosition().zoom - 1f;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(tarLatLng, tarZoom));
    }

    /**
     * 全局常数
     */
    public static class Constants {
        /**
         * 地图初始中心点
         */
        public final static LatLng INITMAPLATLNG = new LatLng(31.859600, 117.271000);
        public final static float INITMAPZOOM = 16f;
        /**
         * The message code that AMapListener.onMapLoaded posts to its handler.
         */
        public final static int LoadFinish = 7;
        // amap画曲线缺省颜色(蓝色)
        public final static int StrokeColor = Color.BLUE;
        // amap画图缺省填充颜色(半透明灰色,ARGB,十六进制)
        public final static int FillColor = 0x5E808080;
    }


    /**
     * Returns "is not null" for a line and an empty string for null; no geometry is included.
     */
    public static String toStringLine(Polyline line) {
        StringBuilder sb = new StringBuilder();
        if (line != null) {
            sb.append("is not null");
        }
        return sb.toString();
    }

    public static String toStringMarker(Marker marker) {
        StringBuilder sb = new StringBuilder();
        // Empty string when the marker or its position is null. When the marker carries an
        // AMapSimpleDrawBean, that bean's coordinates follow right after the marker's with no
        // separator, e.g. "lat:1.0,lon:2.0bean{lat:1.0,lon:2.0}".
        if (marker != null && marker.getPosition() != null) {
            LatLng latlng = marker.getPosition();
            sb.append("lat:" + latlng.latitude + ",lon:" + latlng.longitude);
            if (marker.getObject() != null && marker.getObject() instanceof AMapSimpleDrawBean) {
                AMapSimpleDrawBean bean = (AMapSimpleDrawBean) marker.getObject();
                LatLng latlng2 = bean.getAMapLatLng();
                sb.append("bean{lat:" + latlng2.latitude + ",lon:" + latlng2.longitude + "}");
            }
        }
        return sb.toString();
    }

}
