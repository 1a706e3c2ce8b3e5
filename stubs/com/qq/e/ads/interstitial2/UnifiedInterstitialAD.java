// Stand-in for the GDT ad SDK's interstitial ad (com.qq.e.ads.interstitial2, not served by any registry): shows the run's ad as a placeholder popup, or answers no ad.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.AdFill;
import com.qq.e.comm.util.AdError;

/**
 * loadAD answers on the main thread with onADReceive when the run gave an ad for this placement,
 * else onNoAD. showAsPopupWindow shows the loaded ad once, as a popup over the activity (opened,
 * exposure); a tap reports a click, its close button or back closes it (onADClosed).
 */
public class UnifiedInterstitialAD {

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoOption videoOption;
    private int videoPlayPolicy;
    private String adText;
    private Dialog popup;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        this.videoOption = option;
    }

    public void setVideoPlayPolicy(int policy) {
        this.videoPlayPolicy = policy;
    }

    public void loadAD() {
        handler.post(() -> {
            adText = AdFill.get(posId);
            if (adText == null) {
                listener.onNoAD(new AdError(AdFill.NO_AD, "no ad for " + posId));
            } else {
                listener.onADReceive();
            }
        });
    }

    public void showAsPopupWindow() {
        if (adText == null || popup != null || activity.isFinishing()) {
            return;
        }
        popup = new Dialog(activity);
        FrameLayout frame = new FrameLayout(activity);
        View ad = AdFill.adView(activity, adText);
        ad.setOnClickListener(v -> listener.onADClicked());
        int size = (int) (300 * activity.getResources().getDisplayMetrics().density);
        frame.addView(ad, new FrameLayout.LayoutParams(size, size));
        AdFill.cornerButton(frame, "关闭").setOnClickListener(v -> close());
        popup.setContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        popup.setOnDismissListener(d -> listener.onADClosed());
        popup.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        adText = null;
    }
}
