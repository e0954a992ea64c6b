/*
 * A ViewPager whose canScroll reports every child as scrollable and whose onTouchEvent consumes no
 * event, so drags are left to the children. When built from XML attributes it also fades each page
 * by its distance from the centre.
 */
package cn.zendenor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.zendenor.car.utils.android.LogToastUtils;

public class SeniorViewPager extends ViewPager{

	public SeniorViewPager(Context context) {
		super(context);
	}

	public SeniorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Only the attribute constructor installs the fade; the context-only constructor leaves
		// pages unfaded.
		setPageTransformer(true, new DepthPageTransformer());
	}
	
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		log("v class:" + v.getClass().toString());
		return true;
	}
	
	private void log(String string) {
		LogToastUtils.log(getClass(), string);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		log("onTouch");
		return false;
	}
	
	public class DepthPageTransformer implements ViewPager.PageTransformer {
		
		@Override
		public void transformPage(View view, float position) {
			// Alpha is 1 minus the distance from the centre: 1 at position 0, 0.5 at ±0.5 and 0 at
			// ±1.
			view.setAlpha(1 - Math.abs(position));
		}
	}
}
