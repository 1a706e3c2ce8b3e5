package com.ss.android.socialbase.downloader.storage;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.FileOutput;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;
import com.ss.android.socialbase.downloader.utils.IoUtils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Writes segment buffers to the download's temp file and reports the written bytes.
 */
public class BufferedFileWriter implements SegmentWriter {

  public final ProgressCallback callback;
  public final FileOutput dataFile;
  public final SegmentWriter writer;

  public BufferedFileWriter(DownloadInfo downloadInfo, DownloadConfig config,
      ProgressCallback callback) throws BaseException {
    this.callback = callback;
    // The seek inside openDataFile uses the callback, so the callback field must be assigned
    // before this call.
    dataFile = openDataFile(downloadInfo, callback);
    // The buffered writer receives this object as its downstream sink, so buffers it releases end
    // up in write() below.
    writer = new BufferedSegmentWriter(config, this);
  }

  public SegmentWriter getWriter() {
    return writer;
  }

  @Override
  public void write(@NonNull WriteBuffer buffer) throws IOException {
    dataFile.write(buffer.data, 0, buffer.size);
    // Progress is reported only after the bytes reach the file output, so a failed write reports
    // nothing.
    callback.onBytesWritten(buffer.size);
  }

  public void flush() throws IOException {
    dataFile.flush();
  }

  public void sync() throws IOException {
    dataFile.sync();
  }

  public void close() {
    // Close errors are swallowed, so close() never throws.
    IoUtils.closeQuietly(new Closeable[]{dataFile});
  }

  public ProgressCallback getCallback() {
    return callback;
  }

  private FileOutput openDataFile(final DownloadInfo downloadInfo,
      ProgressCallback callback) throws BaseException {
    final FileOutput result = IoUtils
        .openFileOutput(downloadInfo, downloadInfo.getTempPath(),
            downloadInfo.getTempName(),
            DownloadSetting.obtain(downloadInfo.getId())
                .optInt("flush_buffer_size_byte", -1));
    try {
      // Position the output at the offset already written for this segment.
      result.seek(callback.getCurrentOffset());
    } catch (IOException e) {
      // A failed seek becomes BaseException code 1054; the opened output is closed first, as no
      // caller gets a reference to it.
      IoUtils.closeQuietly(new Closeable[]{result});
      throw new BaseException(1054, e);
    }
    return result;
  }
}
