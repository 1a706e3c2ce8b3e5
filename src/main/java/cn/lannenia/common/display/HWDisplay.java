/*
 * Queries and enables cutout display for the HUAWEI case by loading vendor classes through
 * reflection, so they are not compile-time dependencies. The second and third methods first check
 * SystemDisplay.useSystemAPI and hand the work to SystemDisplay on API 28 and above;
 * getCutoutSizeHUAWEI makes no such check and always uses reflection. Reflection failures are
 * caught and logged, so callers get {0, 0}, false or an unchanged window instead of an exception.
 */
package cn.lannenia.common.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class HWDisplay {
     /**
     * 华为开放接口类com.huawei.android.view.LayoutParamsEx，标识是否在该应用中，
     * LayoutParams类中的入参中可以使用特性属性。
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    @SuppressLint("PrivateApi")
    public static int[] getCutoutSizeHUAWEI(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            return (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
            e.printStackTrace();
        }
        // Any failure, including the class being absent, lands here, so callers that index [1]
        // read 0 without needing a length check.
        return new int[]{0, 0};
    }

    /**
     * 华为提供的检测是否有刘海的方法
     */
    @SuppressLint("PrivateApi")
    public static boolean hasCutoutHUAWEI(Context context, WindowInsets insets) {
        if (SystemDisplay.useSystemAPI()) {
            return SystemDisplay.hasCutoutDefault(insets);
        }

        // ret stays false unless the reflective call succeeds, so a device without the vendor
        // class reads as having no cutout.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
            e.printStackTrace();
        }
        return ret;
    }

    public static void setFullScreenInDisplayCutout(Window window) {
        // A null window is rejected before either branch, so neither path dereferences it.
        if (window == null) {
            return;
        }
        if (SystemDisplay.useSystemAPI()) {
            SystemDisplay.setExtendInFullScreen(window);
        } else {
            WindowManager.LayoutParams lp = window.getAttributes();
            Class<?> layoutParamsExCls;
            try {
                layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                Constructor con = null;
                con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
                // The wrapper is built around the window's own LayoutParams object, so addHwFlags
                // sets FLAG_NOTCH_SUPPORT on that same object.
                Object layoutParamsExObj = con.newInstance(lp);
                Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
                method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("test", "other Exception");
            }
        }
    }
}
