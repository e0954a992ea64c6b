package cn.zendenor.car.map.amap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import cn.brarano.fht.R;
import cn.zendenor.car.map.bean.AMapMakerLineBean;
import cn.zendenor.car.map.bean.AMapSimpleDrawBean;
import cn.zendenor.car.utils.android.BitMapUtils;
import cn.zendenor.car.utils.android.LogToastUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;

/**
 * Draws the track being played back. Each point is a car marker joined by a line to the point
 * before it, which turns into a direction arrow, as AMapLayoutJianKongUtils.drawSimpleBean chains
 * its line. Every drawn point is kept as an AMapMakerLineBean with its point index, in ascending
 * order, so the track can be cut back to a point.
 * <p>
 * The player's thread and the download thread call in, so the map work is posted to the handler's
 * thread. A call made on that thread runs at once, so it keeps its order with the other map work
 * done there.
 */
public class AMapLayoutGuijiUtils {
	private AMap aMap;
	private Handler handler;
	// 已绘制的点(marker,折线),按索引升序
	private ArrayList<AMapMakerLineBean> lines = new ArrayList<AMapMakerLineBean>();
	private Bitmap run, stop, direct;

	public AMapLayoutGuijiUtils(AMap map, Handler handler, FragmentActivity activity) {
		this.aMap = map;
		this.handler = handler;
		Resources res = activity.getResources();
		run = ((BitmapDrawable) res.getDrawable(R.drawable.map_car_blue)).getBitmap();
		stop = ((BitmapDrawable) res.getDrawable(R.drawable.map_car_red)).getBitmap();
		direct = ((BitmapDrawable) res.getDrawable(R.drawable.direct10)).getBitmap();
	}

	/**
	 * Drawing a point that is already on the map, as after a pause or a seek back, first takes it
	 * and every later point off, so it is drawn once, as the track's head.
	 */
	public void drawSimpleBean(final AMapSimpleDrawBean bean) {
		runOnMap(new Runnable() {
			@Override
			public void run() {
				removeFromIndex(bean.getDataIndex());
				LatLng latlng = bean.getAMapLatLng();
				Marker preMarker = lines.isEmpty() ? null : lines.get(lines.size() - 1).getMarkerEnd();
				Polyline line = null;
				if (preMarker != null) {
					AMapSimpleDrawBean preBean = (AMapSimpleDrawBean) preMarker.getObject();
					preMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitMapUtils.rotate(direct,
							preBean.getDirect())));
					if (bean.isLineDrawType()) {
						line = AMapUtils.drawLine(aMap, latlng, preMarker.getPosition());
					}
				}
				// Type 1 (stopped) draws the red car, any other the blue one.
				Bitmap bm = bean.getMakerBmType() == AMapSimpleDrawBean.MakerBmType.RED ? stop : run;
				Marker marker = AMapUtils.drawMarker(aMap, latlng, bean.getTitle(), bean.getSnippet(),
						BitMapUtils.rotate(bm, bean.getDirect()));
				marker.setObject(bean);
				lines.add(new AMapMakerLineBean(preMarker, marker, line, bean.getDataIndex()));

				//点不在屏幕内或是第一个点时移动中心
				boolean inScreen = aMap.getProjection().getVisibleRegion().latLngBounds.contains(latlng);
				if (!inScreen || preMarker == null) {
					AMapUtils.moveCenter(aMap, latlng, bean.getZoom(), null);
				}
			}
		});
	}

	/**
	 * Takes the points at or after index off the map, each with the line that leads to it.
	 */
	public void clearMapByGuiJiPoint(final int index) {
		runOnMap(new Runnable() {
			@Override
			public void run() {
				removeFromIndex(index);
			}
		});
	}

	public void clearMapAndData() {
		printLog("clearMapAndData");
		runOnMap(new Runnable() {
			@Override
			public void run() {
				lines.clear();
				aMap.clear();
			}
		});
	}

	private void removeFromIndex(int index) {
		for (int i = lines.size() - 1; i >= 0 && lines.get(i).getGpsBeanIndex() >= index; i--) {
			lines.remove(i).destory();
		}
	}

	private void runOnMap(Runnable runnable) {
		if (Looper.myLooper() == handler.getLooper()) {
			runnable.run();
		} else {
			handler.post(runnable);
		}
	}

	private void printLog(String str) {
		LogToastUtils.log("AMapLayoutGuijiUtils", str);
	}
}
