/*
 * Hosts a ViewPager backed by RemoteDialogPagerAdapter in the remote camera dialog layout. When
 * the adapter reports an image click, it shows a toast with the absolute path of the reported
 * File.
 */
package cn.zendenor.car.components;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.RemoteDialogPagerAdapter;
import cn.zendenor.car.utils.android.LogToastUtils;

import java.io.File;

public class RadioGroupActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.remoteoperate_camera_temp_dialog);

		ViewPager pageView = (ViewPager) findViewById(R.id.view_pager);

		RemoteDialogPagerAdapter adapter = new RemoteDialogPagerAdapter(this);

		pageView.setAdapter(adapter);

		adapter.setImageViewClick(new RemoteDialogPagerAdapter.ImageViewClick() {

			@Override
			public void onImageViewClick(File file) {
				LogToastUtils.toast(RadioGroupActivity.this, file.getAbsolutePath());
			}
		});
	}
}
