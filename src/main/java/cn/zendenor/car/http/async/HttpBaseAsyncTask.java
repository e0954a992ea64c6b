/*
 * Abstract AsyncTask whose subclasses supply only doInBackground. It always shows a progress
 * dialog before the work. In onPostExecute, on the UI thread, it dismisses the dialog and passes
 * the result, null included, to the listener. Unlike Base, it has no switch to suppress the
 * dialog.
 */
package cn.zendenor.car.http.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.dialog.DialogUtils;

public abstract class HttpBaseAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result> {
    Context context;
    HttpListener listener;
    ProgressDialog pd;

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // pd is set in onPreExecute, so this check matters only if that step was skipped.
        if (pd != null) {
            pd.dismiss();
        }
        if (listener != null) {
            listener.httpLoad(result);
        }
    }

    public HttpBaseAsyncTask(Context context, HttpListener listener) {
        this.context = context;
        this.listener = listener;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pd = DialogUtils.showProgerssDialog(context, "加载中..");
    }

    protected void log(String str) {
        LogToastUtils.log(this.getClass().getSimpleName(), str);
    }
}
