// Stand-in for the AMap 3D map SDK (a renderer whose native libraries cannot load here):
// a circle the AMap keeps and draws until it is removed or the map is cleared.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Circle {
    private final AMap map;
    private final CircleOptions options;

    /**
     * Made by AMap.addCircle.
     */
    public Circle(AMap map, CircleOptions options) {
        this.map = map;
        this.options = options;
    }

    public CircleOptions getOptions() {
        return options;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
