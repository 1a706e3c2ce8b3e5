// Stand-in for the Pangle ad SDK's entry point (com.bytedance.sdk.openadsdk, not served by any registry).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * getAdManager answers null until init has run, as an SDK that was never started.
 */
public class TTAdSdk {

    private static TTAdManager manager;

    public static synchronized void init(Context context, TTAdConfig config) {
        if (manager == null) {
            manager = new TTAdManager();
        }
    }

    public static synchronized TTAdManager getAdManager() {
        return manager;
    }
}
