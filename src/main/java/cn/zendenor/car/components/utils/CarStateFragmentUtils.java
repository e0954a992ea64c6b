/*
 * Pager adapter for three car-state pages that keeps a radio group and a view pager in step, so
 * checking a button moves the pager to its page. The constructor builds or recovers the page
 * fragments, then installs itself as the pager's adapter and the group's listener, so both views
 * must exist before it is created. Visibility calls from outside go to whichever page is current.
 */
package cn.zendenor.car.components.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import cn.brarano.fht.R;
import cn.zendenor.car.components.base.FragmentBase;
import cn.zendenor.car.components.fm.FragmentCarState;
import cn.zendenor.car.components.fm.FragmentCarStateDynamic;
import cn.zendenor.car.components.fm.FragmentCarStateShowset;
import cn.zendenor.car.components.fm.FragmentCarStateStatic;

import java.util.ArrayList;

public class CarStateFragmentUtils extends FragmentPagerAdapter implements
		RadioGroup.OnCheckedChangeListener  {
	/**
	 * Page count, also used as the offscreen limit so every page stays loaded.
	 */
	private final int BarCapacity = 3;

	private final RadioGroup mRadioGroup;
	private final ViewPager mViewPager;
	private final FragmentCarState parent;
	private ArrayList<FragmentBase> fragments;

	public CarStateFragmentUtils(FragmentCarState parent, Bundle savedInstanceState, RadioGroup mRadioGroup,
			ViewPager mViewPager) {
		super(parent.getChildFragmentManager());
		this.parent = parent;
		this.mRadioGroup = mRadioGroup;
		this.mViewPager = mViewPager;
		// Must run after the pager is stored, because recovery builds fragment tags from its id.
		initFragment(savedInstanceState);
		initListener();
	}
	
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	private void initListener() {
		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPager.setAdapter(this);
		mViewPager.setOffscreenPageLimit(BarCapacity);
	}
	private void initFragment(Bundle savedInstanceState) {
		fragments = new ArrayList<FragmentBase>(BarCapacity);
		// After a restore the child fragment manager has already re-added the pages, so each is
		// looked up by the tag FragmentPagerAdapter gives it,
		// android:switcher:<pagerId>:<position>, instead of making new ones.
		if (savedInstanceState != null && savedInstanceState.get("android:support:fragments") != null) {
			for (int i = 0; i < BarCapacity; i++) {
				Fragment firstTimeAddedFragment = parent.getChildFragmentManager().findFragmentByTag(
						"android:switcher:" + mViewPager.getId() + ":" + i);
				fragments.add((FragmentBase) firstTimeAddedFragment);
			}
		} else {
			fragments.add(FragmentCarStateDynamic.getInstance());
			fragments.add(FragmentCarStateStatic.getInstance());
			fragments.add(FragmentCarStateShowset.getInstance());
		}
	}
	@Override
	public int getCount() {
		return BarCapacity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = 0;
		switch (checkedId) {
		case R.id.bar_navigation_1:
			index = 0;
			break;
		case R.id.bar_navigation_2:
			index = 1;
			break;
		// Any id other than the first two buttons selects the third page.
		default:
			index = 2;
			break;

		}
		mViewPager.setCurrentItem(index);
	}

	public void visilbeTrue() {
		fragments.get(mViewPager.getCurrentItem()).visilbeTrue();
	}

	public void visilbeFalse() {
		fragments.get(mViewPager.getCurrentItem()).visilbeFalse();
	}
	
}
