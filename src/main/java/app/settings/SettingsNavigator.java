/*
 * Opens other screens from the app: the launcher home screen in place of finishing on back, or the
 * system settings pages for battery optimization and for this app's details. The settings screens
 * go through start, which adds FLAG_ACTIVITY_NEW_TASK for a non-Activity context and swallows a
 * failed launch.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 页面返回与系统设置页的跳转。
 */
public class SettingsNavigator {

    /**
     * 首页返回键：回到桌面而不是关闭应用，应用留在后台继续守护位置
     */
    public static void handleBack(Activity activity) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity is not finished; the app's task just moves behind the home screen.
        activity.startActivity(home);
    }

    /**
     * 电池优化白名单（API 23 起才有），更早的系统打开应用详情
     */
    public static void openBatteryOptimizationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        } else {
            intent = appDetails(context);
        }
        start(context, intent);
    }

    /**
     * 应用管理（本应用的详情页）
     */
    public static void openAppManagementSettings(Context context) {
        start(context, appDetails(context));
    }

    private static Intent appDetails(Context context) {
        // Targets this app through a package URI built from the context's package name.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // A device lacking the requested settings screen throws here; the error is printed and
            // nothing else happens.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
