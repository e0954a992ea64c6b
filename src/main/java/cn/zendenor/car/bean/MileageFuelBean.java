/*
 * Holds one sample as plain fields, with GpsDate set separately from the other three. The
 * three-argument constructor leaves GpsDate null. A sample built that way needs setGpsDate before
 * MileageFuelBeanComparator orders it, because compareTo on a null date throws.
 */
package cn.zendenor.car.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * One sample of getFuelamountAndMileage: speed, mileage and the fuel sensor value at GpsDate.
 */
public class MileageFuelBean implements Serializable {
    private static final long serialVersionUID = 4310856032497187431L;
    private double Speed;
    private double Mileage;
    private double FuelAmount;
    private Date GpsDate;

    public MileageFuelBean() {
        super();
    }

    public MileageFuelBean(double speed, double mileage, double fuelAmount) {
        this.Speed = speed;
        this.Mileage = mileage;
        this.FuelAmount = fuelAmount;
    }

    public double getFuelAmount() {
        return FuelAmount;
    }

    public Date getGpsDate() {
        // Returns the stored Date object itself, so a caller that changes it also changes this
        // sample's time.
        return GpsDate;
    }

    public double getMileage() {
        return Mileage;
    }

    public double getSpeed() {
        return Speed;
    }

    public void setFuelAmount(double fuelAmount) {
        FuelAmount = fuelAmount;
    }

    public void setGpsDate(Date gpsDate) {
        GpsDate = gpsDate;
    }

    public void setMileage(double mileage) {
        Mileage = mileage;
    }

    public void setSpeed(double speed) {
        Speed = speed;
    }

    @Override
    public String toString() {
        return "MileageFuelBean [Speed=" + Speed + ", Mileage=" + Mileage
                + ", FuelAmount=" + FuelAmount + ", GpsDate=" + GpsDate + "]";
    }
}
