package com.evlato.puma;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.account.UserManager;

import backend.AccountEndpoints;
import backend.BackendServer;

import cn.lannenia.common.net.api.ApiManage;

import com.evlato.puma.bean.UserInfo;
import com.evlato.sonar.R;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sdk.analytics.core.AnalyticsSdk;

/**
 * The app as its host starts it (MyApplication from the manifest, fresh KeyValue) against a fresh
 * backend stand-in; activities started through start() are destroyed after the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected MyApplication app;
    protected BackendServer backend;
    /** Activities start() opened; destroyed after the test, so their subscribers leave the EventBus. */
    protected final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // The Application the manifest names, as the host creates it.
        app = MyApplication.getInstance();
        backend = new BackendServer(Uri.parse(app.getString(R.string.api_base_url)).getPort());
        backend.start();
        // These singletons outlive a test in the same JVM, so each is reset before the next one
        // starts.
        ApiManage.sApimanage = null;
        UserManager.clearUser();
        AnalyticsSdk.getInstance(app).clear();
        PushManager.getInstance().reset();
        adserver.AdFill.clear();
    }

    @After
    public void stopBackend() {
        // A test may already have destroyed its own controller. Only the others are taken through
        // pause, stop and destroy.
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        backend.stop();
        ApiManage.sApimanage = null;
    }

    /** Signs the phone's account in and keeps its session in the app, as a login does, with these user info changes. */
    protected String saveSession(String phone, Map<String, Object> infoChanges) {
        String token = backend.signIn(phone);
        saveSession(token, phone, infoChanges);
        return token;
    }

    /** Keeps the session of this token, the phone's account signed in, in the app, with these user info changes. */
    protected void saveSession(String token, String phone, Map<String, Object> infoChanges) {
        // Starts from the user info the backend would return for this user. The given changes then
        // overwrite matching keys.
        Map<String, Object> info = AccountEndpoints.of(backend).userInfo(backend.userByPhone(phone));
        info.putAll(infoChanges);
        Map<String, Object> session = new HashMap<>();
        session.put("acctk", token);
        session.put("user_info", info);
        // Passing through JSON turns the map into a UserInfo as a login answer would parse. The
        // token is kept under "acctk".
        UserManager.saveUser(new Gson().fromJson(new Gson().toJson(session), UserInfo.class));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume. idle then runs the work it
        // posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Starts the activity the given one asked for last. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails if nothing was started or if another activity class was asked for.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no start of " + type.getSimpleName(), intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return start(type, intent);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (network answers arrive on it), at most 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // The condition is checked after each idle, so work already queued is done before the
            // first check.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("waited 10 s for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt during the wait fails the caller as an assertion.
                throw new AssertionError(e);
            }
        }
    }
}
