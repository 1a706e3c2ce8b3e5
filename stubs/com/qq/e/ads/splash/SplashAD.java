// Stand-in for the GDT ad SDK's splash ad (com.qq.e.ads.splash, not served by any registry): shows the run's ad as a placeholder view, or answers no ad.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adserver.AdFill;

import com.qq.e.comm.util.AdError;

/**
 * fetchAndShowIn answers on the main thread: with the run's ad for this placement it puts the
 * placeholder into the container (loaded, present, exposure) and dismisses it after SHOW_MS or on
 * its skip button; a tap on the ad reports a click. Without an ad it reports onNoAD.
 */
public class SplashAD {

    public static final long SHOW_MS = 5000L;

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean dismissed;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(() -> {
            String text = AdFill.get(posId);
            if (text == null) {
                listener.onNoAD(new AdError(AdFill.NO_AD, "no ad for " + posId));
                return;
            }
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            FrameLayout frame = new FrameLayout(activity) {
                @Override
                protected void onDetachedFromWindow() {
                    super.onDetachedFromWindow();
                    handler.removeCallbacksAndMessages(null);
                }
            };
            View ad = AdFill.adView(activity, text);
            ad.setOnClickListener(v -> listener.onADClicked());
            frame.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            AdFill.cornerButton(frame, "跳过").setOnClickListener(v -> dismiss());
            container.removeAllViews();
            container.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
            // This stub never calls onADTick, unlike the GDT SDK, which reports the countdown
            // while the splash shows.
            handler.postDelayed(this::dismiss, SHOW_MS);
        });
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        handler.removeCallbacksAndMessages(null);
        listener.onADDismissed();
    }
}
