// Stand-in for the achartengine charting library (not served):
// a chart a GraphicalView lays out at its size and draws.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class AbstractChart {

    public abstract void layout(int width, int height);

    public abstract void draw(Canvas canvas, Paint paint);
}
