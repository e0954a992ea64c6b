/*
 * Opens a progress dialog. When time is zero or more, a thread waits that many milliseconds and
 * then, if the dialog is still showing, toasts a timeout notice and closes it.
 */
package cn.zendenor.car.utils.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

public class DialogAutoDismiss {
	public static ProgressDialog showAutoDismissProgress(final Activity context, final int time) {
		final ProgressDialog pd = ProgressDialog.show(context, "", "处理中...");
		// A negative time skips the timer, so the caller must dismiss the returned dialog.
		if (time >= 0) {
			new Thread() {
				public void run() {
					try {
						Thread.sleep(time);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					try {
						if (pd.isShowing()) {
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(context, "任务超时", Toast.LENGTH_LONG).show();
								}
							});
							pd.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
		return pd;
	}
}
