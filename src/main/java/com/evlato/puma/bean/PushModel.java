/*
 * Push message payload of six strings and one int, made Parcelable so it can pass between
 * components.
 */
package com.evlato.puma.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *   推消息实体数据
 */
public class PushModel implements Parcelable {

    public String e;
    public String t;
    public int a;
    public String d;
    public String i;
    public String s;
    public String u;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int a is written last, after all the strings, although it is declared third; the
        // constructor reads it last too.
        dest.writeString(this.e);
        dest.writeString(this.t);
        dest.writeString(this.d);
        dest.writeString(this.i);
        dest.writeString(this.s);
        dest.writeString(this.u);
        dest.writeInt(this.a);
    }

    /**
     * Private and the only constructor, so code outside this class gets instances from a Parcel
     * through CREATOR.
     */
    private PushModel(Parcel in) {
        this.e = in.readString();
        this.t = in.readString();
        this.d = in.readString();
        this.i = in.readString();
        this.s = in.readString();
        this.u = in.readString();
        this.a = in.readInt();
    }

    public static final Parcelable.Creator<PushModel> CREATOR = new Parcelable.Creator<PushModel>() {
        @Override
        public PushModel createFromParcel(Parcel source) {
            return new PushModel(source);
        }

        @Override
        public PushModel[] newArray(int size) {
            return new PushModel[size];
        }
    };
}
