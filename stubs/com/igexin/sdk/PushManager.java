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
 * registered; while none is registered it is not delivered. Once the SDK is initialised and the
 * intent service registered, the service gets this device's client id. A message sent to an alias
 * arrives only while the app has that alias bound. Feedback the app sends back is kept for the run
 * to read.
 */
public class PushManager {

    /** One feedback report: its action id. */
    public static final class Feedback {
        public final int actionId;

        Feedback(int actionId) {
            this.actionId = actionId;
        }
    }

    private static PushManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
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
        feedback.add(new Feedback(actionId));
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

    /**
     * For the run: a message (its payload text) arriving from the push server. Returns its message id,
     * or null when no intent service is registered to take it.
     */
    public synchronized String deliver(String payload) {
        if (intentService == null || appContext == null) {
            return null;
        }
        String id = String.valueOf(nextId++);
        PushMessage message = new PushMessage(payload, "msg-" + id, "task-" + id);
        post((service, context) -> service.onReceiveMessageData(context, message));
        return message.getMessageId();
    }

    /** For the run: a message sent to an alias; it arrives only while that alias is bound. Returns its message id, or null. */
    public synchronized String deliver(String alias, String payload) {
        if (alias == null || !alias.equals(boundAlias)) {
            return null;
        }
        return deliver(payload);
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

    /** Forgets the registration and feedback, for a clean start. */
    public synchronized void reset() {
        handler.removeCallbacksAndMessages(null);
        feedback.clear();
        pushService = null;
        intentService = null;
        appContext = null;
        boundAlias = null;
    }
}
