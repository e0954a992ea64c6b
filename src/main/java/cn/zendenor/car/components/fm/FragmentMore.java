/*
 * Builds the settings screen of the main activity. It wires views to click, check and spinner
 * listeners, saves simple preferences, and binds the car's alarm push to this device's push
 * registration ID. Views and listeners are built in onCreateView, while the handler and dialog
 * helper are created in onResume, so anything that posts to handlerView needs the fragment resumed
 * first. Becoming visible reloads the current user and car, syncs spinner selections and bind
 * state, and checks the server's bound ID on a background thread. A successful bind on the web
 * service is followed by a socket bind message sent every two seconds until a bind reply arrives,
 * the fragment is hidden, or another bind starts.
 */
package cn.zendenor.car.components.fm;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.BmobUpdateListener;
import cn.bmob.v3.update.BmobUpdateAgent;
import cn.bmob.v3.update.UpdateResponse;
import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.UpdateApp;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.components.ActivityCarList;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.ActivityModifyOwnerPhone;
import cn.zendenor.car.components.ActivityVersionMessage;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.components.base.FragmentBase;
import cn.zendenor.car.soap.UserLoadException;
import cn.zendenor.car.soap.WebServiceHttpUtils;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanCarIsBind;
import cn.zendenor.car.socket.bean.MessageBeanFactory;
import cn.zendenor.car.socket.fhtutil.ObdCarTypeUtils;
import cn.zendenor.car.socket.tcp.SocketListenerAdapter;
import cn.zendenor.car.utils.android.ActivityUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.NetUtils;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;
import cn.zendenor.car.utils.dialog.DialogUtils;
import cn.zendenor.car.utils.dialog.MoreDialog;
import cn.zendenor.car.utils.java.ArrayUtils;
import cn.jpush.android.api.JPushInterface;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParserException;

public class FragmentMore extends FragmentBase {
	private TextView userModifySim;
	private TextView userModifyNamePassword;
	private TextView userModifyOwnerPhone;
	private CheckBox speekAlarm;
	public TextView userBindOn;
	public TextView userBindOff;
	private Drawable userBindOnRightDrawable;
	private Drawable userBindOffRightDrawable;
	public TextView userModifyPassword;
	public TextView userReLoad;
	public TextView version;
	private LinearLayout updateApp;
	public TextView updateapp;
	Button exit;
	MoreDialog moreDialog;
	/**
	 * One shared instance is created when the class loads; getInstance returns this same object
	 * each time.
	 */
	static FragmentBase fragment;
	ActivityMain activity;
	protected UpdateApp appUpdate; // 版本更新信息
	static {
		fragment = new FragmentMore();
	}

	private LinearLayout userLayout;
	Spinner drawPointLine;
	Spinner setCarType;
	private Handler handlerView;
	private UserBean user;
	private CarBean cb;
	/**
	 * The latest repeating bind sender posted to handlerView. It is kept here so the socket reply,
	 * hiding the fragment or a new bind can cancel it with removeCallbacks.
	 */
	public BindRunable bindRunnable;

	public static FragmentBase getInstance() {
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The socket listener is installed before any view exists, so bind replies can reach
		// MoreScoketRead, which stops the repeated bind message.
		socketListener = new MoreScoketRead();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.more_fm, null);
		// activity must be set before initCreateViews and initSpinner, which read resources and
		// build adapters from it.
		activity = (ActivityMain) getActivity();
		initCreateViews(root);
		initCreateViewsListener();
		initSpinner();
		// initViewValue runs after the listeners are attached, so restoring the checkbox may write
		// the same saved value back through CheckedChangeListener.
		initViewValue();
		return root;
	}

	private void initViewValue() {
		speekAlarm.setChecked(SharedPreferenceUtils.speekAlarm(getActivity()));
	}

	private void initCreateViews(View v) {
		speekAlarm = (CheckBox) v.findViewById(R.id.more_speek_alarm);
		version = (TextView) v.findViewById(R.id.fm_more_version);
		userReLoad = (TextView) v.findViewById(R.id.fm_more_userload);
		updateApp = (LinearLayout) v
				.findViewById(R.id.fm_more_updateapp_layout);
		userLayout = (LinearLayout) v.findViewById(R.id.fm_more_modify_user);
		updateapp = (TextView) v.findViewById(R.id.fm_more_updateapp);
		exit = (Button) v.findViewById(R.id.fm_more_exit);
		drawPointLine = (Spinner) v.findViewById(R.id.fm_more_sp_mappointline);
		setCarType = (Spinner) v.findViewById(R.id.fm_more_setcartype_sp);
		userBindOn = (TextView) v.findViewById(R.id.fm_more_bindalarm);
		userBindOff = (TextView) v.findViewById(R.id.fm_more_unbindalarm);
		userModifyPassword = (TextView) v
				.findViewById(R.id.fm_more_modifyuser_pd);
		userModifySim = (TextView) v.findViewById(R.id.fm_more_modifyuser_sim);
		userModifyNamePassword = (TextView) v
				.findViewById(R.id.fm_more_modifyuser_name_pd);
		userModifyOwnerPhone = (TextView) v
				.findViewById(R.id.fm_more_modify_owner_phone);

		userBindOnRightDrawable = activity.getResources().getDrawable(
				R.drawable.more_alarm_checked);
		userBindOffRightDrawable = activity.getResources().getDrawable(
				R.drawable.more_right_direct);
		// Drawables passed to setCompoundDrawables are drawn only with explicit bounds, so each
		// one is sized to its minimum width and height here.
		userBindOffRightDrawable.setBounds(0,
				0,
				userBindOffRightDrawable.getMinimumWidth(),
				userBindOffRightDrawable.getMinimumHeight());
		userBindOnRightDrawable.setBounds(0,
				0,
				userBindOnRightDrawable.getMinimumWidth(),
				userBindOnRightDrawable.getMinimumHeight());
	}

	private void initCreateViewsListener() {
		exit.setOnClickListener(new MoreClickListener(Constant.ClickConstant.Exit));
		version.setOnClickListener(new MoreClickListener(
				Constant.ClickConstant.VersionMessage));
		updateapp.setOnClickListener(new MoreClickListener(
				Constant.ClickConstant.UpdateApp));
		userReLoad
				.setOnClickListener(new MoreClickListener(Constant.ClickConstant.ReLoad));
		userBindOn.setOnClickListener(new MoreClickListener(
				Constant.ClickConstant.UserBindOn));
		userBindOff.setOnClickListener(new MoreClickListener(
				Constant.ClickConstant.USerBindOff));
		userModifyPassword.setOnClickListener(new MoreClickListener(
				Constant.ClickConstant.UserModifyPassword));
		userModifySim.setOnClickListener(new MoreClickListener(
				Constant.ClickConstant.UserModifySim));
		userModifyNamePassword.setOnClickListener(new MoreClickListener(
				Constant.ClickConstant.UserModifyNamePassword));
		userModifyOwnerPhone.setOnClickListener(new MoreClickListener(
				Constant.ClickConstant.UserModifyOwnerPhone));
		speekAlarm.setOnCheckedChangeListener(new CheckedChangeListener());
	}

	private void initSpinner() {
		// 绘制点或线
		ArrayAdapter<String> ad2 = new ArrayAdapter<String>(activity,
				R.layout.simple_spinner_item_right,
				new String[] { "点显示", "线显示" });
		ad2.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		drawPointLine.setAdapter(ad2);
		// The saved draw type is used directly as the spinner position, so the preference holds 0
		// for points or 1 for lines, in this adapter's order.
		drawPointLine.setSelection(
				SharedPreferenceUtils.mapDrawType(activity), true);
		drawPointLine.setOnItemSelectedListener(new MoreOnItemSelectedListener(
				Constant.SpinnerConstant.MapDrawType));
		// Car type names and ObdCarTypeUtils.getCarTypeId() are indexed in parallel. A spinner
		// position picks the name shown here and the id sent to the terminal in sendCarType.
		String[] carType = ObdCarTypeUtils.getCarType();
		ArrayAdapter<String> carTypeAdapter = new ArrayAdapter<String>(
				activity, android.R.layout.simple_spinner_item, carType);
		carTypeAdapter
				.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		setCarType.setAdapter(carTypeAdapter);
		CarTypeOnItemSelectedListener listener = new CarTypeOnItemSelectedListener();
		setCarType.setOnItemSelectedListener(listener);
		// One object serves as both listeners, so touches can mark the next selection as made by
		// the user.
		setCarType.setOnTouchListener(listener);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// The handler and dialog are recreated on every resume. They must exist before visilbeTrue
		// or a bind posts work to handlerView.
		resumeValue();
		resumeDeviceId();
		super.onResume();
	}

	@Override
	public void onSetUserCurrentIndex() {
		// Refreshes the cached current car when the user's selected car changes, before the base
		// class handles the change.
		cb = ((FHTApplication) getActivity().getApplication()).getUser_2()
				.getCurrentCarBean();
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

	@Override
	protected void log(String str) {
		Log.d("FragmentMore", str);
	}

	private void printToast(String string) {
		LogToastUtils.toast(getActivity(), string);
	}

	private void resumeValue() {
		log("resumeValue");
		handlerView = new Handler();
		moreDialog = new MoreDialog(activity, handlerView);
	}

	public void resumeDeviceId() {
		deviceId = JPushInterface.getRegistrationID(activity);
		log("deviceId:" + deviceId);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Hints that arrive before the view exists are dropped entirely, including the super call,
		// because visilbeTrue touches spinners and layouts.
		if (getView() != null) {
			this.isVisibleToUser = isVisibleToUser;
			if (isVisibleToUser) {
				visilbeTrue();
			} else {
				visilbeFalse();
			}
			super.setUserVisibleHint(isVisibleToUser);
		}
	}

	private boolean isVisibleToUser;

	@Override
	public void visilbeFalse() {
		super.visilbeFalse();
		// Stops the two-second bind resend while the fragment is hidden; handlerView is null until
		// the first resume.
		if (handlerView != null) {
			handlerView.removeCallbacks(bindRunnable);
		}

	}

	@Override
	public void visilbeTrue() {
		super.visilbeTrue();
		activity = (ActivityMain) getActivity();
		user = ((FHTApplication) getActivity().getApplication()).getUser_2();
		cb = user.getCurrentCarBean();
		drawPointLine.setSelection(
				SharedPreferenceUtils.mapDrawType(activity), true);
		setUIenable();
		// If the car reports a type, its id is looked up in getCarTypeId(). When the lookup gives
		// -1, entry 5 is selected, the same entry used when no type is known.
		if (cb.getCarType() != null) {// 检测车型
			int index = ArrayUtils.getIndexByArrayValue(
					ObdCarTypeUtils.getCarTypeId(), cb.getCarType().getBody()
							.getCarType());
			if (index == -1) {// 默认车型
				index = 5;
			}
			// This programmatic selection does not open the confirm dialog while showDialog is
			// false, and only a touch release sets it true.
			setCarType.setSelection(index, true);
		} else {
			setCarType.setSelection(5, true);
		}
		// User type 2 gets no bind or account section. Other types see bind buttons showing
		// whether the car's stored alarm phone ID equals this device's ID, then a server check
		// that may correct it.
		if (user.getUserType() == 2) {
			userLayout.setVisibility(View.GONE);
		} else {// 根据推送设备id显示绑定状态
			boolean b = deviceId.equals(cb.getAdPhoneId());
			bindUIThread(b);
			userLayout.setVisibility(View.VISIBLE);
			checkBind();
		}
	}

	private void setUIenable() {
		int urlIndex = user.getUrlIndex();
		// A URL index past the end of URL_LOAD disables the three account-edit items. For example,
		// with three load URLs an index of 3 or more disables them. The resource flag below can
		// also hide them.
		if (urlIndex >= WebServiceHttpUtils.URL_LOAD.length) {
			userModifySim.setEnabled(false);
			userModifyNamePassword.setEnabled(false);
			userModifyOwnerPhone.setEnabled(false);
		}
		if (!getResources().getBoolean(R.bool.canModifyMore)) {
			userModifySim.setVisibility(View.GONE);
			userModifyNamePassword.setVisibility(View.GONE);
			userModifyOwnerPhone.setVisibility(View.GONE);
		}
	}

	/**
	 * Push registration ID of this device; it stays empty until resumeDeviceId runs on resume.
	 */
	String deviceId = "";

	private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (buttonView.getId() == R.id.more_speek_alarm) {
				// The new state is stored in preferences at once and read back only for the log
				// line.
				SharedPreferenceUtils.speekAlarm(getActivity(), isChecked);
				log("speekAlarm:"
						+ SharedPreferenceUtils.speekAlarm(getActivity()));
			}
		}
	}

	public class CarTypeOnItemSelectedListener implements
			AdapterView.OnItemSelectedListener, View.OnTouchListener {
		/**
		 * showDialog marks that the next selection follows a touch release. isSubmit records
		 * whether the current dialog ended by submit or cancel. oldPosition is the selection
		 * restored when a change is refused.
		 */
		boolean showDialog = false;
		boolean isSubmit = false;
		int oldPosition = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			log("ontouch:" + action);
			// Returning false lets the spinner still handle the touch and open its list.
			if (action == MotionEvent.ACTION_DOWN) {
				oldPosition = setCarType.getSelectedItemPosition();
				showDialog = false;
			} else if (action == MotionEvent.ACTION_UP) {
				showDialog = true;
			}
			return false;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			log("onItemSelected:" + showDialog);
			// Only selections that follow a touch release are acted on; programmatic ones are
			// logged and ignored.
			if (showDialog) {
				// An offline car cannot take the command. Clearing showDialog before restoring
				// oldPosition keeps the restore from reentering this branch.
				if (cb.getOnlineState() != CarBean.OnlineState.onLine) {
					printToast("当前车辆不在线");
					showDialog = false;
					setCarType.setSelection(oldPosition, true);
				} else {
					sendCarType(position);
				}
			}
		}

		private void sendCarType(final int position) {
			// Reset for each dialog so the dismiss callback can tell whether submit or cancel
			// already handled it.
			isSubmit = false;
			final String t = "\"" + ObdCarTypeUtils.getCarType()[position]
					+ "\"";
			String text = "确定标定车型:" + t + "?";
			DialogUtils.getSimpleDialog(activity, "标定车型", text, "确定", "取消",
					new DialogUtils.DialogUtilsClickListener() {

						@Override
						public boolean onTitleButtonClick(View v) {
							return false;
						}

						@Override
						public void onDimissListener() {
							// If dismissal happens while isSubmit is still false, the dialog
							// counts as declined and the previous selection is restored.
							if (!isSubmit) {
								showDialog = false;
								setCarType.setSelection(oldPosition, true);
							}
							isSubmit = true;
						}

						@Override
						public boolean onSubmitClick(View v) {
							log("onItemSelected:" + position);
							// The same position indexes the id array, so the name shown in the
							// dialog and the id sent stay paired.
							short type = ObdCarTypeUtils.getCarTypeId()[position];
							activity.getSocketAdmin()
									.write(MessageBeanFactory.getCarTypeSet(
											cb.getTerminalIDStr(), type));
							printToast("标定车型" + t + "已发出");
							// One second after the set command, a car type query for the same
							// terminal is written through handlerView.
							handlerView.postDelayed(new Runnable() {

								@Override
								public void run() {
									activity.getSocketAdmin()
											.write(MessageBeanFactory
													.getCarType(cb
															.getTerminalIDStr()));
								}
							}, 1000);
							isSubmit = true;
							return true;
						}

						@Override
						public void onCancelClick() {
							showDialog = false;
							isSubmit = true;
							setCarType.setSelection(oldPosition, true);
						}
					});
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			log("onNothingSelected");
			log("onNothingSelected:" + setCarType.getSelectedItemPosition());
		}

	}

	class MoreOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		/**
		 * type picks which preference receives the chosen position, one of the SpinnerConstant
		 * values; this screen registers it only with MapDrawType.
		 */
		int type;

		public MoreOnItemSelectedListener(int type) {
			this.type = type;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The position itself is saved, so stored values follow spinner order; an unknown type
			// stores nothing.
			switch (type) {
			case Constant.SpinnerConstant.GuiJiDownFilter:
				SharedPreferenceUtils
						.guiJiDownLoadSpeedFilter(activity, position);
				break;
			case Constant.SpinnerConstant.GuiJiPlaySpeed: {
				SharedPreferenceUtils.guiJiPlaySpeed(activity, position);
				break;
			}
			case Constant.SpinnerConstant.MapDrawType:
				SharedPreferenceUtils.mapDrawType(activity, position);
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	/**
	 * @param isBind
	 *            绑定或解绑
	 */
	private void bindUIThread(final boolean isBind) {
		// Work goes through handlerView, so background threads in checkBind and bind can update
		// the views; handlerView must already exist from onResume.
		handlerView.post(new Runnable() {

			@Override
			public void run() {
				// When bound, the bind item shows the checked icon and is disabled, while unbind
				// is enabled with the arrow icon. When unbound, the icons and enabled states are
				// swapped.
				if (isBind) {
					userBindOn.setCompoundDrawables(null, null,
							userBindOnRightDrawable, null);
					userBindOn.setEnabled(false);
					userBindOff.setEnabled(true);
					userBindOff.setCompoundDrawables(null, null,
							userBindOffRightDrawable, null);
				} else {
					userBindOn.setCompoundDrawables(null, null,
							userBindOffRightDrawable, null);
					userBindOn.setEnabled(true);
					userBindOff.setEnabled(false);
					userBindOff.setCompoundDrawables(null, null,
							userBindOnRightDrawable, null);
				}
			}
		});

	}

	// 检测车辆是否被绑定了
	private void checkBind() {
		// The web service login runs off the UI thread; its result reaches the views only through
		// bindUIThread.
		Thread r = new Thread() {
			public void run() {
				try {
					UserBean ub = WebServiceUtils.getInstance().getLoginCar(
							user.getUserName(), user.getPassWord());
					log("checkBind ub:" + ub);
					// Only the first car in the server's list is compared, and the app's stored
					// copy of that same first car is updated.
					CarBean carBean = ub.getCarMsg().get(0);
					String newAdPhoneID = carBean.getAdPhoneId();
					// When the server's ID differs from this device's, the UI switches to unbound
					// (the inner equals is false here) and the local car takes the server's ID. A
					// match changes nothing.
					if (!newAdPhoneID.equals(deviceId)) {
						bindUIThread(newAdPhoneID.equals(deviceId));
						((FHTApplication) getActivity()
								.getApplication()).getUser_2().getCarMsg()
								.get(0).setAdPhoneId(newAdPhoneID);
					}
				} catch (SocketTimeoutException e) {
					// Failures are only printed, so the UI keeps the bind state set in
					// visilbeTrue.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (UserLoadException e) {
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		r.start();
	}

	/**
	 * Values only need to be distinct within each nested class; they tag listeners and are matched
	 * in their switch statements.
	 */
	public class Constant {
		public class ClickConstant {
			public static final int VersionMessage = 1;
			public static final int Exit = 2;
			public static final int UserBindOn = 3;
			public static final int USerBindOff = 4;
			public static final int UserModifyPassword = 5;
			public static final int ReLoad = 6;
			public static final int UpdateApp = 7;
			public static final int UserModifySim = 8;
			public static final int UserModifyNamePassword = 9;
			public static final int UserModifyOwnerPhone = 10;
		}

		public class SpinnerConstant {
			public static final int GuiJiPlaySpeed = 2;
			public static final int GuiJiDownFilter = 3;
			public static final int MapDrawType = 1;
		}
	}

	class MoreScoketRead extends SocketListenerAdapter {
		public MoreScoketRead() {
			this.prior = 31;
		}

		@Override
		public boolean read(MessageBean bean, String phoneNo) {
			log("readSocket:" + bean.getClass());
			boolean isConsumed = false;
			// A bind reply ends the two-second resend loop. Only this message type is reported
			// consumed; every other bean returns false.
			if (bean instanceof MessageBeanCarIsBind) {
				handlerView.removeCallbacks(bindRunnable);
				isConsumed = true;
			}
			return isConsumed;
		}
	}

	class MoreClickListener implements View.OnClickListener {
		int position;

		public MoreClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// position holds the ClickConstant value given at construction, not a list position.
			switch (position) {
			case Constant.ClickConstant.VersionMessage: {// 版本消息
				versionMessage();
				break;
			}
			case Constant.ClickConstant.Exit: {// 退出
				MoreDialog.exitApp(activity);
				break;
			}
			case Constant.ClickConstant.UserBindOn: {// 警报绑定
				bindOn();
				break;
			}
			case Constant.ClickConstant.USerBindOff: {// 警报解绑
				bindOff();
				break;
			}
			case Constant.ClickConstant.UserModifyPassword: {// 修改用户密码
				// Account edits and the owner-phone screen need the network; without it a toast is
				// shown and nothing opens.
				if (!NetUtils.isConnected(activity)) {
					printToast("网络异常");
					return;
				}
				moreDialog.modifyPassword(user);
				break;
			}
			case Constant.ClickConstant.UserModifySim: {// 修改用户手机号码
				if (!NetUtils.isConnected(activity)) {
					printToast("网络异常");
					return;
				}
				moreDialog.modifyUserSim(user);
				break;
			}
			case Constant.ClickConstant.UserModifyNamePassword: {// 修改用户登录名和密码
				if (!NetUtils.isConnected(activity)) {
					printToast("网络异常");
					return;
				}
				moreDialog.modifyUserNameAndPd(user);
				break;
			}
			case Constant.ClickConstant.UserModifyOwnerPhone: {// 车主手机号码
				if (!NetUtils.isConnected(activity)) {
					printToast("网络异常");
					return;
				}
				ActivityUtils.startActivity(FragmentMore.this,
						ActivityModifyOwnerPhone.class);
				break;
			}
			case Constant.ClickConstant.ReLoad: {// 重新登录
				reLoad();
				break;
			}
			case Constant.ClickConstant.UpdateApp: {// 升级app
				appUpdate();
				break;
			}

			}
		}

		private void appUpdate() {
			// The listener only reports an error message from the update response; forceUpdate
			// then starts the check.
			BmobUpdateAgent.setUpdateListener(new BmobUpdateListener() {

				@Override
				public void onUpdateReturned(int statusCode, UpdateResponse updateResponse) {
					BmobException e = updateResponse.getException();
					if (e != null) {
						printToast(e.getMessage());
					}
				}
			});
			BmobUpdateAgent.forceUpdate(getActivity());

		}

		private void reLoad() {

			// User type 1 only leaves the main activity. Other types first close the car list
			// activity if it is still open, then leave the main activity.
			if (((FHTApplication) getActivity().getApplication()).getUser_2()
					.getUserType() == 1) {
				activity.leftBack();
			} else {
				if (ActivityCarList.instance != null) {
					ActivityCarList.instance.leftBack();
				}
				activity.leftBack();
			}
		}

		private void versionMessage() {
			Intent intent = new Intent(activity, ActivityVersionMessage.class);
			// Request code 1 is the one the activity sees when the version screen returns.
			ActivityUtils.startActivityForResult(activity, intent, 1);
		}

		private void bindOn() {
			bind(true);
		}

		private void bindOff() {
			bind(false);
		}

		private void bind(final boolean on) {
			// Any running resend is cancelled first, so an older bind or unbind loop cannot keep
			// sending alongside the new one.
			if (bindRunnable != null) {
				handlerView.removeCallbacks(bindRunnable);
			}
			// When binding, an ID shorter than two characters is treated as unset and read again
			// from the push service.
			if (on && deviceId.length() < 2) {
				resumeDeviceId();
			}
			// Unbinding sends an empty ID, which is also what the car's stored ID becomes on
			// success.
			final String d = (on ? deviceId : "");
			log("bind deviceId:" + d);
			final String password = user.getPassWord();
			new Thread() {
				public void run() {
					boolean b = false;
					try {
						// If the call throws, b stays false, so the user sees the network error
						// toast followed by the failure toast.
						b = WebServiceUtils.getInstance().UpdateCarAdPID(
								cb.getTerminalIDStr(), password, d);
					} catch (Exception e) {
						e.printStackTrace();
						printToast("网络异常");
					}
					if (b) {
						printToast(on ? "绑定成功" : "解绑成功");
						cb.setAdPhoneId(d);
						bindUIThread(on);
						// The new sender replaces the field before it is posted, so later
						// cancellations target this loop.
						bindRunnable = new BindRunable(on);
						handlerView.post(bindRunnable);
					} else {
						printToast(on ? "绑定失败" : "解绑失败");
					}
				}
			}.start();
		}
	}

	class BindRunable implements Runnable {

		private boolean on;

		public BindRunable(boolean on) {
			super();
			this.on = on;
		}

		@Override
		public void run() {
			// Operate type 0 means bind and 1 unbind. The ID is read from deviceId at each run,
			// not from the value sent to the web service.
			int operateType = on ? 0 : 1;
			String s = (on ? deviceId : "");
			MessageBean mb = MessageBeanFactory.getCarAlarmBind(
					cb.getTerminalIDStr(), s, operateType);
			// Without a socket admin nothing is written, but the loop still reposts the
			// bindRunnable field every 2000 ms until removeCallbacks stops it.
			if (activity.getSocketAdmin() != null) {
				activity.getSocketAdmin().write(mb);
			}
			// 重复发送，直到收到绑定回复
			handlerView.postDelayed(bindRunnable, 2000);
		}

	}
}
