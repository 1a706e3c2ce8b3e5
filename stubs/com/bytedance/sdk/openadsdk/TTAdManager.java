// Stand-in for the Pangle ad SDK's manager (com.bytedance.sdk.openadsdk, not served by any registry).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTAdManager {

    /** The app's settings as given to init; the placeholder ads need none of them. */
    private final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public TTAdNative createAdNative(Activity activity) {
        return new PlaceholderAdNative(activity);
    }
}
