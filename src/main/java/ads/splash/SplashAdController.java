/*
 * Shows a splash ad inside a given container and reports the outcome through a SplashCallback.
 * loadAd() checks the activity and its inputs, then fetches and shows the ad in one call. When the
 * ad appears, the host's splash timer is cancelled, an optional cover overlay is added and a
 * one-second countdown starts. Both the countdown and the SDK's own dismissal end in
 * dismissCover(), which runs only once and calls onAdDismiss.
 */
package ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.lannenia.common.LogUtils;
import cn.lannenia.common.SystemUtil;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.evlato.puma.advert.splash.SplashDarkCoverView;
import com.evlato.puma.bean.AdInfoBean;

public class SplashAdController {
    /**
     * Static, so every instance shares one countdown; loadAd() resets it to 5000 before each
     * request.
     */
    public static long COUNTDOWN_MS = 5000L;
    public static String TAG = "";

    public AdInfoBean adInfo;

    public Activity activity;
    public ViewGroup container;

    public View coverView;
    /**
     * Guards dismissCover() so onAdDismiss fires only once, even when the countdown, the skip
     * button and the SDK's dismissal all arrive.
     */
    public boolean dismissed;

    public SplashCallback callback;
    /**
     * Runs on the main looper, and message 1 is one countdown tick. Starting from 5000, the ticks
     * leave 4000, 3000, 2000, 1000 and 0 one second apart, and the tick after that, about five
     * seconds after onADPresent, dismisses.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (COUNTDOWN_MS <= 0) {
                    dismissCover();
                } else {
                    COUNTDOWN_MS -= 1000;
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };

    public SplashAdController(Activity activity, ViewGroup container, AdInfoBean adInfo, SplashCallback callback) {
        this.activity = activity;
        this.container = container;
        this.adInfo = adInfo;
        this.callback = callback;
    }

    public void loadAd() {
        // An activity that is no longer alive, or a missing ad entry or container, reports failure
        // with an empty message and requests nothing.
        if (!SystemUtil.isLiving(activity) || adInfo == null || container == null) {
            if (callback != null) {
                callback.onAdFailed("");
            }
            return;
        }
        if (TextUtils.isEmpty(adInfo.ad_slot_id)) {
            adInfo.ad_slot_id = "";
        }
        COUNTDOWN_MS = 5000L;

        SplashAD splashAD = new SplashAD(activity, adInfo.ad_slot_id, new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtils.d(TAG, "onADDismissed");
                dismissCover();
            }

            @Override
            public void onNoAD(AdError adError) {
                String failReason = "";
                if (adError != null) {
                    failReason = "code=" + adError.getErrorCode() + " " + adError.getErrorMsg();
                }
                LogUtils.e(TAG, failReason);
                if (callback != null) {
                    callback.onAdFailed(failReason);
                }
            }

            @Override
            public void onADPresent() {
                LogUtils.d(TAG, "onADPresent");
                if (callback != null) {
                    callback.cancelSplashTimer();
                }
                // The cover is added only when the ad entry asks for a button; its skip listener
                // ends the ad through dismissCover().
                if (adInfo.isShowBtn()) {
                    addCoverView();
                }
                if (COUNTDOWN_MS > 0) {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.d(TAG, "onADClicked");
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {
                LogUtils.d(TAG, "onADExposure");
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
            }
        });
        splashAD.fetchAndShowIn(container);
    }

    public final void dismissCover() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        // Removing pending ticks stops the countdown from calling back after dismissal.
        handler.removeMessages(1);
        if (coverView instanceof SplashDarkCoverView) {
            ((SplashDarkCoverView) coverView).stopAnimations();
        }
        if (callback != null) {
            callback.onAdDismiss();
        }
    }

    public final void addCoverView() {
        try {
            SplashDarkCoverView cover = new SplashDarkCoverView(activity);
            cover.setSkipListener(this::dismissCover);
            cover.configureClicks(false, false);
            coverView = cover;
            // Added full-size over the splash; any failure while building or attaching it is
            // logged and the ad continues without it.
            container.addView(coverView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }
}
