// Stand-in for the Bmob SDK (a client of a hosted backend that cannot be reached here):
// records are kept on the device instead; initialize gives the SDK the app's context.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
    private static Context applicationContext;

    public static void initialize(Context context, String applicationId) {
        Bmob.applicationContext = context.getApplicationContext();
    }

    /**
     * Null until initialize.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
