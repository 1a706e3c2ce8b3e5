// Stand-in for the socialbase downloader's progress callback (com.ss.android.socialbase.downloader, not served by any registry).
package com.ss.android.socialbase.downloader.storage;

public interface ProgressCallback {
    /** The offset in the file where this segment's next byte goes. */
    long getCurrentOffset();

    void onBytesWritten(int count);
}
