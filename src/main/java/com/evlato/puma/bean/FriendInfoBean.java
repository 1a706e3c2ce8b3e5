/*
 * Describes a friend with name, phone, avatar, ids and last track position, and can be passed
 * between components as a Parcelable. isRandomFriend both tests for an attached RandomFriend and
 * copies its name and avatar in, and getDisplayName then falls back from alias to phone.
 */
package com.evlato.puma.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 好友信息
 */
public class FriendInfoBean implements Parcelable{
    //备注名
    public String alias = "";
    //电话
    public String phone = "";
    //头像
    public String avatar = "";

    //用户uid
    public long uid;
    //高德sid
    public long sid;
    //高德tid
    public long tid;

    //轨迹lat
    public double lat;
    //轨迹lon
    public double lon;

    public long lastDate = 0L;//最后更新时间
    public RandomFriend random_friend;//假好友

    public String getDisplayName() {
        // TextUtils.isEmpty treats both null and "" as empty, so an unset alias shows the phone
        // instead.
        return TextUtils.isEmpty(alias) ? phone : alias;
    }

    public boolean isRandomFriend() {
        // A RandomFriend whose position list is null does not count.
        boolean isRandom = (random_friend != null
                && random_friend.position != null);
        if (isRandom) {
            // Side effect: every true result overwrites alias and avatar with the random friend's
            // values, so later getDisplayName calls return its nick name.
            alias = random_friend.nick_name;
            avatar = random_friend.avatar;
        }
        return isRandom;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly; reordering only one side
        // mixes up the values.
        dest.writeString(this.alias);
        dest.writeString(this.phone);
        dest.writeString(this.avatar);
        dest.writeLong(this.uid);
        dest.writeLong(this.sid);
        dest.writeLong(this.tid);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeLong(this.lastDate);
        // A null random_friend is written as null and read back as null.
        dest.writeParcelable(this.random_friend, flags);
    }

    public FriendInfoBean() {
    }

    public FriendInfoBean(Parcel in) {
        this.alias = in.readString();
        this.phone = in.readString();
        this.avatar = in.readString();
        this.uid = in.readLong();
        this.sid = in.readLong();
        this.tid = in.readLong();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.lastDate = in.readLong();
        this.random_friend = in.readParcelable(RandomFriend.class.getClassLoader());
    }

    public static final Parcelable.Creator<FriendInfoBean> CREATOR = new Parcelable.Creator<FriendInfoBean>() {
        @Override
        public FriendInfoBean createFromParcel(Parcel source) {
            return new FriendInfoBean(source);
        }

        @Override
        public FriendInfoBean[] newArray(int size) {
            return new FriendInfoBean[size];
        }
    };
}
