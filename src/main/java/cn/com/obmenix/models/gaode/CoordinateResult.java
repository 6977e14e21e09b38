/*
 * Holds one point as longitude and latitude strings, read from the JSON keys "x" and "y" and
 * parcelled in that order. newInstance builds one from doubles, and the Parcel constructor reads
 * the two strings back in the order writeToParcel writes them.
 */
package cn.com.obmenix.models.gaode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CoordinateResult implements Parcelable {

    private CoordinateResult(Parcel in) {
        mLongitude = in.readString();
        mLatitude = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mLongitude);
        parcel.writeString(mLatitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the fixed name CREATOR when rebuilding points, including list
     * elements of CoordinateConversionResult.
     */
    public static final Creator<CoordinateResult> CREATOR = new Creator<CoordinateResult>() {
        @Override
        public CoordinateResult createFromParcel(Parcel parcel) {
            return new CoordinateResult(parcel);
        }

        @Override
        public CoordinateResult[] newArray(int i) {
            return new CoordinateResult[i];
        }
    };

    @SerializedName("x")
    private String mLongitude;

    @SerializedName("y")
    private String mLatitude;

    public CoordinateResult() {

    }

    /**
     * Converts with String.valueOf, so 120.5 and 30.25 become "120.5" and "30.25", while a value
     * below 0.001 comes out in exponent form such as "1.0E-4".
     */
    public static CoordinateResult newInstance(double longitude, double latitude) {
        CoordinateResult coordinateResult = new CoordinateResult();
        coordinateResult.setLongitude(String.valueOf(longitude));
        coordinateResult.setLatitude(String.valueOf(latitude));
        return coordinateResult;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }
}
