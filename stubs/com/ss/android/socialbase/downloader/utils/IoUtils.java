// Stand-in for the socialbase downloader's IO helpers (com.ss.android.socialbase.downloader, not served by any registry).
package com.ss.android.socialbase.downloader.utils;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.FileOutput;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class IoUtils {

    public static void closeQuietly(Closeable[] closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable == null) continue;
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Opens (creating when needed) the file path/name of this download for writing. */
    public static FileOutput openFileOutput(DownloadInfo info, String path, String name, int bufferSize) throws BaseException {
        try {
            File dir = new File(path);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            return new FileOutput(new File(dir, name), bufferSize);
        } catch (IOException e) {
            throw new BaseException(1039, e);
        }
    }
}
