/*
 * Holds the signed-in user as a static UserInfo mirrored in KeyValue under one key, loaded when
 * the class initialises. Most getters first call refreshUser, which reloads from KeyValue, so the
 * persisted copy wins over in-memory edits, while saveUser, setUserInfoBean and clearUser update
 * memory and storage together. The require methods return true when their condition holds;
 * otherwise they open OneKeyLoginActivity or show a dialog, and return false. VIP status also
 * consults AppConfig's init info, where open_vip equal to 1 makes any user count as VIP.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.ui.dialog.BindPhoneDialog;
import app.ui.dialog.VipInterceptDialog;

import cn.lannenia.common.KeyValue;
import cn.lannenia.common.SystemUtil;

import com.evlato.puma.bean.InitInfoBean;
import com.evlato.puma.bean.UserInfo;
import com.evlato.puma.bean.UserInfoBean;
import com.evlato.puma.login.OneKeyLoginActivity;

public class UserManager {
    private static final String KEY_USER_INFO = "user_info";

    @Nullable
    public static UserInfo currentUser = loadUser();

    public static void saveUser(UserInfo user) {
        // Writes memory and storage together so that a following refreshUser yields the same user.
        currentUser = user;
        KeyValue.put(KEY_USER_INFO, user);
    }

    /**
     * 检查是否登录
     *
     * @param ctx context
     * @return boolean
     */
    public static boolean requireLogin(Context ctx) {
        if (isLoggedIn()) {
            return true;
        }
        // When SystemUtil.isLiving rejects the context, no screen is opened, but the method still
        // returns false.
        if (SystemUtil.isLiving(ctx)) {
            Intent intent = new Intent(ctx, OneKeyLoginActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
            // context.
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("login_first", "请先登录");
            ctx.startActivity(intent);
        }
        return false;
    }

    public static boolean requireVip(Context ctx) {
        // Passes immediately = false to the dialog.
        return requireVipOrShowDialog(ctx, false);
    }

    public static String getAcctk() {
        refreshUser();
        // Both a missing user and a null acctk become "", so callers can test the result with
        // isEmpty alone.
        String acctk = currentUser != null ? currentUser.acctk : "";
        return acctk != null ? acctk : "";
    }

    public static String getAvatar() {
        refreshUser();
        // Returns "" only when the user or user_info is missing; a null field inside user_info is
        // returned as null.
        return currentUser != null && currentUser.user_info != null ? currentUser.user_info.avatar : "";
    }

    public static String getGtAlias() {
        refreshUser();
        return currentUser != null && currentUser.user_info != null ? currentUser.user_info.gt_alias : "";
    }

    public static String getNickName() {
        refreshUser();
        return currentUser != null && currentUser.user_info != null ? currentUser.user_info.nick_name : "";
    }

    public static String getPuid() {
        refreshUser();
        return currentUser != null && currentUser.user_info != null ? currentUser.user_info.puid : "";
    }

    public static String getPhone() {
        refreshUser();
        return currentUser != null && currentUser.user_info != null ? currentUser.user_info.phone : "";
    }

    public static long getUid() {
        refreshUser();
        return currentUser != null && currentUser.user_info != null ? currentUser.user_info.uid : 0L;
    }

    @Nullable
    public static UserInfo loadUser() {
        return KeyValue.getParcelable(KEY_USER_INFO, UserInfo.class);
    }

    public static long getVipExpireTime() {
        refreshUser();
        return currentUser != null && currentUser.user_info != null ? currentUser.user_info.vip_expire_time : 0L;
    }

    public static void refreshUser() {
        // Replaces currentUser with the stored copy, discarding any unsaved changes to the
        // in-memory object.
        currentUser = loadUser();
    }

    public static boolean isPhoneBound() {
        refreshUser();
        return currentUser != null && currentUser.user_info != null && !TextUtils.isEmpty(currentUser.user_info.phone);
    }

    public static boolean isLoggedIn() {
        // Both a non-zero uid and a non-empty token are required, and each getter reloads the user
        // from storage.
        return getUid() != 0 && !TextUtils.isEmpty(getAcctk());
    }

    public static boolean isVip() {
        refreshUser();
        boolean vip = currentUser != null && currentUser.user_info != null && currentUser.user_info.vip == 1;
        InitInfoBean initInfoBean = AppConfig.getInitInfo();
        // For example, a stored vip of 0 with open_vip 1 gives true, while open_vip 0 or no init
        // info falls back to the stored vip == 1 check.
        return initInfoBean == null || initInfoBean.open_vip != 1 ? vip : true;
    }

    public static void clearUser() {
        currentUser = null;
        KeyValue.removeKey(KEY_USER_INFO);
    }

    public static long getAmapTid() {
        refreshUser();
        return currentUser != null && currentUser.user_info != null ? currentUser.user_info.amap_tid : 0L;
    }

    public static void setUserInfoBean(UserInfoBean user) {
        // Builds on the in-memory user without reloading it first, creating an empty UserInfo if
        // none exists, so an existing acctk is kept. The whole object is then persisted.
        if (currentUser == null) {
            currentUser = new UserInfo();
        }
        currentUser.user_info = user;
        KeyValue.put(KEY_USER_INFO, currentUser);
    }


    /**
     * 判断用户是不是VIP 如果不是则弹窗
     * @return boolean
     */
    public static boolean requireVipOrShowDialog(Context context, boolean immediately) {
        if (UserManager.isVip()) {
            return true;
        }
        // The immediately flag is passed through to VipInterceptDialog unchanged.
        new VipInterceptDialog(context, immediately).show();
        return false;
    }

    public static long getAmapSid() {
        refreshUser();
        return currentUser != null && currentUser.user_info != null ? currentUser.user_info.amap_sid : 0L;
    }

    public static boolean isCurrentUser(long uid) {
        // With no user stored, getUid returns 0, so isCurrentUser(0) is true.
        return uid == getUid();
    }

    public static boolean requireBindPhone(Context ctx) {
        // The phone counts as bound when user_info.phone is non-empty; otherwise a BindPhoneDialog
        // opens if the context passes isLiving.
        if (isPhoneBound()) {
            return true;
        }
        if (SystemUtil.isLiving(ctx)) {
            new BindPhoneDialog(ctx).show();
        }
        return false;
    }

    public static boolean hasTrialGuidTips() {
        // Reads the init info rather than the user, so it answers the same way whether or not
        // anyone is logged in.
        InitInfoBean initInfo = AppConfig.getInitInfo();
        return initInfo != null && !TextUtils.isEmpty(initInfo.trial_guid_tips);
    }
}
