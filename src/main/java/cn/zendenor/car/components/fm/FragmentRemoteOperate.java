/*
 * Drives the remote-operation screen for the user's current car. It shows command buttons
 * according to a resource bitmask and enables them according to the car's rights. Button clicks
 * open RemoteDialog dialogs that write MessageBeans through the shared socketAdmin. Replies come
 * back through MoreSocketRead, which posts Messages to RemoteHandler so the UI is updated on the
 * main thread. Control and camera requests share state with ControlUtils and MultimediaUtils, and
 * delayed Runnables reset that state and hide the progress overlay when no reply arrives in time.
 */
package cn.zendenor.car.components.fm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.components.ActivityFence;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.components.base.FragmentBase;
import cn.zendenor.car.components.fm.FragmentRemoteOperate.Constant.ClickConstant;
import cn.zendenor.car.soap.WebServiceHttpUtils;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanCarControl;
import cn.zendenor.car.socket.bean.MessageBeanCarControlGB;
import cn.zendenor.car.socket.bean.MessageBeanCarIsOnLine;
import cn.zendenor.car.socket.bean.MessageBeanCarType;
import cn.zendenor.car.socket.bean.MessageBeanFactory;
import cn.zendenor.car.socket.bean.MessageBeanMultimediaCarmra;
import cn.zendenor.car.socket.bean.MessageBeanUniversal;
import cn.zendenor.car.socket.bean.MessageBeanUtils.ControlUtils;
import cn.zendenor.car.socket.bean.MessageBeanUtils.ControlUtils.SocketControlState;
import cn.zendenor.car.socket.bean.MessageBeanUtils.MultimediaUtils;
import cn.zendenor.car.socket.bean.MessageBeanUtils.MultimediaUtils.SocketMultimediaState;
import cn.zendenor.car.socket.tcp.SocketAdminMina;
import cn.zendenor.car.socket.tcp.SocketListenerAdapter;
import cn.zendenor.car.utils.android.ActivityUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.NetUtils;
import cn.zendenor.car.utils.dialog.DialogUtils;
import cn.zendenor.car.utils.dialog.RemoteDialog;

public class FragmentRemoteOperate extends FragmentBase {
	/**
	 * Time allowed after a camera request for the first data packet to arrive, in milliseconds;
	 * readCamera cancels this timer when packet number 1 is received.
	 */
	private static final int CameraStateOverTimeDELAY_MILLIS = 30000;
	/**
	 * Time allowed for the whole picture to arrive: 60000 * 8 = 480000 ms, which is 8 minutes.
	 */
	private final int CameraReceiveOverTimedelayMillis = 60000 * 8;

	/**
	 * Set only in cameraClick; the camera timeout runnables and RemoteHandler call it, so they
	 * rely on the camera dialog having been opened first.
	 */
	private RemoteDialog.OnCameraDialogClickInterface cameraDialogClickInterface;
	private TextView camera, textSend, askSend, fence, tempRate;
	private TextView deviceUpdate, deviceReset, devicePhone, deviceListener;
	private TextView carOilOff, carOilOn;
	private TextView carElectricityOff, carElectricityOn;
	private TextView locatinoGetRate;

	private ActivityMain activity;
	private TextView progressTv;
	private LinearLayout progressLayout;
	private Handler handler;
	private UserBean user;
	private CarBean cb;

	private CameraReceiveOverTime cameraReceiveOverTime = new CameraReceiveOverTime();
	/**
	 * Holds the receive timeout so that, when the camera never starts sending, it can also cancel
	 * the 8-minute timer.
	 */
	private CameraStateOverTime cameraStateOverTime = new CameraStateOverTime(
			cameraReceiveOverTime);
	private RemoteDialog remoteDialog;
	/**
	 * Posted for 10 s after each confirmed control command; it clears the pending state when no
	 * reply arrives.
	 */
	private CarControlOverTime carControlOverTime = new CarControlOverTime();
	/**
	 * Single shared instance created when the class loads; getInstance always returns this same
	 * object.
	 */
	static FragmentBase fragment = new FragmentRemoteOperate();

	public FragmentRemoteOperate() {

	}

	public static FragmentBase getInstance() {
		return fragment;
	}

	public RemoteDialog.OnCameraDialogClickInterface getCameraDialogClickInterface() {
		return cameraDialogClickInterface;
	}

	/**
	 * 远程操作
	 * 
	 */
	public class Constant {
		
		/**
		 * These values tell simpleControl which message factory builds the control command.
		 */
		public class TypeConstant {
			public static final int ControlGB = 20;//国标控制
			public static final int Control = 21;//部标控制
		}

		/**
		 * handler 的常量
		 * 
		 * 
		 */
		public class HandlerConstant {

			/**
			 * Values for Message.what, exchanged between MoreSocketRead and RemoteHandler.
			 */
			public static final int handlerCameraReceiving = 9;
			public static final int handlerCameraReceiveOver = 10;
			public static final int handlerTagertScoketOnLine = 11;// 目标终端指令
			public static final int handlerTagertScoketCarControl = 12;// 终端控制

		}

		/**
		 * 点击
		 * 
		 * 
		 */
		public class ClickConstant {
			/**
			 * Each RemoteClickListener stores one of these values and branches on it in onClick.
			 */
			public static final int TEXT_SEND = 1;
			public static final int ASK_SEND = 2;
			public static final int CAMERA = 8;
			public static final int deviceUpdate = 10;
			public static final int deviceReset = 11;
			public static final int devicePhone = 12;
			public static final int deviceListener = 13;
			public static final int carLockOff = 14;
			public static final int carLockOn = 15;
			public static final int carOilOff = 16;
			public static final int carOilOn = 17;
			public static final int carElectricityOff = 18;
			public static final int carElectricityOn = 19;
			public static final int locatinoGetRate = 20;
		}

	}

	/**
	 * onProgress compares these strings with equals to decide how the camera dialog finishes, so
	 * the exact text matters.
	 */
	private static final String CAMERA_RECEIVER_OVER = "接收完成";
	private static final String CAMERA_RECEIVER_OVERtIME = "接收超时";
	private static final String CAMER_RECICER_ERR = "拍照失败";
	public static final String CAMER_OTHER_CLINET_ERR = "其他客户端抢拍";

	private void initCreateViews(View view) {
		camera = (TextView) view.findViewById(R.id.remote_campturimage);

		textSend = (TextView) view.findViewById(R.id.remote_text);
		askSend = (TextView) view.findViewById(R.id.remote_ask);

		fence = (TextView) view.findViewById(R.id.remote_fence);
		tempRate = (TextView) view
				.findViewById(R.id.remote_car_terminal_location_temp_rate);

		deviceUpdate = (TextView) view.findViewById(R.id.remote_device_update);
		deviceReset = (TextView) view.findViewById(R.id.remote_device_reset);
		devicePhone = (TextView) view.findViewById(R.id.remote_device_phone);
		deviceListener = (TextView) view
				.findViewById(R.id.remote_device_listener);

		carOilOff = (TextView) view.findViewById(R.id.remote_car_oil_off);
		carOilOn = (TextView) view.findViewById(R.id.remote_car_oil_on);
		locatinoGetRate = (TextView) view
				.findViewById(R.id.remote_car_terminal_location_get_rate);
		carElectricityOff = (TextView) view
				.findViewById(R.id.remote_car_electricity_off);
		carElectricityOn = (TextView) view
				.findViewById(R.id.remote_car_electricity_on);

		progressTv = (TextView) view.findViewById(R.id.remoteoperate_progress_tv);
		progressLayout = (LinearLayout) view.findViewById(R.id.remoteoperate_progress_layout);

	}

	/**
	 * The fence button bypasses the online and socket checks in RemoteClickListener, and the
	 * real-time trace button uses RemoteNewClickListener, which skips only the socket check.
	 */
	private void initCreateViewsListener() {

		camera.setOnClickListener(new RemoteClickListener(ClickConstant.CAMERA));
		textSend.setOnClickListener(new RemoteClickListener(ClickConstant.TEXT_SEND));
		fence.setOnClickListener(new BangClickListener());
		
		askSend.setOnClickListener(new RemoteClickListener(ClickConstant.ASK_SEND));
		deviceUpdate.setOnClickListener(new RemoteClickListener(ClickConstant.deviceUpdate));
		deviceReset.setOnClickListener(new RemoteClickListener(ClickConstant.deviceReset));
		devicePhone.setOnClickListener(new RemoteClickListener(ClickConstant.devicePhone));
		deviceListener.setOnClickListener(new RemoteClickListener(ClickConstant.deviceListener));
		carOilOff.setOnClickListener(new RemoteClickListener(ClickConstant.carOilOff));
		carOilOn.setOnClickListener(new RemoteClickListener(ClickConstant.carOilOn));
		carElectricityOff.setOnClickListener(new RemoteClickListener(ClickConstant.carElectricityOff));
		carElectricityOn.setOnClickListener(new RemoteClickListener(ClickConstant.carElectricityOn));
		locatinoGetRate.setOnClickListener(new RemoteClickListener(ClickConstant.locatinoGetRate));
		tempRate.setOnClickListener(new RemoteNewClickListener());
		// 进度显示时拦截触摸事件
		progressLayout.setOnTouchListener(new View.OnTouchListener() {
			 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch keeps the overlay from passing presses to the views
				// beneath it while a command is pending.
				return true;
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is created once per fragment instance, before any view exists; its handler
		// calls depend on resumeValue having run.
		socketListener = new MoreSocketRead();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views must be bound before listeners and visibility are applied. setLayoutVisible
		// measures the layout after setViewVisible has hidden buttons, so it sees the final button
		// set.
		View view = inflater.inflate(R.layout.remoteoperate_fragment, null);
		initCreateViews(view);
		initCreateViewsListener();
		setViewVisible();
		setLayoutVisible(view);
		return view;
	}

	/**
	 * 如果布放里布隐藏了，Layout也应该为隐藏
	 * 
	 * @param view
	 */
	public void setLayoutVisible(View view) {
		View layout = view.findViewById(R.id.remoteoperate_bang_layout);
		// measure(0, 0) passes MeasureSpec.UNSPECIFIED in both directions, so the height reflects
		// only the children that remain visible.
		layout.measure(0, 0);
		int measuredHeight = layout.getMeasuredHeight();
		log("setLayoutVisible:" + measuredHeight);
		// A height of 10 px or less is taken to mean every child is GONE. For example, a measured
		// height of 0 hides the whole layout.
		boolean b = measuredHeight > 10;
		layout.setVisibility(b ? View.VISIBLE : View.GONE);

	}

	private void setViewVisible() {
		// Bit 31 controls the fence and each lower bit the next button, down to bit 18 for
		// real-time trace. For example, 0xC0000000 shows only the fence and camera buttons.
		int visible = getResources().getInteger(
				R.integer.remote_operate_visibile);
		log("visible" + visible);
		// Bit 31 is the sign bit, so the masked value is negative and a "> 0" test would never
		// pass; the code compares for equality instead.
		fence.setVisibility((visible & (1 << 31)) == (1 << 31) ? View.VISIBLE
				: View.GONE);
		camera.setVisibility((visible & (1 << 30)) > 0 ? View.VISIBLE
				: View.GONE);
		locatinoGetRate.setVisibility((visible & (1 << 29)) > 0 ? View.VISIBLE
				: View.GONE);
		deviceUpdate.setVisibility((visible & (1 << 28)) > 0 ? View.VISIBLE
				: View.GONE);
		deviceReset.setVisibility((visible & (1 << 27)) > 0 ? View.VISIBLE
				: View.GONE);
		textSend.setVisibility((visible & (1 << 26)) > 0 ? View.VISIBLE
				: View.GONE);
		askSend.setVisibility((visible & (1 << 25)) > 0 ? View.VISIBLE
				: View.GONE);
		devicePhone.setVisibility((visible & (1 << 24)) > 0 ? View.VISIBLE
				: View.GONE);
		deviceListener.setVisibility((visible & (1 << 23)) > 0 ? View.VISIBLE
				: View.GONE);
		carOilOff.setVisibility((visible & (1 << 22)) > 0 ? View.VISIBLE
				: View.GONE);
		carOilOn.setVisibility((visible & (1 << 21)) > 0 ? View.VISIBLE
				: View.GONE);

		boolean eleOff = (visible & (1 << 20)) > 0;
		carElectricityOff.setVisibility(eleOff ? View.VISIBLE
				: View.GONE);
		boolean eleOn = (visible & (1 << 19)) > 0;
		carElectricityOn.setVisibility(eleOn ? View.VISIBLE
				: View.GONE);
		// When the separate electricity buttons are hidden, the oil buttons are relabelled so that
		// they cover both circuits.
		if (!eleOff) {
			carOilOff.setText("切断油路/电路");
		}
		if (!eleOn) {
			carOilOn.setText("恢复油路/电路");
		}
		tempRate.setVisibility((visible & (1 << 18)) > 0 ? View.VISIBLE
				: View.GONE);

	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {
		// Recreates the handler, dialog helper and car before the base resume, so socket callbacks
		// and clicks after resume use fresh objects.
		resumeValue();
		visilbeTrue();
		super.onResume();
	}

	@Override
	public void onSetUserCurrentIndex() {
		// Refreshes the user and current car when the selected index changes, so later commands
		// target the newly chosen terminal.
		user = ((FHTApplication) getActivity().getApplication()).getUser_2();
		activity = (ActivityMain) getActivity();
		cb = user.getCurrentCarBean();
		super.onSetUserCurrentIndex();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {

		try {
			// handler is null until onResume has run; the empty catch absorbs that case. Removing
			// both camera timers keeps them from firing after the screen is hidden.
			handler.removeCallbacks(cameraStateOverTime);
			handler.removeCallbacks(cameraReceiveOverTime);
		} catch (Exception e) {
		}
		visilbeFalse();
		super.onStop();
	}

	@Override
	protected void log(String str) {
		Log.d("FragmentRemoteOperate", str);
	}

	/**
	 * 车辆控制超时
	 * 
	 */
	class CarControlOverTime implements Runnable {

		@Override
		public void run() {
			log("CarControlOverTime");
			SocketControlState state = ControlUtils.getState();
			log("state:" + state);
			// The timeout acts only if no reply has already moved the state on, so a reply that
			// arrives first leaves this timeout without effect.
			if (state == SocketControlState.ControlClickED) {
				ControlUtils.setState(SocketControlState.ControlSuccess);
				progressLayout.setVisibility(View.GONE);
				printToast("处理超时");
			}
		}
	}

	/**
	 * 拍照接收超时
	 */
	class CameraReceiveOverTime implements Runnable {

		@Override
		public void run() {
			log("cameraReceiveOverTime");
			// Acts only while MultimediaUtils still reports a camera click; a completed or failed
			// capture leaves it untouched.
			if (MultimediaUtils.cameraISClicked()) {
				MultimediaUtils.setState(SocketMultimediaState.CameraNull);// 表示拍照结束
				progressLayout.setVisibility(View.GONE);
				printToast(CAMERA_RECEIVER_OVERtIME);
				cameraDialogClickInterface.onProgress(CAMERA_RECEIVER_OVERtIME);
			}

		}
	}

	class CameraStateOverTime implements Runnable {
		Runnable cameraReceiveOverTime;

		public CameraStateOverTime(Runnable cameraReceiveOverTime) {
			this.cameraReceiveOverTime = cameraReceiveOverTime;
		}

		@Override
		public void run() {
			log("cameraStateOverTime");
			SocketMultimediaState state = MultimediaUtils.getState();
			// Thirty seconds after the request, any state other than receiving counts as failure.
			// Cancelling the 8-minute timer here keeps a second timeout message from appearing.
			if (state != SocketMultimediaState.CameraReceiveing) {
				MultimediaUtils.setState(SocketMultimediaState.CameraNull);
				progressLayout.setVisibility(View.GONE);

				printToast(CAMER_RECICER_ERR);
				cameraDialogClickInterface
						.onProgress(CAMER_RECICER_ERR);

				handler.removeCallbacks(cameraReceiveOverTime);
			}
		}
	}

	private void printToast(String string) {
		LogToastUtils.toast(getActivity(), string);
	}

	class RemoteHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Constant.HandlerConstant.handlerCameraReceiving:
				int i = msg.arg1;
				int total = msg.arg2;
				// arg1 is the count of packets received and arg2 the total. For example, 3 and 12
				// give "3/12  25%". The integer division needs a non-zero total.
				String progress = i + "/" + total + "  " + (100 * i / total)
						+ "%";
				cameraDialogClickInterface.onProgress(progress);
				log("handleMessage:" + progress);
				break;
			case Constant.HandlerConstant.handlerCameraReceiveOver:
				// Waits until ActivityMain has built the picture and left the receiving state.
				if (MultimediaUtils.getState() == SocketMultimediaState.CameraReceiveing) {
					sendEmptyMessageDelayed(msg.what, 100);
					break;
				}
				// Runs once the picture has left the receiving state; onProgress then enables the
				// image and history buttons.
				progressLayout.setVisibility(View.GONE);
				cameraDialogClickInterface.onProgress(CAMERA_RECEIVER_OVER);
				break;
			case Constant.HandlerConstant.handlerTagertScoketOnLine:
				// Each online-state message for the current terminal re-applies the button rights.
				setEnable();
				break;
			case Constant.HandlerConstant.handlerTagertScoketCarControl:
				// 1.必须是点击处理，2.必须是当前车

				SocketControlState state = ControlUtils.getState();
				// The reply counts only while a click is pending; the state then moves to
				// ControlSuccess and the 10 s timeout is cancelled, so only one of the two can
				// report.
				if (state == SocketControlState.ControlClickED) {
					progressLayout.setVisibility(View.GONE);
					printToast("\"" + msg.obj + "\"处理完成");

					ControlUtils.setState(SocketControlState.ControlSuccess);
					handler.removeCallbacks(carControlOverTime);
				}
				break;
			default:
				break;
			}
		}
	}

	private class RemoteNewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (!NetUtils.isConnected(activity)) {
				printToast("网络异常");
				return;
			}
			// Checks network and online state but not the socket; the dialog receives socketAdmin
			// as it is.
			if (cb.getOnlineState() != CarBean.OnlineState.onLine) {
				printToast("当前车辆不在线");
				return;
			}
			int id = v.getId();
			switch (id) {
			case R.id.remote_car_terminal_location_temp_rate:// 实时传输
				tempRate();
				break;

			default:
				break;
			}
		}

		private void tempRate() {
			// Opens the real-time trace dialog for the current car, passing the shared socket and
			// the localised title.
			remoteDialog.showLocationTempTrace(socketAdmin, activity.getString(R.string.remote_car_terminal_location_temp_rate),cb);
		}
	}

	private class BangClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The fence screen needs only a network connection, not an online car or a live
			// socket.
			if (!NetUtils.isConnected(getActivity())) {
				printToast("无网络连接");
				return;
			}
			int id = v.getId();
			switch (id) {

			case R.id.remote_fence:
				startFence();

				break;

			default:
				break;
			}
		}

		private void startFence() {
			ActivityUtils.startActivity(FragmentRemoteOperate.this, ActivityFence.class);
		}
	}

	class RemoteClickListener implements View.OnClickListener {

		/**
		 * 初始化RemoteCLickListiner
		 * 
		 * @param type
		 */
		public RemoteClickListener(int type) {
			this.type = type;
		}

		int type;

		@Override
		public void onClick(View v) {
			// The three guards run in order: network, then car online, then a connected socket.
			// The first failure shows its toast and stops the click.
			if (!NetUtils.isConnected(activity)) {
				printToast("网络异常");
				return;
			}
			if (cb.getOnlineState() != CarBean.OnlineState.onLine) {
				printToast("当前车辆不在线");
				return;
			}
			if (socketAdmin == null || !socketAdmin.isConn()) {
				printToast("与服务连接中断");
				return;
			}

			switch (type) {
			case ClickConstant.ASK_SEND:
				askSendClick();
				break;
			case ClickConstant.CAMERA:
				cameraClick();
				break;
			case ClickConstant.TEXT_SEND:
				textSendClick();
				break;
			// 终端升级
			case ClickConstant.deviceUpdate:

				// Asks the terminal for its firmware only while the version is unknown, then opens
				// the update dialog anyway; the dialog works from the same CarBean.
				if (cb.getTerminalVersion() == null) {
					socketAdmin.write(MessageBeanFactory
							.getFindFireWare(cb.getTerminalIDStr()));
				}
				remoteDialog.showDeviceUpdate(socketAdmin, new Handler(),
						cb.getTerminalIDStr(), cb);

				break;
			// 终端复位
			case ClickConstant.deviceReset:
				// Reset passes ClickConstant.deviceReset as its clickType, so onSubmitClick builds
				// a reset message and skips the progress overlay and timeout.
				simpleControl(R.string.remote_device_reset,
						(byte) 0,ClickConstant.deviceReset);
				break;
			// 终端拨号
			case ClickConstant.devicePhone:
				showPhone(
						ClickConstant.devicePhone,R.string.remote_device_phone);
				break;
			// 终端监听
			case ClickConstant.deviceListener:
				showPhone(
						ClickConstant.deviceListener,R.string.remote_device_listener);
				break;
			// 车门解锁
			case ClickConstant.carLockOff:
				// The lock buttons have ids here, but initCreateViewsListener never wires them.
				simpleControl(
						R.string.remote_car_lock_off,
						(byte) 0,Constant.TypeConstant.ControlGB);
				break;
			// 车门上锁
			case ClickConstant.carLockOn:
				simpleControl(
						R.string.remote_car_lock_on,
						(byte) 1,Constant.TypeConstant.ControlGB);
				break;
			// 断开油电路
			case ClickConstant.carOilOff:
				simpleControl(
						R.string.remote_car_oil_off,
						(byte) 1,Constant.TypeConstant.Control);
				break;
			// 恢复油电路
			case ClickConstant.carOilOn:
				simpleControl(
						R.string.remote_car_oil_on,
						(byte) 2,Constant.TypeConstant.Control);
				break;
			// 断开电路
			case ClickConstant.carElectricityOff:
				
				// Command bytes 64 and -128 set the 0x40 and 0x80 bits; 1 and 2 are used for the
				// oil circuit.
				simpleControl(
						R.string.remote_car_electricity_off,
						(byte) 64,Constant.TypeConstant.Control);
				break;
			case ClickConstant.carElectricityOn:
				simpleControl(
						R.string.remote_car_electricity_on,
						(byte) -128,Constant.TypeConstant.Control);
				break;
			case ClickConstant.locatinoGetRate:

				// Queries all terminal parameters while none are cached, then opens the rate
				// dialog straight away.
				if (cb.getTerminalParam() == null) {
					socketAdmin.write(MessageBeanFactory
							.getFindTerminalAllParam(cb.getTerminalIDStr()));
				}
				SetTerminalParamLocationGetRate(cb.getTerminalIDStr(),
						R.string.remote_car_terminal_location_get_rate);

				break;
			default:
				break;
			}
		}

		/**
		 * 简单控制
		 */
		private void simpleControl(final int string, final byte type,final int clickType) {
			// Shorthand that resolves the string resource and passes index 0 to the full overload.
			simpleControl(activity.getString(string),type,clickType,0);
		}

		private void SetTerminalParamLocationGetRate(String IDStr, int string) {
			remoteDialog.showLocationGetRate(socketAdmin, IDStr,
					activity.getString(string), cb);
		}

		private void showPhone(final int clickType, int string) {
			// Listen mode sends type 1 and dial mode sends type 0.
			final byte type = (clickType==ClickConstant.deviceListener)?(byte) 1:(byte) 0;
			// A user URL index beyond the URL_LOAD table selects the GB command form; setEnable
			// uses the same test.
			boolean isGBControl = user.getUrlIndex() >= WebServiceHttpUtils.URL_LOAD.length;
			remoteDialog.showPhone(socketAdmin, cb.getTerminalIDStr(), type, isGBControl,
					activity.getString(string),progressLayout);
		}

		private void simpleControl(String label, final byte typeConstant,final int clickType,int index) {
			remoteDialog.showSimpleControl(label,
					new DialogUtils.DialogUtilsClickListener() {
						
						@Override
						public boolean onTitleButtonClick(View v) {
							
							return false;
						}
						@Override
						public void onDimissListener() {
						}
						
						@Override
						public void onCancelClick() {
						}
						
						@Override
						public boolean onSubmitClick(View v) {
							  MessageBean bean = null;
							// Control builds a car-control message with the command byte and
							// index, ControlGB builds the GB variant, and deviceReset builds a
							// reset message.
							if(clickType==Constant.TypeConstant.Control){
								bean = MessageBeanFactory.getCarControl(
										cb.getTerminalIDStr(),typeConstant,index);
							}else if(clickType==Constant.TypeConstant.ControlGB){
								bean = MessageBeanFactory.getCarControlGB(
										cb.getTerminalIDStr(),typeConstant);
								
							}else if(clickType==ClickConstant.deviceReset){
								bean = MessageBeanFactory.getDeviceReset(cb.getTerminalIDStr() );
							}
							// An unmatched clickType sends nothing and returns without showing
							// progress.
							if (bean == null) {
								return true;
							}
							// Stores the label so that readControl and readControlGb can put it in
							// msg.obj and RemoteHandler can toast it.
							MessageBeanCarControlGB.setSendType(label);
							socketAdmin.write(bean);
							// 终端复位,不需要显示进度条,不需要等待回复
							if(clickType!=ClickConstant.deviceReset){
								// 设置控制完成
								progressTv.setText("\"" + label
										+ "\"执行中...");
								progressLayout.setVisibility(View.VISIBLE);
								// Setting ControlClickED is what lets a matching reply or
								// CarControlOverTime act. The 10 s timer starts only after the
								// message has been written.
								ControlUtils.setState(SocketControlState.ControlClickED);
								handler.postDelayed(carControlOverTime, 1000 * 10);
							}
							return true;
						}
					});
		}

		private void askSendClick() {
			remoteDialog.showAskSend(socketAdmin, cb.getTerminalIDStr());
		}

		private void textSendClick() {
			remoteDialog.showTextSend(socketAdmin, cb.getTerminalIDStr());
		}

		private void cameraClick() {
			// Rebuilt on every camera click, so the timeouts and the handler always report to the
			// dialog that is open now.
			cameraDialogClickInterface = new RemoteDialog.OnCameraDialogClickInterface() {
				TextView ptv, showImageButton, showHistory;
				Button submitButton;
				ProgressBar pbar;

				@Override
				public void onProgress(String progress) {
					log("onProgress:" + progress);
					ptv.setText(progress);
					// On completion the buttons are enabled according to the bitmap checks on
					// ActivityMain, and the spinner is hidden.
					if (progress.equals(CAMERA_RECEIVER_OVER)) {
						if (activity.cameraBitMapISExit()) {
							showImageButton.setEnabled(true);
						} else {
							showImageButton.setEnabled(false);
						}
						submitButton.setEnabled(true);
						pbar.setVisibility(View.GONE);
						showImageButton.setEnabled(activity.cameraBitMapISExit());
						if(activity.cameraBitmapIsNull()){
							showHistory.setEnabled(false);
						}else{
							showHistory.setEnabled(true);
						}
					} else if (progress.equals(CAMERA_RECEIVER_OVERtIME)
							|| progress.equals(CAMER_RECICER_ERR)) {
						// A timeout or failure re-enables submit and always allows history; the
						// image button depends on whether a bitmap exists.
						submitButton.setEnabled(true);
						pbar.setVisibility(View.GONE);
						if (activity.cameraBitMapISExit()) {
							showImageButton.setEnabled(true);// 是否显示图片
						} else {
							showImageButton.setEnabled(false);
						}
						showHistory.setEnabled(true);

					} else if (CAMERA_RECEIVER_OVER.equals(progress)) {
					} else {
						pbar.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onSubmit(int channel, int quantity) {
					// Cancelling before re-posting keeps a resubmission from leaving old timers
					// running from the previous request.
					handler.removeCallbacks(cameraStateOverTime);
					handler.removeCallbacks(cameraReceiveOverTime);

					// Both timers are posted around the write: 30 s for the first packet, 8 min
					// for the whole picture.
					handler.postDelayed(cameraStateOverTime,
							CameraStateOverTimeDELAY_MILLIS);

					MessageBean bean = MessageBeanFactory.getCamera(
							cb.getTerminalIDStr(), channel,
							(byte) 3, quantity);
					socketAdmin.write(bean);
					// The state must be CameraClickED before replies arrive, because the timeouts
					// and readCamera all check it.
					MultimediaUtils
							.setState(SocketMultimediaState.CameraClickED);

					// Clears the previous multimedia data and records this request's message
					// number so that the data can be matched to it.
					MultimediaUtils.multi = null;
					MessageBeanUniversal.setSendCameraNo(bean.getMessageBeanNo());
					handler.postDelayed(cameraReceiveOverTime,
							CameraReceiveOverTimedelayMillis);

				}

				@Override
				public void setTextView(TextView tv, TextView showImageButton,
						TextView showHistory, ProgressBar pb, Button button) {
					// The dialog hands over its widgets here; onProgress uses them, so the dialog
					// must call this before any progress arrives.
					ptv = tv;
					this.showImageButton = showImageButton;
					pbar = pb;
					this.showHistory = showHistory;
					submitButton = button;

				}

			};
			remoteDialog.showCamera(cameraDialogClickInterface, activity,
					handler);

		}

	}

	private void resumeValue() {
		log("resumeValue");
		activity = (ActivityMain) getActivity();
		// A new RemoteHandler binds to the calling thread's Looper. onResume runs on the main
		// thread, so posted messages update the UI safely.
		handler = new RemoteHandler();
		user = ((FHTApplication) getActivity().getApplication()).getUser_2();
		remoteDialog = new RemoteDialog(activity);
		log("activity:" + activity.hashCode());
		log("remoteDialog:" + remoteDialog.hashCode());
		cb = user.getCurrentCarBean();

	}

	private void sendTcpTerminalParm() {
		try {
			// Queries the firmware only while the version is unknown and a socket exists;
			// exceptions are printed rather than thrown.
			if (cb.getTerminalVersion() == null && socketAdmin != null) {
				socketAdmin.write(MessageBeanFactory.getFindFireWare(cb
						.getTerminalIDStr()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void serviceConnectedSuccess(SocketAdminMina socketAdmin) {
		// After the base call, re-reads the current car and asks its terminal for firmware,
		// writing through the inherited socketAdmin field.
		super.serviceConnectedSuccess(socketAdmin);
		cb = ((FHTApplication) getActivity().getApplication()).getUser_2()
				.getCurrentCarBean();
		MessageBean bean = MessageBeanFactory.getFindFireWare(cb
				.getTerminalIDStr());
		this.socketAdmin.write(bean);

	}

	/**
	 * 根据当前车辆的权限设置按钮是否可用
	 */
	private void setEnable() {
		int urlIndex = user.getUrlIndex();
		// Indexes inside URL_LOAD use the car's individual rights. Any other index enables only
		// listening and location rate and disables the rest.
		if (urlIndex < WebServiceHttpUtils.URL_LOAD.length) {
			camera.setEnabled(cb.isCanCameraImage());
			deviceUpdate.setEnabled(cb.isCanRemoteUpdate());
			devicePhone.setEnabled(cb.isCanTerminalTel());
			deviceListener.setEnabled(cb.isCanReoteTerminalListener());
			locatinoGetRate.setEnabled(cb.isCanTerminalInternal());
			deviceReset.setEnabled(cb.isCanTerminalReset());
			askSend.setEnabled(cb.isCanSendAsk());
			textSend.setEnabled(cb.isCanSendMessage());
			carOilOff.setEnabled(cb.isCanOilOff());
			carOilOn.setEnabled(cb.isCarOilOn());
			carElectricityOff.setEnabled(cb.isCanEleOff());
			carElectricityOn.setEnabled(cb.isCanEleOn());
			fence.setEnabled(true);
		} else {
			camera.setEnabled(false);
			fence.setEnabled(false);

			deviceListener.setEnabled(true);
			locatinoGetRate.setEnabled(true);
			deviceUpdate.setEnabled(false);
			devicePhone.setEnabled(false);
			deviceReset.setEnabled(false);
			askSend.setEnabled(false);
			textSend.setEnabled(false);
			carOilOff.setEnabled(false);
			carOilOn.setEnabled(false);
			carElectricityOff.setEnabled(false);
			carElectricityOn.setEnabled(false);
		}

	}

	class MoreSocketRead extends SocketListenerAdapter {

		MoreSocketRead() {
			// Sets the inherited prior field to 31 for this listener.
			this.prior = 31;
		}

		@Override
		public boolean read(MessageBean bean, String terminalID) {
			// Dispatches on the bean's runtime class. MessageBeanCarType updates the current car
			// for any terminal, and the method returns false in every branch.
			log("read:" + String.valueOf(bean.getClass()));
			if (bean instanceof MessageBeanMultimediaCarmra) {// 拍照
				readCamera(bean);
			} else if (bean instanceof MessageBeanCarIsOnLine) {// 在线状态
				readOnLine(bean, terminalID);

			} else if (bean instanceof MessageBeanCarControlGB) {// 车辆控制国标

				readControlGb(bean, terminalID);

			} else if (bean instanceof MessageBeanCarControl) {// 车辆控制
				readControl(bean, terminalID);
			}else if (bean instanceof MessageBeanCarType) {// 车的信息
				cb.setCarType((MessageBeanCarType) bean);
			}

			return false;
		}

		private void readControl(MessageBean bean, String terminalID) {
			MessageBeanCarControl carControl = (MessageBeanCarControl) bean;
			log("carControlOBD:" + carControl.toString());
			// Forwards the reply only for the current car's terminal and only while a control
			// click is pending. The handler checks the state again on the main thread.
			if (terminalID.equals(cb.getTerminalIDStr())) {
				SocketControlState state = ControlUtils.getState();
				if (state == SocketControlState.ControlClickED) {
					Message msg = Message
							.obtain();
					msg.what = Constant.HandlerConstant.handlerTagertScoketCarControl;
					msg.obj = MessageBeanCarControlGB.getSendType();
					handler.sendMessage(msg);
				}
			}

		}

		private void readControlGb(MessageBean bean, String terminalID) {
			MessageBeanCarControlGB carControl = (MessageBeanCarControlGB) bean;
			log("carControlGB:" + carControl.toString());
			if (terminalID.equals(cb.getTerminalIDStr())) {
				SocketControlState state = ControlUtils.getState();
				if (state == SocketControlState.ControlClickED) {
					Message msg = Message
							.obtain();
					msg.what = Constant.HandlerConstant.handlerTagertScoketCarControl;
					msg.obj = MessageBeanCarControlGB.getSendType();
					handler.sendMessage(msg);
				}
			}

		}

		@Override
		public void write(MessageBean bean) {
		}

		private void readOnLine(MessageBean bean, String terminalID) {
			MessageBeanCarIsOnLine onLine = (MessageBeanCarIsOnLine) bean;
			// Ignores online-state messages from other terminals.
			if (terminalID.equals(cb.getTerminalIDStr())) {
				Message msg = Message.obtain();
				msg.what = Constant.HandlerConstant.handlerTagertScoketOnLine;
				msg.arg1 = onLine.isOnLine() ? 1 : 0;
				handler.sendMessage(msg);

			}
		}

		private void readCamera(MessageBean bean) {

			log("state:" + MultimediaUtils.getState());
			// Packets are processed only while a capture is in the receiving or success state, so
			// stray camera data is dropped.
			if (MultimediaUtils.cameraISReceiveOrSuccess()) {// 当前正在接收数据
				MessageBeanMultimediaCarmra cameraSocketBean = (MessageBeanMultimediaCarmra) bean;
				MessageBeanMultimediaCarmra.SimpleBean simpleBean = cameraSocketBean
						.getSimpleBean();

				// The first packet shows that the terminal is responding, so the 30 s start
				// timeout is no longer needed.
				if (cameraSocketBean.getSimpleBean().getReceiverNum() == 1) {
					// 删除超时准备
					handler.removeCallbacks(cameraStateOverTime);
				}
				// On completion the 8-minute timeout is cancelled; the state is left to ActivityMain's
				// listener, which runs next and builds the picture.
				if (simpleBean.checkOver()) {// 接收完成
					handler.removeCallbacks(cameraReceiveOverTime);
					handler.sendEmptyMessage(Constant.HandlerConstant.handlerCameraReceiveOver);
				} else {
					// Packet counts are sent as arg1 and arg2 so that RemoteHandler can format the
					// fraction and percentage.
					short packageCount = simpleBean.getPackageCount();
					int receiverNum = simpleBean.getReceiverNum();
					Message msg = Message
							.obtain();
					msg.what = Constant.HandlerConstant.handlerCameraReceiving;
					msg.arg1 = receiverNum;
					msg.arg2 = packageCount;
					handler.sendMessage(msg);
				}
			}

		}

		@Override
		public void exception(Exception e) {
		}

		@Override
		public void idle() {
		}

	}
}
