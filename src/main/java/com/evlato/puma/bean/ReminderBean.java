/*
 * One geofence reminder for a friend: title, subtitle, centre coordinates, radius and status,
 * keyed by id. It is Parcelable, and the no-argument constructor lets callers fill in the fields
 * directly.
 */
package com.evlato.puma.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电子围栏
 */
public class ReminderBean implements Parcelable {
    public long id;
    public String target_location;  //电子围栏sub title
    public long friend_uid;
    public int radius;
    public int status;
    public String name; //电子围栏标题title
    public double target_lat;
    public double target_lon;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest,  int flags) {
        // target_location is written first and id last; the Parcel constructor reads in this same
        // order and must change along with it.
        dest.writeString(this.target_location);
        dest.writeLong(this.friend_uid);
        dest.writeInt(this.radius);
        dest.writeInt(this.status);
        dest.writeString(this.name);
        dest.writeDouble(this.target_lat);
        dest.writeDouble(this.target_lon);
        dest.writeLong(this.id);
    }

    public ReminderBean() {
    }

    public ReminderBean(Parcel in) {
        this.target_location = in.readString();
        this.friend_uid = in.readLong();
        this.radius = in.readInt();
        this.status = in.readInt();
        this.name = in.readString();
        this.target_lat = in.readDouble();
        this.target_lon = in.readDouble();
        // Reading id last matches where it was written; reading it anywhere else would misread
        // every field.
        this.id = in.readLong();
    }

    public static final Creator<ReminderBean> CREATOR = new Creator<ReminderBean>() {
        @Override
        public ReminderBean createFromParcel(Parcel source) {
            return new ReminderBean(source);
        }

        @Override
        public ReminderBean[] newArray(int size) {
            return new ReminderBean[size];
        }
    };

}
