// Stand-in for the socialbase downloader's per-download settings (com.ss.android.socialbase.downloader, not served by any registry).
package com.ss.android.socialbase.downloader.setting;

/** Nothing sets a download's settings here, so every lookup answers its default. */
public class DownloadSetting {

    public static DownloadSetting obtain(int downloadId) {
        return new DownloadSetting();
    }

    public int optInt(String key, int defaultValue) {
        return defaultValue;
    }
}
