/*
 * Draws vehicle-monitoring overlays on an AMap map in two modes. The live-track mode turns each
 * new position into a rotated car marker. It changes the previous marker into a direction arrow,
 * can join the two with a line, and can add a radius circle. The trace mode places start and end
 * markers and starts an asynchronous driving-route search; the first path found is drawn as a
 * textured polyline, and its first instruction may be spoken by text-to-speech. Each mode keeps
 * its state in its own inner holder, and clearMapAndData resets both holders together with every
 * overlay on the map.
 */
package cn.zendenor.car.map.amap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;

import cn.brarano.baidu.BaiduTTSUtils;
import cn.brarano.fht.R;
import cn.zendenor.car.map.bean.AMapMakerLineBean;
import cn.zendenor.car.map.bean.AMapSimpleDrawBean;
import cn.zendenor.car.map.bean.AMapTraceDrawBean;
import cn.zendenor.car.utils.android.BitMapUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;

public class AMapLayoutJianKongUtils {
    /**
     * Written into every bean drawn here through setWhatType, so an info window can tell these
     * markers apart; the field is not final.
     */
    public static int MakerObjectJiangkongInfoWindowHasStreat = 100;
    //所有画出来的（marker,PolylineOptions）
    private AMapSimpleLayoutUtilsData simpleData = new AMapSimpleLayoutUtilsData();
    private AMapTraceLayoutUtilsData traceData = new AMapTraceLayoutUtilsData();
    private AMap aMap;
    /**
     * Only one circle exists at a time: drawSimpleBean removes the old one before it may add a new
     * one.
     */
    private Circle circle;
    private Context context;
    private Fragment fragment;
    /**
     * Runs the icon swap of the previous marker and the delayed camera check in moveTraceCenter.
     */
    private Handler handler;
    private BaiduTTSUtils ttsUtils;

    /**
     * The fragment must already be attached, because the context comes from getActivity() and
     * every marker bitmap is decoded from its resources here; each cast needs the drawable to be a
     * BitmapDrawable, or it throws ClassCastException.
     */
    public AMapLayoutJianKongUtils(AMap map, Handler handler, Fragment fragment) {
        this.aMap = map;
        this.handler = handler;

        this.fragment = fragment;
        context = fragment.getActivity();

        Resources res = fragment.getResources();
        simpleData.run = ((BitmapDrawable) res.getDrawable(R.drawable.map_car_blue)).getBitmap();
        simpleData.stop = ((BitmapDrawable) res.getDrawable(R.drawable.map_car_red)).getBitmap();
        simpleData.warm = ((BitmapDrawable) res.getDrawable(R.drawable.map_car_yellow)).getBitmap();

        traceData.startBm = ((BitmapDrawable) res.getDrawable(R.drawable.start)).getBitmap();
        traceData.endBm = ((BitmapDrawable) res.getDrawable(R.drawable.end)).getBitmap();
        simpleData.direct = ((BitmapDrawable) res.getDrawable(R.drawable.direct10)).getBitmap();

        // preMarker is still null at this point, so nothing is destroyed yet.
        simpleData.cleraPreMarker();

        ttsUtils = new BaiduTTSUtils(context);
    }

    /**
     * Resets both data holders, which destroys their tracked markers. It then removes every
     * overlay from the map and finally the circle.
     */
    public void clearMapAndData() {
        printLog("clearMapAndData");
        simpleData.clear();
        traceData.clear();
        aMap.clear();
        if (circle != null) {
            circle.remove();
        }
    }

    private void clearMarker(Marker marker) {
        if (marker != null) {
            marker.destroy();
        }
    }

    /**
     * Adds one live-track point. An invalid point wipes the map and is drawn alone without
     * becoming preMarker, so the next point starts a fresh track. A valid point after an earlier
     * valid one changes the earlier one into an arrow, may be linked to it by a line, and is
     * recorded as the new preMarker.
     */
    public void drawSimpleBean(AMapSimpleDrawBean bean, boolean valid, int cellRadial) {
        printLog("drawBean");
        if (!valid || simpleData.preMarker == null) {
            clearMapAndData();
        }
        LatLng latlng = new LatLng(bean.getLat(), bean.getLon());

        // When preMarker is null (first point, or right after a reset) this clears the map a
        // second time instead of changing an icon.
        drawSimpleBeanPrePoint();

        Polyline line = drawSimpleBeanLine(bean, latlng);

        Marker markerEnd = drawSimpleBeanSecondPoint(bean, latlng);
        bean.setWhatType(AMapLayoutJianKongUtils.MakerObjectJiangkongInfoWindowHasStreat);
        bean.setLocationRefreshStreet(true);
        //点不在屏幕内或是第一个点时移动中心
        boolean inScreen = aMap.getProjection().getVisibleRegion().latLngBounds.contains(latlng);
        // The camera moves to the new point only for the first point of a track or when the point
        // lies outside the visible region, so a track inside the view does not jump.
        if (!inScreen || simpleData.preMarker == null) {
            printLog("AMapSimpleDrawBean:" + bean);
            AMapUtils.moveCenter(aMap, latlng, bean.getZoom(), null);
        }

        if (valid) {
            if (simpleData.preMarker != null) {
                // The record pairs the previous and new markers with the line between them, which
                // is null when no line was requested, and keeps the bean's data index.
                AMapMakerLineBean makerLine = new AMapMakerLineBean(simpleData.preMarker, markerEnd, line, bean.getDataIndex());
                simpleData.lines.add(makerLine);
            }

            simpleData.preMarker = markerEnd;
        }


        if (circle != null) {
            circle.remove();
        }
        // The radius is passed to CircleOptions, which takes metres; zero or a negative value
        // leaves no circle.
        if (cellRadial > 0) {
            CircleOptions opt = new CircleOptions();
            opt.center(latlng).radius(cellRadial).fillColor(AMapUtils.Constants.FillColor).strokeColor(AMapUtils.Constants.StrokeColor).strokeWidth(5);
            circle = aMap.addCircle(opt);
        }
    }

    /**
     * Returns null when the bean asks for no line or there is no earlier point to connect to.
     */
    private Polyline drawSimpleBeanLine(AMapSimpleDrawBean bean, LatLng latlng) {
        Polyline line = null;
        printLog("AMapSimpleDrawBean:" + bean);
        printLog("preMarker:" + simpleData.preMarker);
        if (bean.isLineDrawType() && simpleData.preMarker != null) {
            line = AMapUtils.drawLine(aMap, latlng, simpleData.preMarker.getPosition());
        }
        return line;
    }

    /**
     * Changes the last car marker into the shared direction bitmap, rotated by that bean's
     * direction (0 when the marker carries no bean). It also stops that bean from refreshing its
     * street. The icon change is posted to the handler, while the rotation runs on the caller's
     * thread.
     */
    private void drawSimpleBeanPrePoint() {
        Marker marker = simpleData.preMarker;
        if (marker != null) {
            int direct = 0;
            if (marker.getObject() != null) {
                AMapSimpleDrawBean preBean = (AMapSimpleDrawBean) marker.getObject();
                direct = preBean.getDirect();
                preBean.setLocationRefreshStreet(false);
            }
            final Bitmap prebm = BitMapUtils.rotate(simpleData.direct, direct);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(prebm));
                }
            });
        } else {
            clearMapAndData();
        }
    }

    /**
     * The colour comes from getSimpleBitmap and is rotated by the bean's direction. The bean is
     * attached to the marker so that drawSimpleBeanPrePoint can read its direction later.
     */
    private Marker drawSimpleBeanSecondPoint(AMapSimpleDrawBean bean, LatLng latlng) {
        Bitmap bm = getSimpleBitmap(bean);
        bm = BitMapUtils.rotate(bm, bean.getDirect());
        Marker marker = AMapUtils.drawMarker(aMap, latlng, bean.getTitle(), bean.getSnippet(), bm);
        marker.setObject(bean);
        return marker;
    }

    /**
     * Draws start and end markers from copies of the stored bitmaps, and only the end bean is set
     * to refresh its street. It then sends the driving-route query, whose answer arrives later
     * through DriverOnRouteSearchListener. The camera moves at once, before the route arrives.
     */
    public void drawTrace(AMapTraceDrawBean startBean, AMapTraceDrawBean endBean, int centerType) {
        traceData.startLatLng = new LatLng(startBean.getLat(), startBean.getLon());

        traceData.startMarker = AMapUtils.drawMarker(aMap, traceData.startLatLng, startBean.getTitle(), startBean.getSnippet(), BitMapUtils.copyBitmap(traceData.startBm));
        startBean.setLocationRefreshStreet(false);
        startBean.setWhatType(MakerObjectJiangkongInfoWindowHasStreat);
        traceData.startMarker.setObject(startBean);

        traceData.endLatLng = new LatLng(endBean.getLat(), endBean.getLon());

        traceData.endMarker = AMapUtils.drawMarker(aMap, traceData.endLatLng, endBean.getTitle(), endBean.getSnippet(), BitMapUtils.copyBitmap(traceData.endBm));
        endBean.setWhatType(MakerObjectJiangkongInfoWindowHasStreat);
        endBean.setLocationRefreshStreet(true);
        traceData.endMarker.setObject(endBean);


        // A new RouteSearch is built for each call, so each trace gets its own listener.
        RouteSearch routeSearch = new RouteSearch(context);
        routeSearch.setRouteSearchListener(new DriverOnRouteSearchListener(startBean.getLatLngAMap(),
                endBean.getLatLngAMap()));
        LatLonPoint latLonPointFrom = new LatLonPoint(startBean.getLat(), startBean.getLon());
        LatLonPoint latLonPointTo = new LatLonPoint(endBean.getLat(), endBean.getLon());
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(latLonPointFrom,
                latLonPointTo);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);

        // The bounds hold exactly the two end points; moveTraceCenter uses them for the All case.
        traceData.bounds = LatLngBounds.builder().include(traceData.endLatLng).include(traceData.startLatLng).build();
        moveTraceCenter(centerType);
    }

    /**
     * Maps RED to the stop bitmap, Blue to run and YELLOW to warm; any other type gives null.
     */
    private Bitmap getSimpleBitmap(AMapSimpleDrawBean bean) {
        Bitmap bm = null;
        int t = bean.getMakerBmType();
        switch (t) {
            case AMapSimpleDrawBean.MakerBmType.RED:
                bm = simpleData.stop;
                break;
            case AMapSimpleDrawBean.MakerBmType.Blue:
                bm = simpleData.run;
                break;
            case AMapSimpleDrawBean.MakerBmType.YELLOW:
                bm = simpleData.warm;
                break;
            default:
                break;
        }
        return bm;
    }

    /**
     * drawTrace must have run first, since the stored positions and bounds start out null and are
     * set to null again by clear. All fits both points, and Start or End zooms to level 16 on one
     * point and opens its info window. Any other value does nothing.
     */
    public void moveTraceCenter(int centerType) {
        switch (centerType) {
            case AMapLayoutJianKongUtils.TraceCenterType.All:
                AMapUtils.moveCenter(aMap, traceData.bounds);
                // After 200 ms on the handler, the visible region is read again; if it still
                // misses either end point, the view is adjusted once more through
                // moveCenterShrink1.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LatLngBounds bounds = aMap.getProjection().getVisibleRegion().latLngBounds;
                        if (bounds != null) {
                            // Any exception from this check is ignored, so a failed check leaves
                            // the camera as it is.
                            try {
                                if (!bounds.contains(traceData.startLatLng)
                                        || !bounds.contains(traceData.endLatLng)) {
                                    AMapUtils.moveCenterShrink1(aMap);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }, 200);
                // Info windows are hidden in the All view so that they do not cover the fitted
                // trace.
                if (traceData.startMarker != null) {
                    traceData.startMarker.hideInfoWindow();
                }
                if (traceData.endMarker != null) {
                    traceData.endMarker.hideInfoWindow();
                }
                break;
            case AMapLayoutJianKongUtils.TraceCenterType.Start:
                AMapUtils.moveCenter(aMap, traceData.startLatLng, 16, null);
                if (traceData.startMarker != null) {
                    traceData.startMarker.showInfoWindow();
                }
                break;
            case AMapLayoutJianKongUtils.TraceCenterType.End:
                AMapUtils.moveCenter(aMap, traceData.endLatLng, 16, null);
                if (traceData.endMarker != null) {
                    traceData.endMarker.showInfoWindow();
                }
                break;
        }
    }

    private void printLog(String str) {
        LogToastUtils.log("AMapLineMarkerLayoutUtils", str);
    }

    /**
     * Holds the live-track state: the colour bitmaps, the arrow bitmap, the last valid marker and
     * the marker-line records.
     */
    public class AMapSimpleLayoutUtilsData {
        //所有画出来的（marker,PolylineOptions）
        public ArrayList<AMapMakerLineBean> lines = new ArrayList<>();
        /**
         * The last valid car marker; null means the next point starts a new track.
         */
        public Marker preMarker = null;
        public Bitmap run, stop, warm;
        public Bitmap direct;

        /**
         * Destroys only preMarker; the markers held in lines are only dropped from the list, and
         * in clearMapAndData the map clear removes them.
         */
        void clear() {
            cleraPreMarker();
            lines.clear();
            preMarker = null;
        }

        void cleraPreMarker() {
            clearMarker(preMarker);
        }
    }

    /**
     * Only driving results are handled; the bus, walk and ride callbacks are empty.
     */
    class DriverOnRouteSearchListener implements RouteSearch.OnRouteSearchListener {
        LatLng latLngEnd;
        LatLng latLngStart;

        public DriverOnRouteSearchListener(LatLng latLngStart, LatLng latLngEnd) {
            this.latLngStart = latLngStart;
            this.latLngEnd = latLngEnd;
        }

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
        }

        /**
         * 路径规划，获得驾车路线
         *
         * @param result                   ：路径规划的结果
         * @param driverRouteSearchErrCode ：路径规划的错误码
         */
        @Override
        public void onDriveRouteSearched(DriveRouteResult result,
                                         int driverRouteSearchErrCode) {
            log("onDriveRouteSearched:" + driverRouteSearchErrCode);
            // The route is drawn only when the error code is 0, the stored show type is 1, the
            // fragment is visible and at least one path came back; otherwise the result is
            // dropped.
            int showType = SharedPreferenceUtils.locationShowType(context);
            boolean isshow = fragment != null && fragment.isVisible();
            if (driverRouteSearchErrCode == 0 && showType == 1 && isshow && result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                DrivePath path = result.getPaths().get(0);
                drawDriveLine(result, path);
            }
        }

        /**
         * The polyline runs from the search start position, through every step's points in order,
         * to the target position. With zIndex 1000 it is drawn above overlays that have a lower
         * z-index.
         */
        private void drawDriveLine(DriveRouteResult result, DrivePath path) {
            int lineWidth = 15;
            PolylineOptions polyoptions = new PolylineOptions().color(Color.BLUE).width(lineWidth);
            polyoptions.setCustomTexture(BitmapDescriptorFactory
                    .fromResource(R.drawable.map_navigation_line));
            polyoptions.add(AMapUtils.getLatLng(result.getStartPos()));
            polyoptions.zIndex(1000);
            int index = 0;
            for (DriveStep step : path.getSteps()) {
                // Only the first step's instruction is spoken, and only when the speekAlarm
                // preference is on.
                if (index == 0) {
                    String speakText = getSpeekText(step);
                    log("speakText:" + speakText);
                    if (SharedPreferenceUtils.speekAlarm(context)) {
                        ttsUtils.speak(speakText);
                    }
                }
                index++;
                for (LatLonPoint point : step.getPolyline()) {
                    polyoptions.add(AMapUtils.getLatLng(point));
                }
            }

            polyoptions.add(AMapUtils.getLatLng(result.getTargetPos()));
            aMap.addPolyline(polyoptions);
        }

        private String getSpeekText(DriveStep step) {
            return step.getInstruction();
        }

        private void log(String str) {
            LogToastUtils.log(getClass().getSimpleName(), str);
        }

        /**
         * 步行路线规划
         */
        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
        }

        /**
         * 骑车路线规划
         *
         */
        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {
        }
    }

    /**
     * Holds the trace state; clear destroys both markers and sets the positions and bounds to
     * null.
     */
    public class AMapTraceLayoutUtilsData {
        public Marker startMarker, endMarker;
        public Bitmap startBm, endBm;
        public LatLng startLatLng, endLatLng;
        public LatLngBounds bounds;

        public void clear() {
            startLatLng = endLatLng = null;
            bounds = null;
            clearMarker(endMarker);
            clearMarker(startMarker);
            startMarker = endMarker = null;
        }
    }

    /**
     * Plain constants for moveTraceCenter (All 1, Start 2, End 3), matched one by one in a switch
     * and not combined as bit flags.
     */
    public class TraceCenterType {
        public static final int All = 1;
        public static final int Start = 1 << 1;
        public static final int End = 3;
    }
}
