package cn.zendenor.car.bean;

/**
 * An alarm push: the notification's alert and title, and the extras (EXTRA_EXTRA) parsed from
 * their JSON, such as {"LonLat":{"Lat":22.543096,"Lon":114.057865},"Speed":60,"Vehicle":"ABC123"}.
 */
public class JpushBean {
	private String ALERT;
	private String Title;
	private JpushExtraBean Extra;

	public String getALERT() {
		return ALERT;
	}

	public JpushExtraBean getExtra() {
		return Extra;
	}

	public void setALERT(String aLERT) {
		ALERT = aLERT;
	}

	public void setExtra(JpushExtraBean extra) {
		Extra = extra;
	}

	public void setTitle(String title) {
		Title = title;
	}

	@Override
	public String toString() {
		return "JpushBean [ALERT=" + ALERT + ", Title=" + Title + ", Extra=" + Extra + "]";
	}

	/**
	 * The alarm's position in degrees (WGS-84), its speed and the vehicle number.
	 */
	public static class JpushExtraBean {
		private LonLatBean LonLat;
		private int Speed;
		private String Vehicle;

		public LonLatBean getLonLat() {
			return LonLat;
		}

		public int getSpeed() {
			return Speed;
		}

		public String getVehicle() {
			return Vehicle;
		}

		public void setLonLat(LonLatBean lonLat) {
			LonLat = lonLat;
		}

		public void setSpeed(int speed) {
			Speed = speed;
		}

		public void setVehicle(String vehicle) {
			Vehicle = vehicle;
		}

		@Override
		public String toString() {
			return "JpushExtraBean [LonLat=" + LonLat + ", Speed=" + Speed + ", Vehicle=" + Vehicle + "]";
		}
	}

	public static class LonLatBean {
		public double Lat;
		public double Lon;

		@Override
		public String toString() {
			return "LonLatBean [Lat=" + Lat + ", Lon=" + Lon + "]";
		}
	}
}
