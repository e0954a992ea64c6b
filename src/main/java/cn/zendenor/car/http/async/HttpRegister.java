/*
 * Activation task. doInBackground sends params[0] and params[1] to the register call and shows a
 * text for result codes 0 to 3. On code 1 it returns the array that is passed to the listener.
 */
package cn.zendenor.car.http.async;

import android.app.Activity;

import cn.zendenor.car.http.HttpUtils;
import cn.zendenor.car.utils.android.NetUtils;

public class HttpRegister extends Base<String, Void, String[]> {
    private String[] resultTag = {" 激活失败", " 激活成功", "防伪码错误", "已经激活"};

    public HttpRegister(Activity context, HttpListener l) {
        super(context, l);
        message = "激活中...";
    }

    @Override
    protected String[] doInBackground(String... params) {
        String result[] = null;
        if (!NetUtils.isConnected(context)) {
            toast("无网络连接");

        } else {
            try {
                int code = HttpUtils.getInstance().getRegister(params[0], params[1]);
                // Codes outside 0 to 3 show no text.
                if (code > -1 && code < 4) {
                    String str = resultTag[code];
                    toast(str);
                }
                // 1 表示激活成功
                if (code == 1) {
                    // Keeps params[1] from its sixth character on, so "ABCDE12345" becomes
                    // "12345". A value shorter than five characters throws, lands in the catch
                    // below and gives a null result.
                    result = new String[]{params[0], params[1].substring(5), "1"};
                }
            } catch (Exception e) {
                toast("激活出错");
                e.printStackTrace();
            }
        }
        // Null when offline, when the code is not 1, or on any exception.
        return result;
    }
}
