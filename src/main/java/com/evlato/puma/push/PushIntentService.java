/*
 * Receives the push SDK's callbacks. A message payload is passed to PushNotifier together with its
 * message and task ids, and a new client id binds the current user's alias.
 */
package com.evlato.puma.push;

import android.content.Context;
import android.text.TextUtils;

import app.account.UserManager;
import app.push.PushNotifier;

import cn.lannenia.common.KeyValue;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushMessage;
import com.igexin.sdk.PushMessageService;

/**
 * 个推透传消息接收服务，收到的消息交给 PushNotifier 处理
 */
public class PushIntentService extends PushMessageService {

    @Override
    public void onReceiveMessageData(Context context, PushMessage message) {
        // Messages without a payload are dropped before reaching PushNotifier.
        if (message == null || message.getPayload() == null) {
            return;
        }
        PushNotifier.onPushReceived(context, message.getPayload(), message.getMessageId(), message.getTaskId());
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        //绑定当前用户的alias
        String alias = UserManager.getGtAlias();
        // The alias is saved as "last_alias" only when it is non-empty and bindAlias returns true;
        // an empty alias skips binding entirely.
        if (!TextUtils.isEmpty(alias) && PushManager.getInstance().bindAlias(context, alias)) {
            KeyValue.put("last_alias", alias);
        }
    }
}
