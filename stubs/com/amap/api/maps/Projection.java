// Stand-in for the AMap 3D map SDK (a renderer whose native libraries cannot load here):
// Web-Mercator maths between points on the earth and pixels of the map view. At zoom z the
// whole world is 256 * 2^z pixels wide; the camera's target sits at the view's centre.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private static final double TILE_SIZE = 256;
    private static final double EQUATOR_RADIUS = 6378137;

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public VisibleRegion getVisibleRegion() {
        LatLng southwest = fromScreenLocation(new Point(0, height));
        LatLng northeast = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    public Point toScreenLocation(LatLng point) {
        double scale = worldSize(camera.zoom);
        double x = width / 2.0 + (worldX(point.longitude) - worldX(camera.target.longitude)) * scale;
        double y = height / 2.0 + (worldY(point.latitude) - worldY(camera.target.latitude)) * scale;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    LatLng fromScreenLocation(Point point) {
        double scale = worldSize(camera.zoom);
        double x = worldX(camera.target.longitude) + (point.x - width / 2.0) / scale;
        double y = worldY(camera.target.latitude) + (point.y - height / 2.0) / scale;
        return new LatLng(latitude(y), x * 360 - 180);
    }

    /**
     * Pixels that the given number of metres spans at the camera's latitude.
     */
    float metresToPixels(double metres) {
        double metresPerPixel = Math.cos(Math.toRadians(camera.target.latitude)) * 2 * Math.PI
                * EQUATOR_RADIUS / worldSize(camera.zoom);
        return (float) (metres / metresPerPixel);
    }

    /**
     * The camera that shows the bounds as large as the view allows, with padding pixels left free
     * on each side.
     */
    static CameraPosition fit(LatLngBounds bounds, int padding, int width, int height) {
        double west = worldX(bounds.southwest.longitude);
        double east = worldX(bounds.northeast.longitude);
        double north = worldY(bounds.northeast.latitude);
        double south = worldY(bounds.southwest.latitude);
        LatLng center = new LatLng(latitude((north + south) / 2), (west + east) / 2 * 360 - 180);
        double zoomX = log2(Math.max(1, width - 2 * padding) / TILE_SIZE / (east - west));
        double zoomY = log2(Math.max(1, height - 2 * padding) / TILE_SIZE / (south - north));
        return new CameraPosition(center, (float) Math.min(zoomX, zoomY));
    }

    private static double worldSize(float zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    // x and y as fractions of the world, 0 at the west edge and at the north edge
    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * worldY)));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
