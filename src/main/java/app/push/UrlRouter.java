package app.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;

import app.settings.SettingsNavigator;
import app.tracking.ShareDialogHelper;

import app.account.AppConfig;
import app.account.UserManager;

import cn.lannenia.common.PermissionUtil;

import com.evlato.sonar.R;
import com.evlato.puma.WebViewActivity;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.bean.InitInfoBean;
import com.evlato.puma.emergency.EmergencyActivity;
import com.evlato.puma.location.LocationTrackActivity;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.message.MessageCenterActivity;
import com.evlato.puma.mine.VipPaymentActivity;

/**
 * 应用内部的页面跳转
 */
public class UrlRouter {

    /**
     * Uses a fresh intent. The result says whether the URL was recognised, not whether an activity
     * launched.
     */
    public static boolean openUrl(Context context, String url) {
        return startUrl(context, url, null);
    }

    /**
     * Fills the intent for an in-app URL. Only the component is used to decide whether an activity
     * starts. A true return means the URL was recognised and handled.
     */
    public static boolean resolveUrlIntent(@NonNull Context context, String url, @NonNull Intent intent) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Web URLs are checked first, so an http link is never treated as a custom route; its
        // address goes in the webUrl extra.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            intent.setClass(context, WebViewActivity.class);
            intent.putExtra("webUrl", url);
            return true;
        } else  if (url.startsWith("puma://main") || url.startsWith("wlsonar://main")) {
            // Matching is by prefix, so any longer path sharing one of these prefixes lands on the
            // earlier branch.
            intent.setClass(context, MainActivity.class);
            Uri uri = Uri.parse(url);
            String pos = uri.getQueryParameter("pos");
            intent.putExtra("position", pos);
        } else if (url.startsWith("puma://payment") || url.startsWith("wlsonar://payment")) {
            //开通VIP
            intent.setClass(context, VipPaymentActivity.class);
        } else if (url.startsWith("puma://help")) {
            // 跳到求救设置
            intent.setClass(context, EmergencyActivity.class);
        } else if (url.startsWith("puma://trace/detail")) {
            // 跳到位置追踪页面
            intent.setClass(context, LocationTrackActivity.class);
            // Track details need sid and tid. If either is empty the method returns true with
            // LocationTrackActivity already set, so the page opens without a friend extra.
            Uri uri = Uri.parse(url);
            String sid = uri.getQueryParameter("sid");
            String tid = uri.getQueryParameter("tid");
            String alias = uri.getQueryParameter("name");
            String phone = uri.getQueryParameter("phone");
            String avatar = uri.getQueryParameter("avatar");
            String lat = uri.getQueryParameter("lat");
            String lon = uri.getQueryParameter("lon");

            if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(tid)) {
                return true;
            }
            FriendInfoBean bean = new FriendInfoBean();
            // Any parse failure, including a missing lat or lon passed to parseDouble, also opens
            // the page without the friend extra.
            try {
                bean.sid = Long.parseLong(sid);
                bean.tid = Long.parseLong(tid);
                bean.alias = alias;
                bean.phone = phone;
                bean.avatar = avatar;
                bean.lat = Double.parseDouble(lat);
                bean.lon = Double.parseDouble(lon);
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
            intent.putExtra("friend", bean);
            return true;
        } else if (url.startsWith("puma://setting/battery/optimize")) {
            // 跳到应用电池优化白名单管理
            SettingsNavigator.openBatteryOptimizationSettings(context);
            // The settings and permission routes act right away and leave the intent without a
            // component, so startUrl launches nothing more.
            return true;
        } else if (url.startsWith("puma://setting/app/management")) {
            // 跳到应用管理
            SettingsNavigator.openAppManagementSettings(context);
            return true;
        } else if (url.startsWith("puma://message/center")) {
            // 跳到应用的消息中心
            intent.setClass(context, MessageCenterActivity.class);
        } else if (url.startsWith("puma://setting/details")) {
            // 权限设置
            PermissionUtil.gotoPermissionSetting(context);
            return true;
        } else if (url.startsWith("puma://share/wechat")) {
            // 调起分享
            InitInfoBean bean = AppConfig.getInitInfo();
            // The link is the configured share_url when one is present, otherwise a built-in
            // default. In both cases ?phone=<user phone>&a_type=sonar is appended.
            StringBuilder shareUrl = new StringBuilder();
            if (bean != null && !TextUtils.isEmpty(bean.share_url)) {
                shareUrl.append(bean.share_url);
            } else {
                shareUrl.append("https://s.share.example/puma_share/index.html");
            }
            shareUrl.append("?phone=").append(UserManager.getPhone()).append("&a_type=").append("sonar");
            // A share value of 1 sends plain text with the link inside it. Any other value, or no
            // config at all, shares the title, content and link as separate parts.
            if (bean != null && bean.share == 1) {
                String shareContent = "我向你共享了实时位置，用" + context.getResources().getString(R.string.app_name) + "，家人安全守护好\n" + shareUrl.toString();
                ShareDialogHelper.shareText(context, shareContent);
            } else {
                String title = "我向你共享了实时位置";
                String content = "用" + context.getResources().getString(R.string.app_name) + "，家人安全守护好";
                ShareDialogHelper.shareLink(context, title, content, shareUrl.toString());
            }
            return true;
        } else {
            // Unknown URLs return false and leave the intent untouched.
            return false;
        }
        // Reached only by the branches that set a component and fall through: main, payment, help
        // and message center.
        return true;
    }

    public static boolean startUrl(Context context, String url, Intent intent) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean result = false;
        // An intent supplied by the caller is filled in place and keeps its own extras and flags.
        Intent originIntent = intent == null ? new Intent() : intent;
        try {
            result = resolveUrlIntent(context, url, originIntent);
            // Launching depends on the component alone. A route that returned true without one
            // starts nothing here, and a caller's intent that already had a component starts even
            // when the URL was not recognised.
            if (originIntent.getComponent() != null && !TextUtils.isEmpty(originIntent.getComponent().getClassName())) {
                // NEW_TASK lets a non-activity context, such as the one on the push click path,
                // start the activity.
                originIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(originIntent);
            }
        } catch (Exception ex) {
            // result keeps the value it had before the throw: false if resolving threw, otherwise
            // the result of resolving.
            ex.printStackTrace();
        }
        return result;
    }

}
