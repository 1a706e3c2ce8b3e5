/*
 * Loads a splash ad from the SDK that ThirdPartyInit sets up, places its view in the given
 * container and reports through SplashCallback. An error, a timeout or a null ad each becomes
 * onAdFailed. Once the ad loads, the container's children are replaced by the splash view, the
 * host timer is cancelled, and an interaction listener maps skip, time-over and clicks to
 * dismissCover(), which reports onAdDismiss only once. There is no countdown here, so the ad ends
 * only on the SDK's events or the optional cover's skip.
 */
package ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import ads.sdk.ThirdPartyInit;

import cn.lannenia.common.LogUtils;
import cn.lannenia.common.SystemUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.evlato.puma.advert.splash.SplashDarkCoverView;
import com.evlato.puma.bean.AdInfoBean;

public class TtSplashAdManager {

    public Activity activity;
    public ViewGroup container;
    public AdInfoBean adInfo;
    public SplashCallback callback;

    public static String  TAG = "";
    public View coverView;
    /**
     * Makes dismissCover() one-shot, since a click, a skip, time-over and the cover's skip button
     * can each call it.
     */
    public boolean dismissed;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * construction needs a thread with a Looper; it is used only to delay dismissal after a click.
     */
    public Handler handler = new Handler();

    public TtSplashAdManager(
        Activity activity,
        ViewGroup container,
        AdInfoBean adInfo,
        SplashCallback splashCallback
    ) {
        this.activity = activity;
        this.container = container;
        this.adInfo = adInfo;
        this.callback = splashCallback;
    }

    public void loadAd() {
        // A dead activity or a missing ad entry or container fails with an empty message before
        // anything is requested.
        if (!SystemUtil.isLiving(activity) || adInfo == null || container == null) {
            if (callback != null) {
                callback.onAdFailed("");
            }
            return;
        }
        if (TextUtils.isEmpty(adInfo.ad_slot_id)) {
            adInfo.ad_slot_id = "";
        }

        // Requests one splash at 1080 by 1920; getAdManager() initializes the SDK first if that
        // has not happened yet.
        ThirdPartyInit.getAdManager().createAdNative(activity).loadSplashAd(
            new AdSlot.Builder()
            .setCodeId(adInfo.ad_slot_id)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .build(),
        new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                String failReason =  "code=" + errorCode + " " + errorMessage;
                LogUtils.e(TAG, failReason);
                if (callback != null) {
                    callback.onAdFailed(failReason);
                }
            }

            @Override
            public void onTimeout() {
                LogUtils.d(TAG, "onTimeout");
                if (callback != null) {
                    callback.onAdFailed("");
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    if (callback != null) {
                        callback.onAdFailed("");
                    }
                    return;
                }
                LogUtils.d(TAG, "onADPresent");
                if (callback != null) {
                    callback.cancelSplashTimer();
                }
                View view = ad.getSplashView();
                // Any earlier children of the container are removed before the splash view goes
                // in.
                container.removeAllViews();
                container.addView(view);
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.d(TAG, "onAdClicked");
                        // After a click, dismissal is deferred by 300 ms on the handler rather
                        // than run inside the click callback.
                        handler.postDelayed(() -> {
                            dismissCover();
                        }, 300L);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.d(TAG, "");
                        if (callback != null) {
                            // The timer is cancelled here as well as on load, so the host hook can
                            // run twice.
                            callback.cancelSplashTimer();
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        dismissCover();
                    }

                    @Override
                    public void onAdTimeOver() {
                        dismissCover();
                    }
                });
                // The cover is added after the splash view, so it sits on top of it.
                if (adInfo.isShowBtn()) {
                    addCoverView();
                }
            }
        });
    }

    public final void addCoverView() {
        try {
            SplashDarkCoverView cover = new SplashDarkCoverView(activity);
            cover.setSkipListener(this::dismissCover);
            cover.configureClicks(false, false);
            coverView = cover;
            container.addView(coverView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public final void dismissCover() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (coverView instanceof SplashDarkCoverView) {
            ((SplashDarkCoverView) coverView).stopAnimations();
        }
        if (callback != null) {
            callback.onAdDismiss();
        }
    }
}
