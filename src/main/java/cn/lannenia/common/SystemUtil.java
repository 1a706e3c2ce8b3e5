/*
 * Stateless device and window helpers: a liveness check that unwraps context wrappers down to the
 * activity, status and navigation bar heights read from the platform's own dimension resources, a
 * navigation bar visibility check from window geometry, a running-service lookup, an
 * install-package launcher and the manufacturer name. Each method is static and independent of the
 * others.
 */
package cn.lannenia.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import cn.lannenia.common.display.DisplayCutoutUtil;

import java.io.File;
import java.util.List;

/**
 * 系统相关工具
 */
public class SystemUtil {

    /**
     * context 是否可用：null 为 false；Activity（包括被包装的）在 finishing 或已销毁时为 false
     */
    public static boolean isLiving(Context context) {
        if (context == null) {
            return false;
        }
        Context base = context;
        // Walks down the wrapper chain, such as a themed wrapper around an activity, until it
        // reaches an Activity or a context that wraps nothing further.
        while (!(base instanceof Activity) && base instanceof ContextWrapper) {
            Context next = ((ContextWrapper) base).getBaseContext();
            // Stops on a null base or a wrapper that returns itself, so the loop cannot spin
            // forever.
            if (next == null || next == base) {
                break;
            }
            base = next;
        }
        if (base instanceof Activity) {
            Activity activity = (Activity) base;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Application and service contexts have no finishing state, so they count as alive.
        return true;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    private static int getSystemDimen(Context context, String name) {
        // getIdentifier returns 0 when the platform has no such resource, and the height then
        // falls back to 0.
        int resId = context.getResources().getIdentifier(name, "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 导航栏是否显示：竖屏比较可见区域底部与屏幕高度，横屏比较内容宽度与屏幕宽度
     */
    public static boolean checkNavigationBarShow(Context context, Window window) {
        Point point = new Point();
        window.getWindowManager().getDefaultDisplay().getRealSize(point);
        View decorView = window.getDecorView();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            View contentView = decorView.findViewById(android.R.id.content);
            // In landscape a content view narrower than the real display width is taken to mean a
            // side bar is shown; without a content view the answer is false.
            return contentView != null && point.x != contentView.getWidth();
        }
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // In portrait, a visible frame ending above the real display bottom is taken as a shown
        // bar.
        return rect.bottom != point.y;
    }

    /**
     * 本应用的服务是否在运行
     *
     * @param className 服务类全名
     */
    public static boolean isServiceWork(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || TextUtils.isEmpty(className)) {
            return false;
        }
        // Integer.MAX_VALUE asks for every service the system reports, and class names are
        // compared exactly.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 调起系统安装界面
     */
    public static void installApk(Context context, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(UtilsManager.getCompatUri(context, new File(path)), "application/vnd.android.package-archive");
            // A new task is needed because the context may not be an activity, and the read grant
            // lets the installer open a content Uri.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 大写的手机厂商，如 HUAWEI、XIAOMI
     */
    public static String getMobileType() {
        return DisplayCutoutUtil.getMobileType();
    }
}
