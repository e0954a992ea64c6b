/*
 * Decides whether two location reports are plausible together. The samples must not both be
 * stationary, and the straight-line distance between them must not exceed what the car covers at
 * CarBean.MAX_SPEED in the elapsed time. The checks accept GpsBean pairs or MessageBeanCarLocation
 * pairs, the latter positioned through AmapLatlngCompact. Results are logged through LogToastUtils
 * under one tag.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.map.utils.AmapLatlngCompact;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.java.DateUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.text.ParseException;
import java.util.Date;

public class LocationCheckUtils {
    private static boolean checkDistance(String gpsTime, LatLng amapLatLng,
                                         String gpsTime2, LatLng amapLatLng2) {
        try {
            Date date1 = DateUtils.getSDF_YMDHMS().parse(gpsTime);
            Date date2 = DateUtils.getSDF_YMDHMS().parse(gpsTime2);
            // Elapsed milliseconds; the sign depends on argument order, which is why both sides
            // are compared by absolute value below.
            float time = date1.getTime() - date2.getTime();
            printLog("time:" + time);
            // milliseconds at 150 km/h give the maximum distance in metres
            float maxDistance = time / 60 / 60 * CarBean.MAX_SPEED;
            float direcDistance = AMapUtils.calculateLineDistance(amapLatLng,
                    amapLatLng2);
            printLog(maxDistance + "," + direcDistance);
            // Milliseconds / 3600 × km/h yields metres, so a 36,000 ms gap allows 10 × MAX_SPEED
            // metres; the pair is rejected only when the map distance is larger.
            if (Math.abs(maxDistance) < Math.abs(direcDistance)) {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * False only when both speeds are zero, so a pair with one moving sample passes.
     */
    private static boolean checkSpeed(int speed1, int speed2) {
        if (speed2 != 0 || speed1 != 0)
            return true;
        return false;
    }

    /**
     * The speed check runs first; getSpeed throws on a non-numeric Speed before any distance work.
     */
    public static boolean isValid(GpsBean gb1, GpsBean gb2) {
        boolean tag = checkSpeed(gb1.getSpeed(), gb2.getSpeed());
        if (!tag)
            return false;
        tag = checkDistance(gb1.getGpsTime(), gb1.getAmapLatLng(),
                gb2.getGpsTime(), gb2.getAmapLatLng());
        return tag;
    }

    /**
     * Checks distance only, so a stationary pair is not rejected here, unlike the GpsBean
     * overload.
     */
    public static boolean isValid(MessageBeanCarLocation mbs1,
                                  MessageBeanCarLocation mbs2) {
        boolean tag = checkDistance(mbs1.getBase().getGpsTime(), AmapLatlngCompact.get(mbs1),
                mbs2.getBase().getGpsTime(), AmapLatlngCompact.get(mbs2));
        printLog("MessageBeanCarLocation:" + tag);
        return tag;
    }

    private static boolean isValidCheckSpeedAndDistance(
            MessageBeanCarLocation mbs1, MessageBeanCarLocation mbs2) {
        boolean tag = checkSpeed(mbs1.getBase().getSpeed(), mbs2.getBase()
                .getSpeed());
        if (!tag)
            return false;
        tag = checkDistance(mbs1.getBase().getGpsTime(), AmapLatlngCompact.get(mbs1),
                mbs2.getBase().getGpsTime(), AmapLatlngCompact.get(mbs2));
        printLog("MessageBeanCarLocation:" + tag);
        return tag;
    }

    /**
     * True when at least one of the two reports has a non-zero speed.
     */
    public static boolean isValidSpeed(MessageBeanCarLocation mbs1,
                                       MessageBeanCarLocation mbs2) {
        mbs1.getMbcs().isCar_acc();
        mbs2.getMbcs().isCar_acc();
        boolean moving1 = mbs1.getBase().getSpeed() != 0;
        boolean moving2 = mbs2.getBase().getSpeed() != 0;
        return moving1 || moving2;
    }

    private static void printLog(String string) {
        LogToastUtils.log("LocationCheckUtils", string);
    }
}
