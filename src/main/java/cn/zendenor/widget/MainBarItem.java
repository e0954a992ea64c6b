/*
 * A tab bar item built in code: a vertical LinearLayout holding an ImageView above a centred
 * TextView, both wrap_content. Its setters change the icon, the label and the label's background.
 */
package cn.zendenor.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One item of the main tab bar: an icon above its label.
 */
public class MainBarItem extends LinearLayout {
	private ImageView imageView;
	private TextView textView;

	public MainBarItem(Context context) {
		super(context);
		// The vertical orientation together with the order of the addView calls puts the icon
		// above the label.
		setOrientation(VERTICAL);
		imageView = new ImageView(context);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setImageViewResource(int resId) {
		imageView.setImageResource(resId);
	}

	public void setTextView(String text) {
		textView.setText(text);
	}

	/**
	 * 0 clears the background.
	 */
	public void setTextViewBg(int resId) {
		textView.setBackgroundResource(resId);
	}
}
