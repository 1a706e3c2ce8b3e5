// Stand-in for the socialbase downloader's buffered segment writer (com.ss.android.socialbase.downloader, not served by any registry): hands each buffer on to its sink.
package com.ss.android.socialbase.downloader.storage;

import androidx.annotation.NonNull;

import java.io.IOException;

public class BufferedSegmentWriter implements SegmentWriter {

    private final SegmentWriter downstream;

    public BufferedSegmentWriter(DownloadConfig config, SegmentWriter downstream) {
        this.downstream = downstream;
    }

    @Override
    public void write(@NonNull WriteBuffer buffer) throws IOException {
        downstream.write(buffer);
    }
}
