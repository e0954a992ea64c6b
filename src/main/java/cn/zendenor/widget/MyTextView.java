/*
 * Adds no behaviour to TextView; its single constructor is the one that layout inflation calls.
 */
package cn.zendenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
