package com.evlato.puma.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.account.UserManager;

import backend.AccountEndpoints;
import backend.BackendServer;
import backend.VipEndpoints;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.UserInfo;
import com.evlato.sonar.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.lannenia.common.net.api.ApiManage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The friend and emergency screens against the backend stand-in: a fresh server per test, the app's
 * network set up as after privacy consent, and helpers for the other side of a test (accounts
 * acting through the server's API) and for driving list dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FriendsTestBase {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        MyApplication app = MyApplication.getInstance();
        backend = new BackendServer(Uri.parse(app.getString(R.string.api_base_url)).getPort());
        backend.start();
        ApiManage.sApimanage = null;
        app.initSdks();
        UserManager.clearUser();
    }

    /** Activities a test opened; destroyed after it, so their subscribers leave the EventBus. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    protected <T extends Activity> T open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Pauses and resumes an opened activity, as leaving the app and coming back does. */
    protected void leaveAndReturn(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
    }

    @After
    public void stopBackend() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        backend.stop();
        ApiManage.sApimanage = null;
    }

    /** Signs the phone's account in and keeps its session in the app, as a login does; vip pays for a plan first. */
    protected String login(String phone, boolean vip) {
        String token = backend.signIn(phone);
        if (vip) {
            JsonObject order = call(token, "POST", "vip/order", "item_id", String.valueOf(VipEndpoints.PLANS[0].id), "channel", "alipay");
            String charge = JsonParser.parseString(order.get("charge").getAsString()).getAsJsonObject().get("id").getAsString();
            assertTrue(VipEndpoints.of(backend).chargeSucceeded(charge));
        }
        JsonObject session = new JsonObject();
        session.addProperty("acctk", token);
        session.add("user_info", new Gson().toJsonTree(AccountEndpoints.of(backend).userInfo(backend.userByPhone(phone))));
        UserManager.saveUser(new Gson().fromJson(session, UserInfo.class));
        return token;
    }

    /** One call of the stand-in's API as the account of this token; returns the envelope's data. */
    protected JsonObject call(String token, String method, String path, String... params) {
        HttpUrl.Builder url = HttpUrl.get(backend.baseUrl() + path).newBuilder();
        for (int i = 0; i < params.length; i += 2) {
            url.addQueryParameter(params[i], params[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(url.build()).header(BackendServer.TOKEN, token);
        if (!"GET".equals(method)) {
            request.method(method, RequestBody.create(null, new byte[0]));
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(envelope.toString(), BackendServer.OK, envelope.get("status").getAsInt());
            return envelope.get("data").isJsonObject() ? envelope.getAsJsonObject("data") : new JsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Makes two accounts friends: a request from the first, accepted by the second. */
    protected void befriend(String token, String phone, String otherToken, String otherPhone) {
        call(token, "POST", "friend/add", "f_phone", otherPhone);
        call(otherToken, "POST", "friend/confirm", "fid", String.valueOf(backend.userByPhone(phone).uid));
    }

    /** Idles the main looper until the condition holds (network answers arrive on it), at most 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("waited 10 s for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks row i of the list the latest dialog shows (its RecyclerView with this id). */
    protected static void clickDialogRow(int listId, int i) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(listId);
        waitFor("row " + i, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(i) != null;
        });
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
