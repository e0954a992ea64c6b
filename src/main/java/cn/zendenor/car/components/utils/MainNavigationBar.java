/*
 * Drives the main screen: a grid of tab buttons over a view pager of six fragments, plus a shared
 * map view that only some tabs show. The constructor finds both views, builds or recovers the
 * fragments, sizes the grid and installs itself as the pager's adapter, in that order since
 * recovery needs the pager id. A grid click goes through switchTab, which moves the pager, marks
 * the tab, clears the map, shows or hides it and the car-number label, and then a location request
 * for the current car is sent.
 */
package cn.zendenor.car.components.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.MainGridAdapter;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.components.base.FragmentBase;
import cn.zendenor.car.components.fm.FragmentCarState;
import cn.zendenor.car.components.fm.FragmentMapsGuiJi;
import cn.zendenor.car.components.fm.FragmentMapsJianKong;
import cn.zendenor.car.components.fm.FragmentMore;
import cn.zendenor.car.components.fm.FragmentRemoteOperate;
import cn.zendenor.car.components.fm.FragmentSummary;
import cn.zendenor.car.socket.bean.MessageBeanFactory;
import cn.zendenor.car.utils.android.LogToastUtils;

import com.amap.api.maps.MapView;

import java.util.ArrayList;
import java.util.List;

public class MainNavigationBar extends FragmentPagerAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Tab indexes used by switchTab; the first six follow the fragment order built in
	 * initFragment.
	 */
	public static final int CarState = 2;
	public static final int GuiJi = 1;
	public static final int JianKong = 0;
	public static final int More = 5;
	public static final int MultipleCars = 6;
	public static final int RemoteOperte = 3;
	public static final int Summary = 4;
	/**
	 * Number of pager pages, also the offscreen limit so every page stays loaded.
	 */
	private final int BarCapacity = 6;
	ActivityMain context;
	private MainGridAdapter tabAdapter;
	private GridView mGridView;
	FragmentManager manager;
	ViewPager mViewPager;
	List<FragmentBase> fragments;
	/** Hides the map after a switch to a tab without it; a switch back to a map tab cancels it. */
	private Runnable hideMap;

	public MainNavigationBar(ActivityMain context, Bundle savedInstanceState) {
		super(context.getSupportFragmentManager());
		this.context = context;
		manager = context.getSupportFragmentManager();
		initView(context);
		initFragment(savedInstanceState);
		initGridAdapter();
		initListener();
	}

	private void initGridAdapter() {
		tabAdapter = new MainGridAdapter(context);
		// Grid width is the total column width and the column count equals the tab count, so all
		// tabs sit in one row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabAdapter.getAllColumnsWidth(),
				LinearLayout.LayoutParams.FILL_PARENT);
		mGridView.setLayoutParams(params);
		// 设置列数量=列表集合数
		mGridView.setNumColumns(tabAdapter.getAllColumnsNum());
		mGridView.setGravity(Gravity.CENTER);
		mGridView.setVerticalSpacing(0);
		mGridView.setAdapter(tabAdapter);
		mGridView.setOnItemClickListener(this);

	}

	public int getCurrentItem() {
		return mViewPager.getCurrentItem();
	}

	public int getToolBarSize() {
		return tabAdapter.getSize();
	}

	@Override
	public int getCount() {
		return BarCapacity;
	}

	@Override
	public FragmentBase getItem(int position) {
		return fragments.get(position);
	}

	@SuppressWarnings("deprecation")
	private void initFragment(Bundle savedInstanceState) {
		fragments = new ArrayList<FragmentBase>(BarCapacity);

		// When state was saved, the fragment manager restores the pages itself; they are fetched
		// by the tag FragmentPagerAdapter gives each page, android:switcher:<pagerId>:<position>,
		// so no second copies are added.
		if (savedInstanceState != null && savedInstanceState.get("android:support:fragments") != null) {
			for (int i = 0; i < BarCapacity; i++) {
				Fragment firstTimeAddedFragment = manager.findFragmentByTag("android:switcher:" + mViewPager.getId()
						+ ":" + i);
				fragments.add((FragmentBase) firstTimeAddedFragment);
			}
		} else {
			fragments.add(FragmentMapsJianKong.getInstance());
			fragments.add(FragmentMapsGuiJi.getInstance());
			fragments.add(FragmentCarState.getInstance());
			fragments.add(FragmentRemoteOperate.getInstance());
			fragments.add(FragmentSummary.getInstance());
			fragments.add(FragmentMore.getInstance());
		}

	}

	private void initListener() {
		mViewPager.setAdapter(this);
		mViewPager.setOffscreenPageLimit(BarCapacity);
	}

	private void initView(FragmentActivity context) {
		mGridView = (GridView) context.findViewById(R.id.ly_main_gv_gv1);
		mViewPager = (ViewPager) context.findViewById(R.id.main_viewpager);
	}

	private void log(String string) {
		LogToastUtils.log(getClass(), string);

	}

	public void switchTab(int index) {
		// Accepts indexes 0 through MultipleCars; larger values do nothing.
		if (index <= MultipleCars) {
			final MapView mapView = ((MapView) context.findViewById(R.id.map));
			// Overlays from the previous tab are cleared on every switch.
			mapView.getMap().clear();
			View carNoTv = context.findViewById(R.id.main_carno_tv);

			if (index == MultipleCars) {
				carNoTv.setVisibility(View.GONE);
			} else {
				carNoTv.setVisibility(View.VISIBLE);
			}
			if (index <= mGridView.getAdapter().getCount()) {
				mGridView.setVisibility(View.VISIBLE);
				tabAdapter.SetFocus(index);
			} else {
				mGridView.setVisibility(View.GONE);
			}
			mViewPager.setCurrentItem(index);
			// Map tabs cancel a pending hide, so going to tab 3 and back to tab 0 within 500 ms
			// leaves the map visible.
			if (index == JianKong || index == GuiJi || index == MultipleCars) {
				mapView.removeCallbacks(hideMap);
				mapView.setVisibility(View.VISIBLE);
			} else {

				// Other tabs hide the map after 500 ms rather than at once; the runnable is kept
				// in hideMap so a later map tab can cancel it.
				mapView.postDelayed(hideMap = new Runnable() {

					@Override
					public void run() {
						mapView.setVisibility(View.INVISIBLE);

					}
				}, 500);
			}

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicking the tab already shown skips the switch, but the location request below is still
		// sent.
		if (getCurrentItem() != position)
			switchTab(position);
		// Any exception from the car lookup or the write is caught and dropped.
		if(context.getSocketAdmin()!=null){
			try{
				CarBean cb = ((FHTApplication)this.context.getApplication()).getUser_2().getCurrentCarBean();
				context.getSocketAdmin().write(MessageBeanFactory.getLocation(cb.getTerminalID()));
			}
			catch (Exception e) {
				
			}
		}
	}

	/**
	 * Fragment order equals pager position, so the current item indexes the list directly.
	 */
	public FragmentBase getCurrentPage() {
		return fragments.get(mViewPager.getCurrentItem());
	}

}
