/*
 * Shows short toasts from any thread, posting to the main looper when called elsewhere. The
 * resource-id form resolves the string and then goes through the text form, which does the checks
 * and the thread switch.
 */
package cn.lannenia.common.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 工具：context 为空或内容为空时不提示；非主线程调用时切到主线程
 */
public class ToastUtils {

    public static void Toast(Context context, int resId) {
        if (context == null) {
            return;
        }
        try {
            // A bad resource id throws here; the exception is logged and no toast is shown.
            Toast(context, context.getString(resId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void Toast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context keeps a toast posted for later from holding on to an activity.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
