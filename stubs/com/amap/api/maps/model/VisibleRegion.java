// Stand-in for the AMap 3D map SDK (a renderer whose native libraries cannot load here):
// the part of the map the view shows, as AMap.getProjection() works it out.
package com.amap.api.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
