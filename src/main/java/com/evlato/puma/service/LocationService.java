/*
 * Runs a foreground service that keeps the logged-in user's geofences and decides whether track
 * reporting runs. onCreate and every onStartCommand build the fence client once through
 * initGeoFence; onStartCommand then fetches the server fence list, adds each fence through the
 * binder, and calls refreshUserInfo to start or stop tracking. Enter and leave events come back as
 * broadcasts to fenceReceiver, which reports each one with the fence's custom id. Bound clients
 * use GeoFenceBinder to add, remove or clear fences. geoFenceClient and fenceReceiver are shared
 * by all these paths and stay null until initGeoFence runs while a user is logged in.
 */
package com.evlato.puma.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import core.module.app.LocationServiceProxy;
import app.account.AppConfig;
import app.account.UserManager;
import app.friend.api.FriendApi;
import app.remind.ReminderApi;
import app.tracking.TrackManager;
import core.module.app.stats.tasks.StatsTasks;

import cn.lannenia.common.LogUtils;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.statistics.StatisticsAgent;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.DPoint;
import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FenceBean;
import com.evlato.puma.bean.FenceListInfo;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.bean.InitInfoBean;
import com.evlato.puma.bean.UserInfoBean;
import com.evlato.puma.main.MainActivity;
import com.evlato.sonar.R;

import java.util.List;

/**
 * 围栏后台服务
 */
public class LocationService extends Service {
    /**
     * Created lazily by initGeoFence, and only while a user is logged in; the binder methods that
     * use it check it for null first.
     */
    public GeoFenceClient geoFenceClient;
    /**
     * Assigned in initGeoFence just before registerFenceReceiver registers it on the application
     * context, so a non-null value means it was registered.
     */
    public BroadcastReceiver fenceReceiver;
    public Context appContext;
    /**
     * One binder instance is returned to every onBind caller, so all bound clients act on the same
     * fence client.
     */
    public GeoFenceBinder binder = new GeoFenceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtils.d("GeoFenceService", "onCreate");

        appContext = getApplicationContext();
        // Enters the foreground right away with notification id 257, so the service runs as a
        // foreground service; tapping the notification opens MainActivity.
        startForeground(257, createForegroundNotification(appContext));

        //创建一个围栏客户端
        initGeoFence();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown order: all tracking, then the fence broadcast receiver, then every fence held
        // by the client.
        TrackManager.stopAll();

        //注销围栏广播
        unregisterFenceReceiver();

        //移除所有的围栏
        if (binder != null) {
            binder.clearAllFences();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs again on each start so that a user who logged in after onCreate gets a client; it
        // does nothing if the client already exists or no one is logged in.
        initGeoFence();

        if(UserManager.isLoggedIn()){
            InitInfoBean initInfoBean = AppConfig.getInitInfo();
            if(initInfoBean != null){
                // The start_command stats event is sent only when init info exists and its
                // open_stat flag is 1.
                if(initInfoBean.open_stat == 1){
                    StatisticsAgent.eventTongji(this, "start_command", -9999, 1,0);
                }
            }

            // Fences are fetched from the server on each start; each entry's numeric id becomes
            // the string custom id that fence broadcasts carry back, e.g. id 42 becomes "42".
            ReminderApi.getFenceList(new ApiCallbackAdapter<FenceListInfo>(){
                @Override
                public void onNext(FenceListInfo fenceListInfo) {
                    super.onNext(fenceListInfo);
                    // A null reply or null list adds nothing and removes nothing, so existing
                    // fences stay as they are.
                    if (fenceListInfo == null || fenceListInfo.content == null) {
                        return;
                    }
                    for (FenceBean bean :
                            fenceListInfo.content) {
                        if (binder != null) {
                            binder.addFence("" + bean.id,bean.radius, bean.target_lat, bean.target_lon);
                        }
                    }
                }
            });
        }

        // Runs even when no one is logged in; if the profile fetch answers in that case, its
        // callback stops all tracking.
        refreshUserInfo();

        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again, possibly with a null intent; the intent is not read here.
        return START_STICKY;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static Notification createForegroundNotification(Context context) {
        Notification.Builder builder;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){//Android 8.0以上
            NotificationManager mNotificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(
                    "CHANNEL_DEFAULT_IMPORTANCE", "app service",
                    NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(MyApplication.getInstance(),"CHANNEL_DEFAULT_IMPORTANCE");
        }else {//Android 8.0以下
            builder = new Notification.Builder(MyApplication.getInstance());
        }

        Intent intent = new Intent(context, MainActivity.class);
        // SINGLE_TOP with CLEAR_TOP brings an existing MainActivity to the front and closes the
        // activities above it, instead of stacking a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        //设置标题
        builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_is_protecting, context.getString(R.string.app_name)))
                .setContentText("关闭后家人朋友将丢失你的位置，请谨慎操作");
        return builder.build();
    }

    /**
     * Operations for bound clients; each one works on the enclosing service's geoFenceClient.
     */
    public class GeoFenceBinder extends LocationServiceProxy.LocationBinderFactory {

        @Override
        public void addFence(String customId, int radius, double latitude, double longitude) {
            LogUtils.d("GeoFenceService", "addFence");
            // initGeoFence returns early when logged out, so the client can still be null after
            // this call; no fence is added then.
            if (geoFenceClient == null) {
                initGeoFence();
            }
            if (geoFenceClient == null) {
                return;
            }

            // The center point, the radius as given and the custom id define the fence; the custom
            // id is what the fence broadcast later reports back.
            DPoint centerPoint = new DPoint();
            //设置中心点纬度
            centerPoint.setLatitude(latitude);
            //设置中心点经度
            centerPoint.setLongitude(longitude);

            LogUtils.d("GeoFenceService", "添加围栏:" + customId);

            geoFenceClient.addGeoFence(centerPoint, radius, customId);
        }

        @Override
        public void addAllFences(boolean comeFromActivateService) {
            LogUtils.d("GeoFenceService", "addAllFence");

            // Logged-out users get no request. Otherwise each fetched fence goes through addFence,
            // which also builds the client if it is missing.
            if(!UserManager.isLoggedIn()){
                return;
            }

            ReminderApi.getFenceList(new ApiCallbackAdapter<FenceListInfo>(){
                @Override
                public void onNext(FenceListInfo fenceListInfo) {
                    super.onNext(fenceListInfo);
                    if (fenceListInfo == null || fenceListInfo.content == null) {
                        return;
                    }
                    for (FenceBean bean :
                            fenceListInfo.content) {
                        // Uses the same string id form as onStartCommand, e.g. bean.id 7 gives
                        // "7".
                        addFence("" + bean.id, bean.radius, bean.target_lat, bean.target_lon);
                    }
                }
            });
        }

        @Override
        public void removeFence(String customId) {
            LogUtils.d("GeoFenceService", "removeFence");
            // With no client there is no fence to remove, and the friend check below is skipped as
            // well.
            if(geoFenceClient == null){
                return;
            }
            //通过id移除围栏
            GeoFence geoFence = new GeoFence();
            geoFence.setCustomId(customId);

            LogUtils.d("GeoFenceService", "移除围栏:" + customId);
            geoFenceClient.removeGeoFence(geoFence);

            FriendApi.getFriendList(1,new ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>>(){
                @Override
                public void onNext(BaseListResultBean<FriendInfoBean> friendList) {
                    // A null reply or null list leaves tracking running; only an explicit empty
                    // list stops it.
                    if (friendList != null && friendList.content != null && friendList.content.size() == 0) {
                        if (!UserManager.isVip()) {
                            TrackManager.stopAll();
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    super.onError(e);

                }
            });
        }

        @Override
        public void clearAllFences() {
            LogUtils.d("GeoFenceService", "clearAllFence");

            if (geoFenceClient != null) {
                geoFenceClient.removeGeoFence();
            }
        }
    }

    public final void unregisterFenceReceiver() {
        if (fenceReceiver != null) {
            // Unregisters from the application context because registerFenceReceiver registered it
            // there.
            MyApplication.getInstance().unregisterReceiver(fenceReceiver);
        }

    }

    /**
     * Fetches the profile, stores it in UserManager, then decides tracking: VIP users always
     * track; logged-in non-VIP users track only if the first friend page has entries; all other
     * cases stop tracking. E.g. a non-VIP user with 3 friends starts tracking, and one with 0
     * friends stops it.
     */
    public final void refreshUserInfo(){
        StatsTasks.fetchUserInfo(new ApiCallbackAdapter<UserInfoBean>(){
            @Override
            public void onNext(UserInfoBean userInfoBean) {
                super.onNext(userInfoBean);
                UserManager.setUserInfoBean(userInfoBean);

                if (UserManager.isVip()) {
                    TrackManager.startTrack(LocationService.this, UserManager.getAmapSid(), UserManager.getAmapTid());
                }else if(UserManager.isLoggedIn()){
                    // Reached only for logged-in non-VIP users; VIP status is read again when the
                    // friend reply arrives.
                    FriendApi.getFriendList(1,new ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>>(){
                        @Override
                        public void onNext(BaseListResultBean<FriendInfoBean> friendList) {
                            if (UserManager.isVip()) {
                                TrackManager.startTrack(LocationService.this, UserManager.getAmapSid(), UserManager.getAmapTid());
                            }else{
                                // A null reply stops tracking here, while the same null reply in
                                // removeFence leaves tracking running.
                                if (friendList == null){
                                    TrackManager.stopAll();
                                }else if(friendList.content != null && friendList.content.size() > 0){
                                    TrackManager.startTrack(LocationService.this, UserManager.getAmapSid(), UserManager.getAmapTid());
                                }else{
                                    TrackManager.stopAll();
                                }
                            }
                        }
                    });
                }else {
                    TrackManager.stopAll();
                }
            }
        });
    }

    /**
     * Builds the client, listener and receiver at most once per service instance: a non-null
     * client turns later calls into no-ops, and a logged-out user leaves all of them null.
     */
    public final void initGeoFence(){
        if(!UserManager.isLoggedIn()){
            return;
        }

        if(geoFenceClient == null){
            LogUtils.d("GeoFenceService", "init");

            //创建一个围栏客户端
            geoFenceClient = new GeoFenceClient(MyApplication.getInstance());
            //设置GEOFence的状态流转方式：进入状态、离开状态。
            geoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN | GeoFenceClient.GEOFENCE_OUT);

            //创建GeoFence后的回调接口
            GeoFenceListener fenceListener = new GeoFenceListener()
            {
                @Override
                public void onGeoFenceCreateFinished(
                        List<GeoFence> geoFenceList,int errorCode,String customId)
                {
                    // The result is only logged, so callers of addFence get no signal when
                    // creation fails.
                    if(errorCode == GeoFence.ADDGEOFENCE_SUCCESS){//判断围栏是否创建成功
                        LogUtils.d("GeoFenceService", "add fence success");
                    }else{
                        LogUtils.d("GeoFenceService", "add fence fail");
                    }
                }
            };

            //设置createGEOFence之后的回调接口
            geoFenceClient.setGeoFenceListener(fenceListener);

            //发送进入围栏和离开围栏的广播
            geoFenceClient.createPendingIntent("com.evlato.puma.geofence.broadcast");

            fenceReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The receiver's filter also includes the connectivity action, so this check
                    // drops those broadcasts.
                    if (intent.getAction().equals("com.evlato.puma.geofence.broadcast")) {
                        Bundle bundle = intent.getExtras();
                        //获取围栏行为：
                        int status = bundle.getInt("event");
                        //获取自定义的围栏标识：
                        String customId = bundle.getString("customId");
                        //获取围栏ID:
                        String fenceId = bundle.getString("fenceid");
                        //获取当前有触发的围栏对象：
                        GeoFence fence = bundle.getParcelable("fence");
                        // type stays empty for any status other than in or out, so no remind
                        // request is sent for it; e.g. STATUS_IN maps to ReminderApi.enterType.
                        String type = "";
                        if (status == GeoFence.STATUS_IN) {
                            type = ReminderApi.enterType;
                            LogUtils.d("GeoFenceService", "围栏广播:在围栏内;" + customId);
                        } else if (status == GeoFence.STATUS_OUT) {
                            type = ReminderApi.outerType;
                            LogUtils.d("GeoFenceService", "围栏广播:在围栏外;" + customId);
                        }
                        if (!TextUtils.isEmpty(type)) {
                            // Reports the transition with the custom id, which is the server fence
                            // id as a string; the reply is not acted on.
                            ReminderApi.getTraceRemindInfo(customId,type,new ApiCallbackAdapter<String>(){
                                @Override
                                public void onNext(String o) {
                                    super.onNext(o);
                                }
                            });
                        }

                        LogUtils.d("GeoFenceService", "围栏广播:" + status + ";" + customId);
                    }
                }
            };
            //注册接收广播
            registerFenceReceiver();
        }
    }

    public final void registerFenceReceiver() {
        // Registers only once fenceReceiver exists, so it has to run after initGeoFence has
        // created the receiver.
        if (fenceReceiver != null) {
            //监测网络状态改变
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // The fence action is added to a filter built for connectivity changes; both reach the
            // same receiver. Only the system and senders holding the app's signature permission
            // reach it, so other apps cannot report fence events.
            filter.addAction("com.evlato.puma.geofence.broadcast");
            MyApplication.getInstance().registerReceiver(fenceReceiver, filter,
                    getPackageName() + ".permission.LOCAL_BROADCAST", null);
        }

    }

    /**
     * These static accessors let code that holds a service instance reach its binder, its fence
     * client and its init step.
     */
    public static GeoFenceBinder getBinder(LocationService service) {
        return service.binder;
    }

    public static GeoFenceClient getGeoFenceClient(LocationService service) {
        return service.geoFenceClient;
    }

    public static void callInitGeoFence(LocationService service) {
        service.initGeoFence();
    }

}
