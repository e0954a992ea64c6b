// Stand-in for the AMap search SDK (a client of a route server that cannot be reached here).
// With no road network at hand, the drive route is one step straight from the query's start to
// its end, saying which way and how far it goes. The route is worked out on a thread of its own
// and handed to the listener on the main looper. The drive mode, pass-by points (the app gives
// none), areas and roads to avoid change nothing without roads.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteSearch {
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        new Thread() {
            @Override
            public void run() {
                final DriveRouteResult result = drive(query);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onDriveRouteSearched(result, 0);
                        }
                    }
                });
            }
        }.start();
    }

    private static DriveRouteResult drive(DriveRouteQuery query) {
        LatLonPoint start = query.fromAndTo.from;
        LatLonPoint end = query.fromAndTo.to;
        float metres = AMapUtils.calculateLineDistance(new LatLng(start.getLatitude(), start.getLongitude()),
                new LatLng(end.getLatitude(), end.getLongitude()));
        String instruction = "向" + DIRECTIONS[(int) Math.round(bearing(start, end) / 45) % 8] + "行驶"
                + Math.round(metres) + "米";
        List<DriveStep> steps = new ArrayList<>();
        steps.add(new DriveStep(Arrays.asList(start, end), instruction));
        return new DriveRouteResult(start, end, new DrivePath(steps));
    }

    /**
     * Initial bearing from start to end, in degrees clockwise from north, 0 to 360.
     */
    private static double bearing(LatLonPoint start, LatLonPoint end) {
        double lat1 = Math.toRadians(start.getLatitude());
        double lat2 = Math.toRadians(end.getLatitude());
        double dLon = Math.toRadians(end.getLongitude() - start.getLongitude());
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }
}
