/*
 * Parses a coordinate conversion reply, made of a status string plus a list of converted points,
 * and passes it between components as a Parcelable. newInstance is the JSON entry point and never
 * returns null, and isConvertSuccessful reads only the status. The list is parcelled as a whole,
 * with each CoordinateResult written and read by its own Parcelable code.
 */
package cn.com.obmenix.models.gaode;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.obmenix.pdk.utils.GsonUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CoordinateConversionResult implements Parcelable {

    private CoordinateConversionResult(Parcel in) {
        mStatus = in.readString();
        // The field has no initializer, so it is null at this point and a fresh list is created
        // for readList to fill.
        if (mCoordinateResultList == null) {
            mCoordinateResultList = new ArrayList<>();
        }
        // CoordinateResult's class loader lets the Parcel find that class's CREATOR when
        // rebuilding each element.
        in.readList(mCoordinateResultList, CoordinateResult.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mStatus);
        // Writes the status first and the list second, the same order the Parcel constructor reads
        // them.
        parcel.writeList(mCoordinateResultList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CoordinateConversionResult> CREATOR = new Creator<CoordinateConversionResult>() {
        @Override
        public CoordinateConversionResult createFromParcel(Parcel parcel) {
            return new CoordinateConversionResult(parcel);
        }

        @Override
        public CoordinateConversionResult[] newArray(int i) {
            return new CoordinateConversionResult[i];
        }
    };

    @SerializedName("status")
    private String mStatus;

    @SerializedName("result")
    private List<CoordinateResult> mCoordinateResultList;

    public CoordinateConversionResult() {

    }

    public static CoordinateConversionResult newInstance(String jsonString) {
        CoordinateConversionResult conversionResult = GsonUtils.fromJson(jsonString, CoordinateConversionResult.class);
        // A null parse result is replaced by an empty instance whose status is null, so
        // isConvertSuccessful on it returns false instead of throwing.
        return conversionResult == null ? new CoordinateConversionResult() : conversionResult;
    }

    public boolean isConvertSuccessful() {
        // "0"：表示成功
        return "0".equals(mStatus);
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public List<CoordinateResult> getCoordinateResultList() {
        return mCoordinateResultList;
    }

    public void setCoordinateResultList(List<CoordinateResult> coordinateResultList) {
        mCoordinateResultList = coordinateResultList;
    }
}
