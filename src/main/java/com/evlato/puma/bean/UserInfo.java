/*
 * Parcelable holder for a login token and a nested UserInfoBean, letting the pair travel through
 * intents and bundles.
 */
package com.evlato.puma.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录结果：会话 token 与用户信息，整体存于 KeyValue
 */
public class UserInfo implements Parcelable {
    public String acctk;//登录凭证
    public UserInfoBean user_info;

    public UserInfo() {
    }

    private UserInfo(Parcel in) {
        // Fields are read in the order writeToParcel writes them; changing one side without the
        // other garbles every field after it.
        this.acctk = in.readString();
        // The class loader lets the parcel recreate the nested UserInfoBean.
        this.user_info = in.readParcelable(UserInfoBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.acctk);
        dest.writeParcelable(this.user_info, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
