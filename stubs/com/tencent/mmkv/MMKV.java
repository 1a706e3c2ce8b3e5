// Stand-in for Tencent MMKV's com.tencent.mmkv.MMKV (its AAR holds only native libraries): a file-backed key-value store.
package com.tencent.mmkv;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Each store (mmapID) is one properties file under the root directory, rewritten on every change, so
 * values survive a new instance and a new process. A value is kept with its type as "type:text"
 * (a string set as a JSON array, a parcelable as its marshalled parcel in Base64).
 */
public class MMKV {

    public static final int MULTI_PROCESS_MODE = 2;

    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static String rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the root directory. There is no native library here, so the loader is not called. A new
     * initialize drops the opened stores; they are read again from their files.
     */
    public static String initialize(String root, LibLoader loader) {
        synchronized (instances) {
            rootDir = root;
            instances.clear();
        }
        new File(root).mkdirs();
        return root;
    }

    /**
     * The level is ignored in this stub, unlike MMKV, which passes it to its native logger.
     */
    public static void setLogLevel(MMKVLogLevel level) {
    }

    /**
     * The mode argument is ignored in this stub, so MULTI_PROCESS_MODE gives the same
     * single-process store as any other mode, unlike MMKV, where it lets separate processes share
     * the store.
     */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        synchronized (instances) {
            if (rootDir == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            MMKV kv = instances.get(mmapID);
            if (kv == null) {
                kv = new MMKV(new File(rootDir, mmapID));
                instances.put(mmapID, kv);
            }
            return kv;
        }
    }

    public boolean encode(String key, int value) {
        return put(key, "i:" + value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, "b:" + value);
    }

    public boolean encode(String key, long value) {
        return put(key, "l:" + value);
    }

    public boolean encode(String key, float value) {
        return put(key, "f:" + value);
    }

    public boolean encode(String key, double value) {
        return put(key, "d:" + value);
    }

    public boolean encode(String key, String value) {
        return put(key, "s:" + value);
    }

    public boolean encode(String key, Set<String> value) {
        return put(key, "S:" + new JSONArray(value));
    }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return put(key, "p:" + base64(parcel.marshall()));
        } finally {
            parcel.recycle();
        }
    }

    public int decodeInt(String key) {
        String text = get(key, "i:");
        return text == null ? 0 : Integer.parseInt(text);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String text = get(key, "b:");
        return text == null ? defaultValue : Boolean.parseBoolean(text);
    }

    public long decodeLong(String key) {
        String text = get(key, "l:");
        return text == null ? 0L : Long.parseLong(text);
    }

    public float decodeFloat(String key) {
        String text = get(key, "f:");
        return text == null ? 0f : Float.parseFloat(text);
    }

    public double decodeDouble(String key) {
        String text = get(key, "d:");
        return text == null ? 0d : Double.parseDouble(text);
    }

    public String decodeString(String key) {
        return get(key, "s:");
    }

    public Set<String> decodeStringSet(String key) {
        String text = get(key, "S:");
        if (text == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(text);
            Set<String> set = new HashSet<>();
            for (int i = 0; i < array.length(); i++) {
                set.add(array.getString(i));
            }
            return set;
        } catch (JSONException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        String text = get(key, "p:");
        if (text == null || tClass == null) {
            return null;
        }
        byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public boolean containsKey(String key) {
        synchronized (values) {
            return values.containsKey(key);
        }
    }

    public void removeValueForKey(String key) {
        synchronized (values) {
            if (values.remove(key) != null) {
                save();
            }
        }
    }

    /**
     * A value kept under another type reads as missing.
     */
    private String get(String key, String type) {
        String text;
        synchronized (values) {
            text = values.getProperty(key);
        }
        return text != null && text.startsWith(type) ? text.substring(type.length()) : null;
    }

    private boolean put(String key, String text) {
        synchronized (values) {
            values.setProperty(key, text);
            return save();
        }
    }

    /** Writes the whole store to its file. */
    private boolean save() {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
