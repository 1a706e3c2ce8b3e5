/*
 * Robolectric tests of the splash ad and the daily interstitial. Each test first fills ad slots by
 * id in adserver.AdFill, then writes the ad config either to the backend's adConfig map or
 * straight into AppConfig. The tests then start activities or drive the splash controllers
 * directly, and advance the main looper clock. Views are found by their text, searching the splash
 * container or a shown dialog's window. A splash is judged by whether its activity finishes and
 * what it starts next, and the direct controller test counts onAdDismiss calls.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ads.splash.SplashAdController;
import ads.splash.SplashCallback;
import ads.splash.TtSplashAdManager;

import app.account.AppConfig;

import backend.AccountEndpoints;

import cn.lannenia.common.time.TimeUtils;

import com.evlato.puma.AppTestBase;
import com.evlato.puma.bean.AdInfoBean;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.splash.SplashActivity;
import com.evlato.puma.splash.SplashGuideActivity;
import com.evlato.sonar.R;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The splash ad and the daily interstitial, with the ads the ad SDK stand-ins are given here.
 */
public class AdFlowTest extends AppTestBase {

    /**
     * Consent and a permission request time of now are stored before initSdks runs, so the SDKs
     * start from those settings in every test.
     */
    @Before
    public void consented() {
        AppConfig.setPrivacyAgreed();
        AppConfig.setLastPermissionRequestTime(System.currentTimeMillis());
        app.initSdks();
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text has exactly
     * these characters. It returns null when nothing matches. contentEquals compares the
     * characters, so styled text still matches.
     */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The showing dialog that holds this text, or null. */
    private static Dialog dialogWith(String text) {
        // getShownDialogs keeps every dialog shown so far, including closed ones, so isShowing
        // leaves out dialogs that were already dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && textView(dialog.getWindow().getDecorView(), text) != null) return dialog;
        }
        return null;
    }

    private void splashConfig(String slot, String sdk, int showBtn) {
        // Map.put replaces any earlier splash_ad_config, so the last call made before the splash
        // starts is the one that counts.
        AccountEndpoints.of(backend).adConfig.put("splash_ad_config", Map.of("ad_slot_id", slot, "sdk_type", sdk, "show_btn", showBtn));
    }

    /**
     * GDT splash with a filled slot and show_btn 0: the ad appears, the activity is still open
     * after four seconds, and tapping the ad's skip text finishes it and moves on to
     * SplashGuideActivity.
     */
    @Test
    public void theGdtSplashAdStaysPastTheFallbackAndItsSkipLeadsOn() {
        adserver.AdFill.put("splash-1", "开屏广告");
        splashConfig("splash-1", "GDT", 0);
        SplashActivity splash = start(SplashActivity.class, new Intent());
        ViewGroup container = splash.binding.splashContainer;
        waitFor("the splash ad", () -> textView(container, "开屏广告") != null);

        // Moves the main looper clock on four seconds; the activity must not finish during this
        // time while the ad is showing.
        shadowOf(splash.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertFalse("the shown ad stops the 5 s fallback", splash.isFinishing());
        textView(container, "跳过").performClick();
        idle();
        assertTrue(splash.isFinishing());
        next(splash, SplashGuideActivity.class);
    }

    @Test
    public void aPangleSplashAdWithItsCoverLeadsOnFromTheCoversSkip() {
        adserver.AdFill.put("splash-2", "穿山甲开屏");
        splashConfig("splash-2", "TT", 1);
        // animations off, as a device's developer options can set: the cover's running animations would move the test clock on
        ValueAnimator.setDurationScale(0f);
        SplashActivity splash = start(SplashActivity.class, new Intent());
        ViewGroup container = splash.binding.splashContainer;
        waitFor("the splash ad", () -> textView(container, "穿山甲开屏") != null);
        assertFalse(splash.isFinishing());

        // With show_btn 1, the cover's top_right_view is clicked instead of the ad's own skip
        // text.
        container.findViewById(R.id.top_right_view).performClick();
        idle();
        assertTrue(splash.isFinishing());
    }

    /**
     * Two cases lead straight on: with no splash config at all, splash_ad_config stays null; in
     * the second case, the slot "splash-empty" is configured but never filled in AdFill.
     */
    @Test
    public void withoutASplashConfigOrWithoutAnAdTheSplashLeadsOnAtOnce() {
        SplashActivity plain = start(SplashActivity.class, new Intent());
        waitFor("the splash to lead on", plain::isFinishing);
        assertNull(AppConfig.getAdConfig().splash_ad_config);

        splashConfig("splash-empty", "GDT", 0);
        SplashActivity unfilled = start(SplashActivity.class, new Intent());
        waitFor("the splash to lead on", unfilled::isFinishing);
        next(unfilled, SplashGuideActivity.class);
    }

    /**
     * The interstitial appears on the first MainActivity start of a day, stamps the last
     * interaction time with today, and does not appear on a later start the same day. Moving that
     * time back by 86,400,000 ms, which is 24 hours, puts it on the previous day, so the next
     * start shows the ad again.
     */
    @Test
    public void theInterstitialShowsOnTheFirstResumeOnlyOnceADay() {
        adserver.AdFill.put("insert-1", "插屏广告");
        // The config is saved as raw JSON rather than through the backend, so MainActivity reads
        // insert_ad_config from AppConfig.
        AppConfig.saveAdConfig("{\"insert_ad_config\":{\"ad_slot_id\":\"insert-1\",\"sdk_type\":\"TT\"}}");

        start(MainActivity.class, new Intent());
        waitFor("the interstitial", () -> dialogWith("插屏广告") != null);
        assertTrue(TimeUtils.isSameDay(AppConfig.getLastInteractionAdTime()));
        textView(dialogWith("插屏广告").getWindow().getDecorView(), "关闭").performClick();
        idle();

        start(MainActivity.class, new Intent());
        assertEquals(null, dialogWith("插屏广告"));

        // the next day
        AppConfig.setLastInteractionAdTime(System.currentTimeMillis() - 86_400_000L);
        start(MainActivity.class, new Intent());
        waitFor("the next day's interstitial", () -> dialogWith("插屏广告") != null);
        assertTrue(TimeUtils.isSameDay(AppConfig.getLastInteractionAdTime()));
    }

    /**
     * Drives the splash controllers directly in a bare Activity and counts each onAdDismiss call,
     * so an ad that ends twice would show up as an extra count.
     */
    @Test
    public void eachSplashAdLeadsOnOnceAndALaterGdtSplashCountsDownAgain() {
        adserver.AdFill.put("splash-3", "开屏广告");
        adserver.AdFill.put("splash-4", "穿山甲开屏");
        ValueAnimator.setDurationScale(0f);
        Activity activity = start(Activity.class, new Intent());
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals but still needs to increase the count.
        int[] dismissed = new int[1];
        SplashCallback counting = new SplashCallback() {
            @Override public void cancelSplashTimer() {}
            @Override public void onAdFailed(String message) {}
            @Override public void onAdDismiss() { dismissed[0]++; }
        };

        // the countdown and the GDT ad end together
        new SplashAdController(activity, container, new AdInfoBean("splash-3", "GDT"), counting).loadAd();
        idle();
        // Six seconds takes both the countdown and the ad past their end; the count of 1 shows
        // that they end together with a single dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, dismissed[0]);

        // a second GDT splash in the same process counts down again; its skip ends it and the countdown
        SplashAdController second = new SplashAdController(activity, container, new AdInfoBean("splash-3", "GDT"), counting);
        second.loadAd();
        idle();
        // A pending handler message with what 1 stands for the running countdown; after the skip
        // click, none is left.
        assertTrue("the countdown runs", second.handler.hasMessages(1));
        textView(container, "跳过").performClick();
        assertFalse(second.handler.hasMessages(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After the skip and a further six seconds, the count is 2, so the skip and the cancelled
        // countdown together add only one dismissal.
        assertEquals(2, dismissed[0]);

        // a Pangle ad with its cover: the cover's skip, then the ad's own end
        AdInfoBean withCover = new AdInfoBean("splash-4", "TT");
        withCover.show_btn = 1;
        new TtSplashAdManager(activity, container, withCover, counting).loadAd();
        idle();
        container.findViewById(R.id.top_right_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The cover's skip and the ad's own end, six seconds later, together raise the count to 3
        // and not 4.
        assertEquals(3, dismissed[0]);
    }
}
