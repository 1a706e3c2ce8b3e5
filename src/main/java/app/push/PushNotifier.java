/*
 * Turns a received push payload into a system notification and, for some message types, into side
 * effects. onPushReceived parses the JSON into a PushModel and may fetch a large icon, either
 * through a callback on the main thread or directly elsewhere. It then calls postNotification,
 * which takes a rotating id, builds the notification and reports the display to the push SDK. Type
 * 6 payloads add or remove a geofence by binding to LocationService, and types 7 and 8 post two
 * EventBus events. The static lastNotifyTime, shared by postNotification and buildNotification,
 * mutes sound and vibration for closely spaced posts.
 */
package app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;

import core.module.app.LocationServiceProxy;
import app.model.ForegroundEvent;
import app.model.FriendAcceptedEvent;

import cn.lannenia.common.Callback;
import cn.lannenia.common.DensityUtil;
import cn.lannenia.common.KeyValue;
import cn.lannenia.common.LogUtils;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.gson.GsonUtil;
import cn.lannenia.common.image.DownImage;

import com.igexin.sdk.PushManager;
import com.evlato.sonar.R;
import com.evlato.puma.bean.PushModel;
import com.evlato.puma.service.LocationService;
import com.evlato.puma.splash.SplashActivity;

import java.util.Calendar;

import org.json.JSONObject;

public class PushNotifier {
    /**
     * Time in ms of the previous post. buildNotification compares the new time against it before
     * postNotification overwrites it.
     */
    public static long lastNotifyTime;
    /**
     * Holds the LocationServiceProxy from the most recent connection made in updateFence; it stays
     * null until a fence update has connected.
     */
    public static LocationServiceProxy fenceService;

    /**
     * 显示推送通知。
     */
    public static void showPushNotification(Context context, String messageId, String taskId, PushModel pushModel, Bitmap largeIcon) {
        postNotification(context, messageId, taskId, pushModel, largeIcon);
    }

    public static void postNotification(Context context, String messageId, String taskId, PushModel pushModel, Bitmap largeIcon) {
        if (pushModel == null) return;

        String title = pushModel.t;
        String content = pushModel.d;
        // Ids run from -90000 down to -90009, so at most ten notifications from this path can show
        // side by side; the eleventh reuses an id and replaces whatever is still shown under it.
        int notificationId = nextNotificationId(context, -1);

        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.app_name);
        }

        // 创建点击，点击可以删除通知
        long time = System.currentTimeMillis();
        // The same timestamp feeds both the click intent's unique action and the five-second check
        // in buildNotification.
        PendingIntent clickIntent = createClickIntent(context, messageId, taskId, pushModel, time);
        Notification notification = buildNotification(context, title, content, clickIntent, largeIcon, time);

        // This is updated only after building, so buildNotification sees the previous post's time.
        // If it were set earlier, every check would compare the time with itself (gap 0) and
        // always mute.
        lastNotifyTime = time; // 更新时间
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under an id already in use replaces that notification. The feedback call that
        // follows reports the same task and message ids with code 90005.
        nm.notify(notificationId, notification);
        // consume
        PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90005);
    }

    public static LocationServiceProxy getFenceService() {
        return fenceService;
    }

    public static LocationServiceProxy setFenceService(LocationServiceProxy fenceService) {
        PushNotifier.fenceService = fenceService;
        return fenceService;
    }

    public static void onPushReceived(final Context context, String payload, final String messageId, final String taskId) {
        LogUtils.d(PushNotifier.class.getSimpleName(), "receive push:" + messageId + ":" + payload);

        // When parsing yields null, nothing else runs: no notification and no type-specific
        // action.
        final PushModel model = GsonUtil.JsonToObject(payload, PushModel.class);
        if (model == null) {
            return;
        }

        // Only messages with non-empty body text d produce a notification; the type switch below
        // runs either way.
        if (!TextUtils.isEmpty(model.d)) {
            String largeIconUrl = model.i;
            // A large icon is fetched only when i is non-empty, matches the web URL pattern and
            // the device brand is not the one excluded here. Otherwise the notification is posted
            // with no large icon.
            if (!TextUtils.isEmpty(largeIconUrl) && !Build.BRAND.equalsIgnoreCase("xiaomi") &&
                    Patterns.WEB_URL.matcher(largeIconUrl).matches()) {
                try {
                    // The icon is requested as a square of 20dp converted to pixels for the screen
                    // density.
                    final int size = DensityUtil.dip2px(context, 20);
                    // On the main thread the icon is requested with a callback that posts the
                    // notification on success or failure. On other threads getBitmap is called
                    // directly and its result is used inline.
                    boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (isMainThread) {
                        DownImage.imageBitmap(context.getApplicationContext(), largeIconUrl, size, size, new Callback<Bitmap>() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                // A null or recycled bitmap is treated like a failed download, so
                                // the notification is posted without a large icon.
                                if (bitmap == null || bitmap.isRecycled()) {
                                    showPushNotification(context, messageId, taskId, model, null);
                                } else {
                                    showPushNotification(context, messageId, taskId, model, bitmap);
                                }
                            }

                            @Override
                            public void onFail() {
                                showPushNotification(context, messageId, taskId, model, null);
                            }
                        });
                    } else {
                        Bitmap result = DownImage.getBitmap(context.getApplicationContext(), largeIconUrl, size, size);
                        if (result == null || result.isRecycled()) {
                            postNotification(context, messageId, taskId, model, null);
                        } else {
                            postNotification(context, messageId, taskId, model, result);
                        }
                    }
                } catch (Exception e) {
                    // If the icon step throws, this branch posts nothing unless it had already
                    // posted; the stack trace is printed and the type switch still runs.
                    e.printStackTrace();
                }
            } else {
                postNotification(context, messageId, taskId, model, null);
            }
        }

        // 对解析推送消息做进一步分析
        switch (model.a) {
            // Type 6 carries a JSON string in e with status, id, target_lon, target_lat and
            // radius. Status 1 adds the fence and 0 removes it; any other value, including the
            // default -1 when status is absent, is ignored.
            case 6: {
                // 围栏推送
                String extra = model.e;
                if (!TextUtils.isEmpty(extra)) {
                    try {
                        JSONObject jsondata = new JSONObject(extra);
                        int status = jsondata.optInt("status", -1);
                        // optInt reads the id as an int, which is then widened to long; an absent
                        // id becomes 0.
                        long fenceId = jsondata.optInt("id", 0);
                        double targetLon = jsondata.optDouble("target_lon", 0);
                        double targetLat = jsondata.optDouble("target_lat", 0);
                        int radius = jsondata.optInt("radius", 0);
                        // 0 移除围栏， 1 开启围栏
                        if (status == 1) {
                            LogUtils.d("openOrRemoveFence", "开启围栏推送:" + fenceId);
                            updateFence(context, fenceId, targetLon, targetLat, radius, true);
                        } else if (status == 0) {
                            LogUtils.d("openOrRemoveFence", "移除围栏推送:" + fenceId);
                            updateFence(context, fenceId, targetLon, targetLat, radius, false);
                        }
                    } catch (Exception e) {
                        // Malformed JSON is only printed, and no fence change happens.
                        e.printStackTrace();
                    }
                }
                break;
            }

            // Types 7 and 8 both post a ForegroundEvent followed by a FriendAcceptedEvent to the
            // default EventBus.
            case 7:
            case 8:
                org.greenrobot.eventbus.EventBus.getDefault().post(new ForegroundEvent());
                org.greenrobot.eventbus.EventBus.getDefault().post(new FriendAcceptedEvent());
                break;
        }
    }

    public static void unbindPushAlias(Context context) {
        String alias = KeyValue.getString("last_alias");
        // Unbinds the alias last stored under last_alias. The stored value is cleared only when
        // the SDK reports success, so after a failure it stays for a later attempt.
        if (PushManager.getInstance().unBindAlias(context, alias, true)) {
            KeyValue.put("last_alias", "");
            LogUtils.i("解绑push成功，alias  = " + alias);
        } else {
            LogUtils.i("解绑push失败 ，alias = " + alias);
        }
    }

    public static void updateFence(final Context context, final long fenceId, final double targetLon,
                                   final double targetLat, final int radius, final boolean enable) {
        // The same explicit intent is used both to start the service and to bind to it.
        final Intent service = new Intent(context, LocationService.class);
        // A service that is not running is started before binding, so it keeps running after the
        // unbind below. From API 26 it is started with startForegroundService.
        if (!SystemUtil.isServiceWork(context, LocationService.class.getName())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
        }
        // With BIND_AUTO_CREATE the binder arrives later in onServiceConnected, so the fence
        // change happens there and not before updateFence returns.
        context.bindService(service, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    // The binder is wrapped into a LocationServiceProxy and stored in fenceService
                    // before the add or remove call.
                    LocationServiceProxy serviceProxy = LocationServiceProxy.LocationBinderFactory.asInterface(binder);
                    setFenceService(serviceProxy);
                    if (enable) {
                        // The fence id is passed as its decimal string, so 42 becomes "42".
                        // Latitude is passed before longitude here, the reverse of this method's
                        // parameter order.
                        getFenceService().addFence(fenceId + "", radius, targetLat, targetLon);
                    } else {
                        getFenceService().removeFence(fenceId + "");
                    }
                    // Each connection is used for one add or remove and is then unbound.
                    context.unbindService(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * Builds an auto-cancelling notification whose expanded view shows the full content text. Its
     * sound and vibration depend on the hour and on how soon it follows the previous post.
     */
    public static Notification buildNotification(Context context, String title, String content, PendingIntent clickIntent, Bitmap largeIcon, long time) {
        NotificationCompat.Builder builder = createNotificationBuilder(context);
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(clickIntent)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setLargeIcon(largeIcon);

        // From 07:00 to 20:59 the notification is public on the lock screen, has max priority and
        // uses all defaults. At other hours only lights are used, so hour 21 or hour 6 takes the
        // lights-only branch.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (7 <= hour && hour < 21) {// 7:00~20:59
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setDefaults(Notification.DEFAULT_ALL);
        } else {// 21:00~06:59
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
        }

        // Within 5 seconds of the previous post, the defaults drop to lights only and override the
        // daytime choice. For example, a post at t=12000 ms after one at t=8000 ms (a gap of 4000)
        // gets no sound.
        if (time - lastNotifyTime <= 5 * 1000) {
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
        }

        return builder.build();
    }

    public static PendingIntent createClickIntent(Context context, String messageId, String taskId,
                                                  PushModel pushModel, long time) {
        // The click opens SplashActivity with the ids, the PushModel under pushContentKey and
        // PushClickHandler.TAG as the origin. These are the keys PushClickHandler.onPushClicked
        // reads from its Bundle.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("startActivityWhenFinis", 1);
        intent.putExtra("messageid", messageId);
        intent.putExtra("taskid", taskId);
        intent.putExtra("from_", PushClickHandler.TAG);
        intent.putExtra(PushClickHandler.pushContentKey, pushModel);

        intent.setAction("push_" + time); // 设置Action不一样，解决问题：Intent两次会合并的情况
        // Every post uses request code 0, so only the action tells these PendingIntents apart.
        // Without it, FLAG_UPDATE_CURRENT would overwrite the extras of an earlier notification's
        // intent.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static NotificationCompat.Builder createNotificationBuilder(Context ctx) {
        // Every notification goes to one channel with id "default", named after the app.
        String channelId = "default";
        String channelName = ctx.getString(R.string.app_name);
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // Channels exist only from API 26. The channel is registered again on every post under the
        // same id, and older versions ignore the builder's channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);

            //锁屏隐藏通知内容
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            builder = new NotificationCompat.Builder(ctx, channelId);
            nm.createNotificationChannel(channel);
        } else {
            builder = new NotificationCompat.Builder(ctx, channelId);
        }
        return builder;
    }

    public static int nextNotificationId(Context context, int type) {
        // Maps the generator's 0 to 9 onto -90000 to -90009, so 3 becomes -90003. The type passed
        // in does not change the counter.
        return -90000 - NotificationIdGenerator.getInstance(context).nextId(type);
    }
}
