// Stand-in for the Getui push SDK's intent service base (com.igexin.sdk, not served by any registry): the SDK calls it with each message.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class PushMessageService extends Service {

    /** Called by the SDK on the main thread, with the application context, for each message. */
    public abstract void onReceiveMessageData(Context context, PushMessage message);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
