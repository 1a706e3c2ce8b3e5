// Stand-in for the socialbase downloader's writer settings (com.ss.android.socialbase.downloader, not served by any registry).
package com.ss.android.socialbase.downloader.storage;

public class DownloadConfig {
}
