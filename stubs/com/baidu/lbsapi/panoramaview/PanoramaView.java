// Stand-in for the Baidu panorama SDK (a street-view renderer and its image server, which cannot be had here):
// a plain View. No imagery can load, so it draws the spot and heading it was asked to show.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PanoramaView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double longitude;
    private double latitude;
    private float heading;

    public enum ImageDefinition {
        ImageDefinitionHigh
    }

    public PanoramaView(Context context) {
        this(context, null);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    // The image level and fast moving only matter to imagery.
    public void setPanoramaImageLevel(ImageDefinition definition) {
    }

    public void enableFastMove(boolean enable) {
    }

    public void setPanorama(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        invalidate();
    }

    public void setPanoramaHeading(float heading) {
        this.heading = heading;
        invalidate();
    }

    // Nothing runs between drawings, so there is nothing to pause, resume or free.
    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.DKGRAY);
        canvas.drawText(longitude + "," + latitude + " " + heading + "°", 10, getHeight() / 2f, paint);
    }
}
