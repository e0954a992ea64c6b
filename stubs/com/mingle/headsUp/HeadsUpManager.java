// Stand-in for the HeadsUp library (not served): posts heads-up notifications through Android's
// NotificationManager, on a channel of high importance it makes on first use.
package com.mingle.headsUp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class HeadsUpManager {
    private static HeadsUpManager instance;

    private final Context context;

    private HeadsUpManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HeadsUpManager getInstant(Context context) {
        if (instance == null) {
            instance = new HeadsUpManager(context);
        }
        return instance;
    }

    public void notify(int id, HeadsUp headsUp) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(HeadsUp.CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(HeadsUp.CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_HIGH));
        }
        manager.notify(id, headsUp.getNotification());
    }
}
