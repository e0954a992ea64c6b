/*
 * Handles map events and builds marker info windows for the Activity that hosts an AMap. When the
 * SDK asks for a window, getInfoWindow returns a full street-view window only for marker beans of
 * the street type. Otherwise it returns null, so the SDK falls back to getInfoContents, which
 * builds a multi-car or plain text bubble. Every window gets its address through
 * resetTextViewAddress, which uses the bean's stored address or starts a GeoCode lookup on the
 * shared Handler. Map load and camera-finish events go to one optional listener each. Map taps
 * recenter on the monitoring center once it is set, and long presses toggle satellite view.
 */
package cn.zendenor.car.map.amap;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.CarBeanUtils;
import cn.zendenor.car.bean.UserBeanUtils;
import cn.zendenor.car.components.ActivityCarMulti;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.components.fm.FragmentMapsJianKong;
import cn.zendenor.car.map.bean.AMapSimpleDrawBean;
import cn.zendenor.car.map.bean.AMapTraceDrawBean;
import cn.zendenor.car.map.geocode.GeoCode;
import cn.zendenor.car.utils.android.LogToastUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.marker.MarkerCluster;

public class AMapListener implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.OnMapLongClickListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {


    /**
     * 持有地图的Activity,用于创建信息窗及点击后跳转界面
     */
    Activity context;

    /**
     * Set to true only in onMapLoaded and never reset in this class, so callers can test it before
     * working with the map.
     */
    public boolean loadFinish = false;

    private AMap aMap;
    /**
     * Receives the LoadFinish message and is handed to GeoCode, which fills address text in the
     * info windows after the window is built.
     */
    private Handler handler;

    /**
     * When true, tapping a cluster marker jumps the camera to the cluster's bounds; it is set
     * together with the camera listener in setMarkerClickMapZoom.
     */
    private boolean markerClickMapZoom = false;
    private AMap.OnCameraChangeListener onCameraChangerLister;

    // 监控地图的中心点
    public LatLng centerJianKongLatlng;

    /**
     * aMap, handler and context are all used later without null checks: for map type and camera,
     * for messages and geocoding, and for inflating views.
     */
    public AMapListener(AMap aMap, Handler handler, Activity context) {
        this.aMap = aMap;
        this.handler = handler;
        this.context = context;
    }

    /**
     * 获取监控地图的中心点
     */
    public LatLng getCenterJianKongLatlng() {
        return centerJianKongLatlng;
    }




    @Override
    public View getInfoContents(Marker marker) {
        // Title and snippet on two lines; the same string is checked in resetTextViewAddress to
        // see whether an address is already present.
        String value = marker.getTitle() + "\n" + marker.getSnippet();

        View view = null;
        // 自定义信息窗(使用多车样式)
        if (marker.getTitle().startsWith("1")) {
            // A title starting with "1" is treated as a terminal ID: the vehicle is looked up in
            // the current user's car list, and its plate replaces the raw ID in the multi-car
            // layout.
            view = initCreateMapMarkerInfoWindowView();
            TextView title = (TextView) view.findViewById(R.id.vehicle);
            String terminalId = marker.getTitle();
            // Looks up the CarBean by terminal ID in the logged-in user's car list; the result is
            // used directly for the plate number and the click handler.
            CarBean cb = CarBeanUtils.getCarBeanByTerminalId(((FHTApplication) context.getApplication()).getUser_2().getCarMsg(),
                    terminalId);
            String vehicleNo = cb.getVehicleNO();
            title.setText(vehicleNo);
            // Tapping the plate makes this car the current one and switches the host activity to
            // its single-car view.
            title.setOnClickListener(new VehicleClick(cb));
            TextView content = (TextView) view.findViewById(R.id.content);
            content.setText(marker.getSnippet());
            // The address is appended under the snippet in the content view, not in the title
            // view.
            resetTextViewAddress(marker, value, content);
        } else {
            // Any other title gets a plain text bubble that shows title and snippet together.
            TextView mapInfoWindowTv = initCreateMapMarkerInfoWindowView(context);
            mapInfoWindowTv.setText(value);
            resetTextViewAddress(marker, value, mapInfoWindowTv);
            view = mapInfoWindowTv;
        }
        return view;
    }

    /**
     * Returning null leaves the SDK's default frame in place and makes it call getInfoContents;
     * only beans that report the street type get this fully custom window.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        //绘制带有街景入口的监控地图InfoWindow
        if (marker.getObject() != null) {
            // If the object is neither bean type, type stays 0 and the flag stays false.
            int type = 0;
            boolean locationRefreshStreet = false;
            if (marker.getObject() instanceof AMapTraceDrawBean) {
                AMapTraceDrawBean traceDrawBean = (AMapTraceDrawBean) marker.getObject();
                type = traceDrawBean.getWhatType();
                // This flag is passed on to the street dialog when the street entry is tapped.
                locationRefreshStreet = traceDrawBean.isLocationRefreshStreet();
            } else if (marker.getObject() instanceof AMapSimpleDrawBean) {
                AMapSimpleDrawBean simpleDrawBean = (AMapSimpleDrawBean) marker.getObject();
                type = simpleDrawBean.getWhatType();
                locationRefreshStreet = simpleDrawBean.isLocationRefreshStreet();
            }
            if (type == AMapLayoutJianKongUtils.MakerObjectJiangkongInfoWindowHasStreat) {
                return initCreateMapMarkerInfoWindowViewHasStreet(marker, locationRefreshStreet);
            }
        }
        return null;
    }

    /**
     * 重新显示TextView中的地址值
     *
     * @param marker
     * @param value
     * @param mapInfoWindowTv
     */
    private void resetTextViewAddress(Marker marker, String value, TextView mapInfoWindowTv) {
        // Skipped when the text already contains the "地址" label that this method appends, so the
        // address is never added twice. A bean address longer than 2 characters is appended at
        // once. A null or shorter address, or a marker with no bean, starts a GeoCode lookup that
        // fills the TextView later through the handler.
        if (!value.contains("地址")) {
            Object object = marker.getObject();
            if (object != null && object instanceof AMapSimpleDrawBean) {
                AMapSimpleDrawBean bean = (AMapSimpleDrawBean) object;
                // Example: a null, empty or two-character address goes to geocoding, while a
                // three-character address is shown as it is.
                if (bean.getAddress() != null && bean.getAddress().length() > 2) {
                    mapInfoWindowTv.append("\n地址:" + bean.getAddress());
                } else {
                    GeoCode.appendTextViewAddress(bean, handler, mapInfoWindowTv);
                }
            } else if (object != null && object instanceof AMapTraceDrawBean) {
                AMapTraceDrawBean bean = (AMapTraceDrawBean) object;
                if (bean.getAddress() != null && bean.getAddress().length() > 2) {
                    mapInfoWindowTv.append("\n地址:" + bean.getAddress());
                } else {
                    GeoCode.appendTextViewAddress(bean, handler, mapInfoWindowTv);
                }
            } else {
                // A marker without a known bean is geocoded from its on-map position.
                LatLng latlng = marker.getPosition();
                GeoCode.appendTextViewAddress(latlng, handler, mapInfoWindowTv);
            }
        }
    }

    /**
     * Left empty; only the finish event is passed on to the registered camera listener.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        printLog("onCameraChangeFinish-->");
        // The listener is optional and is replaced or cleared through setMarkerClickMapZoom.
        if (onCameraChangerLister != null) {
            onCameraChangerLister.onCameraChangeFinish(cameraPosition);
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Tapping the window only closes it and opens nothing.
        marker.hideInfoWindow();
    }

    @Override
    public void onMapClick(LatLng latlng) {
        // Does nothing until setCenterJianKongLatlng supplies a point; after that, every tap on
        // the map animates back to it.
        if (centerJianKongLatlng != null) {
            // 返回监控中心点
            //zoom为-1表示保持当前缩放级别
            AMapUtils.moveCenter(aMap, centerJianKongLatlng, -1f, null);
        }
    }

    @Override
    public void onMapLoaded() {
        printLog("onMapLoaded");
        // The flag is set before the message is posted, so handler code that receives LoadFinish
        // already sees loadFinish as true.
        loadFinish = true;
        handler.sendEmptyMessage(AMapUtils.Constants.LoadFinish);
        // Only one load listener is kept; addOnMapLoadedListener replaces any earlier one.
        if (onMapLoadedListener != null) {
            onMapLoadedListener.onMapLoaded();
        }
    }

    @Override
    public void onMapLongClick(LatLng latlng) {
        // 在普通地图与卫星地图之间切换
        if (aMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        } else {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        printLog("onMarkerClick");
        // Zooms only when the feature is on and the title is exactly "聚合点"; such a marker's object
        // must then be a MarkerCluster. Returning false keeps the SDK's default click handling,
        // such as showing the info window.
        if (markerClickMapZoom
                && marker.getTitle().equals("聚合点")) {
            MarkerCluster mc = (MarkerCluster) marker.getObject();
            // The bounds overload moves the camera at once with 5 px padding and ignores null
            // bounds.
            AMapUtils.moveCenter(aMap, mc.getBuildbounds());
        }
        return false;
    }

    private void printLog(String message) {
        LogToastUtils.log(getClass(), message);
    }


    public void setCenterJianKongLatlng(LatLng centerJianKongLatlng) {
        this.centerJianKongLatlng = centerJianKongLatlng;
    }


    /**
     * 使用街景图的infoWindow
     *
     * @param locationRefreshStreet
     */
    private View initCreateMapMarkerInfoWindowViewHasStreet(final Marker marker, final boolean locationRefreshStreet) {
        String value = marker.getTitle() + "\n" + marker.getSnippet();
        // Inflated without a parent, so setLayoutParams decides the width: e.g. a 1080 px wide
        // screen gives a 1070 px window.
        View v = LayoutInflater.from(this.context).inflate(R.layout.streate_map_info, null);
        // 这样可以固定宽(这样window就充满父窗口了)
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //屏幕边距为10
        int maxWidth = dm.widthPixels - 10;
        v.setLayoutParams(new ViewGroup.LayoutParams(maxWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView mapInfoWindowTv = (TextView) v.findViewById(R.id.vehicle);
        mapInfoWindowTv.setText(value);
        //补充地址信息
        resetTextViewAddress(marker, value, mapInfoWindowTv);
        // 定义街景点击
        View content = v.findViewById(R.id.content);
        // The marker position is stored as the view's tag before the view is handed to the street
        // dialog's onClick.
        content.setTag(marker.getPosition());
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is hidden first. If FragmentMapsJianKong's static streetDialog is
                // null, the tap does nothing else; otherwise the refresh flag is set before
                // onClick runs.
                marker.hideInfoWindow();
                FragmentMapsJianKong.StreetDialog clickListener = FragmentMapsJianKong.streetDialog;
                if (clickListener != null) {
                    clickListener.setLocationRefresh(locationRefreshStreet);
                    clickListener.onClick(v);
                }
            }
        });
        return v;
    }


    private TextView initCreateMapMarkerInfoWindowView(Activity context) {
        // Plain bubble: its width wraps the content but is capped at the screen width minus 10 px.
        TextView tView = new TextView(context);
        tView.setBackgroundResource(R.drawable.custom_info_bubble);
        tView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tView.setTextSize(14);
        // 这样可以固定宽(这样window就充满父窗口了)
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //屏幕边距为10
        int maxWidth = dm.widthPixels - 10;
        tView.setMaxWidth(maxWidth);
        tView.setGravity(Gravity.LEFT);
        return tView;
    }

    private View initCreateMapMarkerInfoWindowView() {
        // Multi-car layout with its width fixed to the screen width minus 10 px, the same as the
        // street window.
        View v = LayoutInflater.from(this.context).inflate(R.layout.mulitcar_map_info, null);
        // 这样可以固定宽(这样window就充满父窗口了)
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //屏幕边距为10
        int maxWidth = dm.widthPixels - 10;
        v.setLayoutParams(new ViewGroup.LayoutParams(maxWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    /**
     * Both values are set together; passing null for the listener stops camera-finish forwarding.
     */
    public void setMarkerClickMapZoom(boolean markerClickMapZoom, AMap.OnCameraChangeListener onCameraChangerLister) {
        this.markerClickMapZoom = markerClickMapZoom;
        this.onCameraChangerLister = onCameraChangerLister;
    }


    /**
     * Bound to one CarBean when the window is built, so it selects that car even if the user's
     * list changes later.
     */
    public class VehicleClick implements View.OnClickListener {
        CarBean cb;

        public VehicleClick(CarBean cb) {
            this.cb = cb;
        }

        @Override
        public void onClick(View widget) {
            // Stores the car's index in the user's list as the current car, then asks the host to
            // switch to the main view; a host of any other Activity type only gets the index
            // changed.
            int index = UserBeanUtils.getIndex(((FHTApplication) context.getApplication()).getUser_2(),
                    cb);
            ((FHTApplication) context.getApplication()).getUser_2().setCurrentCarIndex(index);
            if (context instanceof ActivityMain) {
                ActivityMain main = (ActivityMain) context;
                main.multiCarToMain();
            } else if (context instanceof ActivityCarMulti) {
                ActivityCarMulti carMulti = (ActivityCarMulti) context;
                carMulti.multiCarToMain();
            }


        }

    }

    /**
     * Single optional listener, called at the end of onMapLoaded.
     */
    AMap.OnMapLoadedListener onMapLoadedListener;

    public void addOnMapLoadedListener(AMap.OnMapLoadedListener onMapLoadedListener) {
        this.onMapLoadedListener = onMapLoadedListener;
    }
}
