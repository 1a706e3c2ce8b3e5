// Stand-in for the Pangle ad SDK's loader and ads (com.bytedance.sdk.openadsdk, not served by any registry): the run's ads as plain placeholder views.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adserver.AdFill;

/**
 * Every load answers on the main thread: with the run's ad for the slot's code id, or onError
 * (NO_AD) when the run gave none.
 */
class PlaceholderAdNative implements TTAdNative {

    static final long SPLASH_SHOW_MS = 5000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    PlaceholderAdNative(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        handler.post(() -> {
            String text = AdFill.get(adSlot.getCodeId());
            if (text == null) {
                listener.onError(AdFill.NO_AD, "no ad for " + adSlot.getCodeId());
                return;
            }
            // Load and both cached callbacks come back to back in one post, while the real SDK
            // reports caching only after the video has downloaded.
            FullScreenAd ad = new FullScreenAd(text);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    /**
     * No load here ever reaches onTimeout, unlike the real SDK, which calls it when loading runs
     * too long.
     */
    @Override
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener) {
        handler.post(() -> {
            String text = AdFill.get(adSlot.getCodeId());
            if (text == null) {
                listener.onError(AdFill.NO_AD, "no ad for " + adSlot.getCodeId());
                return;
            }
            listener.onSplashAdLoad(new SplashAd(text));
        });
    }

    /**
     * Shown once, as a full-screen dialog over the activity: show on display, a tap on the ad is a
     * click, its close button or back closes it.
     */
    static final class FullScreenAd implements TTFullScreenVideoAd {
        private final String text;
        private FullScreenVideoAdInteractionListener listener;
        private Dialog dialog;

        FullScreenAd(String text) {
            this.text = text;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            if (dialog != null || activity == null || activity.isFinishing()) {
                return;
            }
            dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            FrameLayout frame = new FrameLayout(activity);
            View ad = AdFill.adView(activity, text);
            ad.setOnClickListener(v -> {
                if (listener != null) listener.onAdVideoBarClick();
            });
            frame.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            AdFill.cornerButton(frame, "关闭").setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(frame);
            // Closing reports only onAdClose, while the real SDK's video player also calls
            // onVideoComplete or onSkippedVideo; this stub never calls either.
            dialog.setOnDismissListener(d -> {
                if (listener != null) listener.onAdClose();
            });
            dialog.show();
            if (listener != null) listener.onAdShow();
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }
    }

    /**
     * The splash view reports its show once it is on screen, then times over after SPLASH_SHOW_MS;
     * its skip button skips, a tap on the ad is a click.
     */
    final class SplashAd implements TTSplashAd {
        private final String text;
        private final Handler timer = new Handler(Looper.getMainLooper());
        private AdInteractionListener listener;
        private FrameLayout view;
        private boolean ended;

        SplashAd(String text) {
            this.text = text;
        }

        @Override
        public View getSplashView() {
            if (view == null) {
                view = new FrameLayout(activity) {
                    @Override
                    protected void onAttachedToWindow() {
                        super.onAttachedToWindow();
                        timer.post(() -> {
                            // The type passed here is always 1, while the real SDK passes the ad's
                            // own interaction type.
                            if (listener != null && !ended) listener.onAdShow(view, 1);
                        });
                        timer.postDelayed(() -> end(false), SPLASH_SHOW_MS);
                    }

                    @Override
                    protected void onDetachedFromWindow() {
                        super.onDetachedFromWindow();
                        ended = true;
                        timer.removeCallbacksAndMessages(null);
                    }
                };
                View ad = AdFill.adView(activity, text);
                ad.setOnClickListener(v -> {
                    if (listener != null) listener.onAdClicked(v, 1);
                });
                view.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                AdFill.cornerButton(view, "跳过").setOnClickListener(v -> end(true));
            }
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        private void end(boolean skipped) {
            if (ended) {
                return;
            }
            ended = true;
            if (listener == null) {
                return;
            }
            if (skipped) {
                listener.onAdSkip();
            } else {
                listener.onAdTimeOver();
            }
        }
    }
}
