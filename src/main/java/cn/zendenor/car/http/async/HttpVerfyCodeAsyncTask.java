/*
 * Requests a verification code for params[0] through HttpAliAaYu.sendVerfyCode and passes the
 * returned Integer to the listener.
 */
package cn.zendenor.car.http.async;

import android.content.Context;

import cn.zendenor.car.http.taobao.HttpAliAaYu;

public class HttpVerfyCodeAsyncTask extends HttpBaseAsyncTask<String, Object> {

    public HttpVerfyCodeAsyncTask(Context context, HttpListener listener) {
        super(context, listener);
    }

    @Override

    protected Object doInBackground(String... params) {


        Integer response = null;

        try {
            response = HttpAliAaYu.sendVerfyCode(params[0]);
        } catch (Exception e) {

        }
        // Exceptions are swallowed, so any failure reaches the listener as null with no toast or
        // log.
        return response;


    }


}
