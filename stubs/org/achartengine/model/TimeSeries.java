// Stand-in for the achartengine charting library (not served):
// a titled series of values over time.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeSeries {
    private final String title;
    private final List<Double> xs = new ArrayList<>();
    private final List<Double> ys = new ArrayList<>();

    public TimeSeries(String title) {
        this.title = title;
    }

    public void add(Date x, double y) {
        xs.add((double) x.getTime());
        ys.add(y);
    }

    public String getTitle() {
        return title;
    }

    public int getItemCount() {
        return xs.size();
    }

    /**
     * The time of item index in milliseconds.
     */
    public double getX(int index) {
        return xs.get(index);
    }

    public double getY(int index) {
        return ys.get(index);
    }
}
