/*
 * Shows the app version name, a publish-date string resource and the text of the asset version.txt
 * in one TextView. onCreate binds the views and creates a Handler on the main thread. It then
 * starts a background thread that reads the asset into the shared StringBuffer sb. That thread
 * posts refreshTextView to the Handler, so the TextView is only touched on the main thread. The
 * back button and the back key both set RESULT_OK and finish.
 */
package cn.zendenor.car.components;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.components.base.ActivityBase;
import cn.zendenor.car.utils.android.PackageUtils;
import cn.zendenor.car.utils.java.FileReaderUtils;

import java.io.IOException;
import java.io.InputStream;

public class ActivityVersionMessage extends ActivityBase
{

    /**
     * Created in onCreate on the main thread, so runnables posted to it run there.
     */
    Handler fileHandler;

    /**
     * Appended to by the reader thread and read by refreshTextView; each StringBuffer call is
     * synchronized.
     */
    StringBuffer sb;

    Button back;
    TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_message_activity);
        initViews();
        // Must exist before setVersionMessageTv starts the thread, because the thread posts
        // through it.
        fileHandler = new Handler();
        sb = new StringBuffer();
        back.setOnClickListener(backClick);

        setVersionMessageTv();
    }

    View.OnClickListener backClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            back();
        }
    };

    private void back()
    {
        setResult(RESULT_OK);

        finish();
    }

    private void initViews()
    {
        tv = (TextView) findViewById(R.id.ly_text_tv);

        back = (Button) findViewById(R.id.fht_title_left);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {// 点击返回按钮，关闭当前页面
            back();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

    }

    private void setVersionMessageTv()
    {
        new Thread()
        {
            public void run()
            {
                try
                {
                    // If opening or reading fails, the exception is only printed and
                    // refreshTextView is never posted, so the TextView keeps its layout text.
                    InputStream inputStream = getAssets().open("version.txt");
                    StringBuffer sbb = FileReaderUtils.getStringFromFile(inputStream);
                    inputStream.close();
                    sb.append(sbb);
                    fileHandler.post(refreshTextView);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

            };
        }.start();
    }

    Runnable refreshTextView = new Runnable()
    {
        @Override
        public void run()
        {
            String versionName = "";
            try
            {
                // If the package lookup fails, versionName stays empty and the line shows " v:,"
                // followed by the date.
                versionName = PackageUtils.getPcakgeInfo(ActivityVersionMessage.this).versionName;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            // For versionName 1.2 the first line reads " v:1.2,更新日期:" plus publish_date and a
            // newline; the file text follows.
            String version = " v:" + versionName + ",更新日期:" + getString(R.string.publish_date) + "\n";
            version = version + sb.toString();
            tv.setText(version);
        }
    };

}
