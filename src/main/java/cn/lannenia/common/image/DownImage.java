/*
 * Downloads an image over HTTP into memory, decodes it once for bounds to pick a power-of-two
 * sample size and once for pixels, then scales to the exact requested size. The async form runs
 * this on a pool of three threads and posts the result to the main thread.
 */
package cn.lannenia.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.lannenia.common.Callback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片下载（HttpURLConnection），按宽高采样缩放
 */
public class DownImage {

    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 异步下载，结果在主线程回调；失败回调 onFail
     */
    public static void imageBitmap(Context context, final String url, final int width, final int height, final Callback<Bitmap> callback) {
        EXECUTOR.execute(() -> {
            final Bitmap bitmap = getBitmap(context, url, width, height);
            MAIN.post(() -> {
                if (callback == null) {
                    return;
                }
                // A null bitmap covers every failure: empty URL, non-200 status, I/O error or
                // undecodable data.
                if (bitmap != null) {
                    callback.onSuccess(bitmap);
                } else {
                    callback.onFail();
                }
            });
        });
    }

    /**
     * 同步下载，勿在主线程调用；width、height 不大于 0 时按原尺寸，失败返回 null
     */
    public static Bitmap getBitmap(Context context, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds to connect and fifteen per read; a timeout throws and ends in a null
            // result.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            // Any status other than 200 counts as failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            byte[] data;
            // The whole body is buffered because decoding reads the bytes twice.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                data = out.toByteArray();
            }
            return decode(data, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is released on every path, including early returns and exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    private static Bitmap decode(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels; for
        // unreadable data they stay negative and the sample stays 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            // Doubles while the next halving still covers the target: 1000x800 toward 200x150 goes
            // 1, 2, 4 and stops since 1000 / 8 = 125 < 200, decoding about 250x200.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Scaling to the exact size ignores aspect ratio, so 250x200 becomes 200x150.
        if (bitmap != null && width > 0 && height > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // The unscaled bitmap is recycled only when a new one was made.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }
}
