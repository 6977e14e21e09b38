package cn.com.obmenix.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Role entry of a user's "roles" list, with id, code and name, like {@link Privilege}. Gson fills it
 * through the serialized names, and a Parcel fills it through the private constructor.
 */
public class Role implements Parcelable {

    @SerializedName("id")
    private int mId;

    @SerializedName("code")
    private String mCode;

    @SerializedName("name")
    private String mName;

    public static final Parcelable.Creator<Role> CREATOR = new Parcelable.Creator<Role>() {
        @Override
        public Role createFromParcel(Parcel source) {
            return new Role(source);
        }

        @Override
        public Role[] newArray(int size) {
            return new Role[size];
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

    private Role(Parcel source) {
        this.mId = source.readInt();
        this.mCode = source.readString();
        this.mName = source.readString();
    }

    public Role() {
    }
}
