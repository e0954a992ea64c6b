package cn.zendenor.car;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.util.UtilConfig;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import cn.brarano.fht.R;
import cn.zendenor.car.socket.bean.MessageBeanUtils;
import cn.zendenor.car.socket.tcp.SocketAdminMina;
import standin.platform.PlatformServer;

/**
 * What the Android system does for the app in a run under Robolectric: it starts the platform
 * stand-in (which points fht.url, fht.geocoder and fht.sms at it), opens the manifest's launcher
 * activity and every activity the app starts, runs the services the app starts and binds, sends
 * the sticky connectivity broadcast, and lets time pass on the main looper.
 */
public final class Host {

	private static final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
	private static final List<Intent> serviceCalls = new ArrayList<>();
	private static final String STOP = "host.stop";
	private static int startId;
	private static PlatformServer platform;
	private static List<Field> statics;

	private Host() {
	}

	/** The running platform stand-in, with what it kept since the last launch. */
	public static PlatformServer platform() {
		return platform;
	}

	/** The frames with this id the platform got since the last launch, in the order they came. */
	public static List<PlatformServer.Command> sent(int id) {
		List<PlatformServer.Command> frames = new ArrayList<>();
		for (PlatformServer.Command command : platform.commands()) {
			if (command.id == id) {
				frames.add(command);
			}
		}
		return frames;
	}

	/**
	 * Starts the app as a new process would, against the platform stand-in in its first state,
	 * and opens the launcher activity named in the manifest.
	 */
	public static Activity launch() throws Exception {
		platform = PlatformServer.start();
		newProcess();
		Application app = RuntimeEnvironment.getApplication();
		// As Android does when it starts an app: below target SDK 29, reads past a sparse array's
		// size don't throw.
		UtilConfig.setThrowExceptionForUpperArrayOutOfBounds(app.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q);
		// Animations are off, as a device can set them: a countdown or a slide ends at once
		// instead of drawing frames through every wait.
		ValueAnimator.setDurationScale(0);
		// The user allows the storage the start page asks for.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		for (ServiceInfo service : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
			created(new ComponentName(app, service.name));
		}
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return open(intent);
	}

	/**
	 * From the start: launches the app, logs in on the start page as a car (group false) or a
	 * group user, and opens the screen the login starts.
	 */
	public static Activity login(String name, String password, boolean group) throws Exception {
		final Activity start = launch();
		start.findViewById(group ? R.id.ly_startpage_rb_users : R.id.ly_startpage_rb_user).performClick();
		((EditText) start.findViewById(R.id.startpage_et_username)).setText(name);
		((EditText) start.findViewById(R.id.startpage_et_userpassword)).setText(password);
		start.findViewById(R.id.startpage_submit).performClick();
		return opened(start);
	}

	/** Logs in as the car, lets the main screen settle and opens the tab at index from the bar. */
	public static Activity loginAtTab(String name, String password, int index) throws Exception {
		Activity main = login(name, password, false);
		pass(1500);
		tab(main, index);
		pass(500);
		return main;
	}

	/** Opens the main screen's tab at index, as a tap on the tab bar does. */
	public static void tab(Activity main, int index) {
		((GridView) main.findViewById(R.id.ly_main_gv_gv1)).performItemClick(null, index, index);
	}

	/** Waits for the next screen that from, or the application, starts, and opens it. */
	public static Activity opened(Activity from) throws Exception {
		Activity[] next = new Activity[1];
		waitFor("the next screen", () -> (next[0] = next(from)) != null);
		return next[0];
	}

	/** Clicks the view and waits for the toast that answers. */
	public static String click(View view) throws Exception {
		ShadowToast.reset();
		view.performClick();
		waitFor("an answer", () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the latest toast says text. */
	public static void toast(String text) throws Exception {
		waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The text the activity's view with this id shows. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** What the latest text-to-speech engine last spoke, or null. */
	public static String spoken() {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		return tts == null ? null : shadowOf(tts).getLastSpokenText();
	}

	/**
	 * Opens the next of the app's own activities that from, or the application, started; intents
	 * for other apps are passed over.
	 */
	public static Activity next(Activity from) throws Exception {
		Intent intent;
		while ((intent = shadowOf(from).getNextStartedActivity()) != null
				|| (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null) {
				return open(intent);
			}
		}
		return null;
	}

	/**
	 * The statics of the last run's process are gone: its services end, its socket closes and a
	 * new one takes its place; the screens' fragments, shared dialogs and the phone's locator
	 * start afresh, and so does the photo and control state.
	 */
	private static void newProcess() throws Exception {
		for (ServiceController<? extends Service> controller : services.values()) {
			controller.destroy();
		}
		services.clear();
		serviceCalls.clear();
		SocketAdminMina socket = SocketAdminMina.getInstance();
		socket.removeSocketListener(null);
		socket.stopSocket();
		for (int i = 0; i < 100 && socket.isConn(); i++) {
			Thread.sleep(20);
		}
		Field instance = SocketAdminMina.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Constructor<SocketAdminMina> fresh = SocketAdminMina.class.getDeclaredConstructor();
		fresh.setAccessible(true);
		instance.set(null, fresh.newInstance());
		for (Field field : statics()) {
			Object value = field.get(null);
			if (field.getType() == boolean.class) {
				field.set(null, false);
			} else if (!field.getType().isPrimitive()) {
				field.set(null, value instanceof Fragment ? value.getClass().newInstance() : null);
			}
		}
		MessageBeanUtils.MultimediaUtils.multi = null;
		MessageBeanUtils.MultimediaUtils.setState(MessageBeanUtils.MultimediaUtils.SocketMultimediaState.CameraNull);
		MessageBeanUtils.ControlUtils.setState(MessageBeanUtils.ControlUtils.SocketControlState.ControlNull);
	}

	/**
	 * The static, non-final fields of the app's screens, map helpers and dialogs, in the order of
	 * their class files; found once, on the first launch, as the classes don't change in a run.
	 */
	private static List<Field> statics() throws Exception {
		if (statics == null) {
			List<Field> found = new ArrayList<>();
			Path classes = Paths.get("target/classes");
			try (Stream<Path> files = Stream.of("cn/zendenor/car/components", "cn/zendenor/car/map/bmap", "cn/zendenor/car/utils/dialog")
					.flatMap(dir -> walk(classes.resolve(dir)))) {
				for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
					String name = classes.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
					for (Field field : Class.forName(name, false, Host.class.getClassLoader()).getDeclaredFields()) {
						int modifiers = field.getModifiers();
						if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.isSynthetic()) {
							field.setAccessible(true);
							found.add(field);
						}
					}
				}
			}
			statics = found;
		}
		return statics;
	}

	private static Stream<Path> walk(Path dir) {
		try {
			return Files.walk(dir);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Lets time pass until the condition holds, running the work of other threads meanwhile. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + 20_000_000_000L;
		while (!condition.call()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			step(50);
		}
	}

	/** Lets ms of time pass. */
	public static void pass(long ms) throws Exception {
		for (long t = 0; t < ms; t += 50) {
			step(50);
		}
	}

	private static void step(long ms) throws Exception {
		runServices();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Thread.sleep(ms / 2);
	}

	/**
	 * The service's one instance, created as a bind or a start would create it; bound clients
	 * reach its binder.
	 */
	@SuppressWarnings("unchecked")
	private static ServiceController<? extends Service> created(ComponentName name) throws Exception {
		ServiceController<? extends Service> controller = services.get(name);
		if (controller == null) {
			Intent intent = new Intent().setComponent(name);
			controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name.getClassName()), intent).create();
			services.put(name, controller);
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name, controller.get().onBind(intent));
		}
		return controller;
	}

	static synchronized void started(Intent intent) {
		serviceCalls.add(new Intent(intent));
	}

	static synchronized void stopped(Intent intent) {
		serviceCalls.add(new Intent(intent).putExtra(STOP, true));
	}

	private static synchronized Intent nextServiceCall() {
		return serviceCalls.isEmpty() ? null : serviceCalls.remove(0);
	}

	private static void runServices() throws Exception {
		Intent intent;
		while ((intent = nextServiceCall()) != null) {
			if (intent.getBooleanExtra(STOP, false)) {
				ServiceController<? extends Service> controller = services.remove(intent.getComponent());
				if (controller != null) {
					controller.destroy();
					created(intent.getComponent());
				}
			} else {
				created(intent.getComponent()).withIntent(intent).startCommand(0, ++startId);
			}
		}
	}
}
