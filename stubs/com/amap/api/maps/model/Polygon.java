// Stand-in for the AMap 3D map SDK (a renderer whose native libraries cannot load here):
// a polygon the AMap keeps and draws until the map is cleared.
package com.amap.api.maps.model;

public final class Polygon {
    private final PolygonOptions options;

    /**
     * Made by AMap.addPolygon.
     */
    public Polygon(PolygonOptions options) {
        this.options = options;
    }

    public PolygonOptions getOptions() {
        return options;
    }
}
