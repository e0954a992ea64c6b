// Stand-in for the AMap 3D map SDK (a renderer whose native libraries cannot load here):
// where the map's camera looks and at which zoom level.
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
