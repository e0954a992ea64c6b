package com.amap.marker;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.MarkerOptions;

/**
 * The options of one marker and the object it stands for, which the drawn marker carries. The
 * object is parcelled as Parcel.writeValue does, so it must be a type that a Parcel can hold,
 * such as a Serializable.
 */
public class MarkerOptionsExtern implements Parcelable {
	private MarkerOptions options;
	private Object object;

	public MarkerOptionsExtern(MarkerOptions options, Object object) {
		this.options = options;
		this.object = object;
	}

	public MarkerOptions getOptions() {
		return options;
	}

	public Object getObject() {
		return object;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(options, flags);
		dest.writeValue(object);
	}

	public static final Parcelable.Creator<MarkerOptionsExtern> CREATOR = new Parcelable.Creator<MarkerOptionsExtern>() {
		@Override
		public MarkerOptionsExtern createFromParcel(Parcel source) {
			MarkerOptions options = source.readParcelable(MarkerOptions.class.getClassLoader());
			Object object = source.readValue(MarkerOptionsExtern.class.getClassLoader());
			return new MarkerOptionsExtern(options, object);
		}

		@Override
		public MarkerOptionsExtern[] newArray(int size) {
			return new MarkerOptionsExtern[size];
		}
	};
}
