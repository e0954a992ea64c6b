/*
 * Launches the app as the launcher does and checks that the first screen is the start page, with
 * EditText fields for username and password and a submit button labelled 登录.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brarano.fht.R;
import cn.zendenor.car.Host;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherOpensTheLoginForm() throws Exception {
		Activity start = Host.launch();
		assertTrue(start instanceof ActivityStartPage);
		assertTrue(start.findViewById(R.id.startpage_et_username) instanceof EditText);
		assertTrue(start.findViewById(R.id.startpage_et_userpassword) instanceof EditText);
		assertEquals("登录", ((Button) start.findViewById(R.id.startpage_submit)).getText().toString());
	}
}
