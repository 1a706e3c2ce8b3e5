/*
 * Keeps the last saved location in two places, the KeyValue store and the static cache map, under
 * the same keys. save writes each field to both, plus all fields as one JSON string under
 * key_location. The getters read cache first and fall back to KeyValue when the cached value is
 * null or empty, returning an empty string when neither holds one. The cache starts empty in each
 * process, so reads before the first save come from KeyValue.
 */
package app.location;

import android.text.TextUtils;

import cn.lannenia.common.KeyValue;

import java.util.HashMap;

import org.json.JSONObject;

public class DeviceInfo {

    /**
     * Filled only by save; getters never write to it, so a value found in KeyValue is looked up
     * again on every call until save runs.
     */
    public static HashMap<String, String> cache = new HashMap<>();

    public static void save(String city, String cityCode, String district, String adCode,
                            String lat, String lon, String address, String province, String poiName, String timestamp) {
        // An exception at any put stops the remaining writes, leaving KeyValue and cache partly
        // updated; it is only printed, not rethrown.
        try {
            JSONObject object = new JSONObject();
            object.put("city", city);
            object.put("cityCode", cityCode);
            object.put("district", district);
            object.put("adCode", adCode);
            object.put("lat", lat);
            object.put("lon", lon);
            object.put("address", address);
            object.put("province", province);
            object.put("poiName", poiName);
            object.put("timestamp", timestamp);
            KeyValue.put("city", city);
            KeyValue.put("cityCode", cityCode);
            KeyValue.put("district", district);
            KeyValue.put("adCode", adCode);
            KeyValue.put("lat", lat);
            KeyValue.put("lon", lon);
            KeyValue.put("address", address);
            KeyValue.put("province", province);
            KeyValue.put("poiName", poiName);
            KeyValue.put("timestamp", timestamp);
            // Example: {"city":"X","lat":"31.2",...}; a null argument is absent from this JSON, as
            // JSONObject.put with a null value removes the key.
            KeyValue.put("key_location", object.toString());
            cache.put("city", city);
            cache.put("cityCode", cityCode);
            cache.put("district", district);
            cache.put("adCode", adCode);
            cache.put("lat", lat);
            cache.put("lon", lon);
            cache.put("address", address);
            cache.put("province", province);
            cache.put("poiName", poiName);
            cache.put("timestamp", timestamp);
            cache.put("key_location", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAddress() {
        String address = cache.get("address");
        // isEmpty covers null and "", so an empty cached value also falls back to KeyValue.
        if (TextUtils.isEmpty(address)) {
            address = KeyValue.getString("address");
        }
        return TextUtils.isEmpty(address) ? "" : address;
    }

    public static String getCityCode() {
        String cityCode = cache.get("cityCode");
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = KeyValue.getString("cityCode");
        }
        return TextUtils.isEmpty(cityCode) ? "" : cityCode;
    }

    public static String getLat() {
        String lat = cache.get("lat");
        if (TextUtils.isEmpty(lat)) {
            lat = KeyValue.getString("lat");
        }
        return TextUtils.isEmpty(lat) ? "" : lat;
    }

    public static String getLon() {
        String lon = cache.get("lon");
        if (TextUtils.isEmpty(lon)) {
            lon = KeyValue.getString("lon");
        }
        return TextUtils.isEmpty(lon) ? "" : lon;
    }

    public static String getTimestamp() {
        String timestamp = cache.get("timestamp");
        if (TextUtils.isEmpty(timestamp)) {
            timestamp = KeyValue.getString("timestamp");
        }
        return TextUtils.isEmpty(timestamp) ? "" : timestamp;
    }

    public static String getAdCode() {
        String adCode = cache.get("adCode");
        if (TextUtils.isEmpty(adCode)) {
            adCode = KeyValue.getString("adCode");
        }
        return TextUtils.isEmpty(adCode) ? "" : adCode;
    }
}
