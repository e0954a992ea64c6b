/*
 * Shows or hides the soft keyboard for a view after a 200 ms delay posted on one static Handler.
 * The delay lets the view settle before the input method is asked.
 */
package cn.zendenor.car.utils.android;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {
	/**
	 * new Handler() binds to the looper of the thread that first loads this class, so that must be
	 * a looper thread such as the main one.
	 */
	private static Handler handler = new Handler();

	private static void printLog(String string) {
		LogToastUtils.log("InputMethodUtils", string);

	}

	/**
	 * @param v
	 *            延迟调用，避免输入法无法弹出
	 */
	public static void setVisible(final View v) {
		// Focus is read at call time, not when the delayed task runs.
		final boolean isFocus = v.isFocused();

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				printLog("isFocus:" + isFocus + " ,isActive:"
						+ imm.isActive());
				if (isFocus) {
					// showSoftInput keeps a keyboard that is already shown.
					imm.showSoftInput(v, 0);

				} else {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}

			}
		}, 200);
	}
	public static void setVisible(final View v, final boolean isVisible) {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				printLog("isFocus:" + isVisible + " ,isActive:"
						+ imm.isActive());
				if (isVisible) {
					imm.showSoftInput(v, 0);

				} else {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}

			}
		}, 200);
	}

}
