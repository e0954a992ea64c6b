/*
 * Describes a geofence the user is building: a circle, made of a centre plus a radius, or a
 * rectangle, made of two corner points. Each fence also has a name and an area type. Map taps
 * arrive one by one through setLatLng, which fills the points according to the current type.
 * isValid reports when enough has been entered, wgs converts the stored points through MapMEUtils,
 * and clear resets the entered values.
 */
package cn.zendenor.car.map.bean;

import cn.zendenor.car.map.utils.MapMEUtils;

import com.amap.api.maps.model.LatLng;

public class FenceBean {
    private String name;
    private LatLng first, second;
    private int radius;//半径
    private int areaType;
    /**
     * New fences are circles until setType changes this.
     */
    private FenceType type = FenceType.TypeCircle;

    public FenceType getType() {
        return type;
    }

    /**
     * Replaces each non-null point in place with the result of MapMEUtils.getWgcLatlng; null
     * points are skipped.
     */
    public void wgs() {
        if (first != null) {
            first = MapMEUtils.getWgcLatlng(first);
        }
        if (second != null) {
            second = MapMEUtils.getWgcLatlng(second);
        }
    }

    public LatLng getFirst() {
        return first;
    }

    public LatLng getSecond() {
        return second;
    }

    public int getRadius() {
        return radius;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    @Override
    public String toString() {
        return "FenceBean{" +
                "name='" + name + '\'' +
                ", first=" + first +
                ", second=" + second +
                ", radius=" + radius +
                ", areaType=" + areaType +
                ", type=" + type +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(FenceType type) {
        this.type = type;
    }

    //圆和矩形,path第一个点和第二个点set方式不同
    //圆 只设置第一个点为圆心
    //矩形 按照点击顺序,设置位first,second
    public void setLatLng(LatLng latLng) {
        // A circle keeps only its most recent tap as the centre. A rectangle takes its first tap
        // as first and every later tap as second. For example, taps A, B, C give first=A and
        // second=C.
        if (type == FenceType.TypeCircle) {
            first = latLng;
        } else if (first == null) {
            first = latLng;
        } else {
            second = latLng;
        }
    }

    public boolean isValid() {
        if (type == FenceType.TypeCircle) {
            // A circle needs a radius above 0, a centre and a non-empty name; second is ignored
            // for circles.
            return radius > 0 && first != null && name != null && name.length() > 0;
        } else if (type == FenceType.TyeRect) {
            return first != null && second != null && name != null && name.length() > 0;
        }
        // Reached only when type is null, which only setType(null) can cause.
        return false;
    }

    public void setRadius(int r) {
        this.radius = r;
    }

    /**
     * type and areaType are kept, so after a clear the next taps still follow the same shape
     * rules.
     */
    public void clear() {
        second = first = null;
        radius = 0;
        name = null;
    }

    public enum FenceType {
        TypeCircle, TyeRect
    }
}
