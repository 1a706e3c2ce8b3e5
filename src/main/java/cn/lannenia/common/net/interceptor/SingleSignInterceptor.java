package cn.lannenia.common.net.interceptor;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;

import java.io.IOException;

/**
 * Single sign-in: an account is signed in on one device at a time. When the server answers that
 * this device's session was replaced by a login elsewhere (status 303), the broadcast
 * "status_logout_" + package is sent, which MainActivity listens for. The response itself passes
 * on unchanged, so the caller still gets its ApiException.
 */
public class SingleSignInterceptor implements Interceptor {
    /** Envelope status: this session was replaced by a newer login of the same account. */
    public static final int STATUS_LOGGED_IN_ELSEWHERE = 303;

    /**
     * peekBody copies at most 64 KB. A longer body is cut off, fails to parse, and counts as
     * having no status.
     */
    private static final long PEEK_LIMIT = 64 * 1024;

    private final Context context;

    public SingleSignInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // A null context turns the broadcast off. The response is still returned unchanged.
        if (context != null && statusOf(response) == STATUS_LOGGED_IN_ELSEWHERE) {
            String packageName = context.getApplicationInfo().packageName;
            Intent intent = new Intent("status_logout_" + packageName);
            // setPackage keeps the broadcast inside this app.
            intent.setPackage(packageName);
            context.sendBroadcast(intent);
        }
        return response;
    }

    private static int statusOf(Response response) {
        MediaType type = response.body() != null ? response.body().contentType() : null;
        // Only bodies whose subtype is exactly "json" are inspected. "application/json;
        // charset=utf-8" passes; "text/plain" and "application/problem+json" do not.
        if (type == null || !"json".equals(type.subtype())) {
            return -1;
        }
        try {
            // peekBody works on a copy, so the original body stays unread for the caller.
            JsonElement root = JsonParser.parseString(response.peekBody(PEEK_LIMIT).string());
            if (root.isJsonObject() && root.getAsJsonObject().has("status")) {
                // A status that is not a number makes getAsInt throw; this is caught and gives -1.
                return root.getAsJsonObject().get("status").getAsInt();
            }
        } catch (Exception ignored) {
            // not an envelope
        }
        // -1 never equals 303, so it means "no logout".
        return -1;
    }
}
