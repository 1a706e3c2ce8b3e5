/*
 * Tests the app's start: the privacy dialog on SplashActivity, the guide pager, MainActivity's
 * tabs, the device ids read at start and the splash's wait for an ad. Consent decides whether the
 * SDKs start: ApiManage.sApimanage must stay null until the privacy dialog is confirmed, and a
 * later start takes the stored consent through app.onCreate. Tests that skip the first-run steps
 * store the consent and guide flags in AppConfig and KeyValue before the splash starts. The ad
 * tests hold the app/ad_config route on a latch to control when, or whether, its answer arrives.
 */
package com.evlato.puma.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.account.AppConfig;
import app.account.DeviceInfo;
import app.ui.dialog.CommonDialog;
import app.ui.dialog.PrivacyPolicyDialog;

import cn.lannenia.common.KeyValue;
import cn.lannenia.common.net.api.ApiManage;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.evlato.puma.AppTestBase;
import com.evlato.puma.care.CareFragment;
import com.evlato.puma.location.LocationFragment;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.mine.MineFragment;
import com.evlato.sonar.R;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;

import sdk.analytics.core.AnalyticsSdk;

/**
 * The start: the privacy consent on a first run, the guide, the main screen and its tabs.
 */
public class StartTest extends AppTestBase {

    private void grantPermissions() {
        // Grants location, storage and phone-state permissions before the splash starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void firstRunAgreeingLeadsThroughTheGuideToTheCareTab() {
        grantPermissions();
        SplashActivity splash = start(SplashActivity.class, new Intent());
        Dialog privacy = latestDialog();
        assertTrue(privacy instanceof PrivacyPolicyDialog && privacy.isShowing());
        // Before consent no SDK has started, so the API manager is still null.
        assertNull("no SDK before consent", ApiManage.sApimanage);

        click(privacy, R.id.tv_confirm);
        assertTrue(AppConfig.isPrivacyAgreed());
        waitFor("the splash to lead on", splash::isFinishing);
        waitFor("the init info to be stored", () -> AppConfig.getInitInfo() != null);

        SplashGuideActivity guide = next(splash, SplashGuideActivity.class);
        GuideViewPagerAdapter pages = (GuideViewPagerAdapter) guide.binding.viewPager.getAdapter();
        // Each page's tv_next is clicked in turn, and the pager must already be on that page;
        // after the last click the guide finishes and has_show_splash_guide is stored.
        for (int i = 0; i < pages.getCount(); i++) {
            assertEquals(i, guide.binding.viewPager.getCurrentItem());
            pages.viewList.get(i).findViewById(R.id.tv_next).performClick();
        }
        assertTrue(guide.isFinishing());
        assertTrue(KeyValue.getBoolean("has_show_splash_guide"));

        MainActivity main = next(guide, MainActivity.class);
        assertTrue(fragment(main, CareFragment.class).isVisible());
    }

    @Test
    public void aDeviceWithIdsHasThemReadTrackedAndStoredAtTheStart() {
        grantPermissions();
        // Sets the ids the MDID helper reports; the finally block resets them so later tests see
        // none.
        MdidSdkHelper.setIds("oaid-5e7a", "aaid-19c3");
        try {
            SplashActivity splash = start(SplashActivity.class, new Intent());
            click(latestDialog(), R.id.tv_confirm);
            waitFor("the splash to lead on", splash::isFinishing);
        } finally {
            MdidSdkHelper.setIds(null, null);
        }
        assertEquals("oaid-5e7a", DeviceInfo.getOaid());
        boolean tracked = false;
        // The check passes if any tracked event carries both ids in its properties.
        for (AnalyticsSdk.Event event : AnalyticsSdk.getInstance(app).getEvents()) {
            JSONObject ids = event.properties;
            tracked |= ids != null && "oaid-5e7a".equals(ids.optString("oaid")) && "aaid-19c3".equals(ids.optString("aaid"));
        }
        assertTrue("the {oaid, aaid} event is tracked", tracked);
    }

    @Test
    public void decliningOffersTheAgreementAgainThenExitCloses() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        // Declining opens a CommonDialog whose confirm brings the privacy dialog back; cancelling
        // both then closes the splash without consent.
        click(latestDialog(), R.id.tv_cancel);
        Dialog prompt = latestDialog();
        assertTrue(prompt instanceof CommonDialog);

        click(prompt, R.id.tv_confirm);
        Dialog privacy = latestDialog();
        assertTrue(privacy instanceof PrivacyPolicyDialog && privacy.isShowing());

        click(privacy, R.id.tv_cancel);
        click(latestDialog(), R.id.tv_cancel);
        assertTrue(splash.isFinishing());
        assertFalse(AppConfig.isPrivacyAgreed());
        assertNull(ApiManage.sApimanage);
    }

    @Test
    public void aLaterStartSkipsTheDialogAndTheGuide() {
        AppConfig.setPrivacyAgreed();
        KeyValue.put("has_show_splash_guide", true);
        // Runs the application start again, which starts the SDKs from the consent stored just
        // above.
        app.onCreate();
        assertNotNull("SDKs start from the stored consent", ApiManage.sApimanage);
        grantPermissions();

        SplashActivity splash = start(SplashActivity.class, new Intent());
        // No dialog appears at all on this start.
        assertNull(latestDialog());
        waitFor("the splash to lead on", splash::isFinishing);
        next(splash, MainActivity.class);
    }

    @Test
    public void withoutAnAdAnswerTheSplashLeadsOnAfterFiveSecondsAndAsksPermissionsOnceADay() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        // The ad config request blocks until the latch is released or 10 s pass, so the splash
        // gets no ad answer in time.
        backend.route("GET", "app/ad_config", false, call -> hold.await(10, TimeUnit.SECONDS));
        AppConfig.setPrivacyAgreed();
        // A permission request recorded just now: the once-a-day limit keeps the splash from
        // asking again.
        AppConfig.setLastPermissionRequestTime(System.currentTimeMillis());
        app.initSdks();
        try {
            SplashActivity splash = start(SplashActivity.class, new Intent());
            assertNull(shadowOf(splash).getLastRequestedPermission());
            assertFalse(splash.isFinishing());
            // Advancing the looper by splashDelayMs alone makes the splash lead on without any ad
            // answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.splashDelayMs));
            assertTrue(splash.isFinishing());
            // The guide flag is not set in this test, so the splash leads to the guide.
            next(splash, SplashGuideActivity.class);
        } finally {
            // Releasing the latch in finally frees the blocked backend thread even when an
            // assertion fails.
            hold.countDown();
        }
    }

    @Test
    public void tabsSwitchFragmentsAndBackGoesHome() {
        app.initSdks();
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_2).performClick();
        // The tab switch shows only after the looper has idled.
        idle();
        assertTrue(fragment(main, LocationFragment.class).isVisible());
        assertTrue(fragment(main, CareFragment.class).isHidden());
        main.findViewById(R.id.tab_3).performClick();
        idle();
        assertTrue(fragment(main, MineFragment.class).isVisible());
        assertTrue(fragment(main, LocationFragment.class).isHidden());

        // Back on the main screen starts the home intent instead of finishing the activity.
        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    private static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
        // Fragments are looked up with their class's simple name as the tag.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        assertNotNull(type.getSimpleName(), fragment);
        return fragment;
    }

    @Test
    public void leavingTheSplashWhileItsAdLoadsEndsQuietly() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        backend.route("GET", "app/ad_config", false, call -> {
            hold.await(10, TimeUnit.SECONDS);
            // Once released, the route answers with a GDT splash ad config for slot 801, so the
            // splash starts loading an ad.
            return Map.of("splash_ad_config", Map.of("ad_slot_id", "801", "sdk_type", "GDT", "show_btn", 1));
        });
        AppConfig.setPrivacyAgreed();
        AppConfig.setLastPermissionRequestTime(System.currentTimeMillis());
        app.initSdks();
        SplashActivity splash = start(SplashActivity.class, new Intent());
        hold.countDown();
        // The config answer starts loading the ad; the user leaves before the ad network answers.
        long end = System.currentTimeMillis() + 10_000;
        // Runs main-looper tasks one at a time until the ad config is stored, sleeping while the
        // looper is idle so the backend thread can answer; gives up after 10 s.
        while (AppConfig.getAdConfig() == null && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertNotNull(AppConfig.getAdConfig());
        splash.finish();
        // The first controller in started drives the splash through pause, stop and destroy while
        // its ad is still loading, and this has to end without error.
        started.get(0).pause().stop().destroy();
        idle();
        assertTrue(splash.isDestroyed());
    }
}
