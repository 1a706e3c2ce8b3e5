// Stand-in for the socialbase downloader's per-download settings (com.ss.android.socialbase.downloader, not served by any registry).
package com.ss.android.socialbase.downloader.setting;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings of one download as a JSON object; a download nobody set anything for has none, so
 * every lookup answers its default.
 */
public class DownloadSetting {

    private static final Map<Integer, DownloadSetting> settings = new HashMap<>();

    private final JSONObject values = new JSONObject();

    public static synchronized DownloadSetting obtain(int downloadId) {
        DownloadSetting setting = settings.get(downloadId);
        if (setting == null) {
            setting = new DownloadSetting();
            settings.put(downloadId, setting);
        }
        return setting;
    }

    public int optInt(String key, int defaultValue) {
        return values.optInt(key, defaultValue);
    }
}
