package cn.zendenor.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.platform.PlatformServer;

/**
 * What the Android system does for the app in a run under Robolectric: it starts the platform
 * stand-in (which points fht.url, fht.geocoder and fht.sms at it), opens the manifest's launcher
 * activity and every activity the app starts, runs the services the app starts and binds, sends
 * the sticky connectivity broadcast, and lets time pass on the main looper.
 */
public final class Host {

	private static final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
	private static int startId;

	private Host() {
	}

	public static PlatformServer platform() throws Exception {
		return PlatformServer.start();
	}

	/** Starts the platform stand-in and opens the launcher activity named in the manifest. */
	public static Activity launch() throws Exception {
		platform();
		services.clear();
		Application app = RuntimeEnvironment.getApplication();
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return open(intent);
	}

	/** Opens the activity that from, or the application, started last. */
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return intent == null ? null : open(intent);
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

	private static void step(long ms) throws InterruptedException {
		runServices();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Thread.sleep(ms / 2);
	}

	@SuppressWarnings("unchecked")
	private static void runServices() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			ComponentName name = intent.getComponent();
			ServiceController<? extends Service> controller = services.get(name);
			try {
				if (controller == null) {
					controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name.getClassName()), intent).create();
					services.put(name, controller);
					shadowOf(app).setComponentNameAndServiceForBindService(name, controller.get().onBind(intent));
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			controller.withIntent(intent).startCommand(0, ++startId);
		}
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<? extends Service> controller = services.remove(intent.getComponent());
			if (controller != null) {
				controller.destroy();
			}
		}
	}
}
