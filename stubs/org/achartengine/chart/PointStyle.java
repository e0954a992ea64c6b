// Stand-in for the achartengine charting library (not served):
// how a series marks its values; POINT marks nothing on a line.
package org.achartengine.chart;

public enum PointStyle {
    POINT
}
