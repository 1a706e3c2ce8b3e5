/*
 * A placeholder friend's nick name, description, avatar, position strings and start and end times
 * in milliseconds, made Parcelable so it can travel inside FriendInfoBean and InitInfoBean.
 */
package com.evlato.puma.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 假好友
 */
public class RandomFriend implements Parcelable {
    public String nick_name;
    public String desc;
    public String avatar;

    public List<String> position;
    public long start_time; //毫秒
    public long end_time; //毫秒

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // avatar goes first and nick_name third, the reverse of the declaration order; the
        // constructor mirrors this.
        dest.writeString(this.avatar);
        dest.writeString(this.desc);
        dest.writeString(this.nick_name);
        // A null list is written as a marker and createStringArrayList returns null for it, so a
        // missing position survives the round trip as null.
        dest.writeStringList(this.position);
        dest.writeLong(this.start_time);
        dest.writeLong(this.end_time);
    }

    public RandomFriend(Parcel in) {
        this.avatar = in.readString();
        this.desc = in.readString();
        this.nick_name = in.readString();
        this.position = in.createStringArrayList();
        this.start_time = in.readLong();
        this.end_time = in.readLong();
    }

    public static final Creator<RandomFriend> CREATOR = new Creator<RandomFriend>() {
        @Override
        public RandomFriend createFromParcel(Parcel source) {
            return new RandomFriend(source);
        }

        @Override
        public RandomFriend[] newArray(int size) {
            return new RandomFriend[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
