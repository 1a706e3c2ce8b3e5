/*
 * Holds one notification message: text, icon, type, button label, related user and reason, link
 * and time, plus an optional ExtendNotice carrying a processing result. Both the message and its
 * nested notice are Parcelable, and each reads its fields in the same order it writes them.
 */
package com.evlato.puma.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息Bean
 */
public class MessageBean implements Parcelable {
    /**
     * The "" defaults are replaced by the Parcel constructor, where a string written as null comes
     * back as null.
     */
    public String content = "";//文本消息
    public String icon = "";//icon
    public long uid;//uid
    public String notice_type = "";//通知消息类型
    public String btn_text = "";//按钮文案

    public long relate_uid;//关联的uid ,好友变更有用
    public ExtendNotice extend_notice;//关联对象，好友通知才有
    public String relate_remark = "";//权限申请时候的申请理由

    public String url = "";
    public String time = "";//时间

    public MessageBean(Parcel in) {
        this.content = in.readString();
        this.icon = in.readString();
        this.uid = in.readLong();
        this.notice_type = in.readString();
        this.btn_text = in.readString();
        this.relate_uid = in.readLong();
        // Read with ExtendNotice's own class loader so its CREATOR is found; a null notice
        // round-trips as null.
        this.extend_notice = in.readParcelable(ExtendNotice.class.getClassLoader());
        this.relate_remark = in.readString();
        this.url = in.readString();
        this.time = in.readString();
    }

    /**
     * Static, so a parcel can create it through its CREATOR without an enclosing MessageBean.
     */
    public static class ExtendNotice implements Parcelable {
        /**
         * Kept as a string; nothing here parses it into a boolean.
         */
        public String process_result = "";//权限处理结果 true 已处理过

        public ExtendNotice(Parcel in) {
            // A single string, so read and write order cannot drift apart.
            this.process_result = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.process_result);
        }

        public static final Creator<ExtendNotice> CREATOR = new Creator<ExtendNotice>() {
            @Override
            public ExtendNotice createFromParcel(Parcel source) {
                return new ExtendNotice(source);
            }

            @Override
            public ExtendNotice[] newArray(int size) {
                return new ExtendNotice[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.icon);
        dest.writeLong(this.uid);
        dest.writeString(this.notice_type);
        dest.writeString(this.btn_text);
        dest.writeLong(this.relate_uid);
        // Written between relate_uid and relate_remark, the same slot the constructor reads it
        // from.
        dest.writeParcelable(this.extend_notice, flags);
        dest.writeString(this.relate_remark);
        dest.writeString(this.url);
        dest.writeString(this.time);
    }

    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel source) {
            return new MessageBean(source);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
}
