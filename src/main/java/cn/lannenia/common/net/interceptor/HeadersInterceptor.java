package cn.lannenia.common.net.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

/**
 * Adds the common headers to every request. The map is read on each request and each value is
 * turned into text then, so a holder may change a value (for example the session token) after
 * setup; null values are left out.
 */
public class HeadersInterceptor implements Interceptor {
    /**
     * The map is held by reference, not copied, so later changes by its owner show up on the next
     * request.
     */
    private final Map<String, Object> headers;

    public HeadersInterceptor(Map<String, Object> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (headers != null) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // header() replaces any header of the same name already on the request, so
                    // these values win over per-request ones.
                    builder.header(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return chain.proceed(builder.build());
    }
}
