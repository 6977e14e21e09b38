/*
 * Models a user's profile, account and password, extra key-value data, roles and privileges, and
 * moves it between JSON and Android Parcels. newInstance hands JSON to GsonUtils, which fills
 * fields by their SerializedName keys, for example username into mAccount and company into mUnit.
 * writeToParcel and the Parcel constructor list all eighteen fields in the same order, with the
 * extras map and the role and privilege lists between position and category. Public setters let
 * callers change any field after creation.
 */
package cn.com.obmenix.models;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.obmenix.pdk.utils.GsonUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class User implements Parcelable {

    /**
     * 存储用户主键
     */
    @SerializedName("id")
    private int mId;

    /**
     * 存储用户账号
     */
    @SerializedName("username")
    private String mAccount;

    /**
     * 存储用户口令
     */
    @SerializedName("password")
    private String mPassword;

    /**
     * 存储用户名称
     */
    @SerializedName("realname")
    private String mName;

    /**
     * 存储用户身份证号
     */
    @SerializedName("idcard")
    private String mIdCard;

    /**
     * 存储用户性别
     */
    @SerializedName("sexuality")
    private String mSex;

    /**
     * 存储用户手机号码
     */
    @SerializedName("phone")
    private String mPhone;

    /**
     * 存储用户邮箱
     */
    @SerializedName("email")
    private String mEmail;

    /**
     * 存储用户头像
     */
    @SerializedName("avatarUrl")
    private String mAvatarUrl;

    /**
     * 存储用户单位
     */
    @SerializedName("company")
    private String mUnit;

    /**
     * 存储单位编号
     */
    @SerializedName("deptId")
    private String mDeptId;

    /**
     * 存储单位名称
     */
    @SerializedName("deptName")
    private String mDeptName;

    /**
     * 存储用户职务
     */
    @SerializedName("position")
    private String mPosition;

    /**
     * 存储备注信息
     */
    @SerializedName("extras")
    private LinkedHashMap<String, String> mExtras;

    /**
     * 存储角色列表
     */
    @SerializedName("roles")
    private List<Role> mRoleList;

    /**
     * 存储权限列表
     */
    @SerializedName("privileges")
    private List<Privilege> mPrivilegeList;

    /**
     * 人员类别
     */
    @SerializedName("category")
    private String mStaffType;

    /**
     * 用户警员分类
     */
    @SerializedName("jzType")
    private String mPoliceClassification;

    /**
     * Android calls this creator to turn Parcel data back into User objects or arrays of them.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Reads the thirteen leading fields, an int and then twelve strings, in the order
     * writeToParcel wrote them; a mismatch shifts every later value into the wrong field.
     */
    public User(Parcel in) {
        this.mId = in.readInt();
        this.mAccount = in.readString();
        this.mPassword = in.readString();
        this.mName = in.readString();
        this.mIdCard = in.readString();
        this.mSex = in.readString();
        this.mPhone = in.readString();
        this.mEmail = in.readString();
        this.mAvatarUrl = in.readString();
        this.mUnit = in.readString();
        this.mDeptId = in.readString();
        this.mDeptName = in.readString();
        this.mPosition = in.readString();
        // readMap adds entries to a map it is given rather than returning one, so an empty
        // LinkedHashMap is created first; it keeps the entries in the order they were read.
        if (this.mExtras == null) {
            this.mExtras = new LinkedHashMap<>();
        }
        in.readMap(this.mExtras, LinkedHashMap.class.getClassLoader());
        // readList likewise appends into an existing list; the Role class loader lets the Parcel
        // find the Role type for each element.
        if (this.mRoleList == null) {
            this.mRoleList = new ArrayList<>();
        }
        in.readList(this.mRoleList, Role.class.getClassLoader());
        // Same pattern for privileges, whose elements are rebuilt through Privilege's CREATOR
        // found via its class loader.
        if (this.mPrivilegeList == null) {
            this.mPrivilegeList = new ArrayList<>();
        }
        in.readList(this.mPrivilegeList, Privilege.class.getClassLoader());
        // The two trailing strings come after the lists, matching the last two writes.
        this.mStaffType = in.readString();
        this.mPoliceClassification = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format that the Parcel constructor reads back; a new
        // field has to be added at the same position in both methods.
        dest.writeInt(this.mId);
        dest.writeString(this.mAccount);
        dest.writeString(this.mPassword);
        dest.writeString(this.mName);
        dest.writeString(this.mIdCard);
        dest.writeString(this.mSex);
        dest.writeString(this.mPhone);
        dest.writeString(this.mEmail);
        dest.writeString(this.mAvatarUrl);
        dest.writeString(this.mUnit);
        dest.writeString(this.mDeptId);
        dest.writeString(this.mDeptName);
        dest.writeString(this.mPosition);
        // writeList writes each element through writeValue, so Privilege elements go out as
        // Parcelables and come back through their CREATOR.
        dest.writeMap(this.mExtras);
        dest.writeList(this.mRoleList);
        dest.writeList(this.mPrivilegeList);
        dest.writeString(this.mStaffType);
        dest.writeString(this.mPoliceClassification);
    }

    /**
     * 初始化对象
     *
     * @param content JSON内容
     * @return 对象
     */
    public static User newInstance(String content) {
        // Returns whatever GsonUtils gives for the JSON; unlike the query result classes in the
        // gaode package, no empty fallback object is substituted here.
        return GsonUtils.fromJson(content, User.class);
    }

    public User() {
    }

    /**
     * Starts a user with only the account set; every other field stays null, and the id stays 0.
     */
    public User(String account) {
        this.mAccount = account;
    }

    /**
     * 获取用户主键
     *
     * @return 用户主键
     */
    public int getUid() {
        // Exposes mId, which comes from the JSON id key, under the name uid.
        return mId;
    }

    /**
     * 存储用户主键
     *
     * @param mId 用户主键
     */
    public void setUid(int mId) {
        // Sets the same mId that getUid returns and that writeToParcel writes first.
        this.mId = mId;
    }

    /**
     * 获取用户账号
     *
     * @return 用户账号
     */
    public String getAccount() {
        return mAccount;
    }

    /**
     * 存储用户账号
     *
     * @param mAccount 用户账号
     */
    public void setAccount(String mAccount) {
        this.mAccount = mAccount;
    }

    /**
     * 获取用户口令
     *
     * @return 用户口令
     */
    public String getPassword() {
        return mPassword;
    }

    /**
     * 存储用户口令
     *
     * @param mPassword 用户口令
     */
    public void setPassword(String mPassword) {
        // Plain assignment; the stored password is written out by writeToParcel like the other
        // strings.
        this.mPassword = mPassword;
    }

    /**
     * 获取用户名称
     *
     * @return 用户名称
     */
    public String getName() {
        return mName;
    }

    /**
     * 存储用户名称
     *
     * @param mName 用户名称
     */
    public void setName(String mName) {
        this.mName = mName;
    }

    /**
     * 获取用户头像
     *
     * @return 用户头像
     */
    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    /**
     * 存储用户头像
     *
     * @param mAvatarUrl 用户头像
     */
    public void setAvatarUrl(String mAvatarUrl) {
        this.mAvatarUrl = mAvatarUrl;
    }

    /**
     * 获取用户邮箱
     *
     * @return 用户邮箱
     */
    public String getEmail() {
        return mEmail;
    }

    /**
     * 存储用户邮箱
     *
     * @param mEmail 用户邮箱
     */
    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    /**
     * 获取用户性别
     *
     * @return 用户性别
     */
    public String getSex() {
        return mSex;
    }

    /**
     * 存储用户性别
     *
     * @param mSex 用户性别
     */
    public void setSex(String mSex) {
        this.mSex = mSex;
    }

    /**
     * 获取用户单位
     *
     * @return 用户单位
     */
    public String getUnit() {
        return mUnit;
    }

    /**
     * 存储用户单位
     *
     * @param mUnit 用户单位
     */
    public void setUnit(String mUnit) {
        this.mUnit = mUnit;
    }

    /**
     * 获取用户职务
     *
     * @return 用户职务
     */
    public String getPosition() {
        return mPosition;
    }

    /**
     * 存储用户职务
     *
     * @param mPosition 用户职务
     */
    public void setPosition(String mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * 获取身份证号
     *
     * @return 身份证号{@link #mIdCard}
     */
    public String getIdCard() {
        return mIdCard;
    }

    /**
     * 存储身份证号
     *
     * @param mIdCard 身份证号
     */
    public void setIdCard(String mIdCard) {
        this.mIdCard = mIdCard;
    }

    /**
     * 获取用户手机号码
     *
     * @return 手机号码 {@link #mPhone}
     */
    public String getPhone() {
        return mPhone;
    }

    /**
     * 存储用户手机号码
     * @param mPhone 手机号码
     */
    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    /**
     * 获取单位编号
     * @return 单位编号
     */
    public String getDeptId() {
        return mDeptId;
    }

    /**
     * 存储单位编号
     * @param mDeptId 单位编号
     */
    public void setDeptId(String mDeptId) {
        this.mDeptId = mDeptId;
    }

    /**
     * 获取单位名称
     * @return 单位名称
     */
    public String getDeptName() {
        return mDeptName;
    }

    /**
     * 存储单位名称
     * @param mDeptName 单位名称
     */
    public void setDeptName(String mDeptName) {
        this.mDeptName = mDeptName;
    }

    /**
     * 获取备注信息
     * @return 备注信息
     */
    public LinkedHashMap<String, String> getExtras() {
        // Returns the map itself, not a copy, so changes the caller makes show up in this User and
        // in anything it is later written to.
        return mExtras;
    }

    /**
     * 存储备注信息
     * @param mExtras 备注信息
     */
    public void setExtras(LinkedHashMap<String, String> mExtras) {
        this.mExtras = mExtras;
    }

    /**
     * The lists are stored and returned as the same objects; after the Parcel constructor they are
     * never null, though they may be empty.
     */
    public List<Role> getRoleList() {
        return mRoleList;
    }

    public void setRoleList(List<Role> mRoleList) {
        this.mRoleList = mRoleList;
    }

    public List<Privilege> getPrivilegeList() {
        return mPrivilegeList;
    }

    public void setPrivilegeList(List<Privilege> mPrivilegeList) {
        this.mPrivilegeList = mPrivilegeList;
    }

    public String getStaffType() {
        return mStaffType;
    }

    public void setStaffType(String staffType) {
        this.mStaffType = staffType;
    }

    public String getPoliceClassification() {
        return mPoliceClassification;
    }

    public void setPoliceClassification(String policeClassification) {
        this.mPoliceClassification = policeClassification;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
