/*
 * Sends a RequestBase synchronously on the calling thread: toParams is URL-encoded, the command
 * picks the path under the configured base URL, and the reply is unwrapped from the backend
 * envelope before ApiResponse.parse reads it. Every failure ends in ApiResponse.parse of empty
 * text, so callers only ever get a parsed response, never an exception. The failures include a
 * non-200 status, an envelope status other than 1000, unreadable JSON or any thrown exception.
 * isAvailable lets callers skip the request when no network is connected.
 */
package app.sdk.core.internal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.common.RequestBase;
import app.route.response.ApiResponse;

import com.evlato.sonar.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking calls to the track service, which the backend serves under "track/" at the base URL of
 * the api_base_url setting. The command of a request names its path; mode MODE_GET sends the
 * parameters as a query, MODE_POST as a form. The reply is the backend envelope whose data is the
 * track service's own {errcode, errmsg, errdetail, data}; anything else reads as code 3003.
 */
public final class NetworkUtil {
    public static final int MODE_GET = 0;
    public static final int MODE_POST = 1;

    public static final int COMMAND_LATEST_POINT = 201;
    public static final int COMMAND_HISTORY = 202;
    public static final int COMMAND_UPLOAD = 203;

    /**
     * Milliseconds, applied separately to the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    public static boolean isAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as unavailable.
        return info != null && info.isConnected();
    }

    private static String pathOf(int command) {
        switch (command) {
            case COMMAND_LATEST_POINT:
                return "track/latest";
            case COMMAND_HISTORY:
                return "track/history";
            // Any command other than the two above maps to the upload path, not only
            // COMMAND_UPLOAD.
            default: // COMMAND_UPLOAD
                return "track/upload";
        }
    }

    public static ApiResponse request(Context context, RequestBase request, int mode) {
        HttpURLConnection connection = null;
        try {
            String query = encode(request.toParams());
            String url = context.getString(R.string.api_base_url) + pathOf(request.getCommand());
            if (mode != MODE_POST) {
                // For GET the query is appended even when empty, which leaves a trailing '?'.
                url = url + "?" + query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (mode == MODE_POST) {
                // For POST the URL stays bare and the same encoded string becomes the form body.
                byte[] body = query.getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return ApiResponse.parse("");
            }
            JSONObject envelope = new JSONObject(read(connection.getInputStream()));
            // optInt gives 0 when status is missing or not a number, so such an envelope fails
            // like any status other than 1000.
            if (envelope.optInt("status") != 1000) {
                return ApiResponse.parse("");
            }
            // data is passed on as text. When it is absent, optString gives empty text and the
            // result is the same failure.
            return ApiResponse.parse(envelope.optString("data", ""));
        } catch (Exception e) {
            return ApiResponse.parse("");
        } finally {
            // Runs after every return, including the early failures.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are skipped, so a key put with null is not sent at all.
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Key and value are both encoded as UTF-8 form text, e.g. value "a b,c" becomes
            // "a+b%2Cc". Pair order follows the map's iteration order.
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
