/*
 * The signed-in user's profile: ids, nickname, phone, avatar, push alias, VIP state and expiry,
 * creation time and map track ids. It is Parcelable, with writing and reading in the same custom
 * order; the Parcel constructor is private, so outside code rebuilds a copy through CREATOR, while
 * the public no-argument constructor makes an empty one.
 */
package com.evlato.puma.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户个人信息
 */
public class UserInfoBean implements Parcelable {
    public long uid;
    public String nick_name; //昵称
    /**
     * Starts as "" but a parcelled copy takes whatever string was written, which may be null.
     */
    public String open_uid = "";
    public String puid;

    public String phone; //用作显示展示
    public String avatar; //头像地址
    public String gt_alias;// 个推别名

    public long vip_expire_time;//过期时间
    public int vip;//是否为vip , 0 非， 1 是的

    public long create_time; //注册时间
    public boolean complete;

    public long amap_sid;
    public long amap_tid;

    @Override
    public void writeToParcel(Parcel dest,   int flags) {
        // uid and create_time lead and the two map ids and puid close the stream; the constructor
        // reads them back in that order.
        dest.writeLong(this.uid);
        dest.writeLong(this.create_time);
        dest.writeString(this.phone);
        dest.writeString(this.avatar);
        dest.writeString(this.nick_name);
        dest.writeString(this.gt_alias);
        dest.writeString(this.open_uid);
        dest.writeLong(this.vip_expire_time);
        dest.writeInt(this.vip);
        dest.writeLong(amap_sid);
        dest.writeLong(amap_tid);
        dest.writeString(puid);
    }

    public UserInfoBean() {
    }

    private UserInfoBean(Parcel in) {
        this.uid = in.readLong();
        this.create_time = in.readLong();
        this.phone = in.readString();
        this.avatar = in.readString();
        this.nick_name = in.readString();
        this.gt_alias = in.readString();
        this.open_uid = in.readString();
        this.vip_expire_time = in.readLong();
        this.vip = in.readInt();
        this.amap_sid = in.readLong();
        this.amap_tid = in.readLong();
        this.puid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };
}
