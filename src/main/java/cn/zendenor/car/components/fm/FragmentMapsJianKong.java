/*
 * Shows the currently selected car on the activity's AMap map and redraws it as new positions
 * arrive. Car positions come from three sources: socket location messages, socket cell-track
 * messages and a last-GPS web service query. All three are stored on the static carBean, and
 * redraws are triggered by posting to the handler. In trace mode (centerShowMode 1), drawTrace
 * starts Baidu locating; each Baidu fix becomes the trace start, drawn against the car's latest
 * position as the trace end. In simple mode only the car marker is drawn and locating is stopped.
 * onResume must run before drawing because it builds the handler, map helper and listeners that
 * visilbeTrue and the draw methods use, and a static StreetDialog shows a Baidu panorama of the
 * car or of a tagged point.
 */
package cn.zendenor.car.components.fm;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.bean.LocationCheckUtils;
import cn.zendenor.car.beanUtils.AMapDrawBeanUtils;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.components.base.FragmentBase;
import cn.zendenor.car.map.amap.AMapLayoutJianKongUtils;
import cn.zendenor.car.map.amap.AMapListener;
import cn.zendenor.car.map.amap.AMapUtils;
import cn.zendenor.car.map.bean.AMapSimpleDrawBean;
import cn.zendenor.car.map.bean.AMapTraceDrawBean;
import cn.zendenor.car.map.bmap.BMapLocationManager;
import cn.zendenor.car.map.geocode.GeoCode;
import cn.zendenor.car.map.utils.MapMEUtils;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanCarLocationCellTrack;
import cn.zendenor.car.socket.tcp.SocketListenerAdapter;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.PhoneInfo;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;
import cn.zendenor.car.utils.java.NumberUtils;
import cn.zendenor.widget.MultiDirectionSlidingDrawer;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.tools.CoordinateConverter;
import com.baidu.lbsapi.tools.Point;
import com.baidu.location.BDLocation;
import com.hj.zzt.libbaidustreat.BaiduMapStreatUtils;

import java.text.DecimalFormat;

public class FragmentMapsJianKong extends FragmentBase {
    /**
     * Single shared instance created when the class loads; getInstance returns this same object
     * every time, so its fields outlive any one view.
     */
    static FragmentBase fragment = new FragmentMapsJianKong();

    public static FragmentBase getInstance() {
        return fragment;
    }

    /**
     * Set in onResumeValue from getActivity(); fht is read only for log lines in drawTrace.
     */
    private ActivityMain activity;
    private FHTApplication fht;

    /**
     * Time in milliseconds of the last Baidu fix that led to a successful trace redraw; starting
     * at 0 means the first fix always passes the one-minute check.
     */
    private long preBMapLocationDrawTraceTime = 0l;

    /**
     * Taken from the activity in onResumeValue; its centerJianKongLatlng holds the car's point in
     * simple mode and null in trace mode, and its loadFinish flag decides whether drawing must
     * wait for the map.
     */
    private AMapListener aMapListener;
    /**
     * Locating is started only by drawTrace and stopped by drawSimple and visilbeFalse.
     */
    private BMapLocationManager bMapLocationManage;

    private ImageButton centerMoveMapStart;

    private ImageButton centerMoveMapEnd;
    private ImageButton centerMoveMapAll;
    private ImageButton locationModelSet;
    /**
     * Opened when the page becomes visible or the mode button is pressed, and closed by every
     * setMoveButtonBg call.
     */
    private MultiDirectionSlidingDrawer slideingDraw;
    /**
     * Static so the static StreetDialog can read it; replaced with the user's current car on each
     * visilbeTrue, and every draw method and the socket reader work on it.
     */
    private static CarBean carBean;
    /**
     * Recreated on each onResumeValue around the activity's AMap; every marker, trace and camera
     * move on this page goes through it.
     */
    private AMapLayoutJianKongUtils aMapLayoutUtils;

    /**
     * Static and rebuilt in initListener each time the view is created; the fragment's pause,
     * resume and destroy callbacks forward to it.
     */
    public static StreetDialog streetDialog;

    /**
     * Codes for which button a JianKongClickListner serves and for the what values posted to
     * JianKongViewHandler.
     */
    class Constant {
        public class ClickConstant {
            public static final int All = 1;
            public static final int Start = 2;
            public static final int End = 3;
            public static final int ModeChange = 4;
        }

        public class HandlerConstant {
            protected static final int LastGpsBean = 3;
            protected static final int SocketTargetCarLocation = 4;
            public static final int SocketTargetCarLocationCellTrack = 5;
        }
    }

    /**
     * Resolved in onResumeValue; setMoveButtonBg gives the selected trace-center button the blue
     * color and the other two the second color.
     */
    private int colorBlueBg;
    private int colorNullBg;
    /**
     * Created in onResumeValue on the thread running onResume, so messages are handled there; the
     * socket reader and the getLastGps thread post to it instead of changing views themselves.
     */
    private Handler handler;


    private TextView rate;
    private TextView date;
    private TextView address;
    private TextView lat;
    private TextView lng;

    /**
     * Trace start built from each Baidu fix; the live-location and cell-track branches of
     * drawTrace need it non-null, otherwise they fall through to the last-GPS branch.
     */
    private AMapTraceDrawBean startAMapTraceDrawBean;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the inherited socketListener once per fragment creation; its read method is what
        // stores incoming car positions.
        socketListener = new JianKongScoketReadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        log("onCreateView");
        View view = inflater.inflate(R.layout.jiankong_fragment, null);
        // initViews must run before initListener, which attaches listeners to the buttons
        // initViews looks up and creates the StreetDialog.
        initViews(view);
        initListener();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases the panorama held by the static dialog.
        streetDialog.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Leaving the page stops Baidu locating and drops the map-loaded callback, and the
        // dialog's onPause also dismisses it.
        visilbeFalse();
        streetDialog.onPause();

        super.onPause();
    }

    @Override
    public void onResume() {
        // onResumeValue must come first: it creates the handler, map helper and listeners used by
        // later drawing, and sets the activity that the following preference read needs.
        onResumeValue();
        onResumeCenterShowMode();
        streetDialog.onResume();
        super.onResume();
    }

    private int centerShowMode;// 居中模式

    private void onResumeCenterShowMode() {
        // Restores the mode saved by the mode button, so the page reopens in the last chosen trace
        // or simple view.
        centerShowMode = SharedPreferenceUtils.locationShowType(activity);
        setLocatinModeImageResource(centerShowMode);

    }

    /**
     * Redraws from whatever carBean holds when the message is handled; the current centerShowMode
     * chooses between a trace and a single marker.
     */
    class JianKongViewHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {

            /**
             * 上次有效的Gps数据获取成功
             */
            case Constant.HandlerConstant.LastGpsBean:
                // In simple mode a new last-GPS record redraws only that record; in trace mode
                // drawTrace still prefers a live socket location when one exists.
                if (centerShowMode == 1) {
                    drawTrace();
                } else {
                    drawSimpleGpsBean();
                }
                break;

            // Both socket message kinds share this path; drawSimpleSocket itself prefers the live
            // location over the cell track.
            case Constant.HandlerConstant.SocketTargetCarLocationCellTrack:
            case Constant.HandlerConstant.SocketTargetCarLocation:
                if (centerShowMode == 1) {
                    drawTrace();
                } else {
                    drawSimpleSocket();
                }
                break;
            }

            super.handleMessage(msg);
        }
    }

    private void onResumeValue() {
        log("onResumeValue");
        // Each resume replaces these references, including the map helper and the handler, with
        // new objects.
        activity = (ActivityMain) getActivity();
        fht = (FHTApplication) activity.getApplication();
        aMapLayoutUtils = new AMapLayoutJianKongUtils(activity.getAMap(),
                new Handler(), this);

        handler = new JianKongViewHandler();

        colorBlueBg = activity.getResources().getColor(R.color.blue_gridbar_bg);
        colorNullBg = activity.getResources().getColor(R.color.black00);

        bMapLocationManage = BMapLocationManager.getInstance(activity);
        // Registers the receiver whose fixes become the trace start; locating itself begins only
        // in drawTrace.
        bMapLocationManage.setReceiver(new JianKongBDLocationReceiver());
        aMapListener = activity.getAl();
        socketAdmin = activity.getSocketAdmin();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSetUserCurrentIndex() {
        // Called when this page becomes the selected one; loading the car and drawing start from
        // visilbeTrue.
        visilbeTrue();

        super.onSetUserCurrentIndex();
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 2.方法
     */

    @Override
    protected void log(String str) {
        LogToastUtils.log(FragmentMapsJianKong.class.getSimpleName(), str);
    }

    private void printToast(String str) {
        LogToastUtils.toast(activity, str);
    }

    /**
     * Mode 0 gets one icon, and every other value, including trace mode 1, gets the other.
     */
    private void setLocatinModeImageResource(int showMode) {
        switch (showMode) {
        case 0:
            locationModelSet.setImageResource(R.drawable.center_map_ding);
            break;

        default:
            locationModelSet.setImageResource(R.drawable.center_map_zui);
            break;
        }
    }

    /**
     * Closes the drawer, then highlights the button for the given center type; an unknown type
     * leaves all three colors unchanged.
     */
    private void setMoveButtonBg(int centerType) {
        log("setMoveButtonBg:" + centerType);
        slideingDraw.close();
        switch (centerType) {
        case AMapLayoutJianKongUtils.TraceCenterType.All:
            centerMoveMapAll.setBackgroundColor(colorBlueBg);
            centerMoveMapStart.setBackgroundColor(colorNullBg);
            centerMoveMapEnd.setBackgroundColor(colorNullBg);
            break;

        case AMapLayoutJianKongUtils.TraceCenterType.Start:
            centerMoveMapAll.setBackgroundColor(colorNullBg);
            centerMoveMapStart.setBackgroundColor(colorBlueBg);
            centerMoveMapEnd.setBackgroundColor(colorNullBg);
            break;

        case AMapLayoutJianKongUtils.TraceCenterType.End:
            centerMoveMapAll.setBackgroundColor(colorNullBg);
            centerMoveMapStart.setBackgroundColor(colorNullBg);
            centerMoveMapEnd.setBackgroundColor(colorBlueBg);
            break;
        }
    }

    /**
     * Each overload fills the time, speed or accuracy, and coordinates first, then hands the draw
     * bean, handler and address view to GeoCode for the address line.
     */
    private void setViewsValues(AMapSimpleDrawBean bean, GpsBean sb) {
        setViewsValuesNoAddress(sb);
        GeoCode.setTextViewAddress(bean, handler, address);
    }

    private void setViewsValues(AMapSimpleDrawBean bean,
            MessageBeanCarLocation sb) {
        setViewsValuesNoAddress(sb);
        GeoCode.setTextViewAddress(bean, handler, address);
    }

    private void setViewsValues(AMapTraceDrawBean traceBean, GpsBean GpsBean) {
        setViewsValuesNoAddress(GpsBean);
        GeoCode.setTextViewAddress(traceBean, handler, address);
    }

    private void setViewsValues(AMapTraceDrawBean endBean,
            MessageBeanCarLocation sb) {
        setViewsValuesNoAddress(sb);
        GeoCode.setTextViewAddress(endBean, handler, address);
    }

    /**
     * Resets every label to its bare prefix and clears the time; drawVirtual uses this when no car
     * position exists.
     */
    private void setViewsValuesNoAddress() {
        address.setText("地址:");
        date.setText("");
        rate.setText("速度:");
        lat.setText("北纬:");
        lng.setText("东经:");
    }

    private void setViewsValuesNoAddress(GpsBean sb) {
        date.setText(sb.getGpsTime());
        rate.setText("速度:" + sb.getSpeed() + "公里/小时");
        // Coordinates use the shared lat/lng DecimalFormat applied to the RD values.
        DecimalFormat df = NumberUtils.getLatLngFormat();
        lat.setText("北纬:" + df.format(sb.getRDLat()));
        lng.setText("东经:" + df.format(sb.getRDLon()));
    }

    private void setViewsValuesNoAddress(MessageBeanCarLocation data) {
        MessageBeanCarLocation.MessageBeanBaseLocation base = data.getBase();
        date.setText(base.getGpsTime());
        // Speed is cast to int before printing, so 42.7 shows as 42 km/h.
        rate.setText("速度:" + (int) base.getSpeed() + "公里/小时");
        DecimalFormat df = NumberUtils.getLatLngFormat();
        lat.setText("北纬:" + df.format(base.getRDLat()));
        lng.setText("东经:" + df.format(base.getRDLon()));
    }

    private void initListener() {
        centerMoveMapStart.setOnClickListener(new JianKongClickListner(
                Constant.ClickConstant.Start));
        centerMoveMapEnd.setOnClickListener(new JianKongClickListner(
                Constant.ClickConstant.End));
        centerMoveMapAll.setOnClickListener(new JianKongClickListner(
                Constant.ClickConstant.All));
        locationModelSet.setOnClickListener(new JianKongClickListner(
                Constant.ClickConstant.ModeChange));

        // Recreated with each view; because the field is static, this replaces the dialog from any
        // earlier view.
        streetDialog = new StreetDialog(getActivity());


    }

    private void initViews(View view) {
        log("initViews");
        rate = (TextView) view.findViewById(R.id.jiankong_rate_tv);
        date = (TextView) view.findViewById(R.id.jiankong_date_tv);
        address = (TextView) view.findViewById(R.id.jiankong_address_tv);
        lat = (TextView) view.findViewById(R.id.jiankong_lat_tv);
        lng = (TextView) view.findViewById(R.id.jiankong_lon_tv);

        centerMoveMapStart = (ImageButton) view
                .findViewById(R.id.jiankong_bottons_start);
        centerMoveMapEnd = (ImageButton) view
                .findViewById(R.id.jiankong_bottons_end);
        centerMoveMapAll = (ImageButton) view
                .findViewById(R.id.jiankong_bottons_all);
        slideingDraw = (MultiDirectionSlidingDrawer) view
                .findViewById(R.id.jiankong_slideingDraw_layout);
        locationModelSet = (ImageButton) view
                .findViewById(R.id.jiankong_bottons_model_change);

        centerMoveMapAll = (ImageButton) view
                .findViewById(R.id.jiankong_bottons_all);
        centerMoveMapStart = (ImageButton) view
                .findViewById(R.id.jiankong_bottons_start);
        centerMoveMapEnd = (ImageButton) view
                .findViewById(R.id.jiankong_bottons_end);

    }

    /**
     * Slides the end, start and all buttons out from x 0 when showing, or back to x 0 when hiding,
     * and does nothing when isTraceButtonVisible already matches the request.
     */
    private void traceButtonsAnim(boolean visible) {
        log("tracebuttonsAnim:" + visible);
        if (visible == isTraceButtonVisible()) {
            return;
        }
        int duration = 300;

        View[] views = { centerMoveMapEnd, centerMoveMapStart, centerMoveMapAll };
        // measure(0, 0) uses unspecified specs, so a width is available even before layout; the
        // end button's width is used to space all three.
        views[0].measure(0, 0);
        int width = views[0].getMeasuredWidth();

        for (int i = 0; i < views.length; i++) {
            // Each button stops one step further than the last, with a 10-pixel gap: for a width
            // of 60 the end, start and all buttons stop at x 70, 140 and 210.
            int moveX = (width + 10) * (i + 1);
            log("moveX:" + moveX);
            ObjectAnimator anim;
            if (visible) {
                anim = ObjectAnimator.ofFloat(views[i], "x", 0, moveX);
            } else {
                anim = ObjectAnimator.ofFloat(views[i], "x", moveX, 0);
            }
            // Every button waits 100 ms and then moves for 300 ms.
            anim.setDuration(duration).setStartDelay(100);
            anim.start();
        }
    }

    /**
     * No visibility flag is kept: the buttons count as hidden exactly when the all button shares
     * the mode button's x position, so anything else that moves either view changes this answer.
     */
    private boolean isTraceButtonVisible() {
        boolean visible = true;
        if (centerMoveMapAll.getX() == locationModelSet.getX()) {
            visible = false;
        }
        log("isTraceButtonVisible:" + visible);
        return visible;
    }

    /**
     * Keeps carBean's positions current from socket messages and returns false from read on every
     * path.
     */
    class JianKongScoketReadData extends SocketListenerAdapter {

        public JianKongScoketReadData() {

            prior = 31;
        }

        @Override
        public boolean read(MessageBean bean, String phoneNo) {


            log("JianKongScoketReadData read");
            if (bean instanceof MessageBeanCarLocation) {


                MessageBeanCarLocation location = (MessageBeanCarLocation) bean;
                // Only messages whose phone number equals the current car's terminal ID are used;
                // others are ignored.
                if (location.getPhonenum()
                        .equals(carBean.getTerminalIDStr())) {
                    MessageBeanCarLocation preLocation = carBean.getLocation();
                    // With no stored location yet, the message is accepted without checks.
                    if (preLocation == null) {
                        carBean.setLocation(location);
                        handler.sendEmptyMessage(Constant.HandlerConstant.SocketTargetCarLocation);
                    } else {
                        // If the speed between the two fixes fails isValidSpeed, the new message
                        // is kept but moved back to the previous coordinates, passed as getLat or
                        // getLon times 1E6 truncated to int, e.g. 31.2345678 becomes 31234567.
                        if (!LocationCheckUtils
                                .isValidSpeed(preLocation, location)) {
                            MessageBeanCarLocation.MessageBeanBaseLocation base = location.getBase();
                            base.setLat((int) (preLocation.getBase().getLat() * 1E6));
                            base.setLon((int) (preLocation.getBase().getLon() * 1E6));
                            carBean.setLocation(location);
                            handler.sendEmptyMessage(Constant.HandlerConstant.SocketTargetCarLocation);
                        } else {
                            // Otherwise the location is stored only when isValid accepts it; a
                            // rejected message keeps the old position and posts nothing.
                            if (LocationCheckUtils.isValid(preLocation,
                                    location)) {
                                carBean.setLocation(location);
                                handler.sendEmptyMessage(Constant.HandlerConstant.SocketTargetCarLocation);
                            }
                        }
                    }
                }
            } else if (bean instanceof MessageBeanCarLocationCellTrack) {
                // Cell-track messages skip the plausibility checks and replace the stored cell
                // track whenever the car matches.
                if (bean.getPhonenum()
                        .equals(carBean.getTerminalIDStr())) {
                    MessageBeanCarLocationCellTrack cellTrack = (MessageBeanCarLocationCellTrack) bean;
                    carBean.setLocationCellTrace(cellTrack);
                    Message msg = handler.obtainMessage();
                    msg.what = Constant.HandlerConstant.SocketTargetCarLocationCellTrack;
                    msg.sendToTarget();
                }
            }
            return false;
        }
    }



    /**
     * Each Baidu fix replaces the trace start, but the trace is redrawn at most once a minute.
     */
    public class JianKongBDLocationReceiver implements BMapLocationManager.BDLocationReceiver {
        @Override
        public void onReceiver(BDLocation bdLocation) {
            startAMapTraceDrawBean = AMapDrawBeanUtils.getAMapTraceDrawBean(bdLocation);

            long currentTimeMillis = System.currentTimeMillis();
            // The && skips drawTrace until more than 60 000 ms have passed, and the timestamp
            // moves only when drawTrace returns true, so a failed draw is retried on the next fix;
            // after a success at 0 s, a fix at 30 s only updates the start and one at 61 s
            // redraws.
            if (currentTimeMillis - preBMapLocationDrawTraceTime > 60 * 1000 && drawTrace()) {
                preBMapLocationDrawTraceTime = System.currentTimeMillis();
            }
        }

    }

    /**
     * Switches to the single-marker view: stops locating, clears the map and draws the live socket
     * position, else the last-GPS record, else the placeholder; returns false only for the
     * placeholder.
     */
    private boolean drawSimple() {
        boolean ret = true;
        if (bMapLocationManage != null) {
            bMapLocationManage.stopLocation();
        }
        if (aMapLayoutUtils != null) {
            aMapLayoutUtils.clearMapAndData();
        }
        // The short-circuit order matters: drawSimpleGpsBean runs only when drawSimpleSocket drew
        // nothing.
        if (!drawSimpleSocket() && !drawSimpleGpsBean()) {
            drawVirtual();
            ret = false;
        }
        return ret;
    }

    /**
     * Draws the last web-service GPS record as a plain marker and hides the trace buttons; returns
     * false and draws nothing when carBean has no record.
     */
    private boolean drawSimpleGpsBean() {
        boolean ret = false;
        GpsBean GpsBean = carBean.getGpsBean();
        if (GpsBean != null) {
            // This builder receives centerShowMode, whereas the socket builders receive drawType.
            AMapSimpleDrawBean drawBean = AMapDrawBeanUtils.getAMapSimpleDrawBean(GpsBean,
                    centerShowMode, 0);

            aMapListener.centerJianKongLatlng = drawBean.getAMapLatLng();
            setViewsValues(drawBean, GpsBean);
            // Passes false where the socket draws pass true, and 0 as the third argument, where
            // the cell-track draw passes its accuracy.
            aMapLayoutUtils.drawSimpleBean(drawBean, false, 0);
            traceButtonsAnim(false);
            ret = true;
        }
        return ret;
    }

    /**
     * Prefers the live socket location and falls back to the cell track; each path centers the
     * listener on the car, hides the trace buttons and moves a showing, auto-refreshing street
     * dialog to the car.
     */
    private boolean drawSimpleSocket() {
        boolean ret = false;
        if (carBean.getLocation() != null) {
            AMapSimpleDrawBean drawBean = AMapDrawBeanUtils.getAMapSimpleDrawBean(
                    carBean.getLocation(), drawType);

            aMapListener.centerJianKongLatlng = drawBean.getAMapLatLng();
            setViewsValues(drawBean, carBean.getLocation());
            aMapLayoutUtils.drawSimpleBean(drawBean, true, 0);
            traceButtonsAnim(false);

            streetDialog.setPositon(aMapListener.centerJianKongLatlng.latitude, aMapListener.centerJianKongLatlng.longitude, drawBean.getDirect());
            ret = true;
        } else if (carBean.getLocationCellTrace() != null) {
            MessageBeanCarLocationCellTrack cellTrack = carBean
                    .getLocationCellTrace();
            AMapSimpleDrawBean drawBean = AMapDrawBeanUtils
                    .getAMapSimpleDrawBean(cellTrack, drawType);
            aMapListener.centerJianKongLatlng = drawBean.getAMapLatLng();
            setViewsValues(drawBean, cellTrack);
            // Only this path passes a non-constant third argument, the cell track's own accuracy.
            aMapLayoutUtils.drawSimpleBean(drawBean, true, cellTrack.getBase().getAccuracy());
            traceButtonsAnim(false);

            streetDialog.setPositon(aMapListener.centerJianKongLatlng.latitude, aMapListener.centerJianKongLatlng.longitude, drawBean.getDirect());
            ret = true;
        }
        return ret;
    }

    private void setViewsValues(AMapSimpleDrawBean drawBean,
                                MessageBeanCarLocationCellTrack cellTrack) {
        setViewsValuesNoAddress(cellTrack);
        GeoCode.setTextViewAddress(drawBean, handler, address);
    }

    private void setViewsValues(AMapTraceDrawBean endBean, MessageBeanCarLocationCellTrack cellTrack) {
        setViewsValuesNoAddress(cellTrack);
        GeoCode.setTextViewAddress(endBean, handler, address);
    }

    /**
     * Cell tracks report accuracy instead of speed, so the speed label shows accuracy in meters,
     * truncated to an int.
     */
    private void setViewsValuesNoAddress(MessageBeanCarLocationCellTrack cellTrack) {
        MessageBeanCarLocationCellTrack.MessageBeanBaseLocation base = cellTrack.getBase();
        date.setText(base.getGpsTime());
        rate.setText("精确度:" + (int) base.getAccuracy() + "米");
        DecimalFormat df = NumberUtils.getLatLngFormat();
        lat.setText("北纬:" + df.format(base.getRDLat()));
        lng.setText("东经:" + df.format(base.getRDLon()));
    }


    /**
     * Draws the line from startAMapTraceDrawBean to the car and frames it by centerType; returns
     * false only when it ends on the placeholder.
     */
    private boolean drawTrace() {
        log("drawTrace");
        boolean success = true;
        if (bMapLocationManage == null) {
            bMapLocationManage = BMapLocationManager.getInstance(activity);
        }
        // The trace start comes from Baidu fixes, so locating is started here if it is not already
        // running.
        if (!bMapLocationManage.isStart()) {
            bMapLocationManage.startLocation();
        }
        if (aMapLayoutUtils != null) {
            aMapLayoutUtils.clearMapAndData();
        }
        // End points are tried in order: live socket location, then cell track, then last-GPS
        // record; the first two also need a start point, and without one they fall through to the
        // GPS branch.
        if (carBean.getLocation() != null && startAMapTraceDrawBean != null) {
            AMapTraceDrawBean endTraceDrawBean = AMapDrawBeanUtils
                    .getAMapTraceDrawBean(carBean.getLocation());

            // In trace mode the listener gets no single center point, and the camera follows
            // centerType instead.
            aMapListener.centerJianKongLatlng = null;
            setViewsValues(endTraceDrawBean, carBean.getLocation());
            aMapLayoutUtils.drawTrace(startAMapTraceDrawBean,
                    endTraceDrawBean, centerType);
            setMoveButtonBg(centerType);
            traceButtonsAnim(true);

            streetDialog.setPositon(endTraceDrawBean.getLat(), endTraceDrawBean.getLon(), carBean.getLocation().getBase().getDirect());

        } else if (carBean.getLocationCellTrace() != null
                && startAMapTraceDrawBean != null) {
            MessageBeanCarLocationCellTrack cellTrack = carBean
                    .getLocationCellTrace();
            AMapTraceDrawBean endTraceDrawBean = AMapDrawBeanUtils
                    .getAMapTraceDrawBean(cellTrack);

            aMapListener.centerJianKongLatlng = null;
            setViewsValues(endTraceDrawBean, cellTrack);
            aMapLayoutUtils.drawTrace(startAMapTraceDrawBean, endTraceDrawBean, centerType);
            setMoveButtonBg(centerType);
            traceButtonsAnim(true);
            streetDialog.setPositon(endTraceDrawBean.getLat(), endTraceDrawBean.getLon(), cellTrack.getBase().getDirect());
        } else {
            log("fht:" + (fht == null) + ",hashCode:" + hashCode());
            log("user:" + fht.getUser_2());
            GpsBean GpsBean = carBean.getGpsBean();
            if (GpsBean != null) {
                if (aMapLayoutUtils != null) {
                    aMapLayoutUtils.clearMapAndData();
                }
                // With a start point the GPS record becomes the trace end; without one this falls
                // back to a simple marker, which still counts as success.
                if (startAMapTraceDrawBean != null) {
                    AMapTraceDrawBean endTraceDrawBean = AMapDrawBeanUtils
                            .getAMapTraceDrawBean(GpsBean);
                    aMapListener.centerJianKongLatlng = null;
                    setViewsValues(endTraceDrawBean, GpsBean);
                    aMapLayoutUtils.drawTrace(startAMapTraceDrawBean,
                            endTraceDrawBean, centerType);
                    // Unlike the two branches above, this branch does not move the street dialog.
                    traceButtonsAnim(true);
                    setMoveButtonBg(centerType);
                    return true;
                } else if (drawSimpleGpsBean()) {
                    return true;
                }

            }
            // Reached when nothing could be drawn, including when carBean holds a location or cell
            // track but there is no start point and no GPS record.
            drawVirtual();
            success = false;
        }
        return success;
    }

    /**
     * Placeholder view: blank labels and a marker at the map's initial point, which the listener
     * also takes as its center; drawType 1 sets the icon-change flag.
     */
    private void drawVirtual() {
        log("drawVirtual");
        setViewsValuesNoAddress();
        LatLng latLng = AMapUtils.Constants.INITMAPLATLNG;
        aMapListener.centerJianKongLatlng = latLng;
        boolean isIconChange = (drawType == 1);
        AMapSimpleDrawBean drawBean = new AMapSimpleDrawBean(latLng.latitude, latLng.longitude, 16, 0, 1, isIconChange, null, null, 0);
        aMapLayoutUtils.drawSimpleBean(drawBean, false, 0);

    }

    private void getLastGps() {
        log("getlatgps:");
        // Runs the web-service call off the main thread; only a record that passes isValid is
        // stored and announced to the handler, and any exception is printed and dropped.
        new Thread() {
            @Override
            public void run() {
                log("getlatgps start:");
                try {

                    GpsBean gb = WebServiceUtils.getInstance().getLastGps(carBean.getTerminalIDStr(), carBean.getPHHost());

                    if (gb != null) {
                        log("getlatgps:" + gb.toString());
                        // MapMEUtils.me is applied to the record before its isValid check.
                        MapMEUtils.me(gb);
                        if (gb.isValid()) {
                            carBean.setGpsBean(gb);
                            Message msg = Message.obtain();
                            msg.what = Constant.HandlerConstant.LastGpsBean;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * One instance per button; the type fixed at construction picks the action.
     */
    class JianKongClickListner implements View.OnClickListener {

        int type;

        public JianKongClickListner(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            switch (type) {
            case Constant.ClickConstant.All:
                centerType = AMapLayoutJianKongUtils.TraceCenterType.All;
                // Moves the camera over the existing trace, then highlights the button, which also
                // closes the drawer.
                aMapLayoutUtils.moveTraceCenter(centerType);
                setMoveButtonBg(centerType);
                break;
            case Constant.ClickConstant.Start:
                centerType = AMapLayoutJianKongUtils.TraceCenterType.Start;
                aMapLayoutUtils.moveTraceCenter(centerType);
                setMoveButtonBg(centerType);

                break;
            case Constant.ClickConstant.End:
                centerType = AMapLayoutJianKongUtils.TraceCenterType.End;
                aMapLayoutUtils.moveTraceCenter(centerType);
                setMoveButtonBg(centerType);
                break;
            case Constant.ClickConstant.ModeChange:


                // The drawer opens first; in the trace branch, setMoveButtonBg closes it again
                // whenever drawTrace reaches one of its trace-drawing paths.
                slideingDraw.open();

                // Toggles between trace (1) and simple (0), redraws, then saves the new mode so
                // onResume restores it.
                if (centerShowMode == 1) {
                    centerShowMode = 0;
                    drawSimple();
                } else {
                    centerShowMode = 1;
                    drawTrace();
                }
                SharedPreferenceUtils.locationShowType(activity,
                        centerShowMode);
                setLocatinModeImageResource(centerShowMode);

                break;
            default:
                break;
            }

        }

    }



    /**
     * Read from preferences in visilbeTrue; passed to the socket draw builders and, when it equals
     * 1, sets the placeholder icon flag.
     */
    private int drawType;
    /**
     * Draws in the current mode when carBean holds any of the three position kinds, otherwise
     * draws the placeholder.
     */
    private void visilbeMapView() {
        log("visilbeMapView");
        if (carBean.getLocation() != null || carBean.getGpsBean() != null || carBean.getLocationCellTrace() != null) {
            if (centerShowMode == 1) {
                drawTrace();
            } else {
                drawSimple();
            }
        } else {
            drawVirtual();
        }
    }
    /**
     * Which part of the trace the camera frames; set by visilbeTrue and the three center buttons,
     * and reused by every drawTrace call.
     */
    private int centerType;

    @Override
    public void visilbeTrue() {
        super.visilbeTrue();
        // Reloads the current car each time the page is shown, so a car changed elsewhere is
        // picked up here.
        carBean = ((FHTApplication) getActivity().getApplication()).getUser_2().getCurrentCarBean();
        traceButtonsAnim(false);

        try {
            // Resets the camera to the initial point at zoom 16 before drawing; a failure is only
            // printed.
            AMapUtils.moveCenter(activity.getAMap(), AMapUtils.Constants.INITMAPLATLNG, 16, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the map has already loaded, the whole trace is framed; otherwise only its end.
        centerType = aMapListener.loadFinish ? AMapLayoutJianKongUtils.TraceCenterType.All : AMapLayoutJianKongUtils.TraceCenterType.End;
        drawType = SharedPreferenceUtils.mapDrawType(getActivity());
        setMoveButtonBg(centerType);
        slideingDraw.open();

        // Drawing needs a loaded map, so it waits for the map-loaded callback when loadFinish is
        // false.
        if (aMapListener.loadFinish) {
            visilbeMapView();
        } else {
            aMapListener
                    .addOnMapLoadedListener(new AMap.OnMapLoadedListener() {

                        @Override
                        public void onMapLoaded() {
                            visilbeMapView();
                        }
                    });
        }
        // With neither a socket location nor a stored GPS record, the last GPS is fetched; a
        // stored cell track alone does not stop the request.
        if (carBean.getLocation() == null && carBean.getGpsBean() == null) {
            getLastGps();
        }
    }


    /**
     * 不可见
     */

    @Override
    public void visilbeFalse() {
        super.visilbeFalse();
        if (bMapLocationManage != null) {
            bMapLocationManage.stopLocation();
        }
        // Drops the center point and passes null to addOnMapLoadedListener, pairing with the
        // listener visilbeTrue may have added.
        if (aMapListener != null) {
            aMapListener.centerJianKongLatlng = null;
            aMapListener.addOnMapLoadedListener(null);
        }
    }


    /**
     * Dialog holding a Baidu PanoramaView; its onClick shows it at a tagged point or at the car,
     * and setPositon moves it with the car only when locationRefresh is on.
     */
    public static class StreetDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

        private boolean locationRefresh;
        private PanoramaView panoramaView;

        private FragmentActivity activity;

        public StreetDialog(FragmentActivity context) {
            super(context, R.style.Transparent_Dialog);
            activity = context;
            View view = LayoutInflater.from(context).inflate(R.layout.tencent_streat_view, null);
            initRoot(view);
            setContentView(view, getLayoutParams());
            setCanceledOnTouchOutside(true);
            setOnDismissListener(StreetDialog.this);
        }


        /**
         * Both sides are the screen width minus 200 pixels, e.g. a width of 1080 gives an 880 by
         * 880 dialog.
         */
        private ViewGroup.LayoutParams getLayoutParams() {

            DisplayMetrics displayMetrics = PhoneInfo.getDisplayMetrics(activity);

            int width = displayMetrics.widthPixels - 200;
            int height = displayMetrics.heightPixels - 400;


            return new ViewGroup.LayoutParams(width, width);
        }

        public void setLocationRefresh(boolean locationRefresh) {
            this.locationRefresh = locationRefresh;
        }

        /**
         * Ignored unless the dialog is showing and locationRefresh is true; the draw methods call
         * it on each redraw.
         */
        public void setPositon(double lat, double lon, float direct) {
            if (!isShowing()) return;
            if (locationRefresh) {

                setLocation(lat, lon, direct);
            }
        }


        /**
         * Builds the point as (lon, lat), converts it from GCJ02 with the Baidu converter, and
         * passes x before y, so longitude goes first to setPanorama.
         */
        private void setLocation(double lat, double lon, float direct) {
            Point point = new Point(lon, lat);
            point = CoordinateConverter.converter(CoordinateConverter.COOR_TYPE.COOR_TYPE_GCJ02, point);
            Log.d(StreetDialog.class.getSimpleName(), "setPositon: " + point.y + "," + point.x);
            panoramaView.setPanorama(point.x, point.y);
            panoramaView.setPanoramaHeading(direct);

        }

        @Override
        public void onClick(View v) {
            show();
            // Without auto-refresh, a LatLng tag on the clicked view wins and is shown with
            // heading 0; any other tag falls through to the car's position.
            if (!locationRefresh && v.getTag() != null) {

                Object tag = v.getTag();
                if (tag instanceof LatLng) {
                    LatLng latLng = (LatLng) tag;
                    setLocation(latLng.latitude, latLng.longitude, 0);
                    return;
                }

            }


            float direct = 0f;
            double lat = 0;
            double lon = 0;


            // The car's position comes from the first source with a non-zero latitude: live
            // location, then cell track, then last-GPS record.
            if (carBean.getLocation() != null) {
                lat = carBean.getLocation().getBase().getRDLat();
                lon = carBean.getLocation().getBase().getRDLon();
                direct = carBean.getLocation().getBase().getDirect();
            }
            if (lat == 0 && carBean.getLocationCellTrace() != null) {

                lat = carBean.getLocationCellTrace().getBase().getRDLat();
                lon = carBean.getLocationCellTrace().getBase().getRDLon();
                direct = carBean.getLocationCellTrace().getBase().getDirect();
            }
            if (lat == 0 && carBean.getGpsBean() != null) {

                lat = carBean.getGpsBean().getRDLat();
                lon = carBean.getGpsBean().getRDLon();
                direct = carBean.getGpsBean().getDirection();
            }

            // The panorama moves only for positive latitude and longitude; otherwise the dialog
            // opens on its previous view.
            if (lat > 0 && lon > 0) {
                setLocation(lat, lon, direct);
            }


        }

        private void initRoot(View view) {
            // High image level and fast move are set once, when the dialog is built.
            panoramaView = ((PanoramaView) view.findViewById(R.id.panorama_view));
            panoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
            panoramaView.enableFastMove(true);

            // The streatTag view closes the dialog.
            view.findViewById(R.id.streatTag).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        @Override
        public void onDismiss(DialogInterface dialog) {

        }


        /**
         * Pauses the panorama and dismisses the dialog, so a paused page does not keep it open.
         */
        public void onPause() {

            BaiduMapStreatUtils.onPause(panoramaView);
            dismiss();
        }

        public void onDestroy() {
            BaiduMapStreatUtils.onDestroy(panoramaView);

        }

        public void onResume() {
            BaiduMapStreatUtils.onResume(panoramaView);

        }
    }
}
