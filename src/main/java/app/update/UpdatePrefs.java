/*
 * Stores update state in a private SharedPreferences file. It keeps the last check time, a flag
 * that lifts the daily check limit, and the path and version code of a downloaded APK. getInstance
 * creates one shared instance from the application context on first use. Every setter writes
 * through the single editor and commits synchronously.
 */
package app.update;

import android.content.Context;
import android.content.SharedPreferences;

/*
    升级文件的SharePreference缓存，单例模式
*/
public class UpdatePrefs {
    /**
     * Created once; the context passed to any later getInstance call is ignored.
     */
    public static UpdatePrefs instance;
    public Context appContext;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public String prefsFileName = "Update.db";

    public UpdatePrefs(Context context) {
        appContext = context;
        preferences = appContext.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        // A single editor is shared by all four setters.
        editor = preferences.edit();
    }

    public static UpdatePrefs getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the long-lived singleton holds no activity.
            instance = new UpdatePrefs(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns 0 when no version code has been saved.
     */
    public int getDownApkVersionCode() {
        return preferences.getInt("DownApkVersionCode", 0);
    }

    public boolean isNeedCheckUpdate() {
        return preferences.getBoolean("IsNeedCheckUpdate_new", false);
    }

    /**
     * Returns 0 before the first check, so the first silent check always passes the one-day test.
     */
    public long getUpdateTime() {
        return preferences.getLong("updateTime", 0);
    }

    public void setUpdateTime(long time) {
        editor.putLong("updateTime", time);
        // commit writes to disk before returning; its boolean result is ignored.
        editor.commit();
    }

    public void setNeedCheckUpdate(boolean needCheckUpdate) {
        editor.putBoolean("IsNeedCheckUpdate_new", needCheckUpdate);
        editor.commit();
    }

    public void setDownApkPath(String path) {
        editor.putString("DownApkPath", path);
        editor.commit();
    }

    public String getDownApkPath() {
        return preferences.getString("DownApkPath", "");
    }

    public void setDownApkVersionCode(int versionCode) {
        editor.putInt("DownApkVersionCode", versionCode);
        editor.commit();
    }

}
