// Stand-in for the Baidu panorama SDK (a street-view renderer and its image server, which cannot be had here):
// turns points into BD-09, the coordinates the panorama takes.
package com.baidu.lbsapi.tools;

public class CoordinateConverter {
    public enum COOR_TYPE {
        COOR_TYPE_GCJ02
    }

    /**
     * The published GCJ-02 to BD-09 conversion.
     */
    public static Point converter(COOR_TYPE from, Point point) {
        double factor = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(point.x * point.x + point.y * point.y) + 0.00002 * Math.sin(point.y * factor);
        double theta = Math.atan2(point.y, point.x) + 0.000003 * Math.cos(point.x * factor);
        return new Point(z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006);
    }
}
