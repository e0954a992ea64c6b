package cn.zendenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root that holds the content of the main screen's toast dialogs.
 */
public class MainToastViewContainer extends LinearLayout {

	public MainToastViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
