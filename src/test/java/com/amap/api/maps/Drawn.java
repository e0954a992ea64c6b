package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;

import java.util.List;

/** What the map stand-in keeps, as the tests read it. */
public final class Drawn {

	private Drawn() {
	}

	public static List<Marker> markers(AMap map) {
		return map.markers;
	}

	public static List<Polyline> polylines(AMap map) {
		return map.polylines;
	}

	public static List<Circle> circles(AMap map) {
		return map.circles;
	}

	public static List<Polygon> polygons(AMap map) {
		return map.polygons;
	}

	/** The info window open on the map, or null. */
	public static View infoWindow(AMap map) {
		return map.infoWindow;
	}
}
