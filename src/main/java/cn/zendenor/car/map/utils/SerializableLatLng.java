package cn.zendenor.car.map.utils;

import java.io.Serializable;

/**
 * A latitude and longitude that can be serialized, for beans that are written to a Parcel.
 */
public class SerializableLatLng implements Serializable {

	private static final long serialVersionUID = 6418522830587473716L;

	public final double latitude;
	public final double longitude;

	public SerializableLatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
