// Stand-in for Luban (top.zibin.luban.Luban, obfuscated as j.a.a.e): image compressor on BitmapFactory and Bitmap.compress.
package j.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each image is compressed on a background thread, one after another: sampled down until its long
 * side is under 1664 px and written as JPEG quality 60 (PNG when focusAlpha is set and the image has
 * alpha) into the target directory. An image the predicate refuses, or not larger than ignoreBy KB,
 * is handed back as it is.
 */
public class e_2 {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final int MAX_LONG_SIDE = 1664;

    /**
     * with(Context)
     */
    public static b_2 c(Context context) {
        return new b_2(context);
    }

    /**
     * Luban.Builder
     */
    public static class b_2 {
        private final Context context;
        private final List<Object> sources = new ArrayList<>();
        private int ignoreBy = 100;
        private boolean focusAlpha;
        private String targetDir;
        private j.a.a.b_2 predicate;
        private f_2 listener;

        b_2(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /**
         * load(File)
         */
        public b_2 a(File file) {
            sources.add(file);
            return this;
        }

        /**
         * load(List of paths)
         */
        public b_2 a(List<String> paths) {
            for (String path : paths) {
                sources.add(new File(path));
            }
            return this;
        }

        /**
         * load(Uri)
         */
        public b_2 a(Uri uri) {
            sources.add(uri);
            return this;
        }

        /**
         * ignoreBy: images not larger than this many KB are not compressed.
         */
        public b_2 a(int kb) {
            ignoreBy = kb;
            return this;
        }

        /**
         * setFocusAlpha
         */
        public b_2 a(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        /**
         * setTargetDir
         */
        public b_2 b(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        /**
         * filter
         */
        public b_2 a(j.a.a.b_2 predicate) {
            this.predicate = predicate;
            return this;
        }

        /**
         * setCompressListener
         */
        public b_2 a(f_2 listener) {
            this.listener = listener;
            return this;
        }

        /**
         * launch: for each image, onStart and then onSuccess(file) or onError on the main thread.
         */
        public void b() {
            final Handler main = new Handler(Looper.getMainLooper());
            for (final Object source : new ArrayList<>(sources)) {
                EXECUTOR.execute(() -> {
                    main.post(() -> {
                        if (listener != null) {
                            listener.onStart();
                        }
                    });
                    try {
                        final File result = compress(source);
                        main.post(() -> {
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(() -> {
                            if (listener != null) {
                                listener.onError(e);
                            }
                        });
                    }
                });
            }
        }

        private File compress(Object source) throws IOException {
            String path = source instanceof File ? ((File) source).getPath() : ((Uri) source).getPath();
            byte[] data = source instanceof File ? null : read(context.getContentResolver().openInputStream((Uri) source));
            long size = data != null ? data.length : ((File) source).length();
            if ((predicate != null && !predicate.apply(path)) || size <= (long) ignoreBy << 10) {
                // A uri has no file of its own, so its bytes are copied out unchanged.
                return data == null ? (File) source : write(data, path != null && path.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
            }
            if (data == null) {
                data = read(new FileInputStream((File) source));
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample >= MAX_LONG_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // The bitmap is compressed as decoded: unlike Luban, which rotates a JPEG by its EXIF
            // orientation first, this stub keeps no orientation, so a rotated photo comes back
            // unturned.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null) {
                throw new IOException("cannot decode image: " + path);
            }
            boolean png = focusAlpha && bitmap.hasAlpha();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, out);
            bitmap.recycle();
            return write(out.toByteArray(), png ? ".png" : ".jpg");
        }

        private File write(byte[] data, String suffix) throws IOException {
            // When no target directory has been set, targetDir is null and this line throws, which
            // reaches the listener as onError; Luban falls back to a cache directory of its own
            // instead.
            File dir = new File(targetDir);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File file = new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + suffix);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            return file;
        }

        private static byte[] read(InputStream in) throws IOException {
            if (in == null) {
                throw new IOException("cannot open image");
            }
            try (InputStream input = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = input.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toByteArray();
            }
        }
    }
}
