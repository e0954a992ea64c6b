/*
 * Holds one drawn route segment on an AMap: a start marker, an end marker and the polyline between
 * them, tied to an index into a list of GpsBean points. The constructor uses the end marker as the
 * start when no start marker is given. checkLatLng tests whether a GPS point sits exactly on the
 * start marker. The destroy methods remove the end marker and the line, separately or together;
 * none of them removes the start marker.
 */
package cn.zendenor.car.map.bean;

import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.map.amap.AMapUtils;
import cn.zendenor.car.utils.android.LogToastUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

/**
 * 描述:绘制点以及折线对象
 */
public class AMapMakerLineBean {
    /**
     * Position of the matching GpsBean in the caller's list, fixed at construction.
     */
    int GpsBeanIndex;// GpsBean索引
    Marker markerStart;
	public Marker markerEnd;
	Polyline line;

	public AMapMakerLineBean(Marker markerStart, Marker markerEnd, Polyline line,
			int index) {
		this.markerStart = markerStart;
		this.markerEnd = markerEnd;
		// With no start marker, both fields point at the end marker, so checkLatLng and
		// getMarkerStart then use the end marker's position.
		if (markerStart == null) {
			this.markerStart = markerEnd;
		}
		this.line = line;
		this.GpsBeanIndex = index;
	}

	public boolean checkLatLng(GpsBean data) {
		if (markerStart != null && markerStart.getPosition() != null) {
			LatLng latlng = markerStart.getPosition();
			// LatLng.equals compares exact coordinates with no tolerance, so only a GpsBean whose
			// map coordinate is identical matches.
			if (latlng.equals(data.getAmapLatLng())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the end marker and the line in one call; markerStart is left on the map, even when
	 * it is the same marker as markerEnd.
	 */
	public void destory() {
		if (markerEnd != null) {
			markerEnd.destroy();
		}
		if (line != null) {
			line.remove();
		}
	}

	public void destoryEnd() {
		if (markerEnd != null) {
			markerEnd.destroy();
		}
	}

	public void destoryLine() {
		if (line != null) {
			line.remove();
		}
	}

    public int getGpsBeanIndex() {
        return GpsBeanIndex;
    }

    public Polyline getLine() {
		return line;
	}

	public Marker getMarkerEnd() {
		return markerEnd;
	}

	public Marker getMarkerStart() {
		return markerStart;
	}

	private void printLog(String msg) {
		LogToastUtils.log("AMapMakerLine", msg);
	}

	@Override
	public String toString() {
		String mstart = "markerStart:" + AMapUtils.toStringMarker(markerStart);
		String mend = "markerEnd:" + AMapUtils.toStringMarker(markerEnd);
		String mline = "line:" + AMapUtils.toStringLine(line);
		return mstart + mend + mline;
	}

}
