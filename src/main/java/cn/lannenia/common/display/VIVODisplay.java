/*
 * Detects a cutout for the VIVO case by reflectively calling
 * android.util.FtFeature.isFeatureSupport with MASK_FEATURE, with no API level switch. If the
 * class or method is absent or the call fails, the exception is caught and false is returned.
 */
package cn.lannenia.common.display;

import android.annotation.SuppressLint;
import android.content.Context;

import java.lang.reflect.Method;

public class VIVODisplay {
    /**
     * FtFeature.isFeatureSupport(VIVO_NOTCH) 用于判断 是否有刘海
     */
    public static final int MASK_FEATURE = 0x00000020;

    //VIVO提供的判断接口，类名android.util.FtFeature,
    //方法isFeatureSupport  int参数代表 特性true/false
    //VIVO_NOTCH = 0x00000020  刘海屏
    @SuppressLint("PrivateApi")
    public static boolean hasCutoutVIVO(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, MASK_FEATURE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
