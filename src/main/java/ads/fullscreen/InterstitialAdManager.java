/*
 * Loads one full-screen ad from either of two ad SDKs and reports progress through an
 * InterstitialListener. load() checks the request and turns it into a one-entry queue, and
 * showNextAd() sends the head of that queue to the video or interstitial loader according to its
 * sdk_type. A load failure from either SDK goes through removeFromQueue(), which drops the entry
 * and calls showNextAd() again, so an exhausted queue ends in onAdError. When a listener is set,
 * the caller receives an AdDisplayable through onAdReady and chooses when to show it; without a
 * listener the manager shows the ad itself.
 */
package ads.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import ads.sdk.ThirdPartyInit;

import cn.lannenia.common.DensityUtil;
import cn.lannenia.common.LogUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.evlato.puma.bean.AdInfoBean;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdManager {

    /**
     * The context for SDK ad objects and screen measurements, and the activity the video is shown
     * in when there is no listener.
     */
    public final Activity activity;
    /**
     * At most one interstitial is held, because loadGdtInterstitial() closes and destroys the
     * previous one before creating the next.
     */
    public UnifiedInterstitialAD gdtInterstitialAd;
    public TTFullScreenVideoAd ttFullScreenAd;
    /**
     * Optional; when it is null, both loaders show the ad as soon as the SDK delivers it.
     */
    public InterstitialListener listener;
    /**
     * Null until the first load(); each load() replaces it, discarding entries left from an
     * earlier request.
     */
    public List<AdInfoBean> adQueue;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    public void setAdListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void load(AdInfoBean ad) {
        if (ad == null) {
            return;
        }
        if (TextUtils.isEmpty(ad.ad_slot_id) || TextUtils.isEmpty(ad.sdk_type)) {
            if (listener != null) {
                listener.onAdError("", "");
            }
            return;
        }
        LogUtils.d("", "targetAdId=" + ad.ad_slot_id + " targetSdk=" + ad.sdk_type);
        // The queue gets a fresh AdInfoBean holding only the slot id and SDK type; that queued
        // instance is what reaches the loaders and what removeFromQueue() later removes.
        adQueue = new ArrayList<>();
        if (!TextUtils.isEmpty(ad.sdk_type) && !TextUtils.isEmpty(ad.ad_slot_id)) {
            adQueue.add(new AdInfoBean(ad.ad_slot_id, ad.sdk_type));
        }
        showNextAd();
    }

    /**
     * Reached from load() and after every failure, so it either starts the next attempt or reports
     * the end; the head stays in the queue until removeFromQueue() takes it out.
     */
    public final void showNextAd() {
        if (adQueue == null || adQueue.isEmpty()) {
            if (listener != null) {
                listener.onAdError("", "");
            }
            return;
        }
        AdInfoBean ad = adQueue.get(0);
        if (ad != null) {
            // Only the exact tag "TT" selects the video SDK; a type that matches neither branch
            // loads nothing and no listener call follows.
            if (TextUtils.equals(ad.sdk_type, "TT")) {
                loadTtFullScreenVideo(ad);
            } else if (TextUtils.equals(ad.sdk_type, "")) {
                loadGdtInterstitial(ad);
            }
        }
    }

    public final void loadGdtInterstitial(final AdInfoBean adInfo) {
        // Releases any earlier interstitial before the field is reassigned, since the callbacks
        // below read this field.
        if (gdtInterstitialAd != null) {
            gdtInterstitialAd.close();
            gdtInterstitialAd.destroy();
            gdtInterstitialAd = null;
        }

        // An empty slot id is overwritten on the queued bean with a fixed value before the SDK
        // sees it.
        if (TextUtils.isEmpty(adInfo.ad_slot_id)) {
            adInfo.ad_slot_id = "";
        }

        // These callbacks read the gdtInterstitialAd field at the moment they run, so they act on
        // whatever ad the field holds then.
        gdtInterstitialAd = new UnifiedInterstitialAD(activity, adInfo.ad_slot_id,
                new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        // With a listener, readiness is handed over as a wrapper; without one, the
                        // ad is shown as a popup right away.
                        if (listener != null) {
                            listener.onAdReady(new GdtInterstitialAd(gdtInterstitialAd, adInfo.sdk_type));
                        } else if (gdtInterstitialAd != null) {
                            gdtInterstitialAd.showAsPopupWindow();
                        }
                    }

                    @Override
                    public void onVideoCached() {
                        LogUtils.d("", "onVideoCached");
                        if (listener == null && gdtInterstitialAd != null) {
                            gdtInterstitialAd.showAsPopupWindow();
                        }
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        if (error != null) {
                            LogUtils.e("", "" + error.getErrorCode() + " " + error.getErrorMsg());
                        }
                        // A failure drops this entry and advances the queue; with the single entry
                        // load() builds, the next showNextAd() finds the queue empty and reports
                        // onAdError.
                        removeFromQueue(adInfo);
                    }

                    @Override
                    public void onRenderSuccess() {
                    }

                    @Override
                    public void onRenderFail() {
                    }

                    @Override
                    public void onADExposure() {
                        LogUtils.d("", "onADExposure");
                        if (listener != null) {
                            // onAdLoaded is sent on exposure, once the ad is visible, not when its
                            // data arrives.
                            listener.onAdLoaded(new GdtInterstitialAd(gdtInterstitialAd, adInfo.sdk_type));
                        }
                    }

                    @Override
                    public void onADClicked() {
                        LogUtils.d("", "onADClicked");
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onADLeftApplication() {
                    }

                    @Override
                    public void onADClosed() {
                        LogUtils.d("", "onRenderSuccess");
                    }

                    @Override
                    public void onADOpened() {
                    }
                });


        configureVideoOption(gdtInterstitialAd);
        gdtInterstitialAd.loadAD();
    }

    public final void loadTtFullScreenVideo(final AdInfoBean adInfo) {
        if (TextUtils.isEmpty(adInfo.ad_slot_id)) {
            adInfo.ad_slot_id = "";
        }
        // Width is the screen width minus a 40dp margin, expressed in dp: on a 1080px screen at
        // density 3, 40dp is 120px, leaving 960px, which px2dip turns into 320dp; the express size
        // below is that width squared.
        float expressViewWidth = DensityUtil.px2dip(activity, DensityUtil.getScreenW(activity) - DensityUtil.dip2px(activity, 40.0F));
        ThirdPartyInit.getAdManager().createAdNative(activity)
            .loadFullScreenVideoAd(
                new AdSlot.Builder()
                    .setCodeId(adInfo.ad_slot_id)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewWidth)
                    .setImageAcceptedSize(690, 388)
                    .build(),
                new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.e("", "" + code + " " + message);
                        removeFromQueue(adInfo);
                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                        // no-op
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        ttFullScreenAd = ad;
                        setFullScreenInteractionListener(ad,adInfo);
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                        // If this fires before onFullScreenVideoAdLoad has stored an ad, nothing
                        // is reported or shown.
                        if (listener != null) {
                            if (ttFullScreenAd != null) {
                                listener.onAdReady(new TtFullScreenAdWrapper(ttFullScreenAd, adInfo.sdk_type));
                            }
                        } else if (ttFullScreenAd != null) {
                            ttFullScreenAd.showFullScreenVideoAd(activity);
                        }
                    }
                });
    }

    /**
     * Removal matches the queued instance the loader received; any exception from removal or from
     * the chained showNextAd() is only logged, with no listener call.
     */
    public final void removeFromQueue(AdInfoBean targetAdInfo) {
        try {
            if (adQueue != null && !adQueue.isEmpty()) {
                adQueue.remove(targetAdInfo);
            }
            showNextAd();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * onAdReady delivers a showable ad before display, onAdLoaded reports that an ad became
     * visible, and every onAdError call shown here passes empty strings.
     */
    public interface InterstitialListener {

        void onAdReady(AdDisplayable adDisplayable);

        void onAdError(String sdkTag, String reason);

        void onAdLoaded(AdDisplayable adDisplayable);

        void onAdClicked();
    }

    /**
     * Forwards playback events to the listener: a show becomes onAdLoaded and a bar click becomes
     * onAdClicked, while close, completion and skip are only logged.
     */
    public final void setFullScreenInteractionListener(TTFullScreenVideoAd ad, AdInfoBean adInfo){
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtils.d("", "");
                if (listener != null) {
                    listener.onAdLoaded(new TtFullScreenAdWrapper(ad, adInfo.sdk_type));
                }
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtils.d("", "");
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClose() {
                LogUtils.d("", "");
            }

            @Override
            public void onVideoComplete() {
                LogUtils.d("", "");

            }

            @Override
            public void onSkippedVideo() {
                LogUtils.d("", "");
            }
        });
    }

    public final void configureVideoOption(UnifiedInterstitialAD ad) {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayMuted(true);
        VideoOption option = builder.build();
        ad.setVideoOption(option);
        ad.setVideoPlayPolicy(resolvePlayPolicy(option.getAutoPlayPolicy(), activity));
    }

    /**
     * Maps one policy code to another: 1 and 2 pass through unchanged, 0 becomes 1 when Wi-Fi is
     * connected and 2 otherwise (a null Wi-Fi NetworkInfo counts as not connected), and any other
     * value returns 0.
     */
    public final int resolvePlayPolicy(int policy, Context context) {
        if (policy == 1) {
            return 1;
        }
        if (policy == 0) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean isWifi = info != null && info.isConnected();
            return isWifi ? 1 : 2;
        }
        if (policy == 2) {
            return 2;
        }
        return 0;
    }
}
