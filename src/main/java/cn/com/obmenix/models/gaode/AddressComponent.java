/*
 * Holds the structured parts of a geocoded address, from province and city down to street and
 * street number, plus region codes and a distance, all kept as strings. Gson fills it from JSON
 * keys such as adCode and street_number, and it travels inside AddressResult through
 * writeParcelable and readParcelable. The private Parcel constructor and writeToParcel keep the
 * same eight-string order, which must stay aligned. Setters allow every field to be changed after
 * creation.
 */
package cn.com.obmenix.models.gaode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AddressComponent implements Parcelable {

    /**
     * Reached when AddressResult calls readParcelable with this class's loader; it rebuilds
     * through the private Parcel constructor.
     */
    public static final Creator<AddressComponent> CREATOR = new Creator<AddressComponent>() {
        @Override
        public AddressComponent createFromParcel(Parcel in) {
            return new AddressComponent(in);
        }

        @Override
        public AddressComponent[] newArray(int size) {
            return new AddressComponent[size];
        }
    };

    /**
     * 行政区划编码
     */
    @SerializedName("adCode")
    private String mAdCode;

    /**
     * 城市名称
     */
    @SerializedName("city")
    private String mCity;

    /**
     * 城市代码
     */
    @SerializedName("cityCode")
    private String mCityCode;

    /**
     * 距离
     */
    @SerializedName("distance")
    private String mDistance;

    /**
     * 区县名称
     */
    @SerializedName("district")
    private String mDistrict;

    /**
     * 省名称
     */
    @SerializedName("province")
    private String mProvince;

    /**
     * 街道名称
     */
    @SerializedName("street")
    private String mStreet;

    /**
     * 门牌号码
     */
    @SerializedName("street_number")
    private String mStreetNumber;

    /**
     * 创建类
     * @param in 缓冲区
     */
    private AddressComponent(Parcel in) {
        // Reads the eight strings in the order writeToParcel writes them; because all of them are
        // strings, a mismatch would not fail but would silently swap values, such as city with
        // cityCode.
        this.mAdCode = in.readString();
        this.mCity = in.readString();
        this.mCityCode = in.readString();
        this.mDistance = in.readString();
        this.mDistrict = in.readString();
        this.mProvince = in.readString();
        this.mStreet = in.readString();
        this.mStreetNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, adCode first and streetNumber last, is what the constructor above expects.
        dest.writeString(mAdCode);
        dest.writeString(mCity);
        dest.writeString(mCityCode);
        dest.writeString(mDistance);
        dest.writeString(mDistrict);
        dest.writeString(mProvince);
        dest.writeString(mStreet);
        dest.writeString(mStreetNumber);
    }

    /**
     * Public no-arg constructor; all fields stay null until Gson or the setters fill them.
     */
    public AddressComponent() {
    }

    public String getAdCode() {
        return mAdCode;
    }

    public void setAdCode(String mAdCode) {
        this.mAdCode = mAdCode;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public void setCityCode(String mCityCode) {
        this.mCityCode = mCityCode;
    }

    /**
     * The distance stays a string as received; this class does no numeric parsing.
     */
    public String getDistance() {
        return mDistance;
    }

    public void setDistance(String mDistance) {
        this.mDistance = mDistance;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String mDistrict) {
        this.mDistrict = mDistrict;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String mProvince) {
        this.mProvince = mProvince;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String mStreet) {
        this.mStreet = mStreet;
    }

    public String getStreetNumber() {
        return mStreetNumber;
    }

    public void setStreetNumber(String mStreetNumber) {
        this.mStreetNumber = mStreetNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
