/*
 * Collects string parameters by key; a later put with the same key replaces the earlier value, and
 * a null value is stored as null.
 */
package app.common;

import java.util.HashMap;

/**
 * String parameters of a track-service request (see RequestBase.toParams).
 */
public class ParamsBuilder {
    private final HashMap<String, String> params = new HashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    /**
     * Stores the number as decimal text only when condition holds, e.g. 1500 becomes "1500".
     */
    public void putLongIf(String key, long value, boolean condition) {
        if (condition) {
            params.put(key, String.valueOf(value));
        }
    }

    public void putStringIf(String key, String value, boolean condition) {
        if (condition) {
            params.put(key, value);
        }
    }

    public HashMap<String, String> build() {
        // A copy, so puts made after build do not change maps already handed out.
        return new HashMap<>(params);
    }
}
