/*
 * True only when the string is neither null nor empty.
 */
package app.route.model;

import android.text.TextUtils;

public class TextChecks {
    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }
}
