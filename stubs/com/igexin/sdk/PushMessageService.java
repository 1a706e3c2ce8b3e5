// Stand-in for the Getui push SDK's intent service base (com.igexin.sdk, not served by any registry): the SDK calls it with its client id and each message.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class PushMessageService extends Service {

    /** Called by the SDK on the main thread, with the application context, for each message. */
    public abstract void onReceiveMessageData(Context context, PushMessage message);

    /** Called by the SDK on the main thread, with the application context, once it has this device's client id. */
    public abstract void onReceiveClientId(Context context, String clientId);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
