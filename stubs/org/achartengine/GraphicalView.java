// Stand-in for the achartengine charting library (not served):
// the View that lays out and draws a chart. It takes a touch gesture whole, so a touch
// listener on it sees the gesture to the finger-up.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.AbstractChart;

public class GraphicalView extends View {
    private final AbstractChart chart;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        this.chart = chart;
    }

    public AbstractChart getChart() {
        return chart;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        chart.layout(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        chart.draw(canvas, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
