/*
 * Starts the app's activities and keeps a static list of the live ones, so exit() can finish them
 * all. Every start call first hands its context to watch(), which adds the caller if it is an
 * Activity. On its first call only, watch() also registers lifecycle callbacks that add each
 * created activity and drop each destroyed one. Nothing is tracked before the first start call.
 */
package cn.zendenor.car.utils.android;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app's screens and keeps them, so exit() can finish every one of them.
 */
public class ActivityUtils {

	/**
	 * Shared by watch(), the lifecycle callbacks and exit(); the contains checks keep each
	 * activity in it at most once.
	 */
	private static final List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Set once the callbacks are registered, so they are registered a single time.
	 */
	private static boolean watching = false;

	public static void startActivity(Context context, Intent intent) {
		// watch() runs before the launch so that the caller and the callbacks are in place when
		// the new activity is created.
		watch(context);
		context.startActivity(intent);
	}

	public static void startActivity(Context context, Class<?> c) {
		startActivity(context, new Intent(context, c));
	}

	public static void startActivity(Fragment fragment, Intent intent) {
		startActivity(fragment.getActivity(), intent);
	}

	public static void startActivity(Fragment fragment, Class<?> c) {
		startActivity(fragment.getActivity(), c);
	}

	public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
		watch(activity);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void exit() {
		// The loop walks a copy, so removals made by onActivityDestroyed cannot change the list
		// while it is walked.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	/**
	 * Opens another installed app by its package name.
	 */
	public static void startApp(Activity activity, String packageName) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		// getLaunchIntentForPackage gives null when no installed app with that package has a
		// launch activity, and then a toast is shown instead.
		if (intent == null) {
			LogToastUtils.toast(activity, "未安装该应用");
		} else {
			startActivity(activity, intent);
		}
	}

	public static void startMapApp(Activity activity) {
		try {
			// "geo:0,0" asks for any app that handles map locations; with none installed,
			// startActivity throws the exception caught below.
			startActivity(activity, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("geo:0,0")));
		} catch (ActivityNotFoundException e) {
			LogToastUtils.toast(activity, "未安装地图应用");
		}
	}

	/**
	 * The caller and every activity created after it are kept until they are destroyed.
	 */
	private static synchronized void watch(Context context) {
		// Only an Activity caller is added; any other context still triggers the registration
		// below.
		if (context instanceof Activity && !activities.contains(context)) {
			activities.add((Activity) context);
		}
		if (!watching) {
			watching = true;
			((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
					// The caller may already be listed by the first branch of watch().
					if (!activities.contains(activity)) {
						activities.add(activity);
					}
				}

				public void onActivityDestroyed(Activity activity) {
					// Removing destroyed activities keeps exit() from finishing screens that are
					// already gone.
					activities.remove(activity);
				}

				public void onActivityStarted(Activity activity) {
				}

				public void onActivityResumed(Activity activity) {
				}

				public void onActivityPaused(Activity activity) {
				}

				public void onActivityStopped(Activity activity) {
				}

				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				}
			});
		}
	}
}
