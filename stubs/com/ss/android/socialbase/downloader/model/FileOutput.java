// Stand-in for the socialbase downloader's file output (com.ss.android.socialbase.downloader, not served by any registry): a seekable file written through a buffer.
package com.ss.android.socialbase.downloader.model;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes go through a buffer (bufferSize bytes, a default size when not positive) to the file;
 * flush pushes the buffer to the file, sync also to the device.
 */
public class FileOutput implements Closeable {

    private final RandomAccessFile file;
    private BufferedOutputStream out;

    public FileOutput(File target, int bufferSize) throws IOException {
        this.file = new RandomAccessFile(target, "rw");
        this.out = new BufferedOutputStream(new FileOutputStream(file.getFD()), bufferSize > 0 ? bufferSize : 8192);
    }

    public void write(byte[] data, int offset, int length) throws IOException {
        out.write(data, offset, length);
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void sync() throws IOException {
        out.flush();
        file.getFD().sync();
    }

    public void seek(long offset) throws IOException {
        out.flush();
        file.seek(offset);
    }

    @Override
    public void close() throws IOException {
        try {
            out.flush();
        } finally {
            file.close();
        }
    }
}
