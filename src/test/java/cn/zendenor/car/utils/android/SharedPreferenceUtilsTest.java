/*
 * Checks how SharedPreferenceUtils stores, per terminal number, which car state rows are shown.
 * With nothing saved, every row is shown. A settings list of dynamic rows followed by static ones
 * is saved, then read back split into the two arrays.
 */
package cn.zendenor.car.utils.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zendenor.car.components.fm.FragmentCarStateShowset;
import cn.zendenor.car.utils.java.ArrayUtils;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceUtilsTest {

	@Test
	public void carStateShowSetKeepsEachTerminalsRowsInBitMasks() {
		Context context = RuntimeEnvironment.getApplication();
		int dynamic = FragmentCarStateShowset.tabsDyna.length;
		// nothing saved: every row is shown
		Boolean[][] shown = SharedPreferenceUtils.carStateShowSet(context, "13800000001");
		for (int i = 0; i < FragmentCarStateShowset.tabsStat.length; i++) {
			// The dynamic array is only checked below tabsDyna.length, where it has rows.
			assertTrue(shown[1][i] && (i >= dynamic || shown[0][i]));
		}
		// the settings list: dynamic rows first, then the static ones
		Boolean[] list = ArrayUtils.mergeBoolen(shown[0], dynamic, shown[1]);
		list[3] = false; // speed
		list[dynamic + 6] = false; // service end date
		SharedPreferenceUtils.carStateShowSet(context, "13800000001", list, dynamic);
		Boolean[][] read = SharedPreferenceUtils.carStateShowSet(context, "13800000001");
		for (int i = 0; i < FragmentCarStateShowset.tabsStat.length; i++) {
			// Clearing list[3] hides dynamic row 3, and clearing list[dynamic + 6] hides static
			// row 6; every other row stays shown.
			assertEquals(i != 6, read[1][i]);
			assertTrue(i >= dynamic || read[0][i] == (i != 3));
		}
		// A second terminal number still gets the default of all rows shown.
		assertTrue(SharedPreferenceUtils.carStateShowSet(context, "13800000002")[0][3]);
	}
}
