/*
 * Persists app-wide flags, timestamps and server-sent configuration in the KeyValue store, one
 * static accessor per value, each tied to its own key constant. Init info is stored as a
 * parcelable object, while ad config is stored as a raw JSON string and parsed only when read.
 * Saving init info compares the previously stored open_vip with the new one and, when they differ,
 * posts a VipStatusEvent on the default EventBus so subscribers can recompute VIP state. Times are
 * stored as longs and flags as booleans, and every flag setter in this class writes true.
 */
package app.account;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.model.VipStatusEvent;

import cn.lannenia.common.KeyValue;
import cn.lannenia.common.gson.GsonUtil;

import com.evlato.puma.bean.AdConfigBean;
import com.evlato.puma.bean.InitInfoBean;

import org.greenrobot.eventbus.EventBus;

public class AppConfig {

    private static final String KEY_INIT_INFO = "init_info";

    public static void saveInitInfo(InitInfoBean initInfo) {
        if (initInfo == null) return;
        // The old value must be read before the put below; reading it afterwards would return the
        // new info, and the comparison would never detect a change.
        InitInfoBean oldInitInfo = AppConfig.getInitInfo();
        KeyValue.put(KEY_INIT_INFO, initInfo);
        // No event on the very first save, because nothing was stored before, or when open_vip is
        // unchanged. For example, a stored open_vip of 0 followed by a new value of 1 posts
        // exactly one event.
        if (null == oldInitInfo || oldInitInfo.open_vip == initInfo.open_vip) {
            return;
        }
        EventBus.getDefault().post(new VipStatusEvent());
    }

    private static final String KEY_LAST_BACKGROUND_TIMES = "app_last_background_times";
    private static final String KEY_LAST_LOAD_INTERACTION_AD = "LAST_LOAD_INTERACTION_AD";
    private static final String KEY_AGREE_PRIVACY = "AGREE_PRIVACY";
    private static final String KEY_LOGIN_AGREEMENT_CHECKED = "login_agreement_checked";
    private static final String KEY_AD_INFO = "AD_CONFIG";
    private static final String KEY_REQUEST_PERMISSION = "LAST_REQUEST_PERMISSION";
    private static final String KEY_SHOW_VIP_TRAIL = "show_vip_trail";

    /**
     * Stored verbatim with no validation, so malformed JSON only shows up later when getAdConfig
     * parses it.
     */
    public static void saveAdConfig(String data) {
        KeyValue.put(KEY_AD_INFO, data);
    }

    public static AdConfigBean getAdConfig() {
        String data = KeyValue.getString(KEY_AD_INFO);
        // Returns null when nothing or an empty string is stored; otherwise it returns whatever
        // GsonUtil builds from the stored JSON.
        if (!TextUtils.isEmpty(data)) {
            return GsonUtil.JsonToObject(data, AdConfigBean.class);
        }
        return null;
    }

    @Nullable
    public static InitInfoBean getInitInfo() {
        return KeyValue.getParcelable(KEY_INIT_INFO, InitInfoBean.class);
    }

    public static long getLastInteractionAdTime() {
        return KeyValue.getLong(KEY_LAST_LOAD_INTERACTION_AD);
    }

    public static long getLastPermissionRequestTime() {
        return KeyValue.getLong(KEY_REQUEST_PERMISSION);
    }

    public static long getLastBackgroundTimes() {
        return KeyValue.getLong(KEY_LAST_BACKGROUND_TIMES);
    }

    public static boolean isPrivacyAgreed() {
        return KeyValue.getBoolean(KEY_AGREE_PRIVACY);
    }

    public static boolean isLoginAgreementChecked() {
        return KeyValue.getBoolean(KEY_LOGIN_AGREEMENT_CHECKED);
    }

    public static void saveLastBackgroundTime() {
        // Records wall-clock milliseconds, so readers must compare the result with
        // System.currentTimeMillis rather than with elapsed-realtime clocks.
        KeyValue.put(KEY_LAST_BACKGROUND_TIMES, System.currentTimeMillis());
    }

    public static void setPrivacyAgreed() {
        KeyValue.put(KEY_AGREE_PRIVACY, true);
    }

    public static void setLoginAgreementChecked() {
        KeyValue.put(KEY_LOGIN_AGREEMENT_CHECKED, true);
    }

    public static void setShowVipTrail() {
        KeyValue.put(KEY_SHOW_VIP_TRAIL, true);
    }

    public static void setLastPermissionRequestTime(long requestTime) {
        KeyValue.put(KEY_REQUEST_PERMISSION, requestTime);
    }

    public static void setLastInteractionAdTime(long startTime) {
        KeyValue.put(KEY_LAST_LOAD_INTERACTION_AD, startTime);
    }
}
