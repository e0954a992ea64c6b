/*
 * Handles broadcasts for push notifications that the user opens. It rebuilds a JpushBean from the
 * alert text, the title and the JSON extra, then converts it to an AlarmBean. When that conversion
 * succeeds, it starts ActivityAlarmMap with the AlarmBean as the "ab" extra. Broadcasts with any
 * other action are only logged.
 */
package cn.zendenor.car.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.zendenor.car.bean.AlarmBean;
import cn.zendenor.car.bean.AlarmBeanUtils;
import cn.zendenor.car.bean.JpushBean;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.VibratorUtils;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;

public class ReceiverJpushAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        printLog("action---" + action);

        // Read before the action check, but only used inside the notification-opened branch.
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {// 用户在通知栏点击了通知时接收的广播

            JpushBean jb = new JpushBean();
            jb.setALERT(bundle.getString("cn.jpush.android.ALERT"));

            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

            printLog("extra:" + extra);

            // fastjson maps the extra JSON string onto JpushExtraBean by field name.
            JpushBean.JpushExtraBean extraBean = JSON.parseObject(extra, JpushBean.JpushExtraBean.class);

            jb.setExtra(extraBean);

            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            jb.setTitle(title);

            printLog("JpushBean:" + jb.toString());

            // When AlarmBeanUtils returns null, no activity is started.
            AlarmBean ab = AlarmBeanUtils.getAlarmBean(jb);

            printLog("ab:" + ab);

            if (ab != null) {
                if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
                    VibratorUtils.Vibrator(context);
                }

                Intent i = new Intent(context, ActivityAlarmMap.class);
                // A receiver's Context has no task of its own, so starting an activity from it
                // requires FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setPackage("aa.aa" + System.currentTimeMillis());
                i.putExtra("ab", ab);

                context.startActivity(i);
            }
        }
    }

    private void printLog(String log) {
        LogToastUtils.log("JpushAlarmReceiver", log);
    }
}
