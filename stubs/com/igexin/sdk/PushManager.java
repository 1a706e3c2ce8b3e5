// Stand-in for the Getui push SDK's manager (com.igexin.sdk, not served by any registry): hands the registered intent service its client id and each message the run gives it.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * A message the run gives ({@link #deliver}) goes, on the main thread, to the intent service the app
 * registered; messages given before the app registers one wait until it does. Once the SDK is
 * initialised and the intent service registered, the service gets this device's client id. A message
 * sent to an alias arrives only while the app has that alias bound. Feedback the app sends back is
 * kept for the run to read.
 */
public class PushManager {

    /** One feedback report: which message, of which task, with what action id. */
    public static final class Feedback {
        public final String taskId;
        public final String messageId;
        public final int actionId;

        Feedback(String taskId, String messageId, int actionId) {
            this.taskId = taskId;
            this.messageId = messageId;
            this.actionId = actionId;
        }
    }

    private static PushManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PushMessage> pending = new ArrayList<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private Context appContext;
    private Class<? extends Service> pushService;
    private Class<? extends PushMessageService> intentService;
    private int nextId = 1;
    private String boundAlias;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** Starts the SDK for this app; the given service is the one it runs its connection in. */
    public synchronized void initialize(Context context, Class<? extends Service> serviceClass) {
        appContext = context.getApplicationContext();
        pushService = serviceClass;
        announceClientId();
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends PushMessageService> serviceClass) {
        appContext = context.getApplicationContext();
        intentService = serviceClass;
        List<PushMessage> waiting = new ArrayList<>(pending);
        pending.clear();
        for (PushMessage message : waiting) {
            dispatch(message);
        }
        announceClientId();
    }

    private void announceClientId() {
        if (pushService != null && intentService != null) {
            post((service, context) -> service.onReceiveClientId(context, "cid-" + context.getPackageName()));
        }
    }

    /** Binds an alias to this device, in place of the one bound before; false for an empty alias. */
    public synchronized boolean bindAlias(Context context, String alias) {
        if (alias == null || alias.isEmpty()) {
            return false;
        }
        boundAlias = alias;
        return true;
    }

    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedback.add(new Feedback(taskId, messageId, actionId));
        return true;
    }

    /** Unbinds an alias from this device; false for an empty alias. */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (alias == null || alias.isEmpty()) {
            return false;
        }
        if (alias.equals(boundAlias)) {
            boundAlias = null;
        }
        return true;
    }

    /** For the run: a message (its payload text) arriving from the push server. Returns its message id. */
    public synchronized String deliver(String payload) {
        String id = String.valueOf(nextId++);
        PushMessage message = new PushMessage(payload, "msg-" + id, "task-" + id);
        if (intentService == null || appContext == null) {
            pending.add(message);
        } else {
            dispatch(message);
        }
        return message.getMessageId();
    }

    /** For the run: a message sent to an alias; it arrives only while that alias is bound. Returns its message id, or null. */
    public synchronized String deliver(String alias, String payload) {
        if (alias == null || !alias.equals(boundAlias)) {
            return null;
        }
        return deliver(payload);
    }

    private void dispatch(final PushMessage message) {
        post((service, context) -> service.onReceiveMessageData(context, message));
    }

    /** Calls a new instance of the registered intent service on the main thread. */
    private void post(final BiConsumer<PushMessageService, Context> call) {
        final Class<? extends PushMessageService> target = intentService;
        final Context context = appContext;
        handler.post(() -> {
            try {
                call.accept(target.getDeclaredConstructor().newInstance(), context);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        });
    }

    public synchronized boolean isInitialized() {
        return pushService != null;
    }

    public synchronized List<Feedback> getFeedback() {
        return new ArrayList<>(feedback);
    }

    /** Forgets the registration, waiting messages and feedback, for a clean start. */
    public synchronized void reset() {
        handler.removeCallbacksAndMessages(null);
        pending.clear();
        feedback.clear();
        pushService = null;
        intentService = null;
        appContext = null;
        boundAlias = null;
    }
}
