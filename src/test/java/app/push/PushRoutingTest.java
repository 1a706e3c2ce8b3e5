/*
 * Robolectric tests of push handling for a logged-in user whose MainActivity is already open.
 * Payloads are delivered through PushManager, and each must post a single notification with id
 * -90001. Tapping a notification opens SplashActivity with the notification's saved intent, either
 * as the task root or over the running app. Each test then checks what the splash or main starts
 * next. Further tests cover tab routes, alias delivery before and after logout, and geofence
 * messages passed on to LocationService.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.account.AppConfig;
import app.account.UserManager;

import com.evlato.puma.AppTestBase;
import com.evlato.puma.emergency.EmergencyActivity;
import com.evlato.puma.location.LocationFragment;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.message.MessageCenterActivity;
import com.evlato.puma.mine.MineFragment;
import com.evlato.puma.mine.SettingActivity;
import com.evlato.puma.service.LocationService;
import com.evlato.puma.splash.SplashActivity;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Push messages as the push SDK stand-in hands them to the app: the notification, and where its tap leads.
 */
public class PushRoutingTest extends AppTestBase {

    /**
     * Started in setup; when a notification is tapped while the app runs, the routed activity is
     * started from this instance.
     */
    private MainActivity main;

    /** A logged-in user (the server gives each a gt_alias) on the main screen, so push is set up. */
    @Before
    public void loggedInOnTheMainScreen() {
        // The order matters: consent, SDK init and a saved session come before MainActivity
        // starts, and push must be initialized once main is up.
        AppConfig.setPrivacyAgreed();
        AppConfig.setLastPermissionRequestTime(System.currentTimeMillis());
        app.initSdks();
        saveSession("13800000001", Map.of());
        main = start(MainActivity.class, new Intent());
        assertTrue(PushManager.getInstance().isInitialized());
    }

    /** Delivers the payload and returns the notification it shows. */
    private Notification notify(String payload) {
        return notify(null, payload);
    }

    /** The same for a message sent to an alias. */
    private Notification notify(String alias, String payload) {
        // deliver returns null when nothing is delivered, as happens after logout. Taking both
        // branches through one assertNotNull lets the alias and plain forms share the rest of the
        // checks.
        assertNotNull(alias == null ? PushManager.getInstance().deliver(payload) : PushManager.getInstance().deliver(alias, payload));
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, since each test delivers at most one message
        // through this helper.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        return shadowOf(nm).getNotification(-90001);
    }

    /** Taps the notification: the splash it opens, as the first screen of the app or over the running app. */
    private SplashActivity tap(Notification notification, boolean appRunning) {
        // getSavedIntent gives the intent that the notification's PendingIntent would send when
        // tapped.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent);
        // Task root true makes the splash the app's first screen; false places it over the running
        // app.
        shadowOf(controller.get()).setIsTaskRoot(!appRunning);
        controller.setup();
        waitFor("the splash to lead on", controller.get()::isFinishing);
        // The finished splash is torn down, but the returned activity can still report the next
        // activity it started.
        controller.pause().stop().destroy();
        return controller.get();
    }

    /**
     * Type 2 uses the "default" channel and shows the d field as its text. Tapping it while the
     * app runs opens MessageCenterActivity from main and records feedback with action id 90004 at
     * index 1.
     */
    @Test
    public void aMessageCentreMessageNotifiesAndItsTapOpensTheMessageCentre() {
        Notification notification = notify("{\"a\":2,\"t\":\"好友申请\",\"d\":\"有人申请加你为好友\"}");
        assertEquals("default", notification.getChannelId());
        assertEquals("有人申请加你为好友", shadowOf(notification).getContentText());

        tap(notification, true);
        next(main, MessageCenterActivity.class);
        assertEquals(90004, PushManager.getInstance().getFeedback().get(1).actionId);
    }

    /**
     * Type 5 carries a u route; tapped with the app closed, the splash itself starts
     * EmergencyActivity.
     */
    @Test
    public void aUrlMessageOpensItsRouteWhenTheAppStartsFromTheTap() {
        SplashActivity splash = tap(notify("{\"a\":5,\"d\":\"设置紧急联系人\",\"u\":\"puma://help\"}"), false);
        next(splash, EmergencyActivity.class);
    }

    @Test
    public void aMainRouteOpensTheTabItNames() {
        Intent intent = new Intent();
        assertTrue(UrlRouter.resolveUrlIntent(app, "puma://main?pos=1", intent));
        MainActivity routed = start(MainActivity.class, intent);
        // Fragments are looked up by their simple class name as tag; pos=1 must leave
        // LocationFragment visible.
        assertTrue(!routed.getSupportFragmentManager().findFragmentByTag(LocationFragment.class.getSimpleName()).isHidden());
    }

    @Test
    public void aTabMessageTappedWhileTheAppRunsOpensThatTab() {
        tap(notify("{\"a\":3,\"d\":\"查看我的\"}"), true);
        Intent routed = shadowOf(main).getNextStartedActivity();
        // The routed intent goes to the MainActivity that already exists through onNewIntent, not
        // to a new instance.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, routed);
        idle();
        assertTrue(!main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getSimpleName()).isHidden());
    }

    @Test
    public void aMessageToTheUsersAliasArrivesUntilLogout() {
        String alias = UserManager.getGtAlias();
        notify(alias, "{\"a\":2,\"d\":\"有人申请加你为好友\"}");

        SettingActivity.logout();
        idle();
        // After logout, a delivery to the old alias returns null.
        assertNull(PushManager.getInstance().deliver(alias, "{\"a\":2,\"d\":\"有人申请加你为好友\"}"));
    }

    @Test
    public void anUnknownTypeNotifiesButItsTapOpensNothing() {
        // Type 9 still posts a notification, but tapping it starts nothing from either the splash
        // or main.
        SplashActivity splash = tap(notify("{\"a\":9,\"d\":\"新版本功能介绍\"}"), false);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aFenceMessageAddsItsFenceThroughTheLocationService() {
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class).create();
        LocationService service = controller.get();
        // Binding to LocationService returns this service's binder, so the fence set up by the
        // push is handled by this instance, whose listener records fence ids.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class), service.onBind(null));
        List<String> added = new ArrayList<>();
        LocationService.getGeoFenceClient(service).setGeoFenceListener((fences, code, customId) -> added.add(customId));

        String fence = new Gson().toJson(Map.of("status", 1, "id", 77, "target_lat", 39.9, "target_lon", 116.4, "radius", 300));
        // The e field holds the fence already converted to a JSON string, so it is encoded twice;
        // id 77 comes back to the listener as the customId "77".
        PushManager.getInstance().deliver(new Gson().toJson(Map.of("a", 6, "e", fence)));
        waitFor("the fence", () -> added.contains("77"));
        controller.destroy();
    }
}
