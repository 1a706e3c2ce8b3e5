package com.evlato.puma.push;

import android.content.Context;

import app.push.PushNotifier;

import com.igexin.sdk.PushMessage;
import com.igexin.sdk.PushMessageService;

/**
 * 个推透传消息接收服务，收到的消息交给 PushNotifier 处理
 */
public class PushIntentService extends PushMessageService {

    @Override
    public void onReceiveMessageData(Context context, PushMessage message) {
        if (message == null || message.getPayload() == null) {
            return;
        }
        PushNotifier.onPushReceived(context, message.getPayload(), message.getMessageId(), message.getTaskId());
    }
}
