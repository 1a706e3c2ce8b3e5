/*
 * Keeps one track's state and drives it with handler tasks on the main looper. startTrack records
 * the terminal and shows its notification, and startGather then schedules gatherTask and packTask.
 * The location listener appends each successful fix to pending, and upload hands a snapshot of
 * pending to the single uploader thread, which posts failures back to the main thread. startGather
 * does nothing without a started track. Stopping gathering, switching terminal and stopping the
 * track all go through stopGathering, which flushes pending first.
 */
package app.track;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.common.RequestBase;
import app.route.response.ApiResponse;
import app.route.response.ResultListener;
import app.route.response.RouteRequest;
import app.route.response.TrackRequest;
import app.sdk.core.internal.util.ErrorFactory;
import app.sdk.core.internal.util.NetworkUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.track.TrackParam;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The track client TrackClient forwards to. A track is started for one terminal (service id and
 * terminal id); while gathering, the device's position is taken every gather interval and the
 * gathered points are uploaded to the track service every pack interval, and once more when
 * gathering stops. The latest-point and history queries go through TrackQueryDelegate.
 *
 * Results reach the listener on the main thread, each through the callback that handles its code:
 * start track (2005-2007) through onStartTrack, stop track (2014) through onStopTrack, start
 * gathering (2008-2010) through onStartGather, stop gathering (2013) through onStopGather, and a
 * failed upload, after which gathering is started again when it is off, through onUploadFailed.
 * A call without a listener reports to the one set with setOnTrackListener.
 */
public final class TrackEngine {
    public static final int START_TRACK_SUCCESS = 2005;
    public static final int START_TRACK_NO_NETWORK = 2006;
    public static final int START_TRACK_ALREADY_STARTED = 2007;
    public static final int START_GATHER_NO_TRACK = 2008;
    public static final int START_GATHER_ALREADY_STARTED = 2009;
    public static final int START_GATHER_SUCCESS = 2010;
    public static final int STOP_GATHER_SUCCESS = 2013;
    public static final int STOP_TRACK_SUCCESS = 2014;

    /** Id of the notification shown while a track runs. */
    public static final int NOTIFICATION_ID = 2005;

    /** The upload of gathered points: sid, tid and the points as a JSON array. */
    public static final class UploadRequest extends RequestBase {
        public final long sid;
        public final long tid;
        public final JSONArray points;

        public UploadRequest(long sid, long tid, JSONArray points) {
            this.sid = sid;
            this.tid = tid;
            this.points = points;
        }

        @Override
        public int getCommand() {
            return NetworkUtil.COMMAND_UPLOAD;
        }

        @Override
        public HashMap<String, String> toParams() {
            // Points travel as one JSON array text, which NetworkUtil.encode then URL-encodes into
            // the form body.
            HashMap<String, String> params = new HashMap<>();
            params.put("sid", "" + sid);
            params.put("tid", "" + tid);
            params.put("points", points.toString());
            return params;
        }

        @Override
        public int getCategory() {
            return 0;
        }
    }

    public Context context;
    /**
     * Every task, callback and failure report is posted here, so they run one at a time on the
     * main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so uploads run one after another in the order upload queued them and never
     * overlap.
     */
    public ExecutorService uploader = Executors.newSingleThreadExecutor();
    public AMapLocationClient locationClient;
    /**
     * In once-location mode each startLocation from gatherTask yields one fix; the repeat comes
     * from the handler, not from the location client.
     */
    public AMapLocationClientOption locationOption = new AMapLocationClientOption()
            .setOnceLocation(true)
            .setNeedAddress(false);

    /** Seconds between two gathered points and between two uploads. */
    public int gatherInterval = 5;
    /**
     * Both intervals are read on every repost, so a change through setGatherAndPackInterval takes
     * effect from the next scheduled run.
     */
    public int packInterval = 30;

    public TrackListener defaultListener;
    public CustomAttributeListener customAttributeListener;

    /**
     * tracking, serviceId and terminalId identify the running track. gathering is only true while
     * tracking, since startGather checks tracking and stopTrack stops gathering before clearing
     * it.
     */
    public boolean tracking;
    public long serviceId;
    public long terminalId;
    public Notification notification;

    public boolean gathering;
    /**
     * Listener given to startGather, kept for reporting upload failures; when null, listenerOr
     * falls back.
     */
    public TrackListener gatherListener;
    /** Points gathered and not yet uploaded. */
    public List<JSONObject> pending = new ArrayList<>();

    public Runnable gatherTask = new Runnable() {
        @Override
        public void run() {
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
            // Reposts itself, so the first fix comes at once and then one every gatherInterval
            // seconds, e.g. 5 gives fixes at 0, 5 and 10 seconds.
            mainHandler.postDelayed(this, gatherInterval * 1000L);
        }
    };

    public Runnable packTask = new Runnable() {
        @Override
        public void run() {
            upload();
            // With the defaults 5 and 30, about six points collect between uploads.
            mainHandler.postDelayed(this, packInterval * 1000L);
        }
    };

    public TrackEngine(Context context) {
        // Holds the application context when there is one rather than the context passed in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        locationClient = new AMapLocationClient(this.context);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Fixes that arrive after gathering stopped, or that carry a nonzero error code,
                // are dropped.
                if (gathering && location != null && location.getErrorCode() == 0) {
                    pending.add(pointOf(location));
                }
            }
        });
    }

    /** The interval (milliseconds) of the location option used for gathering; each gather takes one fix. */
    public void setInterval(int interval) {
        locationOption.setInterval(interval);
    }

    public void setGatherAndPackInterval(int gatherInterval, int packInterval) {
        // Clamped to at least 1 second, e.g. 0 becomes 1, so the tasks never repost with zero
        // delay.
        this.gatherInterval = Math.max(1, gatherInterval);
        this.packInterval = Math.max(1, packInterval);
    }

    public void setOnTrackListener(TrackListener listener) {
        this.defaultListener = listener;
    }

    public void setOnCustomAttributeListener(CustomAttributeListener listener) {
        this.customAttributeListener = listener;
    }

    /** Starts the track of the param's terminal. */
    public void startTrack(TrackParam param, TrackListener listener) {
        final int code;
        // The same sid and tid while tracking is a no-op that reports 2007; a different terminal
        // replaces the current track.
        if (tracking && serviceId == param.getSid() && terminalId == param.getTid()) {
            code = START_TRACK_ALREADY_STARTED;
        } else {
            if (gathering) {
                // Must come before the ids change: stopGathering uploads pending, and upload
                // captures the old serviceId and terminalId right away.
                stopGathering();
            }
            tracking = true;
            serviceId = param.getSid();
            terminalId = param.getTid();
            notification = param.getNotification();
            if (notification != null) {
                notificationManager().notify(NOTIFICATION_ID, notification);
            }
            // No network only changes the code to 2006; the track is still marked started.
            code = NetworkUtil.isAvailable(context) ? START_TRACK_SUCCESS : START_TRACK_NO_NETWORK;
        }
        final TrackListener l = listenerOr(listener);
        // Posted rather than called, so the listener runs on the main thread even when startTrack
        // is called from elsewhere.
        mainHandler.post(() -> l.onStartTrack(code, code == START_TRACK_ALREADY_STARTED ? "轨迹服务已启动" : "轨迹服务启动成功"));
    }

    /** Stops the track (and gathering, uploading what was gathered). */
    public void stopTrack(TrackParam param, TrackListener listener) {
        // Uploads what was gathered. The ids are kept afterwards, so a failed upload still
        // restores its points to pending.
        if (gathering) {
            stopGathering();
        }
        tracking = false;
        if (notification != null) {
            notificationManager().cancel(NOTIFICATION_ID);
            notification = null;
        }
        final TrackListener l = listenerOr(listener);
        mainHandler.post(() -> l.onStopTrack(STOP_TRACK_SUCCESS, "轨迹服务已停止"));
    }

    public void startGather(TrackListener listener) {
        final int code;
        // 2008 without a track and 2009 when already gathering; only the third branch schedules
        // tasks.
        if (!tracking) {
            code = START_GATHER_NO_TRACK;
        } else if (gathering) {
            code = START_GATHER_ALREADY_STARTED;
        } else {
            gathering = true;
            gatherListener = listener;
            mainHandler.post(gatherTask);
            // The first pack runs one packInterval after start rather than at once, so the first
            // upload has points to send.
            mainHandler.postDelayed(packTask, packInterval * 1000L);
            code = START_GATHER_SUCCESS;
        }
        final TrackListener l = listenerOr(listener);
        mainHandler.post(() -> l.onStartGather(code, code == START_GATHER_NO_TRACK ? "轨迹服务未启动" : "定位采集已开启"));
    }

    public void stopGather(TrackListener listener) {
        if (gathering) {
            stopGathering();
        }
        final TrackListener l = listenerOr(listener);
        mainHandler.post(() -> l.onStopGather(STOP_GATHER_SUCCESS, "定位采集已停止"));
    }

    public void queryTrackDetail(TrackRequest request, ResultListener listener) {
        TrackQueryDelegate.TrackQueryHolder.instance.queryDetail(context, request, NetworkUtil.MODE_GET, listener);
    }

    public void queryTrackList(RouteRequest request, ResultListener listener) {
        TrackQueryDelegate.TrackQueryHolder.instance.queryList(context, request, NetworkUtil.MODE_GET, listener);
    }

    /**
     * Order matters: the flag goes off first so late fixes are dropped, both tasks are removed so
     * neither reposts, and then the remaining points are uploaded.
     */
    public void stopGathering() {
        gathering = false;
        mainHandler.removeCallbacks(gatherTask);
        mainHandler.removeCallbacks(packTask);
        locationClient.stopLocation();
        upload();
    }

    /** Sends the pending points of the current terminal; on failure they are kept for the next try. */
    public void upload() {
        if (pending.isEmpty()) {
            return;
        }
        // The snapshot is taken and pending cleared together, so points added during the upload
        // start a fresh batch instead of being sent twice.
        final List<JSONObject> points = new ArrayList<>(pending);
        pending.clear();
        final UploadRequest request = new UploadRequest(serviceId, terminalId, new JSONArray(points));
        // The listener is fixed now, so a later startGather with another listener does not receive
        // this batch's failure.
        final TrackListener l = listenerOr(gatherListener);
        uploader.execute(() -> {
            // Without a network no request is made, and the device-made error response is used as
            // the failure.
            final ApiResponse response = NetworkUtil.isAvailable(context)
                    ? NetworkUtil.request(context, request, NetworkUtil.MODE_POST)
                    : ErrorFactory.createErrorResponse();
            if (!response.isSuccess()) {
                mainHandler.post(() -> {
                    // Failed points go back only while the same terminal is current, and at the
                    // front, so they stay ahead of points gathered since. After a switch of
                    // terminal they are discarded rather than sent under the new ids.
                    if (serviceId == request.sid && terminalId == request.tid) {
                        pending.addAll(0, points);
                    }
                    l.onUploadFailed(response.getErrCode(), response.getErrMsg());
                });
            }
        });
    }

    public JSONObject pointOf(AMapLocation location) {
        JSONObject point = new JSONObject();
        try {
            // Longitude comes first: a fix at longitude 116.4 and latitude 39.9 gives
            // "116.4,39.9".
            point.put("location", location.getLongitude() + "," + location.getLatitude());
            point.put("locatetime", location.getTime());
            point.put("accuracy", location.getAccuracy());
            point.put("direction", location.getBearing());
            point.put("height", location.getAltitude());
            point.put("speed", location.getSpeed());
            // Custom attributes are asked for on each point; with no listener or a null map, props
            // is an empty object.
            Map<String, String> attributes = customAttributeListener != null ? customAttributeListener.getAttributes() : null;
            point.put("props", new JSONObject(attributes != null ? attributes : new HashMap<String, String>()));
        } catch (Exception e) {
            // A put that throws leaves the point with only the fields set before it, and the point
            // is still returned and queued.
            e.printStackTrace();
        }
        return point;
    }

    public TrackListener listenerOr(TrackListener listener) {
        if (listener != null) {
            return listener;
        }
        if (defaultListener != null) {
            return defaultListener;
        }
        // A fresh no-op listener, so posted callbacks never dereference null when nobody listens.
        return new TrackListener() {
            @Override
            public void onStopTrack(int errorNo, String errorMessage) {
            }

            @Override
            public void onUploadFailed(int errorNo, String errorMessage) {
            }

            @Override
            public void onStartGather(int errorNo, String errorMessage) {
            }

            @Override
            public void onStartTrack(int errorNo, String errorMessage) {
            }

            @Override
            public void onStopGather(int errorNo, String errorMessage) {
            }
        };
    }

    public NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
