/*
 * Wires the shared title bar whenever a layout is set: onContentChanged finds the left and right
 * title views and, when present, routes their clicks to leftBack and rightTitle. The back key also
 * goes to leftBack, so overriding leftBack changes both the key and the button; by default it
 * finishes the activity. toast and log pass through to LogToastUtils.
 */
package cn.zendenor.car.components.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import cn.brarano.fht.R;
import cn.zendenor.car.utils.android.LogToastUtils;

import java.util.List;

/**
 * Base of the app's screens. The back key and the title's left button call leftBack(); the
 * title's right button calls rightTitle().
 */
public class ActivityBase extends FragmentActivity {

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		View left = findViewById(R.id.fht_title_left);
		// A layout without either title view simply gets no listener for it.
		if (left != null) {
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftBack();
				}
			});
		}
		View right = findViewById(R.id.fht_title_right);
		if (right != null) {
			right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rightTitle();
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			leftBack();
			// Returning true consumes the key, so the default back handling does not run and
			// leftBack alone decides what happens.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void leftBack() {
		finish();
	}

	protected void rightTitle() {
	}

	public void toast(String msg) {
		LogToastUtils.toast(this, msg);
	}

	public void log(String msg) {
		LogToastUtils.log(getClass(), msg);
	}

	/**
	 * True when the top activity of the running task belongs to another app.
	 */
	protected boolean isApplicationBroughtToBackgroundByTask() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			return topActivity != null && !topActivity.getPackageName().equals(getPackageName());
		}
		return false;
	}
}
