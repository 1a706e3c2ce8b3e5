// Stand-in for the GDT ad SDK's interstitial ad (com.qq.e.ads.interstitial2, not served by any registry): answers no ad.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import adserver.AdFill;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

/**
 * loadAD answers on the main thread with onNoAD: no interstitial is ever filled, so there is
 * nothing to show or close.
 */
public class UnifiedInterstitialAD {

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD() {
        handler.post(() -> listener.onNoAD(new AdError(AdFill.NO_AD, "no ad for " + posId)));
    }

    public void showAsPopupWindow() {
    }

    public void close() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
