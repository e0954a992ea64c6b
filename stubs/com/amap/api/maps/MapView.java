// Stand-in for the AMap 3D map SDK (a renderer whose native libraries cannot load here):
// a plain View that draws its AMap's polygons, circles, lines, markers and info window on a
// blank ground (light for the normal map type, dark for satellite). It tells the AMap when the
// map is loaded (after its first layout) and hands on its touch events: a tap on the info window
// clicks the clickable view under it or else is an info window click, a tap on a marker is a
// marker click (the info window opens unless the listener consumed it), any other tap is a map
// click and a long press a map long click, both at the point the projection gives.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

public class MapView extends View {
    private static final String CAMERA_STATE = "com.amap.api.maps.camera";

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    // radius of the round marker drawn for a marker without icon
    private final float defaultMarkerRadius = 12 * getResources().getDisplayMetrics().density;
    private boolean loaded;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only taps and long presses are handled, so dragging or pinching never moves or zooms the
        // camera as it does on the SDK's map; the camera changes only through moveCamera and
        // animateCamera.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (map.onMapLongClickListener != null) {
                    map.onMapLongClickListener.onMapLongClick(pointAt(e.getX(), e.getY()));
                }
            }
        });
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA_STATE);
        if (camera != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(camera[0], camera[1]), (float) camera[2]));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        LatLng target = map.getCameraPosition().target;
        outState.putDoubleArray(CAMERA_STATE,
                new double[]{target.latitude, target.longitude, map.getCameraPosition().zoom});
    }

    // Nothing runs between drawings, so there is nothing to pause or resume.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    /**
     * The view's size, or the screen's while the view has not been laid out.
     */
    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded && right > left && bottom > top) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.mapLoaded();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    private LatLng pointAt(float x, float y) {
        return map.getProjection().fromScreenLocation(new Point((int) x, (int) y));
    }

    private void tap(float x, float y) {
        if (map.infoWindow != null) {
            Rect window = infoWindowRect(map.getProjection());
            if (window.contains((int) x, (int) y)) {
                View clicked = clickableAt(map.infoWindow, x - window.left, y - window.top);
                if (clicked != null) {
                    clicked.performClick();
                } else if (map.onInfoWindowClickListener != null) {
                    map.onInfoWindowClickListener.onInfoWindowClick(map.infoWindowMarker);
                }
                return;
            }
        }
        Projection projection = map.getProjection();
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            if (markerRect(marker, projection).contains(x, y)) {
                if (map.onMarkerClickListener == null || !map.onMarkerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        if (map.infoWindowMarker != null) {
            map.hideInfoWindow(map.infoWindowMarker);
        }
        if (map.onMapClickListener != null) {
            map.onMapClickListener.onMapClick(pointAt(x, y));
        }
    }

    private static View clickableAt(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    View clicked = clickableAt(child, x - child.getLeft(), y - child.getTop());
                    if (clicked != null) {
                        return clicked;
                    }
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    private RectF markerRect(Marker marker, Projection projection) {
        Point point = projection.toScreenLocation(marker.getPosition());
        Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
        float width = icon == null ? 2 * defaultMarkerRadius : icon.getWidth();
        float height = icon == null ? 2 * defaultMarkerRadius : icon.getHeight();
        float left = point.x - marker.getAnchorU() * width;
        float top = point.y - marker.getAnchorV() * height;
        return new RectF(left, top, left + width, top + height);
    }

    /**
     * Lays the info window out at its own size (a width its layout params fix, else at most the
     * view's) and places it centred above its marker.
     */
    private Rect infoWindowRect(Projection projection) {
        View window = map.infoWindow;
        ViewGroup.LayoutParams params = window.getLayoutParams();
        int widthSpec = params != null && params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(mapWidth(), MeasureSpec.AT_MOST);
        window.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        RectF marker = markerRect(map.infoWindowMarker, projection);
        int left = (int) (marker.centerX() - window.getMeasuredWidth() / 2f);
        int bottom = (int) marker.top;
        return new Rect(left, bottom - window.getMeasuredHeight(), left + window.getMeasuredWidth(), bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a flat colour is drawn where the SDK draws map tiles or satellite imagery, so no
        // streets, labels or terrain appear under the overlays.
        canvas.drawColor(map.getMapType() == AMap.MAP_TYPE_SATELLITE ? 0xff3b4a35 : 0xffeeebe4);
        Projection projection = map.getProjection();
        for (Polygon polygon : map.polygons) {
            PolygonOptions options = polygon.getOptions();
            Path path = path(options.getPoints(), projection);
            path.close();
            drawShape(canvas, path, options.getFillColor(), options.getStrokeColor(), options.getStrokeWidth());
        }
        for (Circle circle : map.circles) {
            CircleOptions options = circle.getOptions();
            Point center = projection.toScreenLocation(options.getCenter());
            Path path = new Path();
            path.addCircle(center.x, center.y, projection.metresToPixels(options.getRadius()), Path.Direction.CW);
            drawShape(canvas, path, options.getFillColor(), options.getStrokeColor(), options.getStrokeWidth());
        }
        for (Polyline line : map.polylines) {
            PolylineOptions options = line.getOptions();
            drawShape(canvas, path(options.getPoints(), projection), 0, options.getColor(), options.getWidth());
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.markers) {
            RectF rect = markerRect(marker, projection);
            if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
                canvas.drawBitmap(marker.getIcon().getBitmap(), rect.left, rect.top, paint);
            } else {
                // A marker without an icon is drawn as a plain dot of fixed size and colour, where
                // the SDK draws its default marker image.
                paint.setColor(0xff2f6fe0);
                canvas.drawCircle(rect.centerX(), rect.centerY(), defaultMarkerRadius, paint);
            }
        }
        if (map.infoWindow != null) {
            Rect window = infoWindowRect(projection);
            canvas.save();
            canvas.translate(window.left, window.top);
            map.infoWindow.draw(canvas);
            canvas.restore();
        }
    }

    private static Path path(List<LatLng> points, Projection projection) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point point = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        return path;
    }

    private void drawShape(Canvas canvas, Path path, int fillColor, int strokeColor, float strokeWidth) {
        if (fillColor != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawPath(path, paint);
    }
}
