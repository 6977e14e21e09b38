/*
 * Wraps the answer to a reverse geocoding request: a status, a message, a result count and a list
 * of AddressResult entries. newInstance turns JSON into an instance and substitutes an empty
 * object when parsing yields null, so callers always get a non-null result. The Parcel constructor
 * and writeToParcel share the order total, status, message, list. That order differs from the
 * field declaration order and must be kept the same in both methods.
 */
package cn.com.obmenix.models.gaode;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.obmenix.pdk.utils.GsonUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code AddressQueryResult}封装了逆地址编码查询请求结果以及请求失败或完成后保存的相关参数的类
 */
public class AddressQueryResult implements Parcelable {

    public static final Creator<AddressQueryResult> CREATOR = new Creator<AddressQueryResult>() {
        @Override
        public AddressQueryResult createFromParcel(Parcel in) {
            return new AddressQueryResult(in);
        }

        @Override
        public AddressQueryResult[] newArray(int size) {
            return new AddressQueryResult[size];
        }
    };

    /**
     * 错误消息
     */
    @SerializedName("message")
    private String mMessage;

    /**
     * 逆地址查询返回的结果数量
     */
    @SerializedName("total")
    private String mTotal;

    /**
     * 逆地址编码请求状态码
     */
    @SerializedName("status")
    private String mStatus;

    /**
     * 逆地址编码查询结果列表
     */
    @SerializedName("result")
    private List<AddressResult> mAddressResultList;

    /**
     * Reads total, status and message first, then the list, mirroring writeToParcel.
     */
    private AddressQueryResult(Parcel in) {
        this.mTotal = in.readString();
        this.mStatus = in.readString();
        this.mMessage = in.readString();
        // readList fills a list it is given, so an empty ArrayList is made first; each element is
        // rebuilt through AddressResult's CREATOR, and the list is empty rather than null when
        // nothing was written.
        if (mAddressResultList == null) {
            mAddressResultList = new ArrayList<>();
        }
        in.readList(mAddressResultList, AddressResult.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTotal);
        dest.writeString(mStatus);
        dest.writeString(mMessage);
        dest.writeList(mAddressResultList);
    }

    /**
     * 初始化对象
     *
     * @param content JSON内容
     * @return 对象
     */
    public static AddressQueryResult newInstance(String content) {
        // When GsonUtils returns null, a blank result whose fields and list are all null is
        // returned instead, so callers must null-check the fields rather than the object.
        AddressQueryResult result = GsonUtils.fromJson(content, AddressQueryResult.class);
        return result == null ? new AddressQueryResult() : result;
    }

    public AddressQueryResult() {
    }

    /**
     * 获取错误消息
     *
     * @return 错误消息
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * 存储错误消息
     *
     * @param mMessage 错误消息
     */
    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    /**
     * 获取逆地址编码查询结果列表
     *
     * @return 结果列表
     */
    public List<AddressResult> getAddressResultList() {
        return mAddressResultList;
    }

    /**
     * 存储逆地址编码查询结果列表
     *
     * @param mAddressResultList 结果列表
     */
    public void setAddressResultList(List<AddressResult> mAddressResultList) {
        this.mAddressResultList = mAddressResultList;
    }

    /**
     * 获取逆地址编码请求状态码
     *
     * @return 状态码
     */
    public String getStatus() {
        return mStatus;
    }

    /**
     * 存储逆地址编码请求状态码
     *
     * @param mStatus 状态码
     */
    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * 获取逆地址查询返回的结果数量
     *
     * @return 结果数量
     */
    public String getTotal() {
        // The count arrives as a string and is not compared with the list size here.
        return mTotal;
    }

    /**
     * 存储逆地址查询返回的结果数量
     *
     * @param mTotal 查询的结果数量
     */
    public void setTotal(String mTotal) {
        this.mTotal = mTotal;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
