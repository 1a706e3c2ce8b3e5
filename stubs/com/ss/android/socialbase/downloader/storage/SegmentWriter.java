// Stand-in for the socialbase downloader's segment writer (com.ss.android.socialbase.downloader, not served by any registry): a sink for filled buffers.
package com.ss.android.socialbase.downloader.storage;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface SegmentWriter {
    void write(@NonNull WriteBuffer buffer) throws IOException;
}
