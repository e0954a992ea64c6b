/*
 * Activity that shows one street-level panorama at fixed coordinates in high image quality and
 * passes each resume, pause and destroy on to the panorama helper.
 */
package cn.zendenor.car.demo;

import android.app.Activity;
import android.os.Bundle;

import cn.brarano.fht.R;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.hj.zzt.libbaidustreat.BaiduMapStreatUtils;

public class Demo extends Activity {

	private PanoramaView mPanoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tencent_streat_view);
		// 获取全景控件
		mPanoView = (PanoramaView) findViewById(R.id.panorama_view);
		mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
		// 根据经纬度设置街景显示位置
		mPanoView.setPanorama(117.0, 31.0);

	}

	@Override
	protected void onResume() {
		super.onResume();
		BaiduMapStreatUtils.onResume(mPanoView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaiduMapStreatUtils.onPause(mPanoView);
	}

	@Override
	protected void onDestroy() {
		// Helper cleanup runs before the activity's own teardown, the reverse of the order used in
		// resume and pause.
		BaiduMapStreatUtils.onDestroy(mPanoView);
		super.onDestroy();
	}
}
