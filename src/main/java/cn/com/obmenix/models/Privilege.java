/*
 * Carries a privilege's numeric id, code and name. It is built by Gson from the id, code and name
 * JSON keys, by the Builder, or by Android from a Parcel. writeToParcel and the private Parcel
 * constructor share one order, int id then code then name, and the two must stay in step. Only
 * getters are public, so a built instance cannot be changed through this class.
 */
package cn.com.obmenix.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Privilege implements Parcelable {

    /**
     * 权限主键
     */
    @SerializedName("id")
    private int mId;

    /**
     * 权限代码
     */
    @SerializedName("code")
    private String mCode;

    /**
     * 权限名称
     */
    @SerializedName("name")
    private String mName;

    /**
     * Used whenever a Parcel holds Privilege entries, such as the privilege list inside User; it
     * rebuilds each one through the private Parcel constructor.
     */
    public static final Parcelable.Creator<Privilege> CREATOR = new Parcelable.Creator<Privilege>() {
        @Override
        public Privilege createFromParcel(Parcel source) {
            return new Privilege(source);
        }

        @Override
        public Privilege[] newArray(int size) {
            return new Privilege[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mCode);
        dest.writeString(this.mName);
    }

    /**
     * Private, so only the creator above rebuilds instances from a Parcel; the reads mirror
     * writeToParcel field for field.
     */
    private Privilege(Parcel source) {
        this.mId = source.readInt();
        this.mCode = source.readString();
        this.mName = source.readString();
    }

    public Privilege() {
    }

    public int getId() {
        return mId;
    }

    public String getCode() {
        return mCode;
    }

    public String getName() {
        return mName;
    }

    /**
     * Each with-method stores one value and returns this for chaining; build copies the three
     * values into a new Privilege, leaving unset ones at 0 or null.
     */
    public static class Builder {
        /**
         * 权限主键
         */
        private int mId;

        /**
         * 权限代码
         */
        private String mCode;

        /**
         * 权限名称
         */
        private String mName;

        /**
         * 存储权限主键
         * @param id 主键
         * @return {@code Builder}对象
         */
        public Builder withId(int id) {
            this.mId = id;
            return this;
        }

        /**
         * 存储权限代码
         * @param code 代码
         * @return {@code Builder}对象
         */
        public Builder withCode(String code) {
            this.mCode = code;
            return this;
        }

        /**
         * 存储权限名称
         * @param name 名称
         * @return {@code Builder}对象
         */
        public Builder withName(String name) {
            this.mName = name;
            return this;
        }

        /**
         * 构建{@code Privilege}对象
         * @return {@code Privilege}对象
         */
        public Privilege build() {
            Privilege privilege = new Privilege();
            privilege.mId = this.mId;
            privilege.mCode = this.mCode;
            privilege.mName = this.mName;
            return privilege;
        }
    }
}
