/*
 * Thin wrappers over android.util.Log at debug, info and error levels; the one-argument forms use
 * the shared default tag.
 */
package cn.lannenia.common;

import android.util.Log;

/**
 * 日志工具，未指定 tag 时使用默认 tag
 */
public class LogUtils {

    public static final String TAG = "lannenia";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before logging.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
