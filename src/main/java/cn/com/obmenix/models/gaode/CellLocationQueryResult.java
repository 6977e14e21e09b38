/*
 * Holds the reply to a cell-based location query: a status, an info message, an info code and a
 * nested CellLocationResult carrying the position. newInstance builds it from JSON and falls back
 * to an empty instance when the parse yields null. isOK judges success from the info code. The
 * Parcel order is code, message, status, result, and both directions must keep it.
 */
package cn.com.obmenix.models.gaode;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.obmenix.pdk.utils.GsonUtils;

import com.google.gson.annotations.SerializedName;

public class CellLocationQueryResult implements Parcelable {

    public static final Creator<CellLocationQueryResult> CREATOR = new Creator<CellLocationQueryResult>() {
        @Override
        public CellLocationQueryResult createFromParcel(Parcel in) {
            return new CellLocationQueryResult(in);
        }

        @Override
        public CellLocationQueryResult[] newArray(int size) {
            return new CellLocationQueryResult[size];
        }
    };

    /**
     * 请求是否成功
     */
    @SerializedName("status")
    private String mStatus;

    /**
     * 请求说明
     */
    @SerializedName("info")
    private String mMessage;

    /**
     * 状态码说明
     */
    @SerializedName("infocode")
    private String mCode;

    /**
     * 定位结果，返回经纬度
     */
    @SerializedName("result")
    private CellLocationResult mCellLocationResult;

    /**
     * Reads in the code, message, status order that writeToParcel uses, not the field declaration
     * order; the nested result is rebuilt through its own class loader and may be null.
     */
    private CellLocationQueryResult(Parcel in) {
        this.mCode = in.readString();
        this.mMessage = in.readString();
        this.mStatus = in.readString();
        this.mCellLocationResult = in.readParcelable(CellLocationResult.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCode);
        dest.writeString(mMessage);
        dest.writeString(mStatus);
        dest.writeParcelable(mCellLocationResult, flags);
    }

    /**
     * 初始化对象
     *
     * @param content JSON内容
     * @return 对象
     */
    public static CellLocationQueryResult newInstance(String content) {
        CellLocationQueryResult result = GsonUtils.fromJson(content, CellLocationQueryResult.class);
        return result == null ? new CellLocationQueryResult() : result;
    }


    /**
     * Private, so outside code gets instances only from newInstance, the CREATOR or Gson's
     * reflection.
     */
    private CellLocationQueryResult() {
    }

    /**
     * 状态码为10000时表示请求成功
     */
    public boolean isOK() {
        // Compares mCode, which Gson fills from infocode, not mStatus; the constant-first equals
        // returns false instead of throwing when the code is null, as it is in the empty fallback
        // object.
        return "10000".equals(mCode);
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String mCode) {
        this.mCode = mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public CellLocationResult getCellLocationResult() {
        return mCellLocationResult;
    }

    public void setCellLocationResult(CellLocationResult cellLocationResult) {
        this.mCellLocationResult = cellLocationResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
