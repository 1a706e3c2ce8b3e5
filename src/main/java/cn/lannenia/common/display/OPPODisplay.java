/*
 * Reports a cutout for the OPPO case only when the package manager lists the feature string
 * checked here. No API level check applies.
 */
package cn.lannenia.common.display;

import android.content.Context;

public class OPPODisplay {

    /**
     * oppo 没有提供的 api,通过查看特性
     * {@link android.content.pm.PackageManager#hasSystemFeature}
     */
    public static boolean hasCutoutOPPO(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

}
