/*
 * Groups the data behind one trip summary: range values, stop and run segments, warnings grouped
 * under Integer keys, mileage and fuel samples with their derived arrays, and media lists. It only
 * holds references. Nothing here derives mfsu from mfs, so callers must set both.
 */
package cn.zendenor.car.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SummaryBean implements Serializable {
    private Map<String, Integer> Range;
    private ArrayList<StopBean> Stop;
    /**
     * Run segments reuse StopBean, the same type as Stop.
     */
    private ArrayList<StopBean> run;
    private Map<Integer, ArrayList<WarmBean>> Warm;
    private List<MileageFuelBean> mfs;
    /**
     * Derived arrays for the samples in mfs; they must be built separately and set here.
     */
    private MileageFuelBeanUtils mfsu;
    private List<MediaBeanList> mbs;

    public List<MediaBeanList> getMbs() {
        return mbs;
    }

    public void setMbs(List<MediaBeanList> mbs) {
        this.mbs = mbs;
    }


    public MileageFuelBeanUtils getMfsu() {
        return mfsu;
    }

    public void setMfsu(MileageFuelBeanUtils mfsu) {
        this.mfsu = mfsu;
    }

    public Map<String, Integer> getRange() {
        return Range;
    }

    public void setRange(Map<String, Integer> range) {
        Range = range;
    }

    public ArrayList<StopBean> getStop() {
        return Stop;
    }

    public void setStop(ArrayList<StopBean> stop) {
        Stop = stop;
    }

    public Map<Integer, ArrayList<WarmBean>> getWarm() {
        return Warm;
    }

    public List<MileageFuelBean> getMfs() {
        return mfs;
    }

    public void setMfs(List<MileageFuelBean> mfs) {
        this.mfs = mfs;
    }

    public void setWarm(Map<Integer, ArrayList<WarmBean>> warm) {
        Warm = warm;
    }

    public void setRun(ArrayList<StopBean> run) {
        this.run = run;
    }

    public ArrayList<StopBean> getRun() {
        return run;
    }

}
