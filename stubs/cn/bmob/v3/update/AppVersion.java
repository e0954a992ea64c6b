// Stand-in for the Bmob SDK (a client of a hosted backend that cannot be reached here):
// a version record of the app. save keeps it in the app's preferences under a new object id
// and answers on the main looper; with no network it fails, as the SDK's request would.
package cn.bmob.v3.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

public class AppVersion {
    static final String TABLE = "bmob_AppVersion";

    private String channel;
    private String version;
    private int version_i;
    private String platform;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion_i(int version_i) {
        this.version_i = version_i;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void save(final SaveListener<String> listener) {
        String objectId = null;
        BmobException exception = null;
        try {
            Context context = Bmob.getApplicationContext();
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                throw new BmobException("The network is not available");
            }
            JSONObject record = new JSONObject().put("channel", channel).put("version", version)
                    .put("version_i", version_i).put("platform", platform);
            objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            context.getSharedPreferences(TABLE, Context.MODE_PRIVATE).edit()
                    .putString(objectId, record.toString()).apply();
        } catch (BmobException e) {
            exception = e;
        } catch (JSONException e) {
            exception = new BmobException(e.getMessage());
        }
        final String savedId = objectId;
        final BmobException error = exception;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.done(savedId, error);
            }
        });
    }
}
