/*
 * Detects and enables cutout display for the XIAOMI case, deferring to SystemDisplay on API 28 and
 * above. Below that, detection reads the ro.miui.notch system property through reflection, and the
 * display mode is set by reflectively adding extra window flags. Failures are swallowed and yield
 * false or an unchanged window.
 */
package cn.lannenia.common.display;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowInsets;

import java.lang.reflect.Method;

public class MIUIDisplay {

    /**
     * 通过MIUI的api判断是否有刘海
     */
    public static boolean hasCutoutXIAOMI(Context context, WindowInsets insets) {
        // 28以上，使用系统api
        if (SystemDisplay.useSystemAPI()) {
            return SystemDisplay.hasCutoutDefault(insets);
        }

        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes = {String.class, int.class};
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = {"ro.miui.notch", 0};
            //ro.miui.notch 为 1 表示有刘海
            int hasNotch = (int) getInt.invoke(SystemProperties, params);
            ret = hasNotch == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void setFullScreenInDisplayCutout(Window window) {
        // 28以上，使用系统api
        if (SystemDisplay.useSystemAPI()) {
            SystemDisplay.setExtendInFullScreen(window);
        } else {
            try {
                // If addExtraFlags does not exist, getMethod throws; the exception is caught and
                // the window is left unchanged.
                Method method = Window.class.getMethod("addExtraFlags", int.class);
                //MIUI 刘海区域显示标志
                method.invoke(window, 0x00000400 | 0x00000200 | 0x00000100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other methods here, this is an instance method. It is true only when the global
     * setting force_black equals 1, and an unset setting counts as 0. Below API 17 the setting is
     * not read and true is returned.
     */
    public boolean hideDisplayCutout(Context context) {
        boolean force_black = true;
        if (Build.VERSION.SDK_INT >= 17) {
            force_black = Settings.Global.getInt(context.getContentResolver(), "force_black", 0) == 1;
        }
        return force_black;
    }

}
