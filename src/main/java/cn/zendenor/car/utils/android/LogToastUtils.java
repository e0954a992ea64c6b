package cn.zendenor.car.utils.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class LogToastUtils {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void log(Class<?> c, String msg) {
		log(c.getSimpleName(), msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/**
	 * Worker threads call this too, so the toast is always shown from the main thread.
	 */
	public static void toast(final Context context, final String msg) {
		log("toast", msg);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
