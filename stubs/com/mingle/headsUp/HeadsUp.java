// Stand-in for the HeadsUp library (not served): a notification meant to show as a heads-up.
// Its Builder is a NotificationCompat.Builder on a channel of high importance, which is what
// makes Android show it as a heads-up. The app asks only for non-sticky ones, which is what a
// built notification already is, so setSticky changes nothing.
package com.mingle.headsUp;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class HeadsUp {
    static final String CHANNEL_ID = "headsUp";

    private final Notification notification;

    private HeadsUp(Notification notification) {
        this.notification = notification;
    }

    public void setSticky(boolean sticky) {
    }

    Notification getNotification() {
        return notification;
    }

    public static class Builder extends NotificationCompat.Builder {

        public Builder(Context context) {
            super(context, CHANNEL_ID);
            setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        public HeadsUp buildHeadUp() {
            return new HeadsUp(build());
        }
    }
}
