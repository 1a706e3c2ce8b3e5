/*
 * Startup settings from the server: report and collection intervals, payment channel, radius,
 * share data, feature switches and optional nested RandomFriend and StayPop objects. It travels
 * between components as a Parcelable; the only constructor reads a Parcel, so every field is
 * restored in the exact order writeToParcel writes it.
 */
package com.evlato.puma.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 初始化配置数据
 */
public class InitInfoBean implements Parcelable {

    public int report_interval;//[必须]位置上报时间间隔，单位秒
    public int collect_interval;//[必须]位置采集时间间隔，单位秒
    public String pay_channel;//[必须]支付渠道，阿里或微信，alipay，wechat
    public int radius;//[必须]半径
    public String share_url;//[必须]分享url
    public int share;//[必须]是否主动触发分享


    public int open_vip;//[可选] 是否开启会员充值, 1:开启，默认开启
    public int open_stat;//[可选] 是否开启好友无轨迹显示，1: 显示无轨迹，默认不开启

    public String vip_guid_tips;//[可选] 会员引导提示
    public RandomFriend random_friend;//[可选] 是否返回假好友
    public StayPop stay_pop;//[可选] 挽留弹窗数据
    public String trial_guid_tips;//[可选] 试用结束提示文本，没有则显示本地配置

    public InitInfoBean(Parcel in) {
        // collect_interval comes before report_interval here and in writeToParcel, unlike the
        // declaration order; both sides must change together.
        this.collect_interval = in.readInt();
        this.report_interval = in.readInt();
        this.pay_channel = in.readString();
        this.radius = in.readInt();
        this.share_url = in.readString();
        this.share = in.readInt();
        this.open_vip = in.readInt();
        // random_friend sits between open_vip and open_stat in the stream; a null value is allowed
        // and comes back as null.
        this.random_friend = in.readParcelable(RandomFriend.class.getClassLoader());
        this.open_stat = in.readInt();
        this.vip_guid_tips = in.readString();
        // stay_pop may be null in the same way.
        this.stay_pop = in.readParcelable(StayPop.class.getClassLoader());
        this.trial_guid_tips = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest,   int flags) {
        dest.writeInt(this.collect_interval);
        dest.writeInt(this.report_interval);
        dest.writeString(this.pay_channel);
        dest.writeInt(this.radius);
        dest.writeString(this.share_url);
        dest.writeInt(this.share);
        dest.writeInt(this.open_vip);
        dest.writeParcelable(this.random_friend, flags);
        dest.writeInt(this.open_stat);
        dest.writeString(this.vip_guid_tips);
        dest.writeParcelable(this.stay_pop, flags);
        dest.writeString(this.trial_guid_tips);
    }

    public static final Parcelable.Creator<InitInfoBean> CREATOR = new Parcelable.Creator<InitInfoBean>() {
        @Override
        public InitInfoBean createFromParcel(Parcel source) {
            return new InitInfoBean(source);
        }

        @Override
        public InitInfoBean[] newArray(int size) {
            return new InitInfoBean[size];
        }
    };
}
