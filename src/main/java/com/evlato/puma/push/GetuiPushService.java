/*
 * Declares a Service that does nothing itself and refuses binding by returning null from onBind.
 */
package com.evlato.puma.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务，由 PushManager.initialize 交给推送 sdk
 */
public class GetuiPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
