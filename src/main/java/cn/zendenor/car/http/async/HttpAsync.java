/*
 * Runs one JSON command on a plain background thread and delivers the parsed bean to the listener
 * through a Handler. execute checks connectivity, optionally shows a progress dialog, then calls
 * HttpUtils.cmdJson with the target class. The thread posts a message marking success, IO error or
 * other error. The handler dismisses the dialog for every outcome but calls the listener only on
 * success, so failures produce no callback.
 */
package cn.zendenor.car.http.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import cn.zendenor.car.http.HttpUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.NetUtils;
import cn.zendenor.car.utils.dialog.DialogUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

public class HttpAsync<Result> {
    public static final int HttpIOError = 0;
    public static final int HttpSuccess = 1;
    private static final int HttpError = 2;

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs this HttpAsync. Construct it on the UI thread so that handleMessage can
     * touch the dialog and listener there.
     */
    private final Handler handler = new HttpHandler();

    class HttpHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (showProgressDialog && pd != null) {
                pd.dismiss();
            }
            switch (msg.what) {
                case HttpSuccess:
                    if (listener != null) {
                        listener.httpLoad(msg.obj);

                    }
            }
        }
    }


    HttpListener listener;
    private Activity context;
    private ProgressDialog pd;
    /**
     * Off by default, unlike Base. Call showProgressDialog(true) before execute, since execute
     * decides whether pd is created at all.
     */
    private boolean showProgressDialog = false;

    public HttpAsync(Activity context, HttpListener l) {
        this.context = context;
        listener = l;

    }

    /**
     * Returns this so the call can be chained straight into execute.
     */
    public HttpAsync showProgressDialog(boolean b) {
        showProgressDialog = b;
        return this;
    }

    public void execute(final JSONObject jsonObject, final Class<Result> clazz) {
        if (!NetUtils.isConnected(context)) {
            // With no connection, no thread is started and the listener is never called.
            toast("无网络连接");
        } else {

            if (showProgressDialog) {
                pd = DialogUtils.showProgerssDialog(context, "处理中...");
            }
            new Thread() {
                @Override
                public void run() {
                    Message message = null;
                    try {
                        Object bean = HttpUtils.getInstance().cmdJson(jsonObject, clazz);
                        message = handler.obtainMessage(HttpSuccess);
                        message.obj = bean;
                        message.sendToTarget();

                    } catch (IOException e) {
                        e.printStackTrace();
                        toast("网络出错");
                        message = handler.obtainMessage(HttpIOError);
                        message.sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("出错");
                        message = handler.obtainMessage(HttpError);
                        message.sendToTarget();
                    }

                }
            }.start();

        }

    }

    public void toast(String str) {
        LogToastUtils.toast(context, str);
    }
}
