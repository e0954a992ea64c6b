// Stand-in for the Bmob SDK (a client of a hosted backend that cannot be reached here):
// an update check looks through the kept AppVersion records: status 0 when an Android record's
// version_i is above the app's version code, 1 otherwise, -1 before Bmob.initialize. The status
// goes to the update listener on the main looper. When an update exists, an activity that asked
// is told of the newer version in a dialog. With no download to offer, the silent, forced and
// plain checks are the same check.
package cn.bmob.v3.update;

import android.app.Activity;
import android.app.AlertDialog;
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
        check(context);
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    public static void update(Context context) {
        check(context);
    }

    private static void check(final Context asker) {
        JSONObject newer = null;
        int status = -1;
        BmobException exception = null;
        try {
            newer = newerRecord(Bmob.getApplicationContext());
            status = newer != null ? 0 : 1;
        } catch (BmobException e) {
            exception = e;
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            exception = new BmobException(e.toString());
        }
        final int updateStatus = status;
        final UpdateResponse response = new UpdateResponse(exception);
        final String version = newer == null ? null : newer.optString("version");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(updateStatus, response);
                }
                if (version != null && asker instanceof Activity) {
                    new AlertDialog.Builder(asker).setTitle("发现新版本").setMessage(version)
                            .setPositiveButton("确定", null).show();
                }
            }
        });
    }

    private static JSONObject newerRecord(Context context) throws PackageManager.NameNotFoundException, JSONException {
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        for (Object value : context.getSharedPreferences(AppVersion.TABLE, Context.MODE_PRIVATE).getAll().values()) {
            JSONObject record = new JSONObject((String) value);
            if ("Android".equals(record.optString("platform")) && record.getInt("version_i") > versionCode) {
                return record;
            }
        }
        return null;
    }
}
