/*
 * Infers a cutout for the SAMSUNG case from the framework string resource
 * config_mainBuiltInDisplayCutout, where any non-empty value counts as a cutout.
 */
package cn.lannenia.common.display;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

public class SAMSUNGDisplay {

    /**
     * 没有提供 api，但是实验可以通过 resource ID 的方式
     */
    public static boolean hasCutoutSAMSUNG(Context context) {
        boolean ret = false;
        try {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String spec = null;
            // getIdentifier returns 0 when the resource does not exist. That leaves spec null, so
            // the result is false.
            if (resourceId > 0) {
                spec = resources.getString(resourceId);
            }
            if (spec != null && !TextUtils.isEmpty(spec)) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
