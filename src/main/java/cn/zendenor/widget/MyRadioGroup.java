package cn.zendenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose radio buttons may sit inside nested layouts (for example rows of buttons).
 * Checking one button unchecks every other radio button anywhere below this group.
 */
public class MyRadioGroup extends LinearLayout {
	private int checkedId = View.NO_ID;

	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				checkedId = buttonView.getId();
				uncheckOthers(MyRadioGroup.this, buttonView);
			} else if (buttonView.getId() == checkedId) {
				checkedId = View.NO_ID;
			}
		}
	};

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// A button checked in the layout stays checked; the last one found wins.
		register(this);
	}

	private void register(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				RadioButton rb = (RadioButton) child;
				rb.setOnCheckedChangeListener(childListener);
				if (rb.isChecked()) {
					childListener.onCheckedChanged(rb, true);
				}
			} else if (child instanceof ViewGroup) {
				register((ViewGroup) child);
			}
		}
	}

	private void uncheckOthers(ViewGroup group, CompoundButton checked) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton && child != checked) {
				((RadioButton) child).setChecked(false);
			} else if (child instanceof ViewGroup) {
				uncheckOthers((ViewGroup) child, checked);
			}
		}
	}

	/**
	 * Checks the radio button with this id, which may be nested at any depth.
	 */
	public void check(int id) {
		View v = findViewById(id);
		if (v instanceof RadioButton) {
			((RadioButton) v).setChecked(true);
		}
	}

	/**
	 * The id of the checked radio button, or View.NO_ID (-1) when none is checked.
	 */
	public int getCheckedRadioButtonId() {
		return checkedId;
	}
}
