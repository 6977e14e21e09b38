/*
 * Describes one reverse geocoding match: a business area, a formatted address, a nested
 * AddressComponent, a Location and a list of nearby Poi entries. Instances sit inside
 * AddressQueryResult's list. Parcel writing recurses into the component and location through
 * writeParcelable and into the POI list through writeList. Reads and writes share the order
 * business, address, component, location, POIs.
 */
package cn.com.obmenix.models.gaode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code AddressResult}封装了逆地址编码结果相关数据的类
 */
public class AddressResult implements Parcelable {

    public static final Creator<AddressResult> CREATOR = new Creator<AddressResult>() {
        @Override
        public AddressResult createFromParcel(Parcel in) {
            return new AddressResult(in);
        }

        @Override
        public AddressResult[] newArray(int size) {
            return new AddressResult[size];
        }
    };

    /**
     * 经纬度所属商圈
     */
    @SerializedName("business")
    private String mBusiness;

    /**
     * 结构化地址信息
     */
    @SerializedName("formatted_address")
    private String mFormattedAddress;

    /**
     * 经纬度对应的位置结构化信息
     */
    @SerializedName("addressComponent")
    private AddressComponent mAddressComponent;

    /**
     * 地址经纬度信息
     */
    @SerializedName("location")
    private Location mLocation;

    /**
     * 附近POI列表
     */
    @SerializedName("pois")
    private List<Poi> mPoiList;

    /**
     * 创建类
     * @param in 缓冲区
     */
    private AddressResult(Parcel in) {
        this.mBusiness = in.readString();
        this.mFormattedAddress = in.readString();
        // readParcelable needs each nested type's class loader to find its CREATOR; a null written
        // by writeParcelable comes back as null.
        this.mAddressComponent = in.readParcelable(AddressComponent.class.getClassLoader());
        this.mLocation = in.readParcelable(Location.class.getClassLoader());
        // Creates the list before readList appends into it, so after unparceling mPoiList is never
        // null, only possibly empty.
        if (this.mPoiList == null) {
            this.mPoiList = new ArrayList<>();
        }
        in.readList(this.mPoiList, Poi.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBusiness);
        dest.writeString(mFormattedAddress);
        // The incoming flags are forwarded so the nested objects are written with the same write
        // flags.
        dest.writeParcelable(mAddressComponent, flags);
        dest.writeParcelable(mLocation, flags);
        dest.writeList(mPoiList);
    }

    /**
     * No-arg constructor for Gson-created and caller-built instances; all fields start null.
     */
    public AddressResult() {
    }

    public AddressComponent getAddressComponent() {
        return mAddressComponent;
    }

    public void setAddressComponent(AddressComponent mAddressComponent) {
        this.mAddressComponent = mAddressComponent;
    }

    public String getBusiness() {
        return mBusiness;
    }

    public void setBusiness(String mBusiness) {
        this.mBusiness = mBusiness;
    }

    public String getFormattedAddress() {
        return mFormattedAddress;
    }

    public void setFormattedAddress(String mFormattedAddress) {
        this.mFormattedAddress = mFormattedAddress;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setLocation(Location mLocation) {
        this.mLocation = mLocation;
    }

    /**
     * Returns the held list itself, so a caller that modifies it changes this result.
     */
    public List<Poi> getPoiList() {
        return mPoiList;
    }

    public void setPoiList(List<Poi> mPoiList) {
        this.mPoiList = mPoiList;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
