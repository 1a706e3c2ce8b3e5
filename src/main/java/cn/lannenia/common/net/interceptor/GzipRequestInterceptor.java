package cn.lannenia.common.net.interceptor;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Compresses request bodies with gzip and marks them with Content-Encoding: gzip. Requests without
 * a body or already encoded pass unchanged.
 */
public class GzipRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // Requests with no body, or that already carry an encoding, are passed on untouched so
        // nothing is compressed twice.
        if (original.body() == null || original.header("Content-Encoding") != null) {
            return chain.proceed(original);
        }
        Request compressed = original.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(original.method(), gzip(original.body()))
                .build();
        return chain.proceed(compressed);
    }

    private static RequestBody gzip(RequestBody body) throws IOException {
        // Compressed up front so the length is known and no chunked encoding is needed.
        final Buffer buffer = new Buffer();
        BufferedSink gzipSink = Okio.buffer(new GzipSink(buffer));
        body.writeTo(gzipSink);
        // Closing flushes the gzip stream and writes its trailer. Without this the buffer holds
        // incomplete gzip data.
        gzipSink.close();
        final MediaType contentType = body.contentType();
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // snapshot() leaves the buffer intact, so the body can be written more than once,
                // for example on a retry. Writing the buffer itself would empty it.
                sink.write(buffer.snapshot());
            }
        };
    }
}
