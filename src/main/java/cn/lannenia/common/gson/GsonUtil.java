/*
 * Shares one Gson instance for JSON parsing and serialization across the app.
 */
package cn.lannenia.common.gson;

import com.google.gson.Gson;

/**
 * 全局共用一个 Gson
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    /**
     * 解析失败返回 null
     */
    public static <T> T JsonToObject(String json, Class<T> clazz) {
        try {
            // Malformed JSON or a type mismatch ends in the catch and returns null; a null input
            // also yields null.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String objToJsonString(Object object) {
        return GSON.toJson(object);
    }
}
