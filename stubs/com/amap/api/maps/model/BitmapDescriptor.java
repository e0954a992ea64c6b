// Stand-in for the AMap 3D map SDK (a renderer whose native libraries cannot load here):
// an image for a marker icon or a line texture.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Null for a line texture made from a resource.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
