/*
 * Activity that initializes the Bmob SDK when created and offers two handlers that take a View.
 * init reads a channel from manifest meta-data, builds an AppVersion record from it and fixed
 * values, and saves it to Bmob asynchronously, reporting the outcome in a toast. check registers
 * an update listener, then starts an update query, and shows a toast for each status code except
 * 0.
 */
package com.rz.libbmob;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.BmobUpdateListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.update.AppVersion;
import cn.bmob.v3.update.BmobUpdateAgent;
import cn.bmob.v3.update.UpdateResponse;

public class BmobActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmob);

        // This runs in onCreate, before either handler can be invoked.
        Bmob.initialize(this, "YOUR_BMOB_APPLICATION_ID");

    }


    private void toast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }


    public void init(View v) {
        final AppVersion version = new AppVersion();

        final PackageManager packageManager = getPackageManager();
        final String packageName = getPackageName();

        try {
            // Without GET_META_DATA the returned metaData bundle is null.
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            final Bundle metaData = applicationInfo.metaData;
            // If the manifest has no meta-data, metaData is null and this line throws; if only the
            // key is absent, channel is null.
            String channel = metaData.getString("BMOB_CHANNEL");

            version.setChannel(channel);
            // The version string and numeric version are literals, not read from the installed
            // package.
            version.setVersion("7.4");
            version.setVersion_i(22);
            version.setPlatform("Android");
            // The save completes asynchronously, and done receives a null exception on success.
            version.save(new SaveListener<String>() {
                @Override
                public void done(String s, BmobException e) {
                    if (e == null) {
                        toast("success");
                    } else {
                        toast("failed: " + e.getMessage());
                    }
                    System.out.println("done:");
                }
            });

        } catch (Exception e) {
            // Every failure in the block, including a missing package or null metaData, ends here
            // and shows only a generic toast.
            toast("Exception");
        }
    }

    public void check(View v) {
        // The listener is registered before update runs, so the query result has a handler.
        BmobUpdateAgent.setUpdateListener(new BmobUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Status 0 (update available) is left empty here, and values outside 0 to 4 and -1
                // are ignored silently.
                if (updateStatus == 0) {//版本有更新

                } else if (updateStatus == 1) {
                    Toast.makeText(BmobActivity.this, "版本无更新", Toast.LENGTH_SHORT).show();
                } else if (updateStatus == 2) {//此提示只是提醒开发者关注那些必填项，测试成功后，无需对用户提示
                    Toast.makeText(BmobActivity.this, "请检查你AppVersion表的必填项，1、target_size（文件大小）是否填写；2、path或者android_url两者必填其中一项。", Toast.LENGTH_SHORT).show();
                } else if (updateStatus == 3) {
                    Toast.makeText(BmobActivity.this, "该版本已被忽略更新", Toast.LENGTH_SHORT).show();
                } else if (updateStatus == 4) {
                    Toast.makeText(BmobActivity.this, "请检查target_size填写的格式，请使用file.length()方法获取apk大小。", Toast.LENGTH_SHORT).show();
                } else if (updateStatus == -1) {
                    Toast.makeText(BmobActivity.this, "查询出错或查询超时", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The Activity itself is passed as the context for the update query.
        BmobUpdateAgent.update(BmobActivity.this);
    }

}
