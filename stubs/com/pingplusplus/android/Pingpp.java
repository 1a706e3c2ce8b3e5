// Stand-in for the Ping++ payment SDK (com.pingplusplus.android, not served by any registry): answers unpaid unless a test's own call sets paid.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * No payment channel exists here: a payment comes back to the paying activity's onActivityResult
 * (request code REQUEST_CODE_PAYMENT) with pay_result "cancel", the result the app reads as not
 * paid. Only {@link #answerNextPaymentPaid()}, called by a test, makes the next payment come back
 * "success".
 */
public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 241;

    private static boolean nextPaid;

    /** For a test only: the next payment, and only that one, is answered as paid. */
    public static synchronized void answerNextPaymentPaid() {
        nextPaid = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    public static void createPayment(final Activity activity, String charge) {
        final boolean paid = takePaid();
        final Intent data = new Intent();
        data.putExtra("pay_result", paid ? "success" : "cancel");
        data.putExtra("error_msg", paid ? "" : "user_cancelled");
        data.putExtra("extra_msg", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing()) {
                return;
            }
            try {
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, REQUEST_CODE_PAYMENT, paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
