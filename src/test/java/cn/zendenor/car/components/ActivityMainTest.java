/*
 * Checks the main screen a car account opens on: its header line with plate, car make and online
 * state, and switching tabs on the bottom navigation bar. The public login helper returns only
 * after Host.sent records a 0x8FE6 message. Every tab switch must send another 0x8201 location
 * request, and the shared map view is visible only on the first tabs.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import cn.brarano.fht.R;
import cn.zendenor.car.Host;
import cn.zendenor.car.components.utils.MainNavigationBar;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

	/**
	 * Logs in as a car and returns the main screen once it is connected (it has asked whether the
	 * car is online).
	 */
	public static ActivityMain login(String name, String password) throws Exception {
		ActivityMain main = (ActivityMain) Host.login(name, password, false);
		// The waitFor polls until at least one 0x8FE6 message appears in the sent log.
		Host.waitFor("the connection", () -> Host.sent(0x8FE6).size() > 0);
		return main;
	}

	@Test
	public void opensWithTheCarAndSwitchesTabs() throws Exception {
		final ActivityMain main = login("粤B10001", "123456");
		final TextView carNo = main.findViewById(R.id.main_carno_tv);
		Host.waitFor("the car's type and online state", () -> "车牌号:粤B10001,丰田(在线)".equals(carNo.getText().toString()));
		View map = main.findViewById(R.id.map);
		// Tabs are visited out of order, so each switch starts from a different tab.
		for (int tab : new int[] {2, 1, 5, 0, 3, 4}) {
			final int asked = Host.sent(0x8201).size();
			Host.tab(main, tab);
			Host.waitFor("a location request", () -> Host.sent(0x8201).size() > asked);
			Host.pass(600);
			assertEquals(tab, main.getmNavigationBar().getCurrentItem());
			// Tabs numbered up to MainNavigationBar.GuiJi show the map; later tabs leave it
			// INVISIBLE rather than GONE.
			assertEquals(tab <= MainNavigationBar.GuiJi ? View.VISIBLE : View.INVISIBLE, map.getVisibility());
		}
	}
}
