// Stand-in for the AMap 3D map SDK (a renderer whose native libraries cannot load here):
// what a line is made from. Lines are drawn straight between their points in their colour;
// the geodesic flag and the texture are taken and not used, the short lines here look the same
// without them; so is the z-index: lines are drawn over the shapes, in the order they were added.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xff000000;
    private float width = 10f;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        return this;
    }

    public void setCustomTexture(BitmapDescriptor customTexture) {
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
