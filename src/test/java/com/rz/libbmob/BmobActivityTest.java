/*
 * Presses the first two buttons of BmobActivity: the first publishes an AppVersion record and the
 * second runs an update check. The Bmob classes used here keep saved records in the
 * bmob_AppVersion preferences. The test reads the one record there and checks its channel against
 * the manifest meta-data BMOB_CHANNEL and its version_i of 22. Each outcome is read from the
 * latest toast.
 */
package com.rz.libbmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.zendenor.car.Host;

@RunWith(RobolectricTestRunner.class)
public class BmobActivityTest {

	@Test
	public void aVersionRecordIsPublishedAndChecked() throws Exception {
		Activity start = Host.launch();
		Activity bmob = Host.open(new Intent(start, BmobActivity.class));
		// The buttons are the children of the content view's first child: index 0 saves and index
		// 1 checks.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) bmob.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(0).performClick();
		// Lets the answer that is posted to the main looper run before the toast is read.
		Host.pass(300);
		assertEquals("success", ShadowToast.getTextOfLatestToast());
		Map<String, ?> kept = bmob.getSharedPreferences("bmob_AppVersion", Context.MODE_PRIVATE).getAll();
		assertEquals(1, kept.size());
		JSONObject record = new JSONObject((String) kept.values().iterator().next());
		String channel = bmob.getPackageManager().getApplicationInfo(bmob.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("BMOB_CHANNEL");
		assertTrue(channel != null && channel.equals(record.getString("channel")));
		assertEquals(22, record.getInt("version_i"));

		// Version 22 is older than the app's, so the check finds nothing newer.
		buttons.getChildAt(1).performClick();
		Host.pass(300);
		assertEquals("版本无更新", ShadowToast.getTextOfLatestToast());

		// With no network the record can't be saved, and the page says so.
		shadowOf((ConnectivityManager) bmob.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		buttons.getChildAt(0).performClick();
		Host.pass(300);
		assertEquals("failed: The network is not available", ShadowToast.getTextOfLatestToast());
		assertEquals(1, bmob.getSharedPreferences("bmob_AppVersion", Context.MODE_PRIVATE).getAll().size());
	}
}
