package com.amap.marker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * Draws the given marker options, joining the markers that lie close together on the screen at
 * the current zoom into one cluster marker titled "聚合点". A cluster marker carries its
 * MarkerCluster; a lone marker carries the object of its MarkerOptionsExtern. The list is read
 * on each call, so markers added to it or removed from it show at the next resetMarks.
 */
public class MarkerClusterUtils {
	private static final String CLUSTER_TITLE = "聚合点";

	private Activity activity;
	private AMap aMap;
	private ArrayList<MarkerOptionsExtern> markerOptionsList;
	/**
	 * 当前绘制在地图上的Marker
	 */
	private ArrayList<Marker> markers = new ArrayList<Marker>();
	/**
	 * Markers nearer than this many pixels on both axes are joined. It is also the padding left
	 * around the cars when the camera centres on them.
	 */
	private int gridSize;

	public MarkerClusterUtils(Activity activity, AMap aMap,
			ArrayList<MarkerOptionsExtern> markerOptionsList) {
		this.activity = activity;
		this.aMap = aMap;
		this.markerOptionsList = markerOptionsList;
		gridSize = (int) (50 * activity.getResources().getDisplayMetrics().density);
	}

	/**
	 * Takes the markers drawn before off the map and draws the list again, clustered for the
	 * current camera.
	 */
	public void resetMarks() {
		for (Marker marker : markers) {
			marker.destroy();
		}
		markers.clear();

		Projection projection = aMap.getProjection();
		ArrayList<MarkerCluster> clusters = new ArrayList<MarkerCluster>();
		for (MarkerOptionsExtern moe : markerOptionsList) {
			Point point = projection.toScreenLocation(moe.getOptions().getPosition());
			MarkerCluster near = null;
			for (MarkerCluster cluster : clusters) {
				if (cluster.isNear(point, gridSize)) {
					near = cluster;
					break;
				}
			}
			if (near == null) {
				clusters.add(new MarkerCluster(point, moe));
			} else {
				near.add(moe);
			}
		}

		for (MarkerCluster cluster : clusters) {
			Marker marker;
			int size = cluster.getMarkerOptions().size();
			if (size == 1) {
				MarkerOptionsExtern moe = cluster.getMarkerOptions().get(0);
				marker = aMap.addMarker(moe.getOptions());
				marker.setObject(moe.getObject());
			} else {
				MarkerOptions mo = new MarkerOptions();
				mo.position(cluster.getCenter());
				mo.title(CLUSTER_TITLE);
				mo.snippet("数量:" + size);
				mo.anchor(0.5f, 0.5f);
				mo.icon(getClusterIcon(size));
				marker = aMap.addMarker(mo);
				marker.setObject(cluster);
			}
			markers.add(marker);
		}
	}

	/**
	 * Moves the camera so that every marker of the list is in view. An empty list leaves the
	 * camera where it is.
	 */
	public void moveMutltipleCarsCenter() {
		if (markerOptionsList.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = LatLngBounds.builder();
		for (MarkerOptionsExtern moe : markerOptionsList) {
			builder.include(moe.getOptions().getPosition());
		}
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), gridSize));
	}

	/**
	 * 聚合点图标:圆圈内显示聚合的数量
	 */
	private BitmapDescriptor getClusterIcon(int size) {
		float density = activity.getResources().getDisplayMetrics().density;
		int diameter = (int) (40 * density);
		Bitmap bm = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFFEF6C00);
		canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(16 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		float baseline = diameter / 2f - (paint.descent() + paint.ascent()) / 2;
		canvas.drawText(String.valueOf(size), diameter / 2f, baseline, paint);
		return BitmapDescriptorFactory.fromBitmap(bm);
	}
}
