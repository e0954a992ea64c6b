package com.amap.marker;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.ArrayList;

/**
 * Markers that lie close together on the screen. The screen point of the first marker is the
 * cluster's place; a marker joins when it lies less than the grid size from it on both axes.
 */
public class MarkerCluster {
	private Point point;
	private ArrayList<MarkerOptionsExtern> markerOptions = new ArrayList<MarkerOptionsExtern>();
	private LatLngBounds.Builder builder = LatLngBounds.builder();

	MarkerCluster(Point point, MarkerOptionsExtern first) {
		this.point = point;
		add(first);
	}

	boolean isNear(Point other, int gridSize) {
		return Math.abs(other.x - point.x) < gridSize
				&& Math.abs(other.y - point.y) < gridSize;
	}

	void add(MarkerOptionsExtern moe) {
		markerOptions.add(moe);
		builder.include(moe.getOptions().getPosition());
	}

	ArrayList<MarkerOptionsExtern> getMarkerOptions() {
		return markerOptions;
	}

	/**
	 * 聚合点的中心:所有点范围的中点
	 */
	LatLng getCenter() {
		LatLngBounds bounds = getBuildbounds();
		return new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
				(bounds.southwest.longitude + bounds.northeast.longitude) / 2);
	}

	/**
	 * The smallest box around the positions of all the markers in this cluster.
	 */
	public LatLngBounds getBuildbounds() {
		return builder.build();
	}
}
