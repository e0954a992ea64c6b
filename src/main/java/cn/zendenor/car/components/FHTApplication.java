/*
 * Initialises the push, backend, text-to-speech and map SDKs at process start and installs a
 * default uncaught-exception handler that shuts the app down. It also caches the logged-in
 * UserBean: setUser keeps it in memory and writes it to user.txt. getUser_2 falls back to reading
 * that file and exits the whole app when no user can be read. exit stops ServiceSocket, calls
 * ActivityUtils.exit and ends the process.
 */
package cn.zendenor.car.components;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;

import cn.bmob.v3.Bmob;
import cn.brarano.baidu.BaiduTTSUtils;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.utils.android.ActivityUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.java.DataFilePersistenceUtils;
import cn.jpush.android.api.JPushInterface;

import com.hj.zzt.libbaidustreat.BaiduMapStreatUtils;

public class FHTApplication extends MultiDexApplication {

    /**
     * In-memory copy of the user stored in user.txt; null until set or read.
     */
    private UserBean user;

    /**
     * Returns the cached user. When none is cached, it reads user.txt and caches the result. A
     * null read or any exception calls exit(), which ends the process, and null is returned.
     */
    public UserBean getUser_2() {
        if (user == null) {
            try {
                user = (UserBean) DataFilePersistenceUtils.readObj("user.txt");
                if (user != null) {
                    return user;
                } else {
                    exit();
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                exit();
                return null;
            }

        } else {
            return user;
        }
    }

    public void setUser(UserBean user) {

        this.user = user;

        // Writes through on every call so getUser_2 can restore the user from the file when the
        // field is null.
        DataFilePersistenceUtils.write("user.txt", user);
    }

    /**
     * Stops the socket service and runs ActivityUtils.exit before ending the process with
     * System.exit and killProcess.
     */
    public void exit() {
        log("exit");
        stopService(new Intent(this, ServiceSocket.class));
        ActivityUtils.exit();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        log("onCreate");

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        // 初始化 Bmob SDK
        Bmob.initialize(this, "YOUR_BMOB_APP_ID");

        new BaiduTTSUtils(this);

        BaiduMapStreatUtils.initEngineManager(this);

        exceptionExit();
    }

    private void exceptionExit() {
        // Replaces the default handler for all threads: any uncaught exception prints its trace
        // and calls exit().
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                ex.printStackTrace();

                exit();
            }
        });
    }

    @Override
    public void onLowMemory() {
        log("onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        log("onTrimMemory:" + level);
        super.onTrimMemory(level);
    }

    private void log(String msg) {

        LogToastUtils.log("FHTApplication", msg);
    }
}
