package cn.zendenor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.brarano.fht.R;

/**
 * A drawer of two children, a handle and a content, named by the handle and content attributes.
 * Open shows the content and close hides it; a tap on the handle does the other one, unless the
 * drawer is locked. The children are laid out as the LinearLayout orientation says.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {
	private final int handleId;
	private final int contentId;
	private View handle;
	private View content;
	private boolean locked;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer);
		handleId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_handle, 0);
		contentId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_content, 0);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(handleId);
		content = findViewById(contentId);
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (locked) {
					return;
				}
				if (content.getVisibility() == VISIBLE) {
					close();
				} else {
					open();
				}
			}
		});
	}

	public void open() {
		content.setVisibility(VISIBLE);
	}

	public void close() {
		content.setVisibility(GONE);
	}

	public void lock() {
		locked = true;
	}

	public void unlock() {
		locked = false;
	}
}
