/*
 * Wraps the platform cutout API, available from API 28, and serves as the fallback that the vendor
 * helpers and DisplayCutoutUtil delegate to. hasCutoutDefault and getCutoutSizeDefault read
 * WindowInsets.getDisplayCutout, and setExtendInFullScreen switches the window to short-edges
 * cutout mode. Each method checks the SDK level and catches Throwable, so older releases get
 * false, null or an unchanged window.
 */
package cn.lannenia.common.display;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import java.util.List;

public class SystemDisplay {
    /**
     * Android 28 以上均可使用 android.view.WindowInsets.getDisplayCutout（）中的api
     * {@link android.view.WindowInsets#getDisplayCutout()}
     */
    public static boolean hasCutoutDefault(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                // A null insets throws inside the try and is reported as false rather than
                // propagating.
                return insets.getDisplayCutout() != null;
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static boolean useSystemAPI() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    @Nullable
    @TargetApi(28)
    public static List<Rect> getCutoutSizeDefault(WindowInsets insets) {
        if (insets == null) {
            return null;
        }

        if (!hasCutoutDefault(insets)) {
            return null;
        }
        DisplayCutout displayCutout = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                displayCutout = insets.getDisplayCutout();
                if (displayCutout != null) {
                    return displayCutout.getBoundingRects();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @TargetApi(28)
    public static void setExtendInFullScreen(Window window) {
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                // The modified attributes are written back with setAttributes so that the window
                // applies the new mode.
                window.setAttributes(lp);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
