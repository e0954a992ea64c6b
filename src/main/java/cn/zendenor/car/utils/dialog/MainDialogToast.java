/*
 * Shows overlay dialogs for alarm text and zoomable images, plus a confirm prompt before leaving
 * while a photo is being processed. initDialog prepares a dialog that cannot be cancelled, fills
 * the screen, is translucent and uses a system window type. showAlarm and showImageDialog fill
 * that dialog with inflated content and show it. If showing throws, they log the error and toast a
 * request to enable the floating-window permission. The confirm prompt goes through
 * DialogUtils.getSimpleDialog instead.
 */
package cn.zendenor.car.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.widget.MainToastViewContainer;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class MainDialogToast {

	public static void cameraReceingBack(final Activity activityMain, final Handler handler,
			final Runnable run) {
		Dialog dialog = DialogUtils.getSimpleDialog(activityMain, "提示",
				"拍照处理中，确认返回吗?返回将无法收到拍照信息。", "确定", "取消",
				new DialogUtils.DialogUtilsClickListener() {
					@Override
					public void onCancelClick() {
					}

					@Override
					public boolean onSubmitClick(View view) {
						// Posting run to the handler and returning true makes DialogUtils dismiss
						// the prompt; cancel only dismisses it.
						handler.post(run);
						return true;
					}

					@Override
					public boolean onTitleButtonClick(View view) {
						return false;
					}

					@Override
					public void onDimissListener() {

					}
				});
		// getSimpleDialog has already shown this dialog, so the call leaves it showing.
		dialog.show();
	}

	private static Dialog initDialog(Context context) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// The key listener consumes every key, so back cannot close the dialog; only the home key
		// code dismisses it.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				log("onKey->:" + keyCode + ":" + KeyEvent.KEYCODE_HOME);
				if (keyCode == KeyEvent.KEYCODE_HOME) {
					dialog.dismiss();
				}
				return true;
			}
		});
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// TYPE_TOAST is used from API 19 on and TYPE_PHONE below. Either one shows the dialog as a
		// system overlay, which is why each show call is wrapped in a try block.
		if (Build.VERSION.SDK_INT >= 19) {
			layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else {
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;// 全屏显示.
		layoutParams.format = PixelFormat.TRANSLUCENT;
		return dialog;
	}

	private static void log(String s) {
		LogToastUtils.log(MainDialogToast.class, s);
	}

	public static Dialog showAlarm(Context context, String text,
			View.OnClickListener l) {
		final Dialog dialog = initDialog(context);

		MainToastViewContainer layout = (MainToastViewContainer) LayoutInflater.from(context)
				.inflate(R.layout.main_dialog_text, null);
		TextView view = (TextView) layout.findViewById(R.id.main_dialog_tv);
		view.setText(text);
		// A long press closes the alarm, while a plain click runs the caller's listener l without
		// dismissing.
		OnLongClickListener longClick = new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				dialog.dismiss();
				return true;
			}
		};
		// 10秒后自动关闭.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The Handler binds to the calling thread's looper, so showAlarm must be called on
				// a thread that has one.
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 10000);
		view.setOnClickListener(l);
		view.setOnLongClickListener(longClick);
		dialog.addContentView(layout, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			toast(context, "请开启悬浮窗权限");
		}
		return dialog;
	}

	private static void toast(Context context, String str) {
		LogToastUtils.toast(context, str);
	}

	//图片查看.
	public static Dialog showImageDialog(Context context, Bitmap bm) {
		final Dialog dialog = initDialog(context);

		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.main_dialog_image,
				null);

		ImageViewTouch mImage = (ImageViewTouch)view.findViewById(R.id.main_dialog_image);
		// Pinch zoom and panning are enabled for the bitmap. The dialog ignores back, so only the
		// close icon closes it.
		mImage.setScaleEnabled(true);
		mImage.setScrollEnabled(true);

		mImage.setImageBitmap(bm);

        ImageView close = (ImageView)view.findViewById(R.id.main_dialog_image_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

		dialog.addContentView(view, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			toast(context, "请开启悬浮窗权限");
		}
		return dialog;
	}


}
