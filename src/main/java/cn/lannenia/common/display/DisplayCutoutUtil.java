/*
 * Picks a per-vendor cutout helper from the device manufacturer string and forwards each query to
 * it. Each public method calls getMobileType, matches the result against ManufacturerConstant, and
 * falls back to SystemDisplay or the status bar height when no case matches. No state is kept, so
 * the manufacturer is read again on every call.
 */
package cn.lannenia.common.display;

import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowInsets;

import cn.lannenia.common.SystemUtil;

public class DisplayCutoutUtil {

    /**
     * Only the HUAWEI case measures the cutout, using element 1 of its two-element array as the
     * height. That array is {0, 0} when the lookup fails, which gives 0. Every other manufacturer
     * gets the status bar height instead.
     */
    public static int getCutoutHeight(Context context) {
        String manufacturer = getMobileType();
        switch (manufacturer) {
            case ManufacturerConstant.HUAWEI:
                return HWDisplay.getCutoutSizeHUAWEI(context)[1];
            default:
                return SystemUtil.getStatusBarHeight(context);
        }
    }

    public static String getMobileType() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null) {
            // Uppercasing lets a value such as "Xiaomi" match the XIAOMI constant. Mapping null to
            // "" keeps null out of the switch, where it would throw.
            manufacturer = manufacturer.toUpperCase().trim();
        } else {
            manufacturer = "";
        }
        return manufacturer;
    }

    public static boolean hasCutout(Context context, WindowInsets insets) {
        String manufacturer = getMobileType();
        switch (manufacturer) {
            case ManufacturerConstant.HUAWEI:
                return HWDisplay.hasCutoutHUAWEI(context, insets);
            case ManufacturerConstant.OPPO:
                return OPPODisplay.hasCutoutOPPO(context);
            case ManufacturerConstant.VIVO:
                return VIVODisplay.hasCutoutVIVO(context);
            case ManufacturerConstant.XIAOMI:
                return MIUIDisplay.hasCutoutXIAOMI(context, insets);
            case ManufacturerConstant.SAMSUNG:
                return SAMSUNGDisplay.hasCutoutSAMSUNG(context);
            default:
                return SystemDisplay.hasCutoutDefault(insets);
        }
    }

    public static void setFullScreenInDisplayCutout(Window window) {
        String manufacturer = getMobileType();
        switch (manufacturer) {
            case ManufacturerConstant.HUAWEI:
                HWDisplay.setFullScreenInDisplayCutout(window);
                break;
            case ManufacturerConstant.XIAOMI:
                MIUIDisplay.setFullScreenInDisplayCutout(window);
                break;
            default:
                SystemDisplay.setExtendInFullScreen(window);
                break;
        }
    }

}
