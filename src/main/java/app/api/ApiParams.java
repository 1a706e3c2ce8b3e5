package app.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters of the backend API.
 */
public final class ApiParams {

    /**
     * Collects a request's own parameters; build adds the common one taken from the application
     * (its version code). Null values are left out, since a query cannot carry them.
     */
    public static class ParamsBuilder {
        private final Map<String, Object> params = new HashMap<>();

        public ParamsBuilder put(String key, Object value) {
            if (value != null) {
                params.put(key, value);
            }
            return this;
        }

        public Map<String, Object> build(Context context) {
            // Every build makes a new map, so a builder may be built again after more puts.
            Map<String, Object> map = new HashMap<>();
            // A null context or an unknown package leaves ver_code out.
            if (context != null) {
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    // This is added before the request's own entries, so a request that puts its
                    // own ver_code overrides this one.
                    map.put("ver_code", info.versionCode);
                } catch (PackageManager.NameNotFoundException ignored) {
                    // no version to report
                }
            }
            map.putAll(params);
            return map;
        }
    }
}
