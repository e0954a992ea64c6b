// Stand-in for the Bmob SDK (a client of a hosted backend that cannot be reached here):
// records are kept on the device instead; initialize gives the SDK the app's context.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.exception.BmobException;

public class Bmob {
    private static Context applicationContext;

    public static void initialize(Context context, String applicationId) {
        Bmob.applicationContext = context.getApplicationContext();
    }

    /**
     * The app's context; before initialize, a BmobException saying so.
     */
    public static Context getApplicationContext() throws BmobException {
        if (applicationContext == null) {
            throw new BmobException("Bmob.initialize has not been called");
        }
        return applicationContext;
    }
}
