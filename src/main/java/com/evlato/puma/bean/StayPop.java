/*
 * Texts for a retention dialog: body, left button, stay button and title. The only constructor
 * reads a Parcel, and both directions handle the four strings in the same order, body first and
 * title last.
 */
package com.evlato.puma.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 挽留弹窗数据
 */
public class StayPop implements Parcelable {

    public String content;
    public String left_text;
    public String stay_text;
    public String title;

    public StayPop(Parcel in) {
        this.content = in.readString();
        this.left_text = in.readString();
        this.stay_text = in.readString();
        this.title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the constructor; swapping two lines on one side swaps the texts
        // shown.
        dest.writeString(this.content);
        dest.writeString(this.left_text);
        dest.writeString(this.stay_text);
        dest.writeString(this.title);
    }

    public static final Parcelable.Creator<StayPop> CREATOR = new Parcelable.Creator<StayPop>() {
        @Override
        public StayPop createFromParcel(Parcel source) {
            return new StayPop(source);
        }

        @Override
        public StayPop[] newArray(int size) {
            return new StayPop[size];
        }
    };
}
