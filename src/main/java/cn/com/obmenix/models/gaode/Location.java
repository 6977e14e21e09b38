/*
 * Holds a longitude and latitude as strings that Gson reads from lng and lat, and passes them
 * between components as a Parcelable.
 */
package cn.com.obmenix.models.gaode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The longitude and latitude of an {@link AddressResult}, kept as strings like
 * {@link CoordinateResult}.
 */
public class Location implements Parcelable {

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @SerializedName("lng")
    private String mLongitude;

    @SerializedName("lat")
    private String mLatitude;

    /**
     * Reads in the same order that writeToParcel writes, longitude then latitude; changing one
     * order without the other swaps the two values.
     */
    private Location(Parcel in) {
        mLongitude = in.readString();
        mLatitude = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLongitude);
        dest.writeString(mLatitude);
    }

    public Location() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
