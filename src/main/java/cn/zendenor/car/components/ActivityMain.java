/*
 * Runs the main screen of a vehicle client, with a map, a tabbed navigation bar and a title button
 * that shows photos taken remotely by a car's terminal. Socket messages arrive in ScoketRead,
 * which updates the matching CarBean in the logged-in user's car list. For the current car,
 * ScoketRead hands view work to MainHandlerView through the message codes in Constants. A photo is
 * assembled across shared state: the static camera serial in MessageBeanUniversal, the state kept
 * by MultimediaUtils, and the cameraBitmap field, all three returned to idle by resetCamera.
 * CameraComopensationPackage asks the terminal again for missing photo packets until the image
 * completes. onResume requires a logged-in user and otherwise sends the app to the start page.
 */
package cn.zendenor.car.components;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brarano.baidu.BaiduTTSUtils;
import cn.brarano.fht.R;
import cn.zendenor.car.bean.AlarmBean;
import cn.zendenor.car.bean.AlarmBeanUtils;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.components.base.ActivityBaseSocket;
import cn.zendenor.car.components.base.FragmentBase;
import cn.zendenor.car.components.fm.FragmentRemoteOperate;
import cn.zendenor.car.components.utils.MainNavigationBar;
import cn.zendenor.car.map.amap.AMapListener;
import cn.zendenor.car.map.amap.AMapUtils;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanAsk;
import cn.zendenor.car.socket.bean.MessageBeanCarIsOnLine;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanCarType;
import cn.zendenor.car.socket.bean.MessageBeanFactory;
import cn.zendenor.car.socket.bean.MessageBeanFenceAlarm;
import cn.zendenor.car.socket.bean.MessageBeanMultimediaCarmra;
import cn.zendenor.car.socket.bean.MessageBeanTerminalParamGB;
import cn.zendenor.car.socket.bean.MessageBeanTerminalVersion;
import cn.zendenor.car.socket.bean.MessageBeanUniversal;
import cn.zendenor.car.socket.bean.MessageBeanUtils.MultimediaUtils;
import cn.zendenor.car.socket.bean.MessageBeanUtils.MultimediaUtils.SocketMultimediaState;
import cn.zendenor.car.socket.bean.TcpConstants;
import cn.zendenor.car.socket.fhtutil.ObdCarTypeUtils;
import cn.zendenor.car.socket.tcp.SocketAdminMina;
import cn.zendenor.car.socket.tcp.SocketListenerAdapter;
import cn.zendenor.car.utils.android.ActivityUtils;
import cn.zendenor.car.utils.android.BitMapUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.NotifyUtils;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;
import cn.zendenor.car.utils.android.VibratorUtils;
import cn.zendenor.car.utils.dialog.DialogUtils;
import cn.zendenor.car.utils.dialog.MainDialogToast;
import cn.zendenor.car.utils.dialog.RemoteDialog;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;

import java.util.List;
import java.util.Locale;

public class ActivityMain extends ActivityBaseSocket {
    /**
     * Tab container; its current index is compared with getToolBarSize() to gate socket queries
     * and alarms, and the page at index 3 is cast to FragmentRemoteOperate in readUniversal.
     */
    MainNavigationBar mNavigationBar;
    private TextView carno;// 车牌号
    /**
     * Last fully assembled photo from the terminal; it is recycled and cleared by resetCamera and
     * recycled before a new photo replaces it, so readers must check for null.
     */
    private Bitmap cameraBitmap;
    private Handler handlerView;// 主页面handler,用于接受socket等耗时且需要更新界面的数据
    private Handler mapHandler;// 地图发送数据和延时用
    private Dialog mainToastDailg;// toast
    private AMap aMap;// 地图内部信息
    private CarBean cb;// 车辆实时信息
    private MapView mapView;// 地图实体类
    private AMapListener al;// 地图监听类
    private ProgressDialog pd;// 地图资源加载过程
    private CameraComopensationPackage cameraComopensationPackageRunable;// 发送图片补包请求的线程
    private BaiduTTSUtils ttsUtils;
    /**
     * Title-bar button that opens the last photo; while packets arrive it shows the receive
     * percentage and stays disabled.
     */
    private Button titleRight;
    private int activityRequestCode=-1;//返回时根据此reqestCode处理相应的数据

    /**
     * 拍照时提示点击了返回键
     */
    @Override
    public void leftBack() {
        printLog("back");
        SocketMultimediaState state = MultimediaUtils.getState();
        printLog("state:" + state);
        // These three camera states count as a photo in progress, so the user is asked first. The
        // confirm action resets the state to CameraNull before calling leftBack again, so that
        // second call takes the else branch and leaves the screen.
        if (state == SocketMultimediaState.CameraCouldReceive || state == SocketMultimediaState.CameraReceiveing
                || state == SocketMultimediaState.CameraClickED) {
            MainDialogToast.cameraReceingBack(this, handlerView, new Runnable() {
                @Override
                public void run() {
                    resetCamera();
                    if (cameraComopensationPackageRunable != null)
                        handlerView.removeCallbacks(cameraComopensationPackageRunable);
                    leftBack();
                }
            });
        } else {
            // Leaving releases the bitmap, then unbinds from and stops the socket service before
            // the base class handles the back action.
            resetCamera();
            unBindScoketService();
            stopSocketService();
            super.leftBack();
        }
    }

    /**
     * Complementary checks on cameraBitmap; cameraBitMapISExit returns true exactly when
     * cameraBitmapIsNull returns false.
     */
    public boolean cameraBitMapISExit() {
        return cameraBitmap != null;
    }

    public boolean cameraBitmapIsNull() {
        return cameraBitmap == null;
    }

    /**
     * 推送报警信息
     *
     * @param alarmString
     * @param ab
     */
    private void showAlarmNotify(String alarmString, AlarmBean ab) {
        // The notification intent opens ActivityAlarmMap with the alarm bean under "ab" and
        // srctype 2; notifyHeadUp is given the plate number and the alarm text.
        Intent i = new Intent(this.getApplicationContext(), ActivityAlarmMap.class);
        ab.setAlarmtype(alarmString);
        ab.setVehicleNO(ab.getVehicleNO());
        i.putExtra("ab", ab);
        i.putExtra("srctype", 2);
        NotifyUtils.notifyHeadUp(this.getApplicationContext(), ab.getVehicleNO(), alarmString, i);
    }

    public MainNavigationBar getmNavigationBar() {
        return mNavigationBar;
    }

    /**
     * 多车时，回到首页
     */
    public void multiCarToMain() {
        // Reloads the current car from the application's user, refreshes the plate label and shows
        // the first tab.
        cb = ((FHTApplication) getApplication()).getUser_2().getCurrentCarBean();
        setCarNoValue();
        mNavigationBar.switchTab(0);
    }

    public void clearMap() {
        aMap.clear();

    }

    public AMapListener getAl() {
        return al;
    }

    public AMap getAMap() {
        return aMap;
    }

    /**
     * 加载地图资源
     *
     * @param savedInstanceState
     */
    private void initCreateMapView(Bundle savedInstanceState) {
        // The progress dialog stays up until the map reports loading. AMapListener is given
        // mapHandler, and MapHandler dismisses pd on LoadFinish, so mapHandler must exist before
        // this runs.
        pd = ProgressDialog.show(this, "", "地图资源加载中...");
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        // Listeners are attached only the first time aMap is obtained; the camera starts at the
        // fixed INITMAPLATLNG at zoom 16.
        if (aMap == null) {
            aMap = mapView.getMap();
            al = new AMapListener(aMap, mapHandler, this);
            aMap.setOnCameraChangeListener(al);
            aMap.setOnInfoWindowClickListener(al);
            aMap.setOnMapClickListener(al);
            aMap.setOnMapLongClickListener(al);
            aMap.setInfoWindowAdapter(al);
            aMap.setOnMarkerClickListener(al);
            aMap.setOnMapLoadedListener(al);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtils.Constants.INITMAPLATLNG, 16));
        }
    }

    /**
     * 初始化值
     */
    private void initCreateValue() {
        printLog("initCreateValue");
        // Both handlers are bound to the looper of the thread running onCreate, the main thread,
        // so their handleMessage code may touch views.
        mapHandler = new MapHandler();
        handlerView = new MainHandlerView();
        socketListener = new ScoketRead();
    }

    /**
     * 初始化组件
     */
    private void initCreateView() {
        titleRight = (Button) this.findViewById(R.id.fht_title_right);
        carno = (TextView) findViewById(R.id.main_carno_tv);
    }

    private void initResumeListener() {
        // The camera button only opens the stored photo; the listener is attached again on each
        // onResume.
        titleRight.setOnClickListener(new ButtonClickListener(Constants.ButtonClickType.Camera));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        printLog("onActivityResult:"+requestCode+",arg1:"+resultCode);
        // Kept for onResume, which Android calls after onActivityResult when returning to this
        // screen; onResume sets the value back to -1 once it is handled.
        activityRequestCode=requestCode;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);// 设置透明度
        super.onCreate(savedInstanceState);
        printLog("onCreate");
        setContentView(R.layout.main_activity);
        // Order matters: views come first so titleRight exists, then the handlers because
        // AMapListener needs mapHandler, then the map, then the navigation bar, which
        // onResumeCheckPage needs to switch to the tab named by the intent.
        initCreateView();
        initCreateValue();
        initCreateMapView(savedInstanceState);
        mNavigationBar = new MainNavigationBar(this, savedInstanceState);
        onResumeCheckPage();
        ttsUtils = new BaiduTTSUtils(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        printLog("ondestroy");
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing cancels the pending packet re-request so it cannot fire while the screen is
        // hidden; onResume does not schedule it again.
        if (cameraComopensationPackageRunable != null)
            handlerView.removeCallbacks(cameraComopensationPackageRunable);
        // The MapView is forwarded the activity's lifecycle calls: onCreate, onResume, onPause,
        // onSaveInstanceState and onDestroy.
        mapView.onPause();
        DialogUtils.dismiss();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        printLog("onPostCreate");
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        printLog("onPostResume");
        super.onPostResume();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        printLog("onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onResume() {
        printLog("onResume");
        super.onResume();
        UserBean ub = ((FHTApplication) getApplication()).getUser_2();
        if (ub == null) {// 没有登陆，去登陆界面
            Intent intent = new Intent(this, ActivityStartPage.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing start page and removes activities above
            // it; this screen then finishes.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ActivityUtils.startActivity(this, intent);
            this.finish();
        } else {
            cb = ub.getCurrentCarBean();
            setCarNoValue();
            mapView.onResume();
            initResumeListener();
            printLog("activityRequestCode:"+activityRequestCode);
            // VersionMessage only clears the code, and Gallery switches to tab 3 and clears it.
            // Any other code, including -1, is left unchanged.
            switch (activityRequestCode) {
				case Constants.ActivityRequestCode.VersionMessage:
					activityRequestCode=-1;
					
					break;
				case Constants.ActivityRequestCode.Gallery:
					mNavigationBar.switchTab(3);
					activityRequestCode=-1;
				default:
					break;
			}
            // The fuel relation for the current car is fetched again on every resume.
            getFuelRealtion();
            if(cameraBitmap!=null){
            }

        }
    }

    private void onResumeCheckPage() {
        // The intent extra "type" picks the starting tab, 0 when absent.
        int page = getIntent().getIntExtra("type", 0);
        mNavigationBar.switchTab(page);
    }

    private void getFuelRealtion() {
        // The web service call runs off the main thread and stores its result on the car bean. Any
        // exception is only printed, so setFrs is not called and the previous value stays.
        new Thread() {
            public void run() {
                try {
                    cb.setFrs(WebServiceUtils.getInstance()
                            .getFuelRelation(cb.getTerminalID()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        printLog("onSaveInstanceState");
        // MapView writes its own state into the same bundle before the base class saves the rest.
        mapView.onSaveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        printLog("onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        printLog("onstop");
        // Stopping drops any photo in progress and closes the image dialog if one was shown.
        resetCamera();
        if (mainToastDailg != null) {
            mainToastDailg.dismiss();
        }
        super.onStop();
    }

    public void printLog(String msg) {
        Log.d("Main", msg);
    }

    @Override
    public void toast(String msg) {
        LogToastUtils.toast(this, msg);
    }

    private void resetCamera() {
        // Recycling frees the pixel memory at once; nulling the field makes later null checks
        // treat the photo as absent.
        if (cameraBitmap != null) {
            cameraBitmap.recycle();
            cameraBitmap = null;
        }
        MessageBeanUniversal.setSendCameraNo((short) -1);// 相机序号重置
        MultimediaUtils.setState(SocketMultimediaState.CameraNull);// 相机状态重置
    }

    private void setAlarmDialog(MessageBeanCarLocation sb) {
        // The alarm text is built from the current car's plate, plus the GPS time and alarm string
        // of the given location.
        String alarmString = "车牌号:" + cb.getVehicleNO() + ",你的爱车在:" + sb.getBase().getGpsTime() + ",发生:"
                + sb.getAlarmString() + ",请关注";
        AlarmBean ab = AlarmBeanUtils.getAlarmBean(sb);
        ab.setVehicleNO(cb.getVehicleNO());
        showAlarmNotify(alarmString, ab);
        if (SharedPreferenceUtils.speekAlarm(this))// 语音播放
            ttsUtils.speak(alarmString);
    }

    /**
     * Replaces the current car and refreshes the label; setUserBean below changes the car without
     * refreshing the label.
     */
    public void setCarBean(CarBean cb) {
        this.cb = cb;
        setCarNoValue();
    }

    public void setUserBean(UserBean ub) {
        this.cb = ub.getCurrentCarBean();
    }

    public void setCarNoValue() {
        // Posting to the UI thread lets this be called from any thread; the runnable reads cb when
        // it runs, not when it is posted.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String lable = getResources().getString(R.string.car_label);
                // Example: plate "ab123" with a car type and online state 1 gives the label text
                // followed by "AB123,<type string>(在线)". Without a type it gives "AB123(在线)", and
                // any state other than 1 shows 不在线.
                String verNo = cb.getVehicleNO().toUpperCase(Locale.getDefault());
                MessageBeanCarType tb = cb.getCarType();
                if (tb != null) {
                    String carType;
                    short carTypenumber=tb.getBody().getCarType();
                    carType=ObdCarTypeUtils.getCarTypeString(carTypenumber);
                    verNo = verNo + "," + carType;
                }
                String onlineText = "";
                if (cb.getOnlineState() == 1) {
                    onlineText = "在线";
                } else
                    onlineText = "不在线";
                carno.setText(lable + verNo + "(" + onlineText + ")");
            }
        });
    }

    public SocketAdminMina getSocketAdmin() {
        return socketAdmin;
    }

    public void showCameraDialog() {
        // The dialog is kept in mainToastDailg so onStop can dismiss it.
        mainToastDailg = MainDialogToast.showImageDialog(getApplicationContext(), cameraBitmap);
    }

    @Override
    protected void serviceConnectedSuccess(SocketAdminMina admin) {
        super.serviceConnectedSuccess(admin);
        // Startup queries are sent only while the selected tab is a toolbar page: online state,
        // location and car type at once, then all terminal parameters 500 ms later. The current
        // page is notified of the connection in every case.
        if (mNavigationBar.getCurrentItem() < mNavigationBar.getToolBarSize()) {// 当前页面在工具栏范围内
            // terminalID is captured so the delayed request goes to the same terminal even if cb
            // changes within the 500 ms.
            final String terminalID = cb.getTerminalIDStr();
            socketAdmin.write(MessageBeanFactory.getCarIsOnLine(terminalID));
            socketAdmin.write(MessageBeanFactory.getLocation(terminalID));
            socketAdmin.write(MessageBeanFactory.getCarType(terminalID));
            handlerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    socketAdmin.write(MessageBeanFactory.getFindTerminalAllParam(terminalID));
                }

            }, 500);
        }
        FragmentBase fb = mNavigationBar.getCurrentPage();
        fb.serviceConnectedSuccess(admin);
    }

    /**
     * Does the view work for socket events on the main thread; each msg.what comes from
     * Constants.ViewHandler.
     */
    class MainHandlerView extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.ViewHandler.Alarm:
                    // Expects msg.obj to hold a MessageBeanCarLocation.
                    MessageBeanCarLocation sb = (MessageBeanCarLocation) msg.obj;
                    setAlarmDialog(sb);
                    break;
                case Constants.ViewHandler.SocketOnLineTargetCar:
                    socoketOnLine();
                    break;
                case Constants.ViewHandler.SocketAlarmTargetCar:// 报警推送
                    printLog("handler SocketLocationTargetCar");
                    // An alarm also refreshes the label, since readLocation marked the matching
                    // car online.
                    socoketOnLine();
                    socketAlarm();
                    break;
                case Constants.ViewHandler.SocketCameraReceiving:
                    // arg1 is the percent computed in readCamera; the button stays disabled until
                    // the receive-over message arrives.
                    int progress = msg.arg1;
                    titleRight.setText(progress + "%");
                    titleRight.setEnabled(false);
                    break;
                case Constants.ViewHandler.SocketCameraReceiveOver:// 接受到完整度图片
                    // A null bitmap at completion is reported with a failure toast; in either case
                    // the button is enabled again.
                    if (cameraBitmap != null) {
                        showCameraDialog();
                    } else
                        toast("生成图片失败");
                    titleRight.setEnabled(true);
                    break;
                case Constants.ViewHandler.SocketFenceAlarmTargetCar:
                    MessageBeanFenceAlarm fenceAlarm = (MessageBeanFenceAlarm) msg.obj;
                    socketAlarm(fenceAlarm);

                    break;
            }
            super.handleMessage(msg);
        }

        /**
         * Reads the alarm from cb.getLocation() instead of from the message, so it shows whatever
         * location the current car bean holds.
         */
        private void socketAlarm() {
            VibratorUtils.Vibrator(ActivityMain.this);
            MessageBeanCarLocation cl = cb.getLocation();
            String alarmString = "你的爱车:" + cb.getVehicleNO() + "在：" + cl.getBase().getGpsTime() + "发生以下报警信息： "
                    + cl.getAlarmString() + ",  请关注";
            AlarmBean ab = AlarmBeanUtils.getAlarmBean(cl);
            ab.setVehicleNO(cb.getVehicleNO());
            showAlarmNotify(alarmString, ab);
            if (SharedPreferenceUtils.speekAlarm(ActivityMain.this))// 语音播放
                ttsUtils.speak(alarmString);
        }

        /**
         * Works like socketAlarm(), but the time and alarm text come from the fence message and
         * are split over lines.
         */
        private void socketAlarm(MessageBeanFenceAlarm fenceAlarm) {
            VibratorUtils.Vibrator(ActivityMain.this);
            String alarmString = "你的爱车:" + cb.getVehicleNO() + "\n在："
                    + fenceAlarm.getTime() + "\n" + fenceAlarm.getAlarmString() + ",  请关注";
            AlarmBean ab = AlarmBeanUtils.getAlarmBean(fenceAlarm);
            ab.setVehicleNO(cb.getVehicleNO());
            showAlarmNotify(alarmString, ab);
            if (SharedPreferenceUtils.speekAlarm(ActivityMain.this))// 语音播放
                ttsUtils.speak(alarmString);
        }

        private void socoketOnLine() {
            setCarNoValue();
        }

    }

    /*
     * 地图加载结束handler
     */
    class MapHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int whatType = msg.what;
            switch (whatType) {
                case AMapUtils.Constants.LoadFinish:// 地图加载完成
                    handlerMapLoadFinish();
                    break;

            }
            super.handleMessage(msg);
        }

        /**
         * Dismisses the loading dialog opened in initCreateMapView.
         */
        private void handlerMapLoadFinish() {
            pd.dismiss();
        }
    }

    /**
     * Re-requests missing photo packets. The first run comes 30 s after the first packet, then
     * every 10 s while the camera is still receiving. The chain ends once that state changes,
     * because the runnable reposts itself only inside that check.
     */
    private class CameraComopensationPackage implements Runnable {
        MessageBeanMultimediaCarmra bean;

        public CameraComopensationPackage(MessageBeanMultimediaCarmra bean) {
            super();
            this.bean = bean;
        }

        @Override
        public void run() {
            printLog("CameraComopensationPackage run");
            if (MultimediaUtils.cameraISReceive()) {
                MessageBeanMultimediaCarmra.SimpleBean simpleBean = bean.getSimpleBean();
                if (!simpleBean.checkOver()) {// 没有接受完整
                    // received has one slot per packet, set to 1 when that packet arrived; slot i
                    // maps to packet number i + 1. Example: {1,0,1,0} requests packets 2 and 4.
                    int received[] = simpleBean.getReceiverMultimedia();
                    for (int i = 0; i < received.length; i++) {
                        if (received[i] != 1) {
                            MessageBean mb = MessageBeanFactory.getCameraComopensationPackageBean(
                                    cb.getTerminalIDStr(), (short) (i + 1), simpleBean.getPackageCount());
                            socketAdmin.write(mb);
                        }
                    }
                }
                // Reposts through the field, so if readCamera has stored a newer runnable, the
                // chain continues with that one.
                handlerView.postDelayed(cameraComopensationPackageRunable, 10000);
            }

        }

    }

    /**
     * socket 监听类
     */
    class ScoketRead extends SocketListenerAdapter {
        /**
         * This device's push registration ID, fetched lazily on first use and compared with the
         * car's AdPhoneId to decide whether this device shows alarms.
         */
        String deviceID = null;

        public ScoketRead() {
            super();
            this.prior = 30;
        }

        @Override
        public boolean read(MessageBean bean, String phoneNo) {
            UserBean ub = ((FHTApplication) getApplication()).getUser_2();
            List<CarBean> cbs = ub.getCarMsg();
            printLog("readSocket:" + bean.getClass() + ",phoneNo:" + phoneNo);
            if (bean instanceof MessageBeanCarLocation) {
                readLocation(bean, phoneNo, cbs);
            } else if (bean instanceof MessageBeanCarIsOnLine) {
                readOnLine(bean, phoneNo, cbs);
            } else if (bean instanceof MessageBeanMultimediaCarmra) {
                readCamera((MessageBeanMultimediaCarmra) bean);
            } else if (bean instanceof MessageBeanUniversal) {
                readUniversal(bean, phoneNo);
            } else if (bean instanceof MessageBeanAsk) {
                readAsk(bean, phoneNo);
            } else if (bean instanceof MessageBeanTerminalVersion) {
                readTerminalVersion(bean, phoneNo, cbs);
            } else if (bean instanceof MessageBeanTerminalParamGB) {
                readTerminalParmGb(bean, phoneNo, cbs);
            } else if (bean instanceof MessageBeanCarType) {
                readCarType(bean, phoneNo, cbs);
            } else if (bean instanceof MessageBeanFenceAlarm) {
                MessageBeanFenceAlarm fenceAlarm = (MessageBeanFenceAlarm) bean;
                readFenceAlarm(fenceAlarm, phoneNo);
            }
            return true;
        }

        private void readFenceAlarm(MessageBeanFenceAlarm fenceAlarm, String phoneNo) {
            if (deviceID == null)
                deviceID = JPushInterface.getRegistrationID(ActivityMain.this);
            // Fence alarms reach the view only for the current car, for a user of type 1, and when
            // this device's push ID equals the car's AdPhoneId.
            if (phoneNo.equals(cb.getTerminalIDStr())
                    && ((FHTApplication) getApplication()).getUser_2().getUserType() == 1
                    && cb.getAdPhoneId().equals(deviceID)) {// 属于当前车辆
                Message msg = Message.obtain();
                msg.what = Constants.ViewHandler.SocketFenceAlarmTargetCar;
                msg.obj = fenceAlarm;
                handlerView.sendMessage(msg);
            }
        }

        private void readCarType(MessageBean bean, String phoneNo, List<CarBean> cbs) {
            // Only the first car with a matching terminal ID is updated; the label is refreshed
            // even when that car is not the current one.
            for (CarBean carBean : cbs) {
                if (carBean.getTerminalIDStr().equals(phoneNo)) {
                    MessageBeanCarType tb = (MessageBeanCarType) bean;
                    carBean.setCarType(tb);
                    setCarNoValue();
                    break;
                }
            }
        }

        private void readTerminalParmGb(MessageBean bean, String phoneNo, List<CarBean> cbs) {
            for (CarBean carBean : cbs) {
                if (carBean.getTerminalIDStr().equals(phoneNo)) {
                    MessageBeanTerminalParamGB tb = (MessageBeanTerminalParamGB) bean;
                    carBean.setTerminalParam(tb);
                    break;
                }
            }
        }

        private void readTerminalVersion(MessageBean bean, String phoneNo, List<CarBean> cbs) {
            for (CarBean carBean : cbs) {
                if (carBean.getTerminalIDStr().equals(phoneNo)) {
                    MessageBeanTerminalVersion version = (MessageBeanTerminalVersion) bean;
                    carBean.setTerminalVersion(version);
                    break;
                }
            }
        }

        private void readAsk(MessageBean bean, String phoneNo) {
            MessageBeanAsk ask = (MessageBeanAsk) bean;
            printLog("ask" + ask);
            printLog("sendString" + MessageBeanAsk.getSendString());
            MessageBeanAsk.MessageBeanAskBody body = ask.getBody();
            // Only answers from the current car that pass checkSendNo are shown; cb is checked for
            // null first.
            if (body.checkSendNo() && cb != null && phoneNo.equals(cb.getTerminalIDStr())) {
                byte result = body.getResult();
                // result is a signed byte used as an index into the answer texts; values out of
                // range, negatives included, are shown 1-based. Example: result 4 with three
                // answers reports that sequence 5 does not exist.
                if (result > -1 && result < MessageBeanAsk.getAskText().length) {
                    toast("发送的问题：" + MessageBeanAsk.getQuestion() + "\n收到终端应答:"
                            + MessageBeanAsk.getAskText()[result]);
                } else {
                    toast("发送的问题：" + MessageBeanAsk.getQuestion() + "\n收到终端应答:答案序列"
                            + (result + 1) + "不存在");
                }

            }
        }

        private void readUniversal(MessageBean bean, String phoneNo) {
            MessageBeanUniversal ub = (MessageBeanUniversal) bean;
            MessageBeanUniversal.MessageBeanUniversalBody body = ub.getBody();
            printLog("sendcamera no:" + Integer.toHexString(MessageBeanUniversal.getSendCameraNo()));
            printLog("MessageBeanUniversalBody:" + body);
            // Handles the terminal's reply to a photo request from the current car. A send_no
            // equal to the stored camera serial lets packets be accepted. After resetCamera the
            // serial is -1, so no positive send_no matches.
            if (body.getsend_id() == TcpConstants.ID_CAMERA_REQUEST
                    && cb != null && phoneNo.equals(cb.getTerminalIDStr())) {
                if (body.getSend_no() == MessageBeanUniversal.getSendCameraNo()) {// 拍照允许发送
                    MultimediaUtils.setState(SocketMultimediaState.CameraCouldReceive);
                } else if (MultimediaUtils.cameraISReceive() && (body.getSend_no() > 0)) {
                    // A different positive send_no while receiving is taken as another client's
                    // photo: the remote-operate page at tab 3 shows a notice, re-requests stop and
                    // the state returns to CameraNull.
                    final RemoteDialog.OnCameraDialogClickInterface cpi = ((FragmentRemoteOperate) mNavigationBar
                            .getItem(3)).getCameraDialogClickInterface();
                    if (cpi != null)
                        handlerView.post(new Runnable() {
                            public void run() {
                                cpi.onProgress("其他客户端抢拍");
                            }
                        });
                    // 接收中再有一个请求应答回来就说明其他客户端抢拍
                    handlerView.removeCallbacks(cameraComopensationPackageRunable);
                    MultimediaUtils.setState(SocketMultimediaState.CameraNull);
                }
            }

        }

        private void readOnLine(MessageBean bean, String phoneNo, List<CarBean> cbs) {
            MessageBeanCarIsOnLine mbcio = (MessageBeanCarIsOnLine) bean;
            printLog("mbcio:" + mbcio.toString());

            // The loop variable shadows the cb field; the check after the loop uses the field,
            // which is the current car.
            for (CarBean cb : cbs) {
                if (cb.getTerminalIDStr().equals(phoneNo)) {
                    cb.setOnlineState(mbcio.isOnLine() ? 1 : 0);
                    break;
                }
            }
            if (phoneNo.equals(cb.getTerminalIDStr())) {
                Message msg = Message.obtain();
                msg.what = Constants.ViewHandler.SocketOnLineTargetCar;
                handlerView.sendMessage(msg);
            }
        }

        private void readLocation(MessageBean bean, String phoneNo, List<CarBean> cbs) {
            MessageBeanCarLocation location = (MessageBeanCarLocation) bean;
            for (CarBean cb : cbs) {
                if (cb.getTerminalIDStr().equals(phoneNo)) {
                    cb.setLocation(location);
                    cb.setOnlineState(1);
                    break;
                }
            }
            if (deviceID == null)
                deviceID = JPushInterface.getRegistrationID(ActivityMain.this);
            int tab = mNavigationBar.getCurrentItem();
            // An alarm is raised only when the location carries the alarm flag, belongs to the
            // current car, the user type is 1, this device's push ID equals the car's AdPhoneId,
            // and the selected tab is a toolbar page.
            if (location.checkAlarm() && phoneNo.equals(cb.getTerminalIDStr())
                    && ((FHTApplication) getApplication()).getUser_2().getUserType() == 1
                    && cb.getAdPhoneId().equals(deviceID) && tab >= 0
                    && tab < mNavigationBar.getToolBarSize()) {// 当前页面在工具栏范围内
                Message msg = Message.obtain();
                msg.what = Constants.ViewHandler.SocketAlarmTargetCar;
                handlerView.sendMessage(msg);
            }
        }

        private void readCamera(MessageBeanMultimediaCarmra bean) {
            SocketMultimediaState state = MultimediaUtils.getState();
            printLog("state:" + state);
            printLog(bean.toString());
            printLog(bean.getSimpleBean().toString());
            // The first packet after the accepted reply starts reception and schedules the
            // re-request check 30 s later; packets that arrive in any other state, such as
            // CameraNull, are ignored.
            if (state == SocketMultimediaState.CameraCouldReceive) {
                MultimediaUtils.setState(SocketMultimediaState.CameraReceiveing);// 拍照可以发送，并且是拍照请求发送的图片信息
                cameraComopensationPackageRunable = new CameraComopensationPackage(bean);
                handlerView.postDelayed(cameraComopensationPackageRunable, 30000);
            }
            // The first packet is counted here too, so a photo of one packet completes at once.
            if (MultimediaUtils.getState() == SocketMultimediaState.CameraReceiveing) {// 拍照请求已发送，正在接受图片信息
                MessageBeanMultimediaCarmra.SimpleBean simpleBean = bean.getSimpleBean();
                short packageCount = simpleBean.getPackageCount();
                int receiverNum = simpleBean.getReceiverNum();
                Message msg = Message.obtain();
                msg.what = Constants.ViewHandler.SocketCameraReceiving;
                // Integer percent; for example, 3 of 8 packets gives 300 / 8 = 37. packageCount
                // must not be zero, or the division throws.
                msg.arg1 = receiverNum * 100 / packageCount;
                handlerView.sendMessage(msg);
                if (simpleBean.checkOver()) {
                    // The old photo is recycled before the new one is built, named by the plate
                    // and the file time.
                    if (cameraBitmap != null) {
                        cameraBitmap.recycle();
                    }
                    cameraBitmap = BitMapUtils.createBitMap(cb.getVehicleNO() + "_"
                            + bean.getMbl().getBase().getFileTime(), bean.getMultimediaContent());
                    MultimediaUtils.setState(SocketMultimediaState.CameraSuccess);
                    // Completion cancels the pending re-request before the view is told.
                    handlerView.removeCallbacks(cameraComopensationPackageRunable);
                    handlerView.sendEmptyMessage(Constants.ViewHandler.SocketCameraReceiveOver);
                }
            }
        }

    }


    /**
     * 拍照触发事件监听类
     */
    class ButtonClickListener implements View.OnClickListener {
        int type;

        public ButtonClickListener(int type) {
            super();
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            printLog("ButtonClickListener");
            switch (type) {
                case Constants.ButtonClickType.Camera:
                    // Without a received photo the click does nothing.
                    if (cameraBitmap != null)
                        mainToastDailg = MainDialogToast
                                .showImageDialog(getApplicationContext(), cameraBitmap);
                    break;
                default:
                    break;
            }
        }

    }

    public class Constants {
        /**
         * Message codes for MainHandlerView: Alarm expects a location in obj, the fence code
         * expects a fence alarm, and the receiving code expects a percent in arg1.
         */
        public class ViewHandler {
            public static final int Alarm = 2;
            public static final int SocketOnLineTargetCar = 8;
            public static final int SocketAlarmTargetCar = 9;
            public static final int SocketCameraReceiving = 10;
            public static final int SocketCameraReceiveOver = 11;
            public static final int SocketFenceAlarmTargetCar = 12;

        }

        public class ButtonClickType {
            public static final int Camera = 1;
        }

        /**
         * Compared in onResume with the code saved by onActivityResult.
         */
        public class ActivityRequestCode {
            public static final int VersionMessage = 1;
            public static final int Gallery = 2;
        }
    }

}
