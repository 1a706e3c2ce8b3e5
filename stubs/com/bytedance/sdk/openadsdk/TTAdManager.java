// Stand-in for the Pangle ad SDK's manager (com.bytedance.sdk.openadsdk, not served by any registry).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Activity activity) {
        return new PlaceholderAdNative(activity);
    }
}
