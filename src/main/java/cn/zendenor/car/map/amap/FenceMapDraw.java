/*
 * Draws a single electronic fence on an AMap. Each draw clears the whole map, places markers at
 * the defining points and adds a circle or rectangle in the shared fill and stroke colors. It then
 * animates the camera to fit the shape with 50 px padding. drawFence chooses circle or rectangle
 * from the bean's type.
 */
package cn.zendenor.car.map.amap;

import cn.zendenor.car.map.bean.FenceBean;
import cn.zendenor.car.map.utils.LatLngUtils;
import cn.zendenor.car.utils.android.LogToastUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;

import java.util.Arrays;
import java.util.List;

/**
 * 电子围栏在地图显示
 */
public class FenceMapDraw {

	AMap aMap;

	public FenceMapDraw(AMap aMap) {
		this.aMap = aMap;
	}

	public Marker drawMarker(LatLng latLng) {
		return aMap.addMarker(new MarkerOptions().position(latLng));
	}

	public void drawCircle(LatLng point, double radius) {
		// clear removes every overlay on the map, not only an earlier fence, so only this circle
		// and its center marker remain.
		aMap.clear();
		drawMarker(point);
		CircleOptions opt = new CircleOptions();
		opt.center(point).radius(radius).fillColor(AMapUtils.Constants.FillColor).strokeColor(AMapUtils.Constants.StrokeColor).strokeWidth(5f);
		aMap.addCircle(opt);

		// 计算圆的外接范围
		LatLngBounds bounds = createCircleBounds(point, radius);
		// The camera animates to the bounding box of the circle, not just to the center point.
		aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
	}

	/**
	 * 在地图上画电子围栏
	 * 
	 * @param bean
	 */
	public void drawFence(FenceBean bean) {
		// Any type other than TypeCircle is drawn as a rectangle from the first and second points;
		// the radius is used only for circles.
		if (bean.getType() == FenceBean.FenceType.TypeCircle) {
			drawCircle(bean.getFirst(), bean.getRadius());
		} else {
			drawRectMarker(bean.getFirst(), bean.getSecond());
		}
	}

	/**
	 * 计算圆形围栏的外接矩形范围
	 * 
	 * @param point
	 * @param radius
	 * @return
	 */
	private LatLngBounds createCircleBounds(LatLng point, double radius) {
		log(point + "," + radius);
		// Each LatLngUtils array gives two values, and they are ordered with min and max below, so
		// the box does not depend on which value comes first.
		double[] lats = LatLngUtils.getLat(point, radius);
		double[] lons = LatLngUtils.getLon(point, radius);
		log(lats + "," + lons);
		double latMin = Math.min(lats[0], lats[1]);
		double latMax = Math.max(lats[0], lats[1]);
		double lonMin = Math.min(lons[0], lons[1]);
		double lonMax = Math.max(lons[0], lons[1]);
		log(latMin + "," + latMax + "," + lonMin + "," + lonMax);
		return new LatLngBounds.Builder().include(new LatLng(latMin, lonMin)).include(new LatLng(latMin, lonMax))
				.include(new LatLng(latMax, lonMax)).include(new LatLng(latMax, lonMin)).build();
	}

	private void log(String message) {
		LogToastUtils.log(this.getClass(), message);
	}

	/**
	 * <p>
	 * 地图中添加两个marker点并画出矩形围栏
	 * </p>
	 * 
	 * @param lt
	 * @param rb
	 */
	public void drawRectMarker(LatLng lt, LatLng rb) {
		// Clears the map first, then marks both given corners before drawing the polygon.
		aMap.clear();
		drawMarker(lt);
		drawMarker(rb);
		PolygonOptions poly = new PolygonOptions();
		poly.addAll(createRectangle(lt, rb)).fillColor(AMapUtils.Constants.FillColor).strokeColor(AMapUtils.Constants.StrokeColor).strokeWidth(2f);
		aMap.addPolygon(poly);
		// The camera fits the two given corners, which span the whole rectangle.
		LatLngBounds bounds = new LatLngBounds.Builder().include(lt).include(rb).build();
		aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
	}

	/**
	 * 创建矩形顶点list
	 * 
	 * @return
	 */
	private List<LatLng> createRectangle(LatLng lt, LatLng rb) {
		// Normalizes any two opposite corners. Example: lt (31.9, 117.2) and rb (31.8, 117.3) give
		// (31.8,117.2), (31.8,117.3), (31.9,117.3), (31.9,117.2), a closed ring in order around
		// the edge.
		double latMin = Math.min(lt.latitude, rb.latitude);
		double latMax = Math.max(lt.latitude, rb.latitude);
		double lonMin = Math.min(lt.longitude, rb.longitude);
		double lonMax = Math.max(lt.longitude, rb.longitude);
		return Arrays.asList(new LatLng(latMin, lonMin), new LatLng(latMin, lonMax), new LatLng(latMax, lonMax), new LatLng(latMax, lonMin));
	}
}
