/*
 * Shows a dialog anchored to the bottom of the screen, with take-photo, pick-photo and cancel
 * buttons, inflated anew on each call. Each photo button passes the click on to the caller's
 * listener and then dismisses the dialog; cancel only dismisses it.
 */
package cn.zendenor.car.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import cn.brarano.fht.R;

public class CameraSendDialog {
	public static void showSelect(final Context context,
			final OnClickListener takePhotoListener, final OnClickListener selectPhotoListener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.camera_select_dialog_layout, null);

		final AlertDialog dialog = new AlertDialog.Builder(context).setView(root)
				.create();

		Window window = dialog.getWindow();
		// The window is set up on the created dialog before show, so it slides in at the screen
		// bottom with the MyDialog animation.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MyDialog);

		root.findViewById(R.id.camera_take_bt).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener the tap does nothing and the dialog stays open, because
				// dismiss sits inside the null check.
				if (takePhotoListener != null) {
					takePhotoListener.onClick(v);
					dialog.dismiss();
				}
			}
		});
		root.findViewById(R.id.camera_phone_bt).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectPhotoListener != null) {
					selectPhotoListener.onClick(v);
					dialog.dismiss();
				}
			}
		});
		root.findViewById(R.id.camera_cancel_bt).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
