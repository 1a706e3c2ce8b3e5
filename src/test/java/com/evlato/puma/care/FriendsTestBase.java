package com.evlato.puma.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import backend.VipEndpoints;

import com.evlato.puma.AppTestBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/**
 * The friend and emergency screens against the backend stand-in: the app's SDKs started as after
 * privacy consent, and helpers for the other side of a test (accounts acting through the server's
 * API) and for driving lists and list dialogs.
 */
public abstract class FriendsTestBase extends AppTestBase {

    /**
     * Runs before every test, so each one starts with the SDKs already up, as after the user's
     * privacy consent.
     */
    @Before
    public void consented() {
        app.initSdks();
    }

    /** Pauses and resumes a started activity, as leaving the app and coming back does. */
    protected void leaveAndReturn(Activity activity) {
        // Only controllers in started are matched. Every one holding this activity is paused and
        // resumed, and an activity started some other way is left as it is.
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
    }

    /** Signs the phone's account in and keeps its session in the app, as a login does; vip pays for a plan first. */
    protected String login(String phone, boolean vip) {
        String token = backend.signIn(phone);
        if (vip) {
            // Buys the first plan. The charge comes back as a JSON string inside the order, so it
            // takes a second parse to reach its id.
            JsonObject order = call(token, "POST", "vip/order", "item_id", String.valueOf(VipEndpoints.PLANS[0].id), "channel", "alipay");
            String charge = JsonParser.parseString(order.get("charge").getAsString()).getAsJsonObject().get("id").getAsString();
            // The plan only counts once its charge succeeds. Asserting here makes a failed payment
            // fail at this point, not later as a missing VIP.
            assertTrue(VipEndpoints.of(backend).chargeSucceeded(charge));
        }
        saveSession(token, phone, Map.of());
        return token;
    }

    /** One call of the stand-in's API as the account of this token; returns the envelope's data. */
    protected JsonObject call(String token, String method, String path, String... params) {
        HttpUrl.Builder url = HttpUrl.get(backend.baseUrl() + path).newBuilder();
        // Params are name/value pairs. An odd count throws ArrayIndexOutOfBoundsException at the
        // last name.
        for (int i = 0; i < params.length; i += 2) {
            url.addQueryParameter(params[i], params[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(url.build()).header(BackendServer.TOKEN, token);
        // OkHttp refuses POST without a body and GET with one. So non-GET calls send an empty
        // body, and every parameter stays in the query string.
        if (!"GET".equals(method)) {
            request.method(method, RequestBody.create(null, new byte[0]));
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // The envelope text is the failure message, so a refused call shows the server's whole
            // reply.
            assertEquals(envelope.toString(), BackendServer.OK, envelope.get("status").getAsInt());
            // Data that is not an object, such as JsonNull, an array or a plain value, comes back
            // as an empty object.
            return envelope.get("data").isJsonObject() ? envelope.getAsJsonObject("data") : new JsonObject();
        } catch (IOException e) {
            // IOException becomes an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** Makes two accounts friends: a request from the first, accepted by the second. */
    protected void befriend(String token, String phone, String otherToken, String otherPhone) {
        call(token, "POST", "friend/add", "f_phone", otherPhone);
        // The confirm names the requester by uid, looked up from the first phone, and is sent by
        // the second account.
        call(otherToken, "POST", "friend/confirm", "fid", String.valueOf(backend.userByPhone(phone).uid));
    }

    /** Row i of the list, laid out at full height whatever room the screen leaves it. */
    protected static View row(RecyclerView list, int i) {
        waitFor("row " + i, () -> {
            // The width is exactly 1080 and the height at most 1920, laid out at the measured
            // height. Only rows that fit in those 1920 pixels get a view holder.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(i) != null;
        });
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Clicks row i of the list the latest dialog shows (its RecyclerView with this id). */
    protected static void clickDialogRow(int listId, int i) {
        row(latestDialog().findViewById(listId), i).performClick();
        idle();
    }
}
