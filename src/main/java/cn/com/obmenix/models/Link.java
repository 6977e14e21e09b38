/*
 * Holds an address, port, flavor and district for a link. It can be filled in three ways:
 * newInstance passes JSON to GsonUtils, which maps the ip, port, flavor and district keys onto the
 * fields; the Builder copies its staged values into a new instance; and the Parcel constructor
 * reads back what writeToParcel wrote. The Parcel path works only while both methods keep the same
 * order: ip string, port int, flavor string, district string. Link has only getters, so its values
 * cannot be changed through its own API once it is created.
 */
package cn.com.obmenix.models;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.obmenix.pdk.utils.GsonUtils;

import com.google.gson.annotations.SerializedName;

public class Link implements Parcelable {

    /**
     * Android calls this creator to rebuild Link objects, or arrays of them, from a Parcel; it
     * hands the Parcel to the public Parcel constructor.
     */
    public static final Creator<Link> CREATOR = new Creator<Link>() {
        @Override
        public Link createFromParcel(Parcel in) {
            return new Link(in);
        }

        @Override
        public Link[] newArray(int size) {
            return new Link[size];
        }
    };

    /**
     * 存储地址
     */
    @SerializedName("ip")
    private String mIp;

    /**
     * 存储端口
     */
    @SerializedName("port")
    private int mPort;

    /**
     * 存储风格
     */
    @SerializedName("flavor")
    private String mFlavor;

    /**
     * 行政区划
     */
    @SerializedName("district")
    private String mDistrict;

    /**
     * 构造方法
     *
     * @param in 数据缓冲区
     */
    public Link(Parcel in) {
        // Reads in exactly the order writeToParcel writes; swapping two reads would put strings
        // into the wrong fields or read the port int at the wrong offset.
        this.mIp = in.readString();
        this.mPort = in.readInt();
        this.mFlavor = in.readString();
        this.mDistrict = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIp);
        dest.writeInt(mPort);
        dest.writeString(mFlavor);
        dest.writeString(mDistrict);
    }

    /**
     * 初始化对象
     *
     * @param content JSON内容
     * @return 对象
     */
    public static Link newInstance(String content) {
        // The SerializedName keys decide which JSON members land in which fields, so {"port":8080}
        // sets mPort to 8080; the object is returned as GsonUtils gives it, with no fallback here.
        return GsonUtils.fromJson(content, Link.class);
    }

    public Link() {
    }

    /**
     * 获取地址
     *
     * @return 地址
     */
    public String getIp() {
        return mIp;
    }

    /**
     * 获取端口
     *
     * @return 端口
     */
    public int getPort() {
        return mPort;
    }

    /**
     * 获取风格
     *
     * @return 风格
     */
    public String getFlavor() {
        return mFlavor;
    }

    /**
     * 获取行政区划
     *
     * @return 行政区划
     */
    public String getDistrict() {
        return mDistrict;
    }

    /**
     * Returns 0 because only strings and an int are flattened, none of them file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stages values through chained with-calls that each return this same builder; any value never
     * set stays null, or 0 for the port, in the built Link.
     */
    public static class Builder {
        /**
         * 存储地址
         */
        private String mIp;

        /**
         * 存储端口
         */
        private int mPort;

        /**
         * 存储风格
         */
        private String mFlavor;

        /**
         * 行政区划
         */
        private String mDistrict;

        /**
         * 存储地址
         *
         * @param ip 地址
         */
        public Builder withIp(String ip) {
            this.mIp = ip;
            return this;
        }

        /**
         * 存储端口
         *
         * @param port 端口
         */
        public Builder withPort(int port) {
            this.mPort = port;
            return this;
        }

        /**
         * 存储风格
         *
         * @param flavor 风格
         */
        public Builder withFlavor(String flavor) {
            this.mFlavor = flavor;
            return this;
        }

        /**
         * 存储行政区划
         *
         * @param district 行政区划
         */
        public Builder withDistrict(String district) {
            this.mDistrict = district;
            return this;
        }

        /**
         * 构建{@code Link}对象
         *
         * @return {@code Link}对象
         */
        public Link build() {
            // Assigns the private fields directly, which a nested class may do, since Link itself
            // offers no setters.
            Link link = new Link();
            link.mIp = this.mIp;
            link.mPort = this.mPort;
            link.mFlavor = this.mFlavor;
            link.mDistrict = this.mDistrict;
            return link;
        }
    }
}
