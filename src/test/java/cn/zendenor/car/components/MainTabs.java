package cn.zendenor.car.components;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.GridView;

import cn.brarano.fht.R;
import cn.zendenor.car.Host;
import cn.zendenor.car.components.fm.FragmentMore;
import cn.zendenor.car.utils.dialog.DialogUtils;

/**
 * The main screen's tabs for runs under Robolectric. The tabs are singletons that a new process
 * would make anew; Host.launch keeps them, still held by the last run's main screen, so that
 * screen lets go of them and of its shared dialog first, as its pause would.
 */
public final class MainTabs {

	private MainTabs() {
	}

	/** Logs in as the car and opens the tab (0 to 5) from the bar. */
	public static Activity open(String name, String password, int tab) throws Exception {
		FragmentActivity last = FragmentMore.getInstance().getActivity();
		if (last != null) {
			FragmentTransaction release = last.getSupportFragmentManager().beginTransaction();
			for (Fragment page : last.getSupportFragmentManager().getFragments()) {
				release.remove(page);
			}
			release.commitNowAllowingStateLoss();
		}
		DialogUtils.dismiss();
		Activity main = Host.login(name, password, false);
		Host.pass(1500);
		((GridView) main.findViewById(R.id.ly_main_gv_gv1)).performItemClick(null, tab, tab);
		Host.pass(500);
		return main;
	}
}
