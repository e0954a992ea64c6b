/*
 * Turns a list of MileageFuelBean samples into parallel arrays, one slot per sample in list order.
 * It uses the car's FuelRelation table to convert sensor readings into fuel amounts. All work
 * happens in the constructor, and the getters return the internal arrays themselves.
 */
package cn.zendenor.car.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class MileageFuelBeanUtils implements Serializable {
    private static final long serialVersionUID = -650986353821170181L;
    private int size;
    private double speeds[];
    private double Mileages[];
    private double FuelAmount[];
    private double Elevation[];
    private Date dates[];
    /**
     * Stays true only if every sample has both zero speed and zero fuel; an empty list leaves it
     * true with size 0.
     */
    private boolean allZero = true;

    public MileageFuelBeanUtils(List<MileageFuelBean> mfs, CarBean carBean) {
        size = mfs.size();
        speeds = new double[size];
        Mileages = new double[size];
        FuelAmount = new double[size];
        Elevation = new double[size];
        dates = new Date[size];
        List<FuelRelation> frs = carBean.getFrs();

        for (int i = 0; i < size; i++) {
            MileageFuelBean mfb = mfs.get(i);
            speeds[i] = mfb.getSpeed();
            // Mileage is relative to the first sample, so readings 1200, 1250 and 1300 become 0,
            // 50 and 100.
            if (i == 0)
                this.Mileages[i] = 0;
            else
                this.Mileages[i] = mfb.getMileage() - mfs.get(0).getMileage();

            // The raw fuel reading divided by 10 is stored in Elevation. Only positive values are
            // looked up in the FuelRelation table; zero or negative ones give fuel 0.
            this.Elevation[i] = mfb.getFuelAmount() / 10f;
            if (this.Elevation[i] <= 0) {
                this.FuelAmount[i] = 0;
            } else {
                int fuel = FuelRelationUtils.getMatchFuelRelation(frs,
                        this.Elevation[i]);
                this.FuelAmount[i] = fuel;
            }
            this.dates[i] = mfb.getGpsDate();
            // Once allZero is false this condition keeps it false, so one non-zero sample decides
            // the result.
            if (!(speeds[i] == 0 && this.FuelAmount[i] == 0 && allZero))
                allZero = false;
        }
    }

    public Date[] getDates() {
        return dates;
    }

    public double[] getElevation() {
        return Elevation;
    }

    public double[] getFuelAmount() {
        return FuelAmount;
    }

    public boolean getISAllZero() {
        return allZero;
    }

    public double[] getMileages() {
        return Mileages;
    }

    public int getSize() {
        return size;
    }

    public double[] getSpeeds() {
        return speeds;
    }

}
