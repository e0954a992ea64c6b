/*
 * Tests the start page's work from launch onward. This covers local input checks and the
 * platform's login refusals, the two account kinds and the screen each opens, and the
 * saved-accounts list and its five-entry cap. It also covers the server-choice screen, cached
 * slider ads, QR activation followed by photo and SMS verification, the password lookup by SMS,
 * and two More-tab items. Tests launch through Host, act on real views, and read answers from
 * toasts, started activities and the car records reached through Host.platform().
 * MediaStoreProvider is registered only by the photo test, so that the camera intent finds a media
 * store to ask for a file uri.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.daimajia.slider.library.SliderLayout;
import com.google.zxing.client.android.Intents;
import com.zxing.activity.CaptureActivityAnyOrientation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import javax.imageio.ImageIO;

import cn.brarano.fht.R;
import cn.zendenor.car.Host;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;
import standin.platform.PlatformServer;

/** The start page's jobs, run from the launcher against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

	/**
	 * The system's media store, as far as a camera intent for a file asks it (for apps targeting
	 * SDK 29 or lower): scanning the file gives the uri the camera writes to, here the file's own.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The method name is ignored; arg is taken as a file path and returned as a file uri
			// under Intent.EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * Sets the text directly, with no key events, so any input filters are not exercised.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Fills the login form, presses login and gives the toast that answers it. */
	private static String login(Activity start, String name, String password) throws Exception {
		type(start, R.id.startpage_et_username, name);
		type(start, R.id.startpage_et_userpassword, password);
		return Host.click(start.findViewById(R.id.startpage_submit));
	}

	private static String toast() throws Exception {
		// The 50 ms pass lets a toast posted by the click show before the latest one is read;
		// otherwise an earlier toast could be returned.
		Host.pass(50);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The SMS code the stand-in's gateway was last asked to send to the phone. */
	private static String smsCode(String phone) throws Exception {
		// Waits until any SMS is logged, then passes another 300 ms before taking the last entry.
		// That entry must be addressed to the given phone, and the code is every digit of its text
		// joined, so a text with code 5821 and no other digits gives "5821".
		Host.waitFor("the SMS code", () -> !Host.platform().sms().isEmpty());
		Host.pass(300);
		List<PlatformServer.Sms> sms = Host.platform().sms();
		assertEquals(phone, sms.get(sms.size() - 1).phone);
		return sms.get(sms.size() - 1).text.replaceAll("\\D", "");
	}

	/** Presses the scan button and hands the contents back as the scanner would. */
	private static void scan(Activity start, String contents) throws Exception {
		start.findViewById(R.id.startpage_bt_setting).performClick();
		ShadowActivity.IntentForResult scanner = shadowOf(start).getNextStartedActivityForResult();
		// The scan button starts a second activity besides the scanner; draining it here keeps
		// later getNextStartedActivity reads to newer starts.
		shadowOf(start).getNextStartedActivity();
		assertEquals(CaptureActivityAnyOrientation.class.getName(), scanner.intent.getComponent().getClassName());
		// Resetting toasts makes the wait below end on the scan's own answer, not on an earlier
		// toast.
		ShadowToast.reset();
		shadowOf(start).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
		Host.waitFor("the scan's answer", () -> ShadowToast.shownToastCount() > 0);
		// After the toast, 300 ms more lets follow-up work such as filling the login fields
		// finish.
		Host.pass(300);
	}

	@Test
	public void loginInputChecksAndRefusals() throws Exception {
		Activity start = Host.launch();
		// A one-letter name padded with spaces and, next, a one-digit password padded with a space
		// are both refused locally with the same message, and the following assertion checks that
		// no dialog was ever shown.
		assertEquals("用户名密码不能为空", login(start, " a ", "123456"));
		assertEquals("用户名密码不能为空", login(start, "粤B10001", " 1"));
		assertNull("no request was made", ShadowDialog.getLatestDialog());
		// A wrong password for an existing car gets the generic request error; an unknown name
		// gets the group, name and password message instead.
		assertEquals("请求出错", login(start, "粤B10001", "12345"));
		assertEquals("请检查系统用户组别、用户名及密码", login(start, "粤X00000", "123456"));
		assertEquals("该账户已禁用", login(start, "粤B30003", "888888"));
		// A TerminalID that is not 11 digits is no phone the app can follow.
		Host.platform().car("13800000002").put("TerminalID", "1380000");
		// The refusal is the only answer: no activity is started.
		assertEquals("手机号不正确，无法查看", login(start, "粤A20002", "654321"));
		assertNull(Host.next(start));
	}

	/** Jobs 1, 2 and 3: both logins open their screens, are remembered, and the newest logs in again. */
	@Test
	public void loginsOpenTheirScreensAndAreRemembered() throws Exception {
		Activity start = Host.launch();
		((CheckBox) start.findViewById(R.id.startpage_rememberpassword_cb)).setChecked(true);
		// The group radio button logs in a fleet account, which opens the car list; the
		// single-user button logs in a car, which opens the main screen.
		start.findViewById(R.id.ly_startpage_rb_users).performClick();
		assertEquals("登录成功", login(start, "fleet01", "fleet123"));
		assertTrue(Host.opened(start) instanceof ActivityCarList);
		start.findViewById(R.id.ly_startpage_rb_user).performClick();
		assertEquals("登录成功", login(start, "粤B10001", "123456"));
		assertTrue(Host.opened(start) instanceof ActivityMain);

		// On a fresh launch the newest saved account logs in by itself.
		Activity again = Host.launch();
		assertTrue("the newest account logs in", Host.opened(again) instanceof ActivityMain);
		assertEquals("粤B10001", Host.text(again, R.id.startpage_et_username));

		// Back on the start page after a login: the form is empty and no login starts by itself.
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		// Pausing and resuming the start page stands for coming back to it after a login; the form
		// must then be empty and no login may start.
		instrumentation.callActivityOnPause(again);
		instrumentation.callActivityOnResume(again);
		Host.pass(400);
		assertEquals("", Host.text(again, R.id.startpage_et_username));
		assertNull(Host.next(again));
		again.findViewById(R.id.startpage_ib_selectuser).performClick();
		Host.pass(200);
		ListView drop = again.findViewById(R.id.startpage_lv_selectuser);
		assertTrue(drop.isShown());
		assertEquals(2, drop.getAdapter().getCount());
		// Row 0 is the newest account, the car; its delete button leaves only the fleet account
		// saved.
		drop.getAdapter().getView(0, null, drop).findViewById(R.id.userload_select_lv_adapter_ib).performClick();
		List<UserBean> kept = SharedPreferenceUtils.users(again);
		assertEquals(1, kept.size());
		assertEquals("fleet01", kept.get(0).getUserName());
		// Row 0 is now the fleet account; its select button fills both fields and checks the group
		// radio button again.
		drop.getAdapter().getView(0, null, drop).findViewById(R.id.userload_select_lv_adapter_bt).performClick();
		assertEquals("fleet01", Host.text(again, R.id.startpage_et_username));
		assertEquals("fleet123", Host.text(again, R.id.startpage_et_userpassword));
		assertTrue(((RadioButton) again.findViewById(R.id.ly_startpage_rb_users)).isChecked());
	}

	@Test
	public void savedAccountsKeepFiveNewestFirst() {
		// Adding u1 to u6 and then u3 again keeps five entries with the newest first. u1, the
		// oldest, drops out, and the re-added u3 moves to the front without a duplicate, giving u3
		// u6 u5 u4 u2.
		Context context = RuntimeEnvironment.getApplication();
		for (int i = 1; i <= 6; i++) {
			SharedPreferenceUtils.userAdd(context, new UserBean("u" + i, "pw"));
		}
		SharedPreferenceUtils.userAdd(context, new UserBean("u3", "pw"));
		StringBuilder names = new StringBuilder();
		for (UserBean user : SharedPreferenceUtils.users(context)) {
			names.append(user.getUserName()).append(' ');
		}
		assertEquals("u3 u6 u5 u4 u2 ", names.toString());
	}

	@Test
	public void serverChoiceIsHandedBack() throws Exception {
		ActivityStartPage start = (ActivityStartPage) Host.launch();
		// The listener is an inner class of the activity, so it is built with start.new and
		// clicked with a null view.
		start.new AppUrlSetClicklistener().onClick(null);
		// The start page asks the setting screen for a result.
		ShadowActivity.IntentForResult request = shadowOf(start).getNextStartedActivityForResult();
		Activity setting = Host.next(start);
		ListView list = setting.findViewById(R.id.ly_urlset_lv);
		// The first entry is this platform's name and is checked when the screen opens.
		assertEquals("车辆监控平台", list.getAdapter().getItem(0));
		assertEquals(0, list.getCheckedItemPosition());
		list.performItemClick(null, 0, 0);
		setting.findViewById(R.id.ly_urlset_submit_bt).performClick();
		assertTrue(setting.isFinishing());
		Intent result = shadowOf(setting).getResultIntent();
		assertEquals(0, result.getIntExtra("urlIndex", -1));
		shadowOf(start).receiveResult(request.intent, shadowOf(setting).getResultCode(), result);
		// Opening the setting screen again passes the chosen index as urlIndex, showing that the
		// choice handed back was kept.
		start.new AppUrlSetClicklistener().onClick(null);
		assertEquals(0, shadowOf(start).getNextStartedActivityForResult().intent.getIntExtra("urlIndex", -1));
	}

	@Test
	public void adsAreCachedShownAndPruned() throws Exception {
		// A stray file placed in the ad cache folder must be removed once the two ads are saved
		// there with non-zero length.
		File dir = new File(Environment.getExternalStorageDirectory(), "fht/adImage");
		dir.mkdirs();
		File gone = new File(dir, "old.png");
		assertTrue(gone.createNewFile());
		Activity start = Host.launch();
		Host.waitFor("the ads cached", () -> new File(dir, "ad_1.png").length() > 0 && new File(dir, "ad_2.png").length() > 0);
		Host.waitFor("the old ad removed", () -> !gone.exists());
		SliderLayout slider = start.findViewById(R.id.ly_startpage_asv);
		// The slider shows one indicator child per cached ad.
		Host.waitFor("both ads in the slider", () -> slider.getPagerIndicator().getChildCount() == 2);
	}

	/** Jobs 6, 1 (a car not yet verified) and 9, with the photo really decoded. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void scannedCarIsActivatedThenVerifiedBeforeMain() throws Exception {
		// Registering the provider under MediaStore.AUTHORITY gives the camera-intent code a media
		// store to answer its call.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		Activity start = Host.launch();
		// Three @-separated fields make a valid scan; the assertions that follow check the
		// activation toast and the login fields filled from it.
		scan(start, "13800000004@SC004889900@x");
		assertTrue(ShadowToast.showedToast(" 激活成功"));
		assertEquals("13800000004", Host.text(start, R.id.startpage_et_username));
		assertEquals("889900", Host.text(start, R.id.startpage_et_userpassword));
		start.findViewById(R.id.startpage_submit).performClick();
		Activity auth = Host.opened(start);
		// The car is not yet verified, so login opens the verification screen instead of the main
		// screen.
		assertTrue(auth instanceof ActivityAuthSend);

		type(auth, R.id.CameraSendPhone, "13912340004");
		type(auth, R.id.CameraSendVersionCode, "00");
		auth.findViewById(R.id.camera_send_bt).performClick();
		// Sending before any photo is taken is refused.
		assertEquals("请先拍照/选择图片", toast());

		auth.findViewById(R.id.camera_send_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_take_bt).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(auth).getNextStartedActivityForResult();
		shadowOf(auth).getNextStartedActivity();
		// The file the camera is told to write to comes from the intent's EXTRA_OUTPUT.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A photo of 480*360 (at most 480 a side, so sent at its size), shading from black to blue.
		BufferedImage photo = new BufferedImage(480, 360, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 480; x++) {
			for (int y = 0; y < 360; y++) {
				// Only the blue channel is set, to x*255/479: x=0 gives 0, x=240 gives 127 and
				// x=479 gives 255, whatever the row.
				photo.setRGB(x, y, x * 255 / 479);
			}
		}
		ImageIO.write(photo, "png", new File(output.getPath()));
		// The camera result carries no data; the app must read the photo back from the output
		// file.
		shadowOf(auth).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// No code was asked for yet.
		assertEquals("验证码不正确", Host.click(auth.findViewById(R.id.camera_send_bt)));
		// A second photo cancelled in the camera keeps the first.
		auth.findViewById(R.id.camera_send_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_take_bt).performClick();
		camera = shadowOf(auth).getNextStartedActivityForResult();
		shadowOf(auth).getNextStartedActivity();
		// The cancelled result must leave the first photo in place.
		shadowOf(auth).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);

		auth.findViewById(R.id.CameraSendBt).performClick();
		String code = smsCode("13912340004");
		// This picks a code that is surely wrong: 4321 if the real code is 1234, otherwise 1234.
		type(auth, R.id.CameraSendVersionCode, code.equals("1234") ? "4321" : "1234");
		assertEquals("验证码不正确", Host.click(auth.findViewById(R.id.camera_send_bt)));
		// The code is for the number it was sent to.
		type(auth, R.id.CameraSendPhone, "13912340005");
		type(auth, R.id.CameraSendVersionCode, code);
		assertEquals("验证码不正确", Host.click(auth.findViewById(R.id.camera_send_bt)));
		type(auth, R.id.CameraSendPhone, "13912340004");
		auth.findViewById(R.id.camera_send_bt).performClick();
		// With the right phone and code the main screen opens, and the platform marks the car
		// verified with that phone.
		assertTrue(Host.opened(auth) instanceof ActivityMain);
		assertTrue(Host.platform().car("13800000004").getBooleanValue("IFVerification"));
		assertEquals("13912340004", Host.platform().car("13800000004").getString("AuthPhone"));
		// The photo went out with its shading.
		BufferedImage sent = ImageIO.read(new File(Environment.getExternalStorageDirectory(), "fht/temp/temp.jpg"));
		long error = 0;
		for (int x = 0; x < 480; x++) {
			for (int y = 0; y < 360; y++) {
				error += Math.abs((sent.getRGB(x, y) & 0xFF) - x * 255 / 479);
			}
		}
		// The total is divided by 172800 pixels with integer division; a mean under 8 out of 255
		// allows for JPEG loss but not for a lost or flattened image.
		assertTrue("mean error " + error / (480 * 360), error / (480 * 360) < 8);
	}

	@Test
	public void scanContentsAndActivationAnswers() throws Exception {
		Activity start = Host.launch();
		// Only two fields make an invalid code; a wrong second field, an already activated car and
		// an unknown terminal each get their own toast.
		scan(start, "13800000004@SC004889900");
		assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
		scan(start, "13800000004@SC000000000@x");
		assertEquals("防伪码错误", ShadowToast.getTextOfLatestToast());
		scan(start, "13800000001@FHT01112233@x");
		assertEquals("已经激活", ShadowToast.getTextOfLatestToast());
		scan(start, "19900000000@SC004889900@x");
		assertEquals(" 激活失败", ShadowToast.getTextOfLatestToast());
		// After failed scans the username stays empty.
		assertEquals("", Host.text(start, R.id.startpage_et_username));
	}

	@Test
	public void carLookupSendsThePasswordBySms() throws Exception {
		Activity start = Host.launch();
		start.findViewById(R.id.startpage_find_pd).performClick();
		Activity lookup = Host.next(start);
		// The submit view has no id used here; it is the second child of the input's parent.
		View submit = ((ViewGroup) lookup.findViewById(R.id.findpd_et).getParent()).getChildAt(1);
		// A 10-digit id is refused locally.
		type(lookup, R.id.findpd_et, "1380000000");
		submit.performClick();
		assertEquals("设备id不正确", toast());
		type(lookup, R.id.findpd_et, "13800000001");
		// System.out is captured only while the lookup runs and is restored in finally, even if
		// the wait fails.
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(printed, true));
		try {
			submit.performClick();
			Host.waitFor("the lookup's answer", () -> ShadowToast.getTextOfLatestToast().startsWith("密码已发送到"));
		} finally {
			System.setOut(out);
		}
		// the password and the owner's phone go by SMS only, not into the output or the log
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Neither the password nor the owner's phone may appear in any log message or in
			// printed output.
			assertFalse(item.msg, item.msg.contains("123456") || item.msg.contains("13912340001"));
		}
		assertFalse(printed.toString(), printed.toString().contains("123456") || printed.toString().contains("13912340001"));
		// The toast shows the phone with its middle four digits masked.
		assertEquals("密码已发送到139****0001,请注意查收", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.platform().sms().get(0).text.contains("123456"));
		assertEquals("13912340001", Host.platform().sms().get(0).phone);
	}

	/** Jobs 7 and 10, both opened from the More tab. */
	@Test
	public void versionAndOwnerPhoneFromMore() throws Exception {
		Activity main = Host.login("粤B10001", "123456", false);
		// Tab 5 is the More page; the 300 ms pass lets it lay out before its items are clicked.
		Host.tab(main, 5);
		Host.pass(300);
		main.findViewById(R.id.fm_more_version).performClick();
		Activity version = Host.next(main);
		Host.waitFor("the version text", () -> Host.text(version, R.id.ly_text_tv).length() > 0);
		assertTrue(Host.text(version, R.id.ly_text_tv).startsWith(" v:1.10,更新日期:2017\n1.10\n"));

		main.findViewById(R.id.fm_more_modify_owner_phone).performClick();
		Activity owner = Host.next(main);
		assertEquals("修改机主手机号", Host.text(owner, R.id.dialog_title));
		type(owner, R.id.ModifyOwnerPhoneEt, "13700001111");
		// No code was asked for yet.
		type(owner, R.id.ModifyOwnerVersionCode, "00");
		// No code has been requested yet, so any code is refused.
		assertEquals("验证码不正确", Host.click(owner.findViewById(R.id.dialog_submit)));
		owner.findViewById(R.id.ModifyOwnerPhoneBt).performClick();
		String code = smsCode("13700001111");
		// Typing the phone number itself as the code is refused.
		type(owner, R.id.ModifyOwnerVersionCode, "13700001111");
		assertEquals("验证码不正确", Host.click(owner.findViewById(R.id.dialog_submit)));
		// The code is for the number it was sent to.
		type(owner, R.id.ModifyOwnerPhoneEt, "13700002222");
		type(owner, R.id.ModifyOwnerVersionCode, code);
		assertEquals("验证码不正确", Host.click(owner.findViewById(R.id.dialog_submit)));
		// After these refusals the platform still holds the old owner phone.
		assertEquals("13912340001", Host.platform().car("13800000001").getString("OwnerPhone"));
		type(owner, R.id.ModifyOwnerPhoneEt, "13700001111");
		owner.findViewById(R.id.dialog_submit).performClick();
		// On success the screen finishes itself and the platform keeps the new number.
		Host.waitFor("the owner phone kept", () -> owner.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13700001111", Host.platform().car("13800000001").getString("OwnerPhone"));
	}
}
