/*
 * Runs the login screen of a vehicle-tracking client. onCreate wires the views and listeners. Each
 * onResume reloads the saved accounts into a drop-down list, then 200 ms later either logs in with
 * the first saved account or fills the ad slider. A login runs on a worker thread against the web
 * service picked by urlInex, using the single-car or group call chosen by userType. On success it
 * stores the user in the application object and moves to the next screen. The flags autoLoad and
 * clearLoadData, plus urlInex and userType, are set by launch extras, by the settings and QR-scan
 * results, and by account picks, and are read on the next resume.
 */
package cn.zendenor.car.components;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.update.BmobUpdateAgent;
import cn.brarano.fht.R;
import cn.zendenor.car.adapter.UsersDropItemAdapter;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.components.base.ActivityBase;
import cn.zendenor.car.http.async.HttpListener;
import cn.zendenor.car.http.async.HttpRegister;
import cn.zendenor.car.soap.WebServiceHttpUtils;
import cn.zendenor.car.soap.WebServiceInterface;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.utils.android.ActivityUtils;
import cn.zendenor.car.utils.android.BitMapUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.NetUtils;
import cn.zendenor.car.utils.android.PackageUtils;
import cn.zendenor.car.utils.android.PhoneInfo;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;
import cn.zendenor.car.utils.java.FileUtils;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zxing.activity.CaptureActivityAnyOrientation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityStartPage extends ActivityBase {

	private static final String NET_NULL = "无网络连接";
	private static final String LOAD_ERR = "请检查系统用户组别、用户名及密码";
	private static final String USER_NULL = "用户名密码不能为空";
	private static final String USER_PROHIBIT = "该账户已禁用";
	private static final String PHONE_ERR = "手机号不正确，无法查看";
	EditText username, password;
	Button load, appUrlSet, appAboutme;
	Handler handler;
	TextView versionTv;
	ImageButton ib;
	CheckBox remberPw;
	ListView userDropSelctListView;
	UsersDropItemAdapter ula;
	RelativeLayout rl1;
	List<UserBean> users;
	/**
	 * autoLoad decides whether the delayed task in onResume logs in with the first saved account.
	 * clearLoadData makes onResume blank the input fields. goToActivityMain sets them to false and
	 * true, so coming back here after a login neither logs in again nor shows the old credentials.
	 */
	Boolean clearLoadData = false;
	Boolean autoLoad = true;
	private boolean loadNetErr = false;// 加载数据出错
	private RadioButton userTypeRB, usersTypeRB;
	private TextView userstypeTV, usertypeTV;
	private CheckBox showPd;
	/**
	 * urlInex is passed to WebServiceUtils.getInstance to pick the service. userType 2 uses the
	 * group login getLoginUser, and any other value uses the single-car login getLoginCar.
	 */
	private int urlInex = 0, userType = 1;
	protected String LOAD_No_CAR = "该集团用户下无车辆信息";
	private SliderLayout autoScrollView;

	/**
	 * Reads the user that netLoad has just put in the application. Single-car users whose current
	 * car is not verified go to ActivityAuthSend with its terminal ID. Verified cars go to
	 * ActivityMain, and group users go to ActivityCarList.
	 */
	private void goToActivityMain() {
		if (((FHTApplication) getApplication()).getUser_2().getUserType() == 1) {
			CarBean currentCarBean = ((FHTApplication) getApplication()).getUser_2().getCurrentCarBean();
			if (!currentCarBean.isIFVerification()) {
				Intent intent = new Intent(this, ActivityAuthSend.class);
				intent.putExtra("terminalId", currentCarBean.getTerminalID());
				ActivityUtils.startActivity(this, intent);
			} else {
				Intent intent = new Intent(this, ActivityMain.class);
				ActivityUtils.startActivity(this, intent);
			}
		} else {
			Intent intent = new Intent(this, ActivityCarList.class);
			ActivityUtils.startActivity(this, intent);
		}
		autoLoad = false;
		clearLoadData = true;
	}

	private void initCreateListener() {
		load.setOnClickListener(new LoadClicklistener());
		// The button's job depends on its label text. A label containing "扫描" starts a QR scan,
		// and any other label opens the service URL settings.
		if (appUrlSet.getText().toString().contains("扫描")) {
			appUrlSet.setOnClickListener(new AppScanCodeClicklistener());
		} else {
			appUrlSet.setOnClickListener(new AppUrlSetClicklistener());
		}
		// The radio button and its text label for each type share one listener, so tapping either
		// selects the same type.
		UserTypeClick usersClick = new UserTypeClick(2);
		UserTypeClick userClick = new UserTypeClick(1);
		userstypeTV.setOnClickListener(usersClick);
		usersTypeRB.setOnClickListener(usersClick);
		userTypeRB.setOnClickListener(userClick);
		usertypeTV.setOnClickListener(userClick);
		appAboutme.setOnClickListener(new AboutMeClick());
		showPd.setOnCheckedChangeListener(new ShowPdCheckedChangeListener());
	}

	private void initCreateValues() {
		// The Handler is created here on the main thread. The ad thread posts to it and onResume
		// schedules on it, so this must run before onResume.
		handler = new Handler();
		Intent intent = getIntent();
		autoLoad = intent.getBooleanExtra("autoLoad", true);
		clearLoadData = intent.getBooleanExtra("clearLoadData", false);
	}

	// 初始化展示图
	private void initAutoScrollView() {
		// Cached ad images are shown at once. A background thread then asks the service for the
		// current name list, downloads missing images, shows the new list and prunes the cache.
		List<File> adPathImage = BitMapUtils.getADPathImageFile();
		if (adPathImage != null) {
			setSliderLayoutValue(adPathImage);
		}
		new Thread() {
			public void run() {
				if (NetUtils.isConnected(ActivityStartPage.this)) {
					final String[] imageName = WebServiceHttpUtils.GetAllAdvertisementImgName();
					if (imageName != null) {
						final int length = imageName.length;
						final List<File> bms = new ArrayList<File>(length);
						File adDir = new File(PhoneInfo.getRootPath(), "fht/adImage");
						for (int i = 0; i < length; i++) {
							String imageNameString = imageName[i];
							String filePath = "fht/adImage/" + imageNameString;
							printLog("filePath:" + filePath);
							File f = new File(PhoneInfo.getRootPath(), filePath);
							// Skips null names and names whose canonical path leaves fht/adImage.
							// For example, "../x.png" resolves to fht/x.png and is dropped, so it
							// is neither downloaded, saved nor shown.
							if (imageNameString == null || !isInsideFolder(adDir, f)) {
								continue;
							}
							bms.add(f);
							// A file is added to bms before it is downloaded. The download runs on
							// this same thread, so it finishes before the list is posted below.
							if (!f.exists()) {
								String imageString = WebServiceHttpUtils.GetAdvertisementImgByName(imageNameString);
								Bitmap bitmap = BitMapUtils.getBitMapByBase64String(imageString);
								BitMapUtils.saveToSD(bitmap, BitMapUtils.AD_IMAGE_PATH, imageNameString);
							}
						}
						// Slider views may only be changed on the main thread, so the finished
						// list is handed back through the handler.
						handler.post(new Runnable() {

							@Override
							public void run() {
								setSliderLayoutValue(bms);
							}
						});
						new Thread() {
							public void run() {
								// Deletes the files in the ad folder that the server's name list
								// does not include, so the cache follows the server's current set.
								FileUtils.deleteNoIncludeFile(new File(PhoneInfo.getRootPath(), "fht/adImage"), imageName);
							};
						}.start();
					}
				}
			};
		}.start();
	}

	private static boolean isInsideFolder(File base, File f) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = f.getCanonicalPath();
			// The separator is appended so that a sibling folder sharing the prefix, such as
			// fht/adImageX/a.png, is not taken as inside fht/adImage. An IOException counts as
			// outside.
			return filePath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void setSliderLayoutValue(List<File> adPathImage) {
		// All slides are removed first, so the second call (cached, then fresh) replaces the
		// slides instead of adding duplicates. Each slide stays 4000 ms.
		autoScrollView.removeAllSliders();
		for (File bm : adPathImage) {
			DefaultSliderView textSliderView = new DefaultSliderView(this);
			textSliderView.image(bm).setScaleType(BaseSliderView.ScaleType.Fit);
			autoScrollView.addSlider(textSliderView);
		}
		autoScrollView.setPresetTransformer(SliderLayout.Transformer.Accordion);
		autoScrollView.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		autoScrollView.setCustomAnimation(new DescriptionAnimation());
		autoScrollView.setDuration(4000L);
	}

	private void initResumeUserDropListView() {
		// The adapter gets the username field, the drop button and the list itself, so it can
		// drive the drop-down from a row.
		ula = new UsersDropItemAdapter(users, ActivityStartPage.this);
		ula.setListItemClickListener(new AdapterButtonClickListener());
		ula.SetView(username, ib, userDropSelctListView, ActivityStartPage.this);
		userDropSelctListView.setAdapter(ula);
	}

	private void initResumeValue() {
		setResumeVersionViewValue();
		// Saved accounts are reread on every resume, so accounts added by a login with "remember"
		// checked appear when returning here.
		users = SharedPreferenceUtils.users(this);
		printLog(users.toString());
		initResumeUserDropListView();
	}

	class AdapterButtonClickListener implements UsersDropItemAdapter.ListItemButtonClickListener {
		@Override
		public void onDel(View v, int position) {
			// Removes the account from preferences only. This method does not change the users
			// list or the adapter.
			UserBean user = users.get(position);
			SharedPreferenceUtils.userDel(ActivityStartPage.this, user);
		}

		@Override
		public void onNameClick(View v, int position) {
			UserBean user = users.get(position);
			// Fills the name, password, user type and service index from the chosen account, then
			// closes the drop-down.
			setTextViewValue(user);
			userDropSelctListView.setVisibility(View.GONE);
		}
	}

	private void initViews() {

		username = (EditText) findViewById(R.id.startpage_et_username);
		password = (EditText) findViewById(R.id.startpage_et_userpassword);
		load = (Button) findViewById(R.id.startpage_submit);
		appUrlSet = (Button) findViewById(R.id.startpage_bt_setting);
		appAboutme = (Button) findViewById(R.id.startpage_bt_aboutme);
		versionTv = (TextView) findViewById(R.id.startpage_version_tv);
		remberPw = (CheckBox) findViewById(R.id.startpage_rememberpassword_cb);
		userDropSelctListView = (ListView) findViewById(R.id.startpage_lv_selectuser);
		ib = (ImageButton) findViewById(R.id.startpage_ib_selectuser);
		userTypeRB = (RadioButton) findViewById(R.id.ly_startpage_rb_user);
		usersTypeRB = (RadioButton) findViewById(R.id.ly_startpage_rb_users);
		usertypeTV = (TextView) findViewById(R.id.ly_startpage_usertype_tv);
		userstypeTV = (TextView) findViewById(R.id.ly_startpage_userstype_tv);
		autoScrollView = (SliderLayout) findViewById(R.id.ly_startpage_asv);
		showPd = (CheckBox) findViewById(R.id.cb_userpassword);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// parseActivityResult returns null for request codes other than the scanner's, which
			// lets the settings result reach the else-if branch below.
			IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
			if (result != null && result.getContents() != null) {
				String scanResult = result.getContents();
				log("scanResult:" + scanResult);
				// Turning off autoLoad stops the delayed task in the next onResume from logging in
				// over the scanned registration.
				autoLoad = false;
				try {
					String[] sr = scanResult.split("@");
					// The code must split into exactly three parts on "@". For "a@b@c",
					// registration is sent with "a" and "b" only, and the third part is not used
					// here.
					if (sr != null && sr.length == 3) {
						// 扫描二维码登录
						// 一级@二级@二级密码
						new HttpRegister(this, new StartPageHttpListener()).execute(sr[0], sr[1]);
					} else {
						toast("无效二维码");
					}
				} catch (Exception e) {
					toast("无效二维码");
					e.printStackTrace();
				}
			} else if (requestCode == Constant.AppUrlSetRequestCode) {
				// The settings screen returns the chosen service index and, under the key
				// httpLoad, whether the next resume should auto-login.
				urlInex = data.getIntExtra("urlIndex", 0);
				autoLoad = data.getBooleanExtra("httpLoad", true);
				clearLoadData = data.getBooleanExtra("clearLoadData", false);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startpage_activity);
		initCreateValues();
		initViews();
		initCreateListener();
		checkShowView();
		// 432000000 ms is five days. At most one silent update check runs per five days, with the
		// time stored right after it starts.
		if (System.currentTimeMillis() - SharedPreferenceUtils.lastUpdateTime(this) > 432000000L) {
			BmobUpdateAgent.silentUpdate(this);
			SharedPreferenceUtils.lastUpdateTime(this, System.currentTimeMillis());
		}
	}

	private void initCreateAutoLoad() {
		// Only the first saved account (index 0) is used. Its service index is applied before
		// logging in, so the login goes to the server it was saved with.
		if (autoLoad && users != null && users.size() > 0) {
			UserBean user = users.get(0);
			printLog(user.toString());
			String userName = user.getUserName();
			String userPassWord = user.getPassWord();
			urlInex = user.getUrlIndex();
			setTextViewValue(user);
			userLoad(userName, userPassWord);
		} else {
			// When there is no auto-login the ads load at once. After a failed login, userLoad
			// loads them instead.
			initAutoScrollView();
		}
	}

	/**
	 * 检查控件是否显示之车辆查询
	 */
	private void checkShowView() {
		// A boolean resource decides whether the car query entry is shown at all.
		boolean canFindCarMsg = getResources().getBoolean(R.bool.canFindCarMSg);
		(findViewById(R.id.startpage_find_pd)).setVisibility(canFindCarMsg ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		printLog("onpause");
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		setTextViewValue(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The saved accounts must be loaded before the delayed auto-login reads users.
		initResumeValue();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initCreateAutoLoad();
			}
		}, 200L);
		// The fields are cleared right away, before the 200 ms task runs. An auto-login in that
		// task still fills them again from the saved account.
		if (clearLoadData) {
			printLog("clearLoadData");
			setTextViewValue();
		}
		if (getResources().getBoolean(R.bool.custom)) {// 定制版不显示设置
			appUrlSet.setVisibility(View.GONE);
		}
		// Request code 10 matches the branch checked in onRequestPermissionsResult.
		checkPermission(10);
	}

	/**
	 * 检查sd卡权限
	 */
	private void checkPermission(int requestCode) {
		int writePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int readPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		// If either storage permission is missing, both are requested together.
		if (writePermissionCheck != PackageManager.PERMISSION_GRANTED || readPermissionCheck != PackageManager.PERMISSION_GRANTED) {
			String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
			ActivityCompat.requestPermissions(this, permissions, requestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == 10) {
			// An empty result array, as when a request is interrupted, falls through to super. Any
			// single denial shows a toast and opens the app's settings page.
			if (grantResults.length > 0) {
				boolean isGranted = true;
				for (int t : grantResults) {
					if (t != PackageManager.PERMISSION_GRANTED) {
						isGranted = false;
						break;
					}
				}
				if (isGranted) {
					return;
				} else {
					toast("请开启sd卡读写权限");
					goPermissionSet();
				}
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * 进入应用权限设置
	 */
	private void goPermissionSet() {
		try {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// The "package:" URI opens the details page for this app. Failures are only printed.
			String uriString = "package:" + getPackageName();
			intent.setData(Uri.parse(uriString));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class Constant {
		/**
		 * The request code for the URL settings screen, checked again in onActivityResult.
		 */
		public static final int AppUrlSetRequestCode = 1;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			// Drops the launch extras (autoLoad, clearLoadData) from this activity's intent once
			// it is hidden. It also stops slider cycling while off screen.
			getIntent().replaceExtras((Bundle) null);
		}
		autoScrollView.stopAutoCycle();
		super.onStop();
	}

	private void openBrowser(String urlString) {
		// A null URL falls back to the officialUrl resource. Without a connection, only a toast is
		// shown.
		if (urlString == null) {
			urlString = getResources().getString(R.string.officialUrl);
		}
		if (NetUtils.isConnected(this)) {
			ActivityUtils.startActivity(this, new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
		} else {
			toast(NET_NULL);
		}
	}

	class AppScanCodeClicklistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			IntentIntegrator integrator = new IntentIntegrator(ActivityStartPage.this);
			// The scan is limited to QR formats and uses a capture activity with locked
			// orientation and a beep. The result arrives in onActivityResult.
			integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
			integrator.setCaptureActivity(CaptureActivityAnyOrientation.class);
			integrator.setPrompt("扫描注册二维码");
			integrator.setOrientationLocked(true);
			integrator.setBeepEnabled(true);
			integrator.initiateScan();
		}
	}

	class AppUrlSetClicklistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ActivityStartPage.this, ActivityUrlSetting.class);
			// The current index is passed so the settings screen can show the present choice.
			intent.putExtra("urlIndex", urlInex);
			ActivityUtils.startActivityForResult(ActivityStartPage.this, intent, Constant.AppUrlSetRequestCode);
		}
	}

	class LoadClicklistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String name = username.getText().toString();
			String pw = password.getText().toString();
			printLog("name:" + name);
			userLoad(name, pw);
		}
	}

	class StartPageEditorActionListener implements TextView.OnEditorActionListener, View.OnKeyListener {
		int type;

		public StartPageEditorActionListener(int type) {
			this.type = type;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean value = false;
			// Type 0 moves focus to the password field and type 1 only consumes the action. Any
			// other type returns false, which leaves the default handling.
			switch (type) {
			case 0:
				password.requestFocus();
				value = true;
				break;
			case 1:
				value = true;
			}
			return value;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter hides the soft keyboard. The method returns false so the key event still goes
			// on to its default handling.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
			}
			return false;
		}
	}

	public void printLog(String message) {
		LogToastUtils.log(getClass(), message);
	}

	@Override
	public void toast(String msg) {
		LogToastUtils.toast(this, msg);
	}

	private void setResumeVersionViewValue() {
		try {
			versionTv.setText(" v:" + PackageUtils.getPcakgeInfo(this).versionName + " " + "Copyright © " + getString(R.string.publish_date));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void setTextViewValue() {
		username.setText(null);
		password.setText(null);
		// Resetting also returns the form to single-car login.
		userType = 1;
		userTypeRB.setChecked(true);
		usersTypeRB.setChecked(false);
	}

	private void setTextViewValue(Bundle b) {
	}

	private void setTextViewValue(UserBean user) {
		String userName = user.getUserName();
		String userPassWord = user.getPassWord();
		username.setText(userName);
		password.setText(userPassWord);
		userType = user.getUserType();
		// Also restores the account's service index, so a later login goes to the server this
		// account was saved with.
		urlInex = user.getUrlIndex();
		setUserTypeRB(userType);
	}

	private void setUserTypeRB(int userType) {
		// Only 1 and 2 change the radio buttons and the field. Any other value leaves them as they
		// were.
		if (userType == 1) {
			userTypeRB.setChecked(true);
			usersTypeRB.setChecked(false);
			this.userType = 1;
		} else if (userType == 2) {
			usersTypeRB.setChecked(true);
			userTypeRB.setChecked(false);
			this.userType = 2;
		}
	}

	class UserTypeClick implements View.OnClickListener {
		int userType;

		public UserTypeClick(int userType) {
			this.userType = userType;
		}

		@Override
		public void onClick(View v) {
			setUserTypeRB(userType);
		}
	}

	// 设置是否显示密码
		public class ShowPdCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The visible-password variation shows the text in clear, while the password
				// variation masks it.
				if (isChecked) {
					password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else{
					password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		}
		
	public class AboutMeClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A null URL makes openBrowser use the official site resource.
			openBrowser(null);
		}
	}

	public void userLoad(final String name, final String password) {
		if (!NetUtils.isConnected(this)) {
			toast(NET_NULL);
		} else {
			int length = name.trim().length();
			printLog("name:" + length);
			// The name and password must each be at least 2 characters after trimming. For
			// example, " a " trims to "a", length 1, and is rejected with USER_NULL.
			if (length < 2 || password.trim().length() < 2) {
				toast(USER_NULL);
			} else {
				loadNetErr = false;
				final ProgressDialog pd = ProgressDialog.show(this, null, "登录中...");
				// The service call runs off the main thread under a progress dialog. The ads are
				// loaded only when the login fails, because on success goToActivityMain leaves
				// this screen.
				new Thread() {
					@Override
					public void run() {
						boolean loggedIn = netLoad(pd, name, password);
						if (!loggedIn) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									initAutoScrollView();
								}
							});
						}
					}
				}.start();
			}
		}
	}

	private boolean netLoad(final ProgressDialog pd, final String name, final String password) {
		// Picks the service by urlInex. Each branch dismisses the dialog right after the call,
		// before any result checks, and any exception dismisses it too and returns false.
		WebServiceInterface soap = WebServiceUtils.getInstance(urlInex);
		try {
			UserBean ub;
			if (userType == 2) {
				ub = soap.getLoginUser(name.trim(), password.trim());
				pd.dismiss();
				if (ub == null) {
					toast(LOAD_ERR);
					return false;
				} else {
					// Group logins are refused when the account has no cars or more than the
					// multiCarMaxNum resource allows. For example, with a limit of 50 and 51 cars,
					// the toast says "车辆大于50" and false is returned.
					int maxNum = getResources().getInteger(R.integer.multiCarMaxNum);
					if (ub.getCarMsg().size() > maxNum) {
						toast("车辆大于" + maxNum + ",请使用单车查询或其它客户端");
						return false;
					} else if (ub.getCarMsg().size() == 0) {
						toast(LOAD_No_CAR);
						return false;
					}
				}
			} else {
				ub = soap.getLoginCar(name.trim(), password.trim());
				pd.dismiss();
				if (ub == null) {
					toast(LOAD_ERR);
					return false;
				} else if (ub.getCarMsg().get(0).getOnlineState() == 2) {
					toast(PHONE_ERR);
					return false;
				} else if (!ub.getCarMsg().get(0).getAvailable()) {
					toast(USER_PROHIBIT);
					return false;
				}
			}
			toast("登录成功");
			// The index is stored in the bean before saving, so a remembered account restores the
			// same server later.
			ub.setUrlIndex(urlInex);
			((FHTApplication) getApplication()).setUser(ub);
			if (remberPw.isChecked()) {
				// What is saved is the user read back from the application, and only when
				// "remember password" is checked.
				SharedPreferenceUtils.userAdd(ActivityStartPage.this, ((FHTApplication) getApplication()).getUser_2());
			}
			goToActivityMain();
			return true;
		} catch (Exception e) {
			pd.dismiss();
			e.printStackTrace();
			toast("请求出错");
			return false;
		}
	}

	/**
	 * 车辆查询
	 */
	public void findPd(View v) {
		// Opens the car query screen, which checkShowView shows only when the canFindCarMSg
		// resource is true.
		Intent findPd = new Intent(this, ActivityGetCarMsg.class);
		startActivity(findPd);
	}

	// 注册回调
	public class StartPageHttpListener implements HttpListener {
		@Override
		public void httpLoad(Object obj) {
			// Only String[] results are handled. The first two entries fill the name and password,
			// and the form is set to single-car login, ready for a manual login.
			if (obj instanceof String[]) {
				String[] values = (String[]) obj;
				toast("登录成功后请及时在更多中修改用户名密码");
				username.setText(values[0]);
				password.setText(values[1]);
				setUserTypeRB(1);
			}
		}
	}
}
