/*
 * A time-limited VIP discount offer with prices, title, link, order number and an existence flag.
 * isValuable checks the expiry against the device clock and, once it has passed, posts a hide
 * event on the default EventBus; the object is otherwise Parcelable, with reading and writing in
 * the same order.
 */
package com.evlato.puma.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.CareVisibilityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 折扣挽留弹窗
 */
public class VipDiscountNoticeBean implements Parcelable {

    //过期时间
    public long expire_time;
    //原价格
    public String origin_price;
    //折扣价格
    public String price;
    //title
    public String title;
    public String url;
    //唯一折扣单号
    public String puid;

    public int exist; //1:存在，  0:不存在, 超时了


    public boolean isValuable() {
        // expire_time is compared with System.currentTimeMillis, so it is epoch milliseconds; an
        // equal value already counts as expired because the test is strict.
        boolean isSuc = expire_time > System.currentTimeMillis();
        if (!isSuc) {
            //已经超时，发送隐藏事件
            EventBus.getDefault().post(new CareVisibilityEvent(false));
        }
        return isSuc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.expire_time);
        dest.writeString(this.origin_price);
        dest.writeString(this.price);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.puid);
        dest.writeInt(this.exist);
    }

    public VipDiscountNoticeBean(Parcel in) {
        this.expire_time = in.readLong();
        this.origin_price = in.readString();
        this.price = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.puid = in.readString();
        this.exist = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VipDiscountNoticeBean> CREATOR = new Creator<VipDiscountNoticeBean>() {
        @Override
        public VipDiscountNoticeBean createFromParcel(Parcel source) {
            return new VipDiscountNoticeBean(source);
        }

        @Override
        public VipDiscountNoticeBean[] newArray(int size) {
            return new VipDiscountNoticeBean[size];
        }
    };


}
