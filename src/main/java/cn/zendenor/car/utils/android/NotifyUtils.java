/*
 * Posts system notifications that open a caller-supplied intent when tapped, either as standard
 * ones through NotificationManager or as heads-up ones through HeadsUpManager. Both methods read
 * the app's label for the title. Both share the static counter id: each call uses it as the
 * PendingIntent request code, then posts under the same value and increments it, so successive
 * notifications do not replace one another.
 */
package cn.zendenor.car.utils.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;

import cn.brarano.fht.R;

import com.mingle.headsUp.HeadsUp;
import com.mingle.headsUp.HeadsUpManager;

public class NotifyUtils {
	/**
	 * Starts at zero in each process and is advanced by both methods, so standard and heads-up
	 * notifications draw from one sequence.
	 */
	static int id = 0;

	public static void notify(Context context, String title,
			String contentText, Intent resultIntent) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		PackageManager packageManager = context.getPackageManager();
		// The label is cast to String, and the posted title becomes the label, a colon, then the
		// given title.
		String applicationName = (String) applicationInfo
				.loadLabel(packageManager);
		// The request code is the notification's id, so each notification keeps a PendingIntent
		// with its own extras.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				id, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 2.构造NotificationCompat.Builder
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setContentTitle(applicationName + ":" + title)
				.setContentText(contentText)
				.setSmallIcon(R.drawable.fht_ic_launcher)
				.setLights(0xff0000ff, 3000, 1000)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setDefaults(Notification.DEFAULT_SOUND)
				.setContentIntent(resultPendingIntent).setAutoCancel(true);
		// 3.发通知
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Post-increment posts under the current value, which matches the request code above, and
		// leaves the next value for the next call of either method.
		mNotificationManager.notify(id++, mBuilder.build());
	}

	public static void notifyHeadUp(Context context, String title,
			String contentText, Intent resultIntent) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		PackageManager packageManager = context.getPackageManager();
		String applicationName = (String) applicationInfo
				.loadLabel(packageManager);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				id, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        HeadsUpManager manage=HeadsUpManager.getInstant(context.getApplicationContext());
		HeadsUp.Builder builder=new HeadsUp.Builder(context);
        // Unlike notify, the label and title are joined here with no separator.
        builder.setContentTitle(applicationName+title).
                setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setSmallIcon(R.drawable.fht_ic_launcher)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setContentIntent(resultPendingIntent)
                .setContentText(contentText);
        HeadsUp headsUp=builder.buildHeadUp();
        headsUp.setSticky(false);
        manage.notify(id++,headsUp);
	}
}
