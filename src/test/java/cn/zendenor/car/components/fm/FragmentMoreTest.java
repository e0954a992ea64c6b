/*
 * Robolectric tests for the more tab, which is tab 5, each starting from a fresh login. They cover
 * preferences, car-type calibration, alarm binding, account changes through MoreDialog, and moves
 * to other screens. Outgoing commands are checked by code through Host.sent: 0x8F0E for car type
 * and 0x8FE5 for binding. Stored results are read from the platform's record for CAR. Dialog
 * buttons are reached through DialogUtils' getSubmit and getCancel, which return the buttons of
 * the latest dialog, so a dialog must be opened before these are used.
 */
package cn.zendenor.car.components.fm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.update.AppVersion;
import cn.brarano.fht.R;
import cn.jpush.android.api.JPushInterface;
import cn.zendenor.car.Host;
import cn.zendenor.car.components.ActivityModifyOwnerPhone;
import cn.zendenor.car.components.ActivityVersionMessage;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanCarIsBind;
import cn.zendenor.car.socket.fhtutil.ObdCarTypeUtils;
import cn.zendenor.car.socket.tcp.SocketAdminMina;
import cn.zendenor.car.socket.tcp.SocketListenerAdapter;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;
import cn.zendenor.car.utils.dialog.DialogUtils;
import standin.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class FragmentMoreTest {
	/**
	 * Terminal number of the car behind the 粤B10001 account.
	 */
	private static final String CAR = "13800000001";

	/** Fills MoreDialog's form (a null leaves a field as it is), confirms it and gives the answer. */
	private static String submit(String... fields) throws Exception {
		// The submit button's root view is the dialog's view tree, where the form fields are
		// found.
		View form = DialogUtils.getSubmit().getRootView();
		// Values map by position, the first to et1 and the second to et2, so callers pass at most
		// two.
		int[] ids = { R.id.more_dialog_modify_password_et1, R.id.more_dialog_modify_password_et2 };
		for (int i = 0; i < fields.length; i++) {
			if (fields[i] != null) {
				((EditText) form.findViewById(ids[i])).setText(fields[i]);
			}
		}
		return Host.click(DialogUtils.getSubmit());
	}

	/**
	 * A user's touch on the spinner, then the choice of an item, whose listener hears of it after
	 * the next layout (Robolectric's setSelection(int) would call it at once, inside the call).
	 */
	private static void choose(Spinner spinner, int position) throws Exception {
		long t = SystemClock.uptimeMillis();
		spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		// Selecting without animation after the simulated tap, then waiting, lets the listener run
		// on the next layout as it would for a user.
		spinner.setSelection(position, false);
		Host.pass(300);
	}

	@Test
	public void preferencesAreKeptAndUsed() throws Exception {
		Activity main = Host.loginAtTab("粤B10001", "123456", 5);
		// Alarms reach this device once the car is bound to it.
		assertEquals("绑定成功", Host.click(main.findViewById(R.id.fm_more_bindalarm)));
		Host.platform().pushAlarm(CAR, 1);
		Host.waitFor("the alarm spoken", () -> Host.spoken() != null);
		// Clearing the last spoken text means a later null proves that nothing new was spoken.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).clearLastSpokenText();
		((CheckBox) main.findViewById(R.id.more_speek_alarm)).performClick();
		((Spinner) main.findViewById(R.id.fm_more_sp_mappointline)).setSelection(0);
		Host.platform().pushAlarm(CAR, 1);
		// Two seconds is long enough for the second alarm to be spoken had speech still been on.
		Host.pass(2000);
		assertEquals(null, Host.spoken());
		assertEquals(0, SharedPreferenceUtils.mapDrawType(main));

		// A new login shows both settings were stored, not just left on screen.
		main = Host.loginAtTab("粤B10001", "123456", 5);
		assertFalse(((CheckBox) main.findViewById(R.id.more_speek_alarm)).isChecked());
		assertEquals(0, ((Spinner) main.findViewById(R.id.fm_more_sp_mappointline)).getSelectedItemPosition());
	}

	@Test
	public void carTypeIsCalibratedOnlyWhileOnline() throws Exception {
		Activity main = Host.loginAtTab("粤B10001", "123456", 5);
		Spinner carType = (Spinner) main.findViewById(R.id.fm_more_setcartype_sp);
		choose(carType, 2);
		DialogUtils.getSubmit().performClick();
		// The type id sits at the same index, 2, as the chosen spinner item.
		short type = ObdCarTypeUtils.getCarTypeId()[2];
		Host.waitFor("the type set", () -> Host.platform().car(CAR).getIntValue("CarType") == type);
		// After setting the type the app queries it again, a frame whose body starts with 0xAA.
		// The set frame before it carries 0x55 and then the id high byte first, so id 0x0102 would
		// give {0x55, 0x01, 0x02}.
		Host.waitFor("the type queried again", () -> {
			List<PlatformServer.Command> queried = Host.sent(0x8F0E);
			return queried.get(queried.size() - 1).body[0] == (byte) 0xAA;
		});
		List<PlatformServer.Command> sent = Host.sent(0x8F0E);
		assertArrayEquals(new byte[] { 0x55, (byte) (type >> 8), (byte) type }, sent.get(sent.size() - 2).body);
		// A cancelled choice goes back and sends nothing.
		choose(carType, 3);
		DialogUtils.getCancel().performClick();
		Host.pass(1500);
		assertEquals(2, carType.getSelectedItemPosition());
		assertEquals(sent.size(), Host.sent(0x8F0E).size());

		// The 粤A20002 car is reported offline here, so the choice is refused and the spinner keeps
		// its earlier item.
		main = Host.loginAtTab("粤A20002", "654321", 5);
		carType = (Spinner) main.findViewById(R.id.fm_more_setcartype_sp);
		int before = carType.getSelectedItemPosition();
		choose(carType, 2);
		assertEquals("当前车辆不在线", ShadowToast.getTextOfLatestToast());
		assertEquals(before, carType.getSelectedItemPosition());
	}

	@Test
	public void alarmBindingResendsUntilAnsweredAndIsReadBack() throws Exception {
		Activity main = Host.loginAtTab("粤B10001", "123456", 5);
		// Held in an array so the anonymous listener can count the bind answers it sees.
		final int[] held = { 0 };
		// The first two answers are lost on the way.
		SocketAdminMina.getInstance().addSocketListener(new SocketListenerAdapter() {
			{
				// prior is set in an instance initializer; read below returns true for the first
				// two bind answers, and those are counted as lost.
				prior = 100;
			}

			@Override
			public boolean read(MessageBean bean, String phoneNum) {
				// The post-increment makes the test true for counts 0 and 1 only, so held reaches
				// 3 when the third answer, the first one let through, arrives.
				return bean instanceof MessageBeanCarIsBind && held[0]++ < 2;
			}
		});
		TextView bindOn = (TextView) main.findViewById(R.id.fm_more_bindalarm);
		TextView bindOff = (TextView) main.findViewById(R.id.fm_more_unbindalarm);
		assertEquals("绑定成功", Host.click(bindOn));
		// The binding stores this device's push registration id on the car's record.
		assertEquals(JPushInterface.getRegistrationID(main), Host.platform().car(CAR).getString("AdPhoneId"));
		Host.waitFor("the bind sent", () -> Host.sent(0x8FE5).size() == 1);
		Host.pass(1500);
		// Still one frame after 1500 ms, so any resend waits longer than that.
		assertEquals(1, Host.sent(0x8FE5).size());
		Host.waitFor("the bind sent until answered", () -> held[0] == 3);
		// A frame may still be on its way when the answer comes; after that none follows.
		Host.pass(2500);
		// After waiting for in-flight frames to settle, the count must not grow for 4500 ms more;
		// body[1] is 0 on a bind frame and 1 on an unbind frame.
		int sent = Host.sent(0x8FE5).size();
		Host.pass(4500);
		assertTrue(sent >= 3);
		assertEquals(sent, Host.sent(0x8FE5).size());
		assertEquals(0, Host.sent(0x8FE5).get(sent - 1).body[1]);
		assertFalse(bindOn.isEnabled());
		assertTrue(bindOff.isEnabled());

		// Another device took the car: the tab reads the state back when it shows again.
		Host.platform().car(CAR).put("AdPhoneId", "another device");
		// Leaving the tab and coming back makes it read the binding from the platform again.
		Host.tab(main, 0);
		Host.pass(300);
		Host.tab(main, 5);
		Host.waitFor("the bind read back", () -> bindOn.isEnabled() && !bindOff.isEnabled());

		assertEquals("绑定成功", Host.click(bindOn));
		assertEquals("解绑成功", Host.click(bindOff));
		// Unbinding clears the record's AdPhoneId to an empty string.
		assertEquals("", Host.platform().car(CAR).getString("AdPhoneId"));
		Host.waitFor("the unbind sent", () -> {
			List<PlatformServer.Command> bindings = Host.sent(0x8FE5);
			return bindings.get(bindings.size() - 1).body[1] == 1;
		});
	}

	@Test
	public void accountChangesGoThroughThePlatform() throws Exception {
		Activity main = Host.loginAtTab("粤B10001", "123456", 5);
		main.findViewById(R.id.fm_more_modifyuser_pd).performClick();
		assertEquals("修改成功", submit("123456", "abc123"));
		assertEquals("abc123", Host.platform().car(CAR).getString("PassWord"));

		main.findViewById(R.id.fm_more_modifyuser_sim).performClick();
		// 14700000002 is already used by another record, so it is refused and the dialog stays
		// open for the next value.
		assertEquals("sim号已存在", submit("14700000002"));
		assertEquals("修改成功", submit("13012345678"));
		assertEquals("13012345678", Host.platform().car(CAR).getString("SimNo"));

		main.findViewById(R.id.fm_more_modifyuser_name_pd).performClick();
		// The second field is the password, which is already abc123 from the change above.
		assertEquals("用户名已存在", submit("粤A20002", "abc123"));
		// Null leaves the typed password in place, and the record's password must stay unchanged.
		assertEquals("修改成功", submit("粤B10009", null));
		assertEquals("粤B10009", Host.platform().car(CAR).getString("VehicleNO"));
		assertEquals("abc123", Host.platform().car(CAR).getString("PassWord"));
		assertTrue(Host.text(main, R.id.main_carno_tv).contains("粤B10009"));
	}

	@Test
	public void moreDialogChecksItsInput() throws Exception {
		Activity main = Host.loginAtTab("粤B10001", "123456", 5);
		main.findViewById(R.id.fm_more_modifyuser_pd).performClick();
		// Each invalid entry is refused before anything is sent, as the three record checks at the
		// end show.
		assertEquals("原密码或新密码不能为空", submit("", "abcdef"));
		assertEquals("原密码不正确", submit("654321", "abcdef"));
		assertEquals("新密码要求至少6位字母或数字", submit("123456", "abc12"));
		main.findViewById(R.id.fm_more_modifyuser_sim).performClick();
		assertEquals("sim卡号至少11位数字", submit("1301234567"));
		main.findViewById(R.id.fm_more_modifyuser_name_pd).performClick();
		assertEquals("数据不完整", submit("粤", "123456"));
		assertEquals("原密码不正确", submit("粤B10009", "654321"));
		// A name longer than 20 characters is refused even with the correct password.
		assertEquals("用户名最长只能为20", submit("粤B1000900000000000000000", "123456"));
		assertEquals("123456", Host.platform().car(CAR).getString("PassWord"));
		assertEquals("14700000001", Host.platform().car(CAR).getString("SimNo"));
		assertEquals("粤B10001", Host.platform().car(CAR).getString("VehicleNO"));
	}

	@Test
	public void otherScreensUpdateCheckReloginAndExit() throws Exception {
		Activity main = Host.loginAtTab("粤B10001", "123456", 5);
		main.findViewById(R.id.fm_more_version).performClick();
		assertTrue(Host.next(main) instanceof ActivityVersionMessage);
		main.findViewById(R.id.fm_more_modify_owner_phone).performClick();
		Activity owner = Host.next(main);
		assertTrue(owner instanceof ActivityModifyOwnerPhone);
		// A code asked for there, then back to the tab: Android pauses the screen left.
		((EditText) owner.findViewById(R.id.ModifyOwnerPhoneEt)).setText("15912345678");
		owner.findViewById(R.id.ModifyOwnerPhoneBt).performClick();
		Host.waitFor("the code sent", () -> !Host.platform().sms().isEmpty());
		Host.pass(300);
		// Pauses the left screen as Android would when returning to the tab.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(owner);

		// With no version stored, the update check adds no alert dialog.
		Dialog before = ShadowAlertDialog.getLatestAlertDialog();
		main.findViewById(R.id.fm_more_updateapp).performClick();
		Host.pass(300);
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
		// Saves version 1.11 (111) for Android, so the next check has an update to show, and its
		// message is the version string.
		AppVersion version = new AppVersion();
		version.setVersion("1.11");
		version.setVersion_i(111);
		version.setPlatform("Android");
		version.save(new SaveListener<String>() {
			@Override
			public void done(String objectId, BmobException e) {
			}
		});
		main.findViewById(R.id.fm_more_updateapp).performClick();
		Host.waitFor("the update shown", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		assertEquals("1.11", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Exit asks first (its confirmation ends the process, which a test cannot outlive).
		main.findViewById(R.id.fm_more_exit).performClick();
		assertTrue(DialogUtils.getSubmit().isShown());
		// Cancelling the exit prompt must leave the activity running.
		DialogUtils.getCancel().performClick();
		assertFalse(main.isFinishing());

		// Relogin finishes the main screen.
		main.findViewById(R.id.fm_more_userload).performClick();
		assertTrue(main.isFinishing());
	}
}
