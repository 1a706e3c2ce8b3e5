/*
 * Drives the AMap track service through one lazily created TrackClient held in static fields.
 * Alongside it sit the current service and track ids and the gathering and tracking flags.
 * startTrack checks its inputs, stores the ids, stops anything running and starts a track; the
 * result arrives in gatherCallback, which updates the flags, requests gathering once tracking is
 * on and re-requests it after an upload failure. stopAll undoes this using stored or saved ids.
 * queryHistoryTrack and queryLatestLocation reuse the same client for read-only queries.
 */
package app.tracking;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import app.account.AppConfig;
import app.account.UserManager;
import app.route.model.LocationPoint;
import app.route.response.ErrorResponse;
import app.route.response.LocationResponse;
import app.route.response.ResultListener;
import app.route.response.RouteRequest;
import app.route.response.RouteResponse;
import app.route.response.TrackRequest;
import app.track.TrackClient;
import app.track.TrackEngine;
import app.track.TrackListener;

import cn.lannenia.common.LogUtils;
import cn.lannenia.common.SystemUtil;

import com.amap.api.track.TrackParam;
import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.InitInfoBean;
import com.evlato.puma.main.MainActivity;
import com.evlato.sonar.R;

public class TrackManager {
    public static String TAG = "AMapTrackClientUtils";

    /**
     * Called only when the query succeeds and the point is non-null.
     */
    public interface LatestLocationCallback {
        void onLocation(@NonNull LocationPoint locationPoint);
    }

    /**
     * Created on the first initClient call and never cleared here.
     */
    public static TrackClient trackClient;

    /**
     * Zero means unset; stopAll fills unset ids from UserManager before stopping.
     */
    public static long serviceId = 0;
    public static long trackId = 0;

    /**
     * These flags change only when gatherCallback receives a matching result code, or through the
     * two setters, so they can lag behind requests still in flight.
     */
    public static boolean gathering = false;
    public static boolean tracking = false;

    public static TrackListener gatherCallback = new EmptyTrackCallback() {
        @Override
        public void onStopTrack(int errorCode, String message) {
            // Any other stop code leaves both flags as they were.
            if (errorCode == TrackEngine.STOP_TRACK_SUCCESS) {
                tracking = false;
                gathering = false;
            }
        }

        @Override
        public void onUploadFailed(int errorCode, String message) {
            // Restarts gathering after a failed upload unless gathering is already on.
            if (!gathering && trackClient != null) {
                trackClient.startGather(gatherCallback);
            }
        }

        @Override
        public void onStartGather(int errorCode, String message) {
            // An already-started reply counts as success, so the flag matches the engine's state.
            if (errorCode == TrackEngine.START_GATHER_SUCCESS
                    || errorCode == TrackEngine.START_GATHER_ALREADY_STARTED) {
                // 定位采集开启成功，否则为定位采集开启失败
                gathering = true;
            }
        }

        @Override
        public void onStartTrack(int errorCode, String message) {
            // A no-network start is treated as started: tracking becomes true and gathering is
            // still requested.
            if (errorCode == TrackEngine.START_TRACK_SUCCESS
                    || errorCode == TrackEngine.START_TRACK_NO_NETWORK) {
                tracking = true;
                if (!gathering && trackClient != null) {
                    trackClient.startGather(gatherCallback);
                }
            } else if (errorCode == TrackEngine.START_TRACK_ALREADY_STARTED) {
                // An already-running track sets the flag but does not request gathering.
                tracking = true;
            }
        }

        @Override
        public void onStopGather(int error, String msg) {
            // Other stop codes leave gathering true.
            if (error == TrackEngine.STOP_GATHER_SUCCESS) {
                // 重置采集状态
                gathering = false;
            }
        }

    };

    /**
     * Builds the client only once; later calls return at once, so changed init info takes effect
     * only at first creation. Non-positive config values fall back to 60 and 300; for example,
     * collect_interval 0 with report_interval 120 gives (60, 120).
     */
    public static void initClient() {
        if (trackClient == null) {
            trackClient = new TrackClient(MyApplication.getInstance());
            // 上报周期控制
            InitInfoBean data = AppConfig.getInitInfo();
            if (data != null) {
                trackClient.setGatherAndPackInterval(
                        data.collect_interval > 0 ? data.collect_interval : 60,
                        data.report_interval > 0 ? data.report_interval : 300);
            } else {
                trackClient.setGatherAndPackInterval(60, 300);
            }
            // 定位控制
            trackClient.setInterval(100);

        }
    }

    /**
     * Sends stopGather if gathering and stopTrack if tracking, but does nothing before the client
     * exists. The flags are cleared only later, when gatherCallback receives the stop results.
     */
    public static void stopAll() {
        if (serviceId == 0) {
            serviceId = UserManager.getAmapSid();
        }
        if (trackId == 0) {
            trackId = UserManager.getAmapTid();
        }

        if (trackClient != null) {
            if (gathering) {
                LogUtils.d(TAG, "stopGather");
                trackClient.stopGather(gatherCallback == null ? new EmptyTrackCallback() : gatherCallback);
            }


            if (tracking) {
                // If either id is still non-positive, stopTrack is skipped and tracking stays
                // true.
                if (serviceId <= 0 || trackId <= 0) {
                    return;
                }

                LogUtils.d(TAG, "stop track" + " :" + serviceId + ";" + trackId);
                trackClient.stopTrack(new TrackParam(serviceId, trackId), gatherCallback);
            }
        }
    }


    /**
     * All four values must be positive; otherwise the method returns without ever calling
     * resultListener.
     */
    public static void queryHistoryTrack(long sid, long tid, long start, long end, ResultListener resultListener) {


        if (sid <= 0 || tid <= 0 || start <= 0 || end <= 0) {
            return;
        }

        initClient();

        RouteRequest routeRequest = new RouteRequest(sid, tid, start, end, 0, 0,
                5000, 0, 1, 999, "");

        trackClient.queryTrackList(routeRequest, resultListener);
    }

    /**
     * Fetches the latest point of one track. Errors, route results and failed responses are
     * dropped, so the callback may never fire.
     */
    public static void queryLatestLocation(long sid, long tid, LatestLocationCallback callback) {
        if (sid <= 0 || tid <= 0) {
            return;
        }
        initClient();


        TrackRequest trackRequest = new TrackRequest(sid, tid);

        ResultListener resultListener = new ResultListener() {
            @Override
            public void onLocationResult(LocationResponse locationResponse) {
                if (locationResponse.isSuccess()) {
                    LocationPoint locationPoint = locationResponse.getLocation().getLocation();
                    if (locationPoint != null && callback != null) {
                        callback.onLocation(locationPoint);
                    }
                }
            }

            @Override
            public void onRouteResult(RouteResponse routeResponse) {
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
            }
        };
        trackClient.queryTrackDetail(trackRequest, resultListener);
    }

    /**
     * Assigns the shared flag and returns the new value, letting code outside the callbacks bring
     * the flags back in line with the engine.
     */
    public static boolean setGathering(boolean gathering) {
        return TrackManager.gathering = gathering;
    }

    public static boolean setTracking(boolean tracking) {
        return TrackManager.tracking = tracking;
    }

    /**
     * Returns silently if the app is not alive, either id is non-positive or a track is already
     * marked as running.
     */
    public static void startTrack(Context context, long sid, long tid) {
        LogUtils.d(TAG, "startTrack" + ":" + sid + ";" + tid);
        // 存活状态
        if (!SystemUtil.isLiving(context)) {
            return;
        }

        // 参数有效
        if (sid <= 0 || tid <= 0) {
            return;
        }

        // 已经是开始状态
        if (tracking) {
            return;
        }
        initClient();

        // Because tracking is false by this point, stopAll can only issue stopGather here. The
        // stored ids matter for later stops.
        trackId = tid;
        serviceId = sid;
        stopAll();

        TrackParam trackParam = new TrackParam(sid, tid);
        // On API 26 and above, the notification from createNotification is attached to the track
        // parameters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            trackParam.a(createNotification(context));
        }
        // The result reaches gatherCallback, which sets tracking and then requests gathering.
        trackClient.startTrack(trackParam, gatherCallback);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static Notification createNotification(Context context) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ID_SERVICE_RUNNING",
                    "app service", NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) MyApplication.getInstance()
                    .getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(MyApplication.getInstance(), "CHANNEL_ID_SERVICE_RUNNING");
        } else {
            builder = new Notification.Builder(MyApplication.getInstance());
        }

        Intent intent = new Intent(context, MainActivity.class);
        // Tapping the notification brings MainActivity back, reusing a running instance instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("服务运行中")
                .setContentText("服务运行中");
        return builder.build();
    }
}
