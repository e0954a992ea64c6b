/*
 * Holds one alarm record whose coordinates are stored scaled by one million, whose direction is
 * kept as text and whose GPS time is formatted on the way in. The getters convert coordinates and
 * direction on the way out. Equality and hashing use only direction, GPS time, both coordinates
 * and speed, so records that differ only in index, type, state, process time or address compare
 * equal and hash alike.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.utils.java.DateUtils;

import java.io.Serializable;

public class WarmBean implements Serializable{
	private static final long serialVersionUID = -5038142755011009356L;
	int Index;
	int WanType;
	int PostionType;
	int PostionID;
	String Direction;
	int SecondNum;
	int Src;
	String GPSTime;
	/**
	 * Stored exactly as set, scaled by one million; getLatitude divides it back into degrees.
	 */
	double Latitude;
	double Longitude;
	int Speed;
	int State;
	String ProcessTime;
	String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Compares the same five fields that hashCode mixes, which keeps the two consistent. The
	 * getClass check means a subclass instance never equals a WarmBean. Doubles are compared by
	 * bit pattern, so NaN equals NaN while 0.0 and -0.0 differ.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		WarmBean other = (WarmBean) obj;
		if (Direction == null) {
			if (other.Direction != null)
				return false;
		} else if (!Direction.equals(other.Direction))
			return false;
		if (GPSTime == null) {
			if (other.GPSTime != null)
				return false;
		} else if (!GPSTime.equals(other.GPSTime))
			return false;
		if (Double.doubleToLongBits(Latitude) != Double
				.doubleToLongBits(other.Latitude))
			return false;
		if (Double.doubleToLongBits(Longitude) != Double
				.doubleToLongBits(other.Longitude))
			return false;
		if (Speed != other.Speed)
			return false;
		return true;
	}

	/**
	 * Parses the stored text; null or non-numeric text such as "NE" falls into the catch and
	 * yields 0, so 0 is also what a missing direction looks like.
	 */
	public int getDirection() {
		int result = 0;
		
		try{
			result=Integer.parseInt(Direction);
		}catch(Exception e){
			
		}
		return result;
	}

	public String getGPSTime() {
		return GPSTime;
	}

	public int getIndex() {
		return Index;
	}

	/**
	 * Converts the stored scaled value to degrees, e.g. 31230000 becomes 31.23.
	 */
	public double getLatitude() {
		return Latitude/(1000*1000);
	}

	public double getLongitude() {
		return Longitude/(1000*1000);
	}

	public int getPostionID() {
		return PostionID;
	}

	public int getPostionType() {
		return PostionType;
	}

	public String getProcessTime() {
		return ProcessTime;
	}

	public int getSecondNum() {
		return SecondNum;
	}

	public int getSpeed() {
		return Speed;
	}

	public int getSrc() {
		return Src;
	}

	public int getState() {
		return State;
	}

	public int getWanType() {
		return WanType;
	}

	/**
	 * Mixes the equals fields with multiplier 31; each double folds its 64 bits into an int by
	 * XORing the high and low halves.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((Direction == null) ? 0 : Direction.hashCode());
		result = prime * result + ((GPSTime == null) ? 0 : GPSTime.hashCode());
		long temp;
		temp = Double.doubleToLongBits(Latitude);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(Longitude);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + Speed;
		return result;
	}

	public void setDirection(String direction) {
		Direction = direction;
	}

	/**
	 * Stores the result of DateUtils.formatTime rather than the raw text, so getGPSTime, equals
	 * and hashCode all see the formatted form.
	 */
	public void setGPSTime(String gPSTime) {
		GPSTime = DateUtils.formatTime(gPSTime);
	}

	public void setIndex(int index) {
		Index = index;
	}


	/**
	 * Expects the scaled value; passing plain degrees would make getLatitude return a number a
	 * million times too small.
	 */
	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public void setPostionID(int postionID) {
		PostionID = postionID;
	}

	public void setPostionType(int postionType) {
		PostionType = postionType;
	}

	public void setProcessTime(String processTime) {
		ProcessTime = processTime;
	}

	public void setSecondNum(int secondNum) {
		SecondNum = secondNum;
	}

	public void setSpeed(int speed) {
		Speed = speed;
	}

	public void setSrc(int src) {
		Src = src;
	}

	public void setState(int state) {
		State = state;
	}

	public void setWanType(int wanType) {
		WanType = wanType;
	}

	/**
	 * Writes the same field as setWanType, so either name sets the alarm type.
	 */
	public void setWarnType(int wanType) {
		WanType = wanType;
	}

	@Override
	public String toString() {
		// Prints the stored scaled coordinates, not the degree values the getters return.
		return "AlarmWSBean [Index=" + Index + ", WanType=" + WanType
				+ ", PostionType=" + PostionType + ", PostionID=" + PostionID
				+ ", Direction=" + Direction + ", SecondNum=" + SecondNum
				+ ", Src=" + Src + ", GPSTime=" + GPSTime + ", Latitude="
				+ Latitude + ", Longitude=" + Longitude + ", newLatitude="
				+ ", newLongitude=" + ", Speed=" + Speed
				+ ", State=" + State + ", ProcessTime=" + ProcessTime + "]";
	}
}
