/*
 * Drives the remote-operation tab of ActivityMain under Robolectric after logging in as a car
 * account, then checks the results of each button. A test clicks a button, fills the dialog it
 * opens and submits it. It then checks the frames the platform in Host.platform() received, the
 * toasts shown and the views that change. Every test calls remoteTab first, because it sets main,
 * which the other helpers and the extra socket listener rely on. Frames are looked up by id
 * through Host.sent, and last and sent return the newest one, so a test that sends an id twice
 * sees the later frame.
 */
package cn.zendenor.car.components.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import cn.brarano.fht.R;
import cn.zendenor.car.Host;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanFactory;
import cn.zendenor.car.socket.bean.MessageBeanMultimediaCarmra;
import cn.zendenor.car.socket.tcp.SocketListenerAdapter;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import standin.platform.PlatformServer.Command;

/** The remote tab, from a car's login, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FragmentRemoteOperateTest {
	/**
	 * Login id of the car used by most tests, and also the key Host.platform().car takes to reach
	 * that car's stored state.
	 */
	private static final String CAR = "13800000001";
	/**
	 * The text bodies of the 0x8300 and 0x8400 frames are decoded with this charset, so the
	 * asserted strings match only if the app encoded them as GBK too.
	 */
	private static final Charset GBK = Charset.forName("GBK");
	/**
	 * Set by remoteTab; open, the listener test and the button checks all read views and the
	 * socket admin through it.
	 */
	private ActivityMain main;

	/** Logs in as the car, waits for its socket (and, if online, for its state) and opens the fourth tab. */
	private void remoteTab(String id, String password, boolean online) throws Exception {
		// The returned activity is cast, so a login that ends on another screen fails here with a
		// ClassCastException.
		main = (ActivityMain) Host.login(id, password, false);
		// The car bean is fetched once, before the waits, so the online wait below watches this
		// same object being updated from the socket.
		CarBean car = ((FHTApplication) main.getApplication()).getUser_2().getCurrentCarBean();
		// Waits until the socket admin exists and reports a connection, so that frames written
		// later can reach the platform.
		Host.waitFor("the socket", () -> main.getSocketAdmin() != null && main.getSocketAdmin().isConn());
		if (online) {
			// Only an online car waits for state 1; the offline test passes false and checks the
			// refusal instead.
			Host.waitFor("the car online", () -> car.getOnlineState() == 1);
		}
		// Index 3 is the fourth tab; the 100 ms pass lets the fragment lay out before its buttons
		// are found by id on main.
		Host.tab(main, 3);
		Host.pass(100);
	}

	/** Clicks a button of the tab and returns the dialog it opened. */
	private Dialog open(int button) throws Exception {
		// If the click opens no dialog, ShadowDialog still returns the previously latest one,
		// which is why the offline test compares dialogs before and after a click.
		main.findViewById(button).performClick();
		Host.pass(100);
		return ShadowDialog.getLatestDialog();
	}

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	/**
	 * Works for EditTexts as well, since they are TextViews, and turns the text into a String for
	 * equality checks.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Every dialog of the tab submits through R.id.dialog_submit; the 100 ms pass gives the click
	 * time to write its frame and show its toast.
	 */
	private static void submit(Dialog dialog) throws Exception {
		dialog.findViewById(R.id.dialog_submit).performClick();
		Host.pass(100);
	}

	/**
	 * Returns null instead of throwing when no frame with the id was sent, which lets
	 * dialogFieldsAreChecked assert that refused dialogs sent nothing.
	 */
	private static Command last(int id) {
		List<Command> frames = Host.sent(id);
		return frames.isEmpty() ? null : frames.get(frames.size() - 1);
	}

	/** Waits for the platform to receive a frame with the id, and returns the last one. */
	private static Command sent(int id) throws Exception {
		// The wait label is the id in hex, for example 0x8801 gives "0x8801", so a timeout names
		// the frame that never arrived.
		Host.waitFor("0x" + Integer.toHexString(id), () -> last(id) != null);
		return last(id);
	}

	/**
	 * Uses showedToast rather than the latest toast, so a later toast cannot hide the expected
	 * one, and waits because the answer arrives over the socket after submit.
	 */
	private static void toastSays(String text) throws Exception {
		Host.waitFor("the toast " + text, () -> ShadowToast.showedToast(text));
	}

	@Test
	public void photoIsAssembledWithAResentPackageShownSavedAndListed() throws Exception {
		remoteTab(CAR, "123456", true);
		// As on a phone, the main thread runs between the tab's listener and ActivityMain's.
		main.getSocketAdmin().addSocketListener(new SocketListenerAdapter() {
			{
				// The initializer block sets the inherited prior field before the listener is
				// registered.
				prior = 31;
			}

			@Override
			public boolean read(MessageBean bean, String phone) {
				// Only a camera bean whose packages report complete blocks the socket thread for
				// 500 ms; every other bean passes straight through.
				if (bean instanceof MessageBeanMultimediaCarmra && ((MessageBeanMultimediaCarmra) bean).getSimpleBean().checkOver()) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						throw new AssertionError(e);
					}
				}
				return false;
			}
		});
		Dialog dialog = open(R.id.remote_campturimage);
		// Second camera and third size; the assertions below read them back as 2 at body byte 0
		// and 3 at byte 6.
		dialog.findViewById(R.id.dialog_camera_rb2).performClick();
		dialog.findViewById(R.id.dialog_camera_rb_size3).performClick();
		// The platform is told to leave out package 3 of the photo, so the app has to notice the
		// gap and ask for that package again.
		Host.platform().skipPhotoPackage(3);
		submit(dialog);
		Command photo = sent(0x8801);
		assertEquals(2, photo.body[0]);
		assertEquals(3, photo.body[6]);
		// With package 3 missing, 3 of 4 packages have arrived: 3/4 is 75%, shown both in the
		// dialog and in the title bar.
		Host.waitFor("3 of 4 packages", () -> text(dialog, R.id.dialog_camera_progress).equals("3/4  75%"));
		assertEquals("75%", Host.text(main, R.id.fht_title_right));
		// Thirty seconds pass with the photo still incomplete; after that the app's request for
		// the missing package is expected.
		Host.pass(30000);
		// Bytes 2 and 3 of the 0x8FE7 body, read as a big-endian short by ByteBuffer, must name
		// the missing package, 3.
		assertEquals(3, ByteBuffer.wrap(sent(0x8FE7).body).getShort(2));
		Host.waitFor("the picture", () -> text(dialog, R.id.dialog_camera_progress).equals("接收完成"));
		// The finished picture opens its own dialog, so the zoom view is looked up in the newest
		// dialog rather than in the capture dialog.
		ImageViewTouch zoom = (ImageViewTouch) ShadowDialog.getLatestDialog().findViewById(R.id.main_dialog_image);
		assertNotNull(zoom.getDrawable());
		// Exactly one picture file is expected under fht/Image on external storage, and its name
		// must start with the asserted prefix.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "fht/Image").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().startsWith("粤B10001_"));
		// The history button must be enabled once a picture is saved; clicking it fills the
		// horizontal strip with one child for each saved picture.
		View history = dialog.findViewById(R.id.dialog_camera_showhistory);
		assertTrue(history.isEnabled());
		history.performClick();
		assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.dialog_camera_hsv)).getChildCount());
		// Another camera at another size, right after.
		dialog.findViewById(R.id.dialog_camera_rb1).performClick();
		dialog.findViewById(R.id.dialog_camera_rb_size1).performClick();
		submit(dialog);
		// sent returns the newest 0x8801 frame, which now carries camera 1 in byte 0.
		assertEquals(1, sent(0x8801).body[0]);
		// Waits for the file count first, because the status text still shows the finished text
		// left from the first picture.
		Host.waitFor("the second picture", () -> new File(Environment.getExternalStorageDirectory(), "fht/Image").list().length == 2);
		Host.waitFor("the second picture shown", () -> text(dialog, R.id.dialog_camera_progress).equals("接收完成"));
		// Hidden, then shown again with both.
		history.performClick();
		// The second click shows the strip again, rebuilt, so it now holds both saved pictures.
		history.performClick();
		assertEquals(2, ((ViewGroup) dialog.findViewById(R.id.dialog_camera_hsv)).getChildCount());
	}

	@Test
	public void textMessageCarriesItsFlags() throws Exception {
		remoteTab(CAR, "123456", true);
		Dialog dialog = open(R.id.remote_text);
		type(dialog, R.id.remoteoperate_dialog_text_et, "请回电");
		((CheckBox) dialog.findViewById(R.id.remote_dispatch_dialog_emergency_ct)).setChecked(true);
		((CheckBox) dialog.findViewById(R.id.remote_dispatch_dialog_tts_ct)).setChecked(true);
		submit(dialog);
		byte[] body = sent(0x8300).body;
		// Emergency sets bit 0x01 and TTS sets bit 0x08, so the flag byte is 0x09; the rest of the
		// body is the typed message.
		assertEquals(0x01 | 0x08, body[0]);
		assertEquals("请回电", new String(body, 1, body.length - 1, GBK));
		assertEquals("文本信息已发送", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void questionShowsTheTerminalsAnswer() throws Exception {
		remoteTab(CAR, "123456", true);
		Dialog dialog = open(R.id.remote_ask);
		type(dialog, R.id.remoteoperate_dialog_question_et, "去哪里");
		type(dialog, R.id.remoteoperate_dialog_question_items_et, "公司\n回家");
		submit(dialog);
		// Only the frame's arrival is checked here; the expected toast quotes the question and the
		// first of the two newline-separated items as the answer.
		sent(0x8302);
		toastSays("发送的问题：去哪里\n收到终端应答:公司");
	}

	@Test
	public void temporaryTrackingSendsIntervalAndMinutes() throws Exception {
		remoteTab(CAR, "123456", true);
		Dialog dialog = open(R.id.remote_car_terminal_location_temp_rate);
		// The interval field is prefilled with 10 before anything is typed.
		assertEquals("10", text(dialog, R.id.remoteoperate_dialog_num_et));
		type(dialog, R.id.remoteoperate_dialog_duration_et, "5");
		submit(dialog);
		// The body is a big-endian short interval followed by an int duration: 5 typed minutes
		// become 5 × 60 = 300 seconds.
		ByteBuffer body = ByteBuffer.wrap(sent(0x8202).body);
		assertEquals(10, body.getShort());
		assertEquals(300, body.getInt());
	}

	@Test
	public void uploadIntervalIsQueriedAndSet() throws Exception {
		remoteTab(CAR, "123456", true);
		Dialog dialog = open(R.id.remote_car_terminal_location_get_rate);
		// Clicking dialog_bg sends the query, and the car's stored interval, 30, comes back into
		// the field.
		dialog.findViewById(R.id.dialog_bg).performClick();
		Host.waitFor("the interval", () -> text(dialog, R.id.remoteoperate_dialog_num_et).equals("30"));
		type(dialog, R.id.remoteoperate_dialog_num_et, "45");
		submit(dialog);
		// Byte 0 is not checked; the big-endian int starting at offset 1 must be 0x29.
		assertEquals(0x29, ByteBuffer.wrap(sent(0x8103).body).getInt(1));
		// The platform applies the frame to the car, so its UploadInterval becomes the typed 45.
		Host.waitFor("the car's interval", () -> Host.platform().car(CAR).getIntValue("UploadInterval") == 45);
	}

	@Test
	public void intervalQueryAnsweredWithoutTheIntervalLeavesTheFieldEmpty() throws Exception {
		remoteTab(CAR, "123456", true);
		CarBean car = ((FHTApplication) main.getApplication()).getUser_2().getCurrentCarBean();
		// The terminal has no upload interval; its parameters are asked as ActivityMain asks them at start.
		Host.platform().car(CAR).remove("UploadInterval");
		main.getSocketAdmin().write(MessageBeanFactory.getFindTerminalAllParam(CAR));
		// Waits until the parameters arrive without an upload-interval item, so the dialog cannot
		// take the interval from the cached bean.
		Host.waitFor("the parameters", () -> car.getTerminalParam() != null && car.getTerminalParam().getItemUploadInterVal() == null);
		// Counts the 0x8104 frames sent so far, so the wait below notices the one added by the
		// dialog's query.
		int asked = Host.sent(0x8104).size();
		Dialog dialog = open(R.id.remote_car_terminal_location_get_rate);
		dialog.findViewById(R.id.dialog_bg).performClick();
		Host.waitFor("the query", () -> Host.sent(0x8104).size() > asked);
		// Half a second lets any reply be applied before the test checks that the field is still
		// empty.
		Host.pass(500);
		assertEquals("", text(dialog, R.id.remoteoperate_dialog_num_et));
	}

	@Test
	public void upgradeShowsTheFirmwareAndAsksTheStatusOverUdp() throws Exception {
		remoteTab(CAR, "123456", true);
		Dialog dialog = open(R.id.remote_device_update);
		// Opening the dialog sends 0x8F0A by itself, and the reply fills the firmware field.
		sent(0x8F0A);
		Host.waitFor("the firmware", () -> text(dialog, R.id.remote_device_update_firmware_version).equals("FHT-V2.3.1"));
		type(dialog, R.id.remote_device_update_socket_host, "127.0.0.1");
		// The host and both ports typed are those of the running platform, so the upgrade order
		// points back at it.
		type(dialog, R.id.remote_device_update_socket_tcpport, "" + Host.platform().tcpPort());
		type(dialog, R.id.remote_device_update_socket_udpport, "" + Host.platform().udpPort());
		type(dialog, R.id.remote_device_update_firmware_version, "FHT-V2.4.0");
		type(dialog, R.id.remote_device_update_version_url, "http://127.0.0.1/fw.bin");
		submit(dialog);
		// Byte 0 of the 0x8105 body is 1 for the upgrade, whereas the reset test expects the
		// single byte 4.
		assertEquals(1, sent(0x8105).body[0]);
		// The state text starts with CAR and a colon and repeats the typed version and address, so
		// both values must have reached the platform.
		Host.waitFor("the upgrade state", () -> text(dialog, R.id.remote_device_update_download_message)
				.equals(CAR + ":已收到升级指令,目标固件FHT-V2.4.0,升级地址http://127.0.0.1/fw.bin"));
	}

	@Test
	public void upgradeShowsAFirmwareVersionShorterThanTenCharacters() throws Exception {
		remoteTab(CAR, "123456", true);
		// A shorter version string replaces the stored one before the dialog asks for it.
		Host.platform().car(CAR).put("Version", "V2.3");
		Dialog dialog = open(R.id.remote_device_update);
		Host.waitFor("the firmware", () -> text(dialog, R.id.remote_device_update_firmware_version).equals("V2.3"));
		dialog.findViewById(R.id.dialog_cancel).performClick();
		// Opened again, from the version the car reported.
		assertEquals("V2.3", text(open(R.id.remote_device_update), R.id.remote_device_update_firmware_version));
	}

	@Test
	public void resetIsSentWithoutWaiting() throws Exception {
		remoteTab(CAR, "123456", true);
		submit(open(R.id.remote_device_reset));
		// The reset body is exactly the single byte 4, and the progress layout stays hidden
		// because no answer is awaited.
		assertTrue(Arrays.equals(new byte[] {4}, sent(0x8105).body));
		assertFalse(main.findViewById(R.id.remoteoperate_progress_layout).isShown());
	}

	@Test
	public void callBackAndListenSendTheirTypeAndNumber() throws Exception {
		remoteTab(CAR, "123456", true);
		Dialog dialog = open(R.id.remote_device_phone);
		type(dialog, R.id.remoteoperate_dialog_phone_et, "13912340001");
		submit(dialog);
		// The callback body is the type byte 0 followed by the number in GBK.
		assertEquals("\0" + "13912340001", new String(sent(0x8400).body, GBK));
		dialog = open(R.id.remote_device_listener);
		type(dialog, R.id.remoteoperate_dialog_phone_et, "13912340002");
		submit(dialog);
		// Listening uses type 1; last is polled here because sent(0x8400) would return at once
		// with the callback frame that is already present.
		Host.waitFor("the listen order", () -> last(0x8400).body[0] == 1);
	}

	@Test
	public void oilCutIsAnsweredAndPowerTimesOutAfterTenSeconds() throws Exception {
		remoteTab(CAR, "123456", true);
		submit(open(R.id.remote_car_oil_off));
		// The platform answers the oil cut and sets the car's OilCut flag, and the toast reports
		// the order as done.
		toastSays("\"切断油路\"处理完成");
		assertTrue(Host.platform().car(CAR).getBooleanValue("OilCut"));
		// Byte 0 of the 0x8F01 body is 1 for the oil cut.
		assertEquals(1, sent(0x8F01).body[0]);
		// The car drops off the platform: the order goes out and nothing answers it.
		Host.platform().car(CAR).put("Online", false);
		submit(open(R.id.remote_car_electricity_on));
		// The power-on order carries 0x80 in byte 0; the cast is needed because a Java byte is
		// signed, so 0x80 is -128.
		Host.waitFor("the power order", () -> last(0x8F01).body[0] == (byte) 0x80);
		// Nine seconds in, still within the ten-second limit, the progress layout is still shown;
		// the timeout toast then hides it.
		Host.pass(9000);
		assertTrue(main.findViewById(R.id.remoteoperate_progress_layout).isShown());
		toastSays("处理超时");
		assertFalse(main.findViewById(R.id.remoteoperate_progress_layout).isShown());
	}

	/** Opens the button's dialog, types the value into the field, submits it and reads the toast. */
	private String refusal(int button, int field, String value) throws Exception {
		Dialog dialog = open(button);
		type(dialog, field, value);
		submit(dialog);
		// Reads the latest toast right after submit, so a refusal has to appear within submit's
		// 100 ms pass.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void dialogFieldsAreChecked() throws Exception {
		remoteTab(CAR, "123456", true);
		// A single space counts as empty text.
		assertEquals("文本信息不能为空", refusal(R.id.remote_text, R.id.remoteoperate_dialog_text_et, " "));
		// A question without items is refused, because the items field is left empty.
		assertEquals("输入框不能为空", refusal(R.id.remote_ask, R.id.remoteoperate_dialog_question_et, "去哪里"));
		assertEquals("信息不完整", refusal(R.id.remote_car_terminal_location_get_rate, R.id.remoteoperate_dialog_num_et, " "));
		// A number with a plus sign and country code fails the phone check.
		assertEquals("手机号格式不正确", refusal(R.id.remote_device_phone, R.id.remoteoperate_dialog_phone_et, "+8613912340001"));
		// Only the version is typed, so the host and both ports are missing.
		assertEquals("服务器地址或端口不能为空",
				refusal(R.id.remote_device_update, R.id.remote_device_update_firmware_version, "FHT-V2.4.0"));
		// The refused update dialog is still the latest one, so more fields can be filled in it.
		Dialog update = ShadowDialog.getLatestDialog();
		type(update, R.id.remote_device_update_socket_host, "127.0.0.1");
		type(update, R.id.remote_device_update_socket_udpport, "" + Host.platform().udpPort());
		// With the host and UDP port filled but no TCP port, the same message appears, so a
		// missing TCP port alone is enough to refuse.
		submit(update);
		assertEquals("服务器地址或端口不能为空", ShadowToast.getTextOfLatestToast());
		// None of the refused dialogs may have sent its frame id.
		for (int id : new int[] {0x8300, 0x8302, 0x8103, 0x8400, 0x8105}) {
			assertNull(last(id));
		}
	}

	@Test
	public void offlineCarIsRefusedAndItsPermissionsEnableTheButtons() throws Exception {
		// A second account logs in without waiting for an online state.
		remoteTab("13800000002", "654321", false);
		int[] buttons = {R.id.remote_campturimage, R.id.remote_text, R.id.remote_ask, R.id.remote_car_terminal_location_temp_rate,
				R.id.remote_car_terminal_location_get_rate, R.id.remote_device_update, R.id.remote_device_reset,
				R.id.remote_device_phone, R.id.remote_device_listener, R.id.remote_car_oil_off, R.id.remote_car_oil_on,
				R.id.remote_car_electricity_off, R.id.remote_car_electricity_on, R.id.remote_fence};
		for (int id : buttons) {
			// Before any state arrives, all fourteen buttons are shown.
			assertTrue(main.findViewById(id).isShown());
		}
		// Kept so the check below can show that the click opened no new dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		main.findViewById(R.id.remote_campturimage).performClick();
		Host.pass(100);
		assertEquals("当前车辆不在线", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ShadowDialog.getLatestDialog());
		// The online state is asked as ActivityMain asks it when its socket joins; that first reply
		// can come before the tab listens.
		main.getSocketAdmin().write(MessageBeanFactory.getCarIsOnLine("13800000002"));
		// Waits for the camera button to become disabled as the sign that the permissions have
		// been applied.
		Host.waitFor("the car's permissions", () -> !main.findViewById(R.id.remote_campturimage).isEnabled());
		// The flags pair with the buttons by index: the camera, interval-query, two oil and two
		// power buttons end disabled, and the other eight stay enabled.
		boolean[] enabled = {false, true, true, true, false, true, true, true, true, false, false, false, false, true};
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(enabled[i], main.findViewById(buttons[i]).isEnabled());
		}
	}
}
