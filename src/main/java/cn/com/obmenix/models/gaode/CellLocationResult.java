/*
 * Holds one location lookup result as twelve string fields that Gson fills from JSON keys such as
 * "city" and "adcode", and carries it between Android components as a Parcelable. The private
 * Parcel constructor and writeToParcel must visit the fields in the same order, because a Parcel
 * stores values by position, not by name. Getters and setters read and write the fields directly
 * with no checks, so any field may be null.
 */
package cn.com.obmenix.models.gaode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CellLocationResult implements Parcelable {

    /**
     * Rebuilds an instance for CREATOR by reading twelve strings in exactly the order
     * writeToParcel wrote them, city first and city code last. Swapping two reads would silently
     * put, for example, the province into mCity, so a new field needs a read and a write at the
     * same position in both methods.
     */
    private CellLocationResult(Parcel in) {
        mCity = in.readString();
        mProvince = in.readString();
        mPoi = in.readString();
        mAddressCode = in.readString();
        mStreet = in.readString();
        mDesc = in.readString();
        mCountry = in.readString();
        mType = in.readString();
        mLocation = in.readString();
        mRoad = in.readString();
        mRadius = in.readString();
        mCityCode = in.readString();
    }

    /**
     * writeString accepts null, so a partly filled result still round-trips with its null fields
     * intact.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mCity);
        parcel.writeString(mProvince);
        parcel.writeString(mPoi);
        parcel.writeString(mAddressCode);
        parcel.writeString(mStreet);
        parcel.writeString(mDesc);
        parcel.writeString(mCountry);
        parcel.writeString(mType);
        parcel.writeString(mLocation);
        parcel.writeString(mRoad);
        parcel.writeString(mRadius);
        parcel.writeString(mCityCode);
    }

    /**
     * Returns 0 because the object carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the fixed name CREATOR to rebuild single
     * instances and arrays when unparcelling.
     */
    public static final Creator<CellLocationResult> CREATOR = new Creator<CellLocationResult>() {
        @Override
        public CellLocationResult createFromParcel(Parcel parcel) {
            return new CellLocationResult(parcel);
        }

        @Override
        public CellLocationResult[] newArray(int i) {
            return new CellLocationResult[i];
        }
    };

    @SerializedName("city")
    private String mCity;

    @SerializedName("province")
    private String mProvince;

    @SerializedName("poi")
    private String mPoi;

    @SerializedName("adcode")
    private String mAddressCode;

    @SerializedName("street")
    private String mStreet;

    @SerializedName("desc")
    private String mDesc;

    @SerializedName("country")
    private String mCountry;

    @SerializedName("type")
    private String mType;

    @SerializedName("location")
    private String mLocation;

    @SerializedName("road")
    private String mRoad;

    /**
     * Kept as the raw JSON string; nothing in this class parses it as a number.
     */
    @SerializedName("radius")
    private String mRadius;

    @SerializedName("citycode")
    private String mCityCode;

    /**
     * Leaves every field null; used when building a result by hand through the setters, and
     * available to Gson as a no-argument constructor.
     */
    public CellLocationResult() {

    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        mProvince = province;
    }

    public String getPoi() {
        return mPoi;
    }

    public void setPoi(String POIName) {
        mPoi = POIName;
    }

    public String getAddressCode() {
        return mAddressCode;
    }

    public void setAddressCode(String addressCode) {
        mAddressCode = addressCode;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public String getRoad() {
        return mRoad;
    }

    public void setRoad(String road) {
        mRoad = road;
    }

    public String getRadius() {
        return mRadius;
    }

    public void setRadius(String radius) {
        mRadius = radius;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public void setCityCode(String cityCode) {
        mCityCode = cityCode;
    }
}
