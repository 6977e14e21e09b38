/*
 * Holds one point of interest as nine string fields mapped from JSON keys such as "addr", "name"
 * and "point", and moves it between components as a Parcelable. The Parcel constructor reads the
 * strings in the same order writeToParcel writes them, from the address first to the zip last, so
 * adding a field means adding it at matching positions in both. Getters and setters pass values
 * through unchanged.
 */
package cn.com.obmenix.models.gaode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Poi implements Parcelable {

    /**
     * Reached only through CREATOR; each readString must match the writeString at the same
     * position, or values land in the wrong fields.
     */
    private Poi(Parcel in) {
        mAddr = in.readString();
        mCp = in.readString();
        mDistance = in.readString();
        mName = in.readString();
        mPoiType = in.readString();
        mPoint = in.readString();
        mTel = in.readString();
        mUid = in.readString();
        mZip = in.readString();
    }

    /**
     * writeString accepts null, so fields absent from the JSON stay null after a round trip.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mAddr);
        parcel.writeString(mCp);
        parcel.writeString(mDistance);
        parcel.writeString(mName);
        parcel.writeString(mPoiType);
        parcel.writeString(mPoint);
        parcel.writeString(mTel);
        parcel.writeString(mUid);
        parcel.writeString(mZip);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the fixed name CREATOR when rebuilding a Poi or an array of
     * them.
     */
    public static final Creator<Poi> CREATOR = new Creator<Poi>() {
        @Override
        public Poi createFromParcel(Parcel parcel) {
            return new Poi(parcel);
        }

        @Override
        public Poi[] newArray(int i) {
            return new Poi[i];
        }
    };

    @SerializedName("addr")
    private String mAddr;

    @SerializedName("cp")
    private String mCp;

    /**
     * Distance stays the raw string from the JSON; nothing here parses it as a number.
     */
    @SerializedName("distance")
    private String mDistance;

    @SerializedName("name")
    private String mName;

    @SerializedName("poiType")
    private String mPoiType;

    @SerializedName("point")
    private String mPoint;

    @SerializedName("tel")
    private String mTel;

    @SerializedName("uid")
    private String mUid;

    @SerializedName("zip")
    private String mZip;

    /**
     * Creates a Poi with every field null, to be filled through the setters.
     */
    public Poi() {

    }

    public String getAddr() {
        return mAddr;
    }

    public void setAddr(String addr) {
        mAddr = addr;
    }

    public String getCp() {
        return mCp;
    }

    public void setCp(String cp) {
        mCp = cp;
    }

    public String getDistance() {
        return mDistance;
    }

    public void setDistance(String distance) {
        mDistance = distance;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPoiType() {
        return mPoiType;
    }

    public void setPoiType(String poiType) {
        mPoiType = poiType;
    }

    public String getPoint() {
        return mPoint;
    }

    public void setPoint(String point) {
        mPoint = point;
    }

    public String getTel() {
        return mTel;
    }

    public void setTel(String tel) {
        mTel = tel;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public String getZip() {
        return mZip;
    }

    public void setZip(String zip) {
        mZip = zip;
    }

}
