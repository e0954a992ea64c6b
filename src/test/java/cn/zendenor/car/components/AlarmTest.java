package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.util.concurrent.Callable;

import cn.brarano.fht.BuildConfig;
import cn.brarano.fht.R;
import cn.jpush.android.api.JPushInterface;
import cn.zendenor.car.Host;
import cn.zendenor.car.bean.AlarmBean;
import cn.zendenor.car.bean.CarBean;

import com.amap.api.maps.Drawn;
import com.amap.api.maps.model.Marker;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	private static final String CAR = "13800000001";
	private static ActivityMain main;

	@Test
	public void liveAlarmNotifiesVibratesSpeaksAndOpensTheAlarmMap() throws Exception {
		login(true);
		push(() -> Host.platform().pushAlarm(CAR, 1)); // bit 0: emergency
		Notification notification = notified();
		String text = notification.extras.getString(Notification.EXTRA_TEXT);
		assertTrue(text, text.startsWith("你的爱车:粤B10001在：") && text.endsWith("发生以下报警信息： 紧急报警,  请关注"));
		assertEquals(500, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		Host.waitFor("the alarm spoken", () -> text.equals(Host.spoken()));
		// A later alarm has a notification of its own; the first still opens its own alarm.
		push(() -> Host.platform().pushAlarm(CAR, 2)); // bit 1: overspeed
		Host.waitFor("the second notification", () -> notifications().size() == 2);

		notification.contentIntent.send();
		ActivityAlarmMap map = (ActivityAlarmMap) Host.next(main);
		Marker marker = marker(map);
		assertEquals(((AlarmBean) map.getIntent().getSerializableExtra("ab")).getRDLat(), marker.getPosition().latitude, 1e-9);
		assertEquals(marker.getPosition(), map.getAMap().getCameraPosition().target);
		assertEquals("车牌号:粤B10001", Host.text(map, R.id.alarmmap_carno_tv));
		assertTrue(details(map).startsWith("报警信息:" + text + "\n报警时间:"));
	}

	@Test
	public void alarmIsRaisedOnlyForAnAlarmOfTheBoundCarAndSpokenOnlyWhenSpeechIsOn() throws Exception {
		login(false);
		push(() -> Host.platform().pushAlarm(CAR, 1));
		Host.waitFor("the alarm location", () -> car().getLocation().checkAlarm());
		Host.pass(500);
		assertEquals("not bound to this install", 0, notifications().size());

		bind();
		// the same session keeps the order: a location without alarm bits raises nothing before
		push(() -> Host.platform().pushAlarm(CAR, 0));
		main.findViewById(R.id.more_speek_alarm).performClick(); // speech off on the more page
		push(() -> Host.platform().pushFenceAlarm(CAR, "公司", 0));
		String text = notified().extras.getString(Notification.EXTRA_TEXT);
		// the area name keeps the padding of its 51 bytes
		assertTrue(text, text.startsWith("你的爱车:粤B10001\n在：") && text.contains("\n\"公司") && text.endsWith("\"区域外报警,  请关注"));
		assertNull("not spoken", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}

	@Test
	public void openedPushShowsItsAlarmCentredOnTheAlarmMap() throws Exception {
		Activity start = Host.launch();
		opened(start, "{\"LonLat\":{\"Lat\":22.5431,\"Lon\":114.0579},\"Speed\":60,\"Vehicle\":\"粤B10001\"}");
		ActivityAlarmMap map = (ActivityAlarmMap) Host.next(start);
		assertEquals("车牌号:粤B10001", Host.text(map, R.id.alarmmap_carno_tv));
		Marker marker = marker(map);
		// drawn where the map's conversion puts the reported position, a few hundred metres off
		assertEquals(22.5431, marker.getPosition().latitude, 0.01);
		assertTrue(marker.getPosition().latitude != 22.5431);
		assertEquals(marker.getPosition(), map.getAMap().getCameraPosition().target);
		assertTrue(marker.getTitle(), marker.getTitle().startsWith("报警时间:") && marker.getTitle().endsWith("\n速度:60公里/小时 方向:0"));
		assertTrue(marker.getSnippet(), marker.getSnippet().startsWith("北纬:22.5"));
		Host.waitFor("the address", () -> details(map).contains("\n地址:广东省深圳市"));
		assertTrue(details(map), details(map).startsWith("报警信息:超速报警\n报警时间:"));
	}

	@Test
	public void pushThatDoesNotMapToAnAlarmOpensNothing() throws Exception {
		Activity start = Host.launch();
		opened(start, "{\"Speed\":60,\"Vehicle\":\"粤B10001\"}");
		opened(start, null);
		assertNull(Host.next(start));
	}

	/** Launches, logs in as the car and, when bound, binds its alarms to this install. */
	private static void login(boolean bound) throws Exception {
		main = (ActivityMain) Host.login(CAR, "123456", false);
		Host.waitFor("the car's location", () -> car().getLocation() != null);
		if (bound) {
			bind();
		}
	}

	/** Binds the car's alarms to this install on the more page. */
	private static void bind() throws Exception {
		main.findViewById(R.id.fm_more_bindalarm).performClick();
		String id = JPushInterface.getRegistrationID(main);
		Host.waitFor("the bind", () -> id.equals(car().getAdPhoneId()));
	}

	/** Pushes once the app's session is there to take it (it reconnects after a socket error). */
	private static void push(Callable<Integer> push) throws Exception {
		Host.waitFor("the app's session", () -> push.call() == 1);
	}

	private static CarBean car() {
		return ((FHTApplication) main.getApplication()).getUser_2().getCurrentCarBean();
	}

	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The one notification raised. */
	private static Notification notified() throws Exception {
		Host.waitFor("the notification", () -> notifications().size() == 1);
		return notifications().get(0);
	}

	/** The push client's broadcast for a tap on its notification, with the push's extras. */
	private static void opened(Context context, String extra) {
		Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(BuildConfig.APPLICATION_ID)
				.putExtra("cn.jpush.android.ALERT", "超速报警").putExtra(JPushInterface.EXTRA_EXTRA, extra);
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Marker marker(ActivityAlarmMap map) throws Exception {
		List<Marker> drawn = Drawn.markers(map.getAMap());
		Host.waitFor("the alarm's marker", () -> drawn.size() == 1);
		return drawn.get(0);
	}

	private static String details(ActivityAlarmMap map) {
		return Host.text(map, R.id.alarmmap_message_tv);
	}
}
