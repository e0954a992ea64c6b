// Stand-in for the Baidu panorama SDK (a street-view renderer and its image server, which cannot be had here):
// a point, x the longitude and y the latitude.
package com.baidu.lbsapi.tools;

public class Point {
    public double x;
    public double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
