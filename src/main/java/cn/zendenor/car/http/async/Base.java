/*
 * Generic AsyncTask base that shows a progress dialog before the work runs. Afterwards, on the UI
 * thread, it dismisses the dialog and hands the result to the HttpListener. Subclasses override
 * doInBackground and may replace message before execute to change the dialog text.
 */
package cn.zendenor.car.http.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import cn.zendenor.car.utils.android.LogToastUtils;

public class Base<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {


    Activity context;
    HttpListener l;
    ProgressDialog pd;
    String message = "加载中...";
    /**
     * Both onPreExecute and onPostExecute read this flag, so change it only before execute.
     * Turning it on mid-run would leave pd null when dismiss is called.
     */
    private boolean showProgressDialog = true;

    public Base(Activity context, HttpListener l) {
        this.context = context;
        this.l = l;
    }

    @Override
    protected Result doInBackground(Params... params) {
        // This default yields null, which the listener then receives.
        return null;
    }

    protected void log(String str) {
        LogToastUtils.log(this.getClass().getSimpleName(), str);

    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        if (showProgressDialog) {
            pd.dismiss();
        }

        if (l != null) {
            l.httpLoad(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgressDialog) {

            pd = ProgressDialog.show(context, null, message);
        }
    }

    public void showProgressDialog(boolean b) {
        this.showProgressDialog = b;
    }

    protected void toast(String str) {
        LogToastUtils.toast(context, str);
    }

}
