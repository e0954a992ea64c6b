/*
 * Uploads an image along with two string parameters. params[2] is compressed through BitMapUtils
 * with a size argument of 1024 * 100 = 102400, and the returned string goes with params[0] and
 * params[1] to SendAuth.
 */
package cn.zendenor.car.http.async;

import android.content.Context;

import cn.zendenor.car.http.Bean.HttpBeanBase;
import cn.zendenor.car.http.HttpUtils;
import cn.zendenor.car.utils.android.BitMapUtils;

public class HttpSendAuthAsyncTask extends HttpBaseAsyncTask<String, Object> {

    public HttpSendAuthAsyncTask(Context context, HttpListener listener) {
        super(context, listener);
    }

    @Override

    protected Object doInBackground(String... params) {

        HttpBeanBase base = null;

        try {
            String file = BitMapUtils.compress(params[2], 1024 * 100);
            base = HttpUtils.getInstance().SendAuth(params[0], params[1], file);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Any exception, including one from the compression step, leaves base null, so the
        // listener receives null.
        return base;
    }



}
