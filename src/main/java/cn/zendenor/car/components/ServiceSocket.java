/*
 * A started and bound service that owns the app's socket connection. onStartCommand expects a
 * serializable ConnectBean under the extra "cb" and stops itself when the intent or the extra is
 * missing. Otherwise a background thread connects through the SocketAdminMina singleton, stores it
 * in socketAdmin and writes the load message built from the same ConnectBean. Bound clients reach
 * socketAdmin through ScocketIBinder, and onDestroy stops the socket if one was stored.
 */
package cn.zendenor.car.components;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.zendenor.car.socket.bean.MessageBeanFactory;
import cn.zendenor.car.socket.fhtutil.ConnectBean;
import cn.zendenor.car.socket.tcp.SocketAdminMina;
import cn.zendenor.car.utils.android.LogToastUtils;

import java.io.IOException;
import java.io.Serializable;

public class ServiceSocket extends Service {

    /**
     * Written by the connect thread and read by binder clients and onDestroy; stays null until a
     * connection succeeds.
     */
    SocketAdminMina socketAdmin;
    ScocketIBinder binder = new ScocketIBinder();

    public class ScocketIBinder extends Binder {

        /**
         * Returns null if called before the connect thread has finished or after connecting threw.
         */
        public SocketAdminMina getSocketAdmin() {
            return socketAdmin;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        printLog("onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        printLog("onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        printLog("onDestroy");
        try {
            socketClose();

        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        printLog("onRebind");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        printLog("onStartCommand");
        // A null intent arrives when the system recreates the service under the sticky mode that
        // super.onStartCommand returns. With no ConnectBean there is nothing to connect to.
        if (intent == null) {
            stopSelf();
        } else {

            Serializable obj = intent.getSerializableExtra("cb");

            if (obj == null) {
                stopSelf();
            } else {
                ConnectBean cb = (ConnectBean) obj;

                socketConnect(cb);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        printLog("onUnbind");
        return super.onUnbind(intent);
    }

    void printLog(String msg) {

        LogToastUtils.log(getClass(), msg);
    }

    private void socketClose() throws IOException {
        if (socketAdmin != null) {
            printLog("socketClose");
            socketAdmin.stopSocket();
        }
    }

    /**
     * Each start that carries a ConnectBean spawns another connect thread.
     */
    private void socketConnect(final ConnectBean cb) {
        printLog("socketConnect");
        // Connecting does network I/O, which Android does not allow on the main thread.
        new Thread() {

            public void run() {

                try {
                    // If this throws, socketAdmin stays unassigned, no load message is sent and
                    // the exception is only printed.
                    SocketAdminMina.getInstance().getConnection(cb);
                    // Handed to binders only once connected, so their first writes are not lost.
                    socketAdmin =  SocketAdminMina.getInstance();
                    socketAdmin.write(MessageBeanFactory.getLoad(cb));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
