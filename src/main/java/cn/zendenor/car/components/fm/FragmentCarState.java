/*
 * Car state page, served as one static instance whose view is a radio-button bar and a pager, both
 * handed to CarStateFragmentUtils. Before the helper is built, the per-terminal display setting is
 * loaded from shared preferences onto the current car. Visibility changes from FragmentBase are
 * forwarded to the helper. When the page is shown with no logged-in user or no current car, it
 * opens the start page instead and finishes the host activity.
 */
package cn.zendenor.car.components.fm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.components.ActivityStartPage;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.components.base.FragmentBase;
import cn.zendenor.car.components.utils.CarStateFragmentUtils;
import cn.zendenor.car.utils.android.ActivityUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;

public class FragmentCarState extends FragmentBase {
	/**
	 * getInstance returns this one object each time, so its fields carry over between uses.
	 */
	static FragmentBase fragment = new FragmentCarState();

	public static FragmentBase getInstance() {
		return fragment;
	}
	
	private CarStateFragmentUtils utils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.carstate_fragment, null);
		
		CarBean cb = ((FHTApplication)getActivity().getApplication()).getUser_2().getCurrentCarBean();
		// The display setting is read per terminal ID of the user's current car.
		cb.setCarSetateShowSet(SharedPreferenceUtils.carStateShowSet(getActivity(),cb.getTerminalIDStr()));
		
		// utils exists only after onCreateView; FragmentBase reaches visilbeTrue through
		// checkVisible only once the view exists.
		utils = new CarStateFragmentUtils(this,savedInstanceState,(RadioGroup)view.findViewById(R.id.bar_navigation_layout),(ViewPager)view.findViewById(R.id.carstate_total_layout));
		
		return view;
	}

	@Override
	protected void log(String message) {
		// Uses a fixed tag in place of the class name.
		LogToastUtils.log("FragmentCarStateViewpag", message);
	}

	@Override
	public void visilbeTrue() {
		super.visilbeTrue();
		UserBean user = ((FHTApplication)getActivity().getApplication()).getUser_2();
		if(user!=null && user.getCurrentCarBean()!=null){
			utils.visilbeTrue();
		}else{
			Intent intent = new Intent(getActivity(),ActivityStartPage.class);
			// With CLEAR_TOP and SINGLE_TOP, an existing start page on the stack has the
			// activities above it removed and gets the intent in onNewIntent, not as a new
			// instance.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			ActivityUtils.startActivity(getActivity(), intent);
			getActivity().finish();
		}
	}

	@Override
	public void visilbeFalse() {
		super.visilbeFalse();
		// The superclass removes the socket listener first, then the helper is told.
		utils.visilbeFalse();
	}

}
