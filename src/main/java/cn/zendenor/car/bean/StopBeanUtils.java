/*
 * Adds up the TimeNum minutes of a list of stops and formats the total as a duration.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.utils.java.DateUtils;

import java.util.ArrayList;

public class StopBeanUtils {
    public static String getFomatStopSecond(ArrayList<StopBean> stop) {
        int time = getStopMinutes(stop);
        // Minutes become seconds first: stops of 5 and 12 minutes give 1020 seconds.
        return DateUtils.getTimeBySecond(time * 60);
    }

    public static int getStopMinutes(ArrayList<StopBean> stop) {
        int time = 0;
        // A null or empty list yields 0.
        if (stop != null && stop.isEmpty() != true) {
            for (StopBean sb : stop) {
                time += sb.TimeNum;
            }
        } else
            time = 0;
        return time;
    }
}
