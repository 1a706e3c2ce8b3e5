// Stand-in for the Getui push SDK's message (com.igexin.sdk, not served by any registry): one pass-through message.
package com.igexin.sdk;

public class PushMessage {
    private final String payload;
    private final String messageId;
    private final String taskId;

    public PushMessage(String payload, String messageId, String taskId) {
        this.payload = payload;
        this.messageId = messageId;
        this.taskId = taskId;
    }

    public String getPayload() {
        return payload;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTaskId() {
        return taskId;
    }
}
