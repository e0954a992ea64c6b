// Stand-in for the Bmob SDK (a client of a hosted backend that cannot be reached here):
// an update check looks through the kept AppVersion records: status 0 when an Android record's
// version_i is above the app's version code, 1 otherwise, -1 before Bmob.initialize. The status
// goes to the update listener on the main looper. With no download to offer, the silent, forced
// and plain checks are the same check.
package cn.bmob.v3.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.BmobUpdateListener;

public class BmobUpdateAgent {
    private static BmobUpdateListener listener;

    public static void setUpdateListener(BmobUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void silentUpdate(Context context) {
        check();
    }

    public static void forceUpdate(Context context) {
        check();
    }

    public static void update(Context context) {
        check();
    }

    private static void check() {
        Context context = Bmob.getApplicationContext();
        int status = -1;
        BmobException exception = null;
        if (context == null) {
            exception = new BmobException("Bmob.initialize has not been called");
        } else {
            try {
                status = newerRecordKept(context) ? 0 : 1;
            } catch (PackageManager.NameNotFoundException | JSONException e) {
                exception = new BmobException(e.toString());
            }
        }
        final int updateStatus = status;
        final UpdateResponse response = new UpdateResponse(exception);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(updateStatus, response);
                }
            }
        });
    }

    private static boolean newerRecordKept(Context context) throws PackageManager.NameNotFoundException, JSONException {
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        for (Object value : context.getSharedPreferences(AppVersion.TABLE, Context.MODE_PRIVATE).getAll().values()) {
            JSONObject record = new JSONObject((String) value);
            if ("Android".equals(record.optString("platform")) && record.getInt("version_i") > versionCode) {
                return true;
            }
        }
        return false;
    }
}
