/*
 * Handles a tap on a push notification. It reads the PushModel and the ids that the click intent
 * carried in the Bundle, reports the click to the push SDK, and then maps the model's type code to
 * an in-app URL that UrlRouter opens.
 */
package app.push;

import android.content.Context;
import android.os.Bundle;

import cn.lannenia.common.LogUtils;

import com.igexin.sdk.PushManager;
import com.evlato.puma.bean.PushModel;

public class PushClickHandler {
    public final static String TAG = PushNotifier.class.getSimpleName();
    public static String pushContentKey = "push_content";

    public static void onPushClicked(Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // The model and ids are read under the same keys that PushNotifier.createClickIntent puts
        // into the intent; a missing id becomes an empty string before the feedback call with code
        // 90004.
        PushModel pushModel = (PushModel) bundle.get(pushContentKey);
        String messageId = getStringOrDefault(bundle, "messageid", "");
        String taskId = getStringOrDefault(bundle, "taskid", "");

        LogUtils.d("push消息点击 msg_id :" + messageId + "---task_id :" + taskId);
        // consume
        PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90004);

        if (pushModel != null) {
             routeByPushType(context, pushModel);
        }
    }

    public static void routeByPushType(Context context, PushModel pushModel) {
        if (pushModel == null) {
            return;
        }
        // Codes 4 and 5 open the URL carried in the model itself, codes 0 to 3 open fixed in-app
        // routes, and any other code does nothing.
        switch (pushModel.a) {
            case 1:
                UrlRouter.openUrl(context, "puma://main?pos=1");
                break;

            case 2:
                // 去消息提醒
                UrlRouter.openUrl(context, "puma://message/center");
                break;

            case 3:
                UrlRouter.openUrl(context, "puma://main?pos=2");
                break;

            case 4:
            case 5:
                UrlRouter.openUrl(context, pushModel.u);
                break;

            case 0:
                UrlRouter.openUrl(context, "puma://main");
                break;
        }
    }

    public static String getStringOrDefault(Bundle bundle, String key, String defaultVal) {
        String str = bundle.getString(key);
        return str != null ? str : defaultVal;
    }
}
