// Stand-in for the socialbase downloader's write buffer (com.ss.android.socialbase.downloader, not served by any registry): bytes and how many are used.
package com.ss.android.socialbase.downloader.storage;

public class WriteBuffer {
    public final byte[] data;
    public int size;

    public WriteBuffer(int capacity) {
        this.data = new byte[capacity];
    }
}
