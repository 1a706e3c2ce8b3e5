/*
 * Static facade over a single MMKV key-value store, opened by the ID in mmkvId in multi-process
 * mode so several processes of the app can share it. initialize must run first: it points MMKV at
 * an "mmkv" folder under the app's files directory, loads the native library through ReLinker and
 * turns logging off. Each typed put/get pair then looks the instance up by ID on every call rather
 * than holding it. The String, Set and Parcelable puts skip null values (and, for String, empty
 * ones), leaving any stored value in place.
 */
package cn.lannenia.common;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.getkeepsafe.relinker.ReLinker;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import java.util.Set;

public class KeyValue {

    /**
     * Public and mutable: reassigning it makes all later calls use a different store, while values
     * already written stay under the old ID.
     */
    public static String mmkvId = "MULTI_PROCESS_MODE_ID";

    public static void initialize(Context context) {
        MMKV.initialize(context.getFilesDir().getAbsolutePath() + "/mmkv", new MMKV.LibLoader() {
            @Override
            public void loadLibrary(String libName) {
                ReLinker.loadLibrary(context,libName);
            }
        });
        MMKV.setLogLevel(MMKVLogLevel.LevelNone);
    }

    public static void put(@NonNull String key, int value){
        MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE).encode(key, value);
    }

    public static int getInt(@NonNull String key) {
        // Without a default, decodeInt returns 0 for a missing key; getLong, getFloat and
        // getDouble likewise return zero, and getBoolean(key) returns false.
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE).decodeInt(key);
    }

    public static boolean getBoolean(@NonNull String key) {
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE).decodeBool(key, false);
    }

    public static void put(@NonNull String key, String value){
        // A null or empty string is not written, so the previous value survives; removeKey is the
        // way to clear a key.
        if(!TextUtils.isEmpty(value)) {
            MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE).encode(key, value);
        }
    }

    public static void put(@NonNull String key, boolean value){
        MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE).encode(key, value);
    }

    public static boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE).decodeBool(key, defaultValue);
    }

    public static void put(@NonNull String key, long value){
        MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE).encode(key, value);
    }

    public static long getLong(@NonNull String key) {
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE).decodeLong(key);
    }
    public static void put(@NonNull String key, float value){
        MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE).encode(key, value);
    }

    public static float getFloat(@NonNull String key) {
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE).decodeFloat(key);
    }

    public static void put(@NonNull String key, double value){
        MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE).encode(key, value);
    }

    public static double getDouble(@NonNull String key) {
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE).decodeDouble(key);
    }

    public static void put(@NonNull String key, Set<String> value) {
        if(value != null) {
            MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE).encode(key, value);
        }
    }

    public static void put(@NonNull String key, Parcelable value) {
        if(value != null) {
            MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE).encode(key, value);
        }
    }

    @Nullable
    public static Set<String> getStringSet(@NonNull String key) {
        // Null when no set is stored under the key.
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE).decodeStringSet(key);
    }

    @Nullable
    public static <T extends Parcelable> T getParcelable(@NonNull String key, Class<T> tClass) {
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE).decodeParcelable(key, tClass);
    }
    @Nullable
    public static String getString(@NonNull String key) {
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE).decodeString(key);
    }

    public static boolean containsKey(@NonNull String key) {
        // Lets callers tell an absent key from a stored zero or false, which the getters return
        // alike.
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE).containsKey(key);
    }

    public static void removeKey(@NonNull String key) {
        MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE).removeValueForKey(key);
    }

}
