/*
 * Runs queued downloads from the shared DownloadManager.tasks list inside a started service,
 * starting one DownloadThread for each free slot, and reports progress through notifications, a
 * static DownloadCallback and a static TaskListener. Download threads report back through
 * downloadListener. It posts arg1-coded messages to mainHandler, so list changes, notifications
 * and callbacks all run on the main thread. After each finish, error or removal it queues another
 * dispatchTasks pass to start waiting tasks. ProgressTicker wakes mainHandler every 500 ms while a
 * task is active. Notification taps come back as broadcasts to NotificationReceiver, and the
 * service stops itself once the list is empty and every slot is free.
 */
package com.evlato.puma.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.download.DownloadManager;
import app.download.DownloadTask;
import app.download.DownloadThread;
import app.tracking.CachePaths;
import app.update.UpdatePrefs;

import cn.lannenia.base.R;
import cn.lannenia.common.FileManager;
import cn.lannenia.common.LogUtils;
import cn.lannenia.common.MD5Util;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.toast.ToastUtils;

import java.io.File;

public class DownloadMarketService extends Service {

    /**
     * Created and registered in onCreate and unregistered in onDestroy; it handles the three
     * NOTIFACATION_ actions declared below.
     */
    public NotificationReceiver notificationReceiver;

    /**
     * A download thread has connected
     */
    private static final int CONNECTED = 80;

    /**
     * Request to schedule the next progress update
     */
    private static final int FROGRESS = 81;
    /**
     * These codes travel in arg1, not what, because mainHandler switches on msg.arg1; the finish,
     * error, remove and connected messages carry the task URL in their Bundle under netUrl.
     */
    private static final int FINISH_DOWNLOAD = 82;
    private static final int DOWNLOAD_ERROR = 83;
    private static final int REMOVE_TASK = 84;

    /**
     * Makes mainHandler call stopSelf; dispatchTasks sends it when the service is idle or
     * stopRequested is set.
     */
    private static final int DOWNLOAD_CLOSE = 86;

    /**
     * Sent by NotificationReceiver for a notification tap; mainHandler handles it as a no-op.
     */
    private static final int NOTIFACATION_CLICK_MSG = 90;

    /**
     * The click action is each notification's content intent, the clear action its delete intent,
     * and the dialog action expects a netUrl extra.
     */
    public final static String NOTIFACATION_CLEAR = "action_notification_clear";
    public final static String NOTIFACATION_CLICK = "action_notification_click";
    public final static String NOTIFACATION_DIALOG = "action_notification_dialog";

    /**
     * 管理进度获取和更新的处理程序。
     */
    public ProgressTicker ticker;

    /*
     * 服务是否应该使用手柄更新UI。
     */
    public boolean tickerActive = false;

    /*
     * 应用程序关闭的正常状态。
     */
    public boolean stopRequested = false;

    /**
     * Static, so one callback is shared by every instance; each use in this class checks it for
     * null first.
     */
    public static DownloadCallback downloadCallback;

    public static DownloadCallback getDownloadCallback() {
        return downloadCallback;
    }

    /**
     * Static like downloadCallback; updateNotification and cancelNotification notify it on every
     * call when set.
     */
    public static TaskListener taskListener;

    public static TaskListener getTaskListener() {
        return taskListener;
    }

    /**
     * Loop index of dispatchTasks kept as a field; after a full pass it equals the task list size.
     */
    public int currentIndex = 0;

    /**
     * Instantiates the class.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Instantiate the progress update ticker.
        ticker = new ProgressTicker();
        // Force the handler to ask for a progress update.
        ticker.scheduleTick(1000);
        // dispatchTasks reads this flag so it restarts the ticker only when ticking has stopped.
        tickerActive = true;

        // Instantiate the receiver.
        notificationReceiver = new NotificationReceiver();
        // Registered with a permission, so only senders that hold it can deliver these three
        // actions.
        IntentFilter intent_filter = new IntentFilter();
        intent_filter.addAction(NOTIFACATION_CLEAR);
        intent_filter.addAction(NOTIFACATION_CLICK);
        intent_filter.addAction(NOTIFACATION_DIALOG);
        // Only senders holding the app's signature permission reach it; the notifications'
        // broadcasts are sent as the app.
        registerReceiver(notificationReceiver, intent_filter, getPackageName() + ".permission.LOCAL_BROADCAST", null);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Both handlers are cleared so no queued tick, message or posted dispatch pass runs after
        // the service is destroyed.
        super.onDestroy();
        /*
         * If the NotificationReceiver still exists, unregister it
         */
        if (notificationReceiver != null) {
            // Unregisters the NotificationReceiver to free up resources.
            unregisterReceiver(notificationReceiver);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (ticker != null) {
            ticker.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each startService call from the enqueue methods lands here, so every newly added task
     * triggers a dispatch pass.
     */
    @Override
    public void onStart(Intent intent, int flags) {
        dispatchTasks(this);
        super.onStart(intent, flags);
    }

    // 创建一个Handler对象，与主线程的消息队列连接
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data;
            // Only arg1 is switched on; the what field stays 0 in every message sent here.
            switch (msg.arg1) {
                case FROGRESS:
                    // Set when at least one task still counts as active on this tick.
                    boolean flag = false;

                    for (DownloadTask task : DownloadManager.tasks) {
                        // Status 1 and 3 (3 is unzipping) count as active, and so does a waiting
                        // task when it is the only one. For example, tasks [A:0] refreshes A and
                        // runs a dispatch pass, while [A:0, B:1] refreshes only B.
                        if ((DownloadManager.tasks.size() == 1 && task.status == 0)
                                || task.status == 1
                                || task.status == 3) {
                            flag = true;
                            forwardTaskUpdate(DownloadMarketService.this, task);
                            if (DownloadManager.tasks.size() == 1 && task.status == 0) {
                                dispatchTasks(DownloadMarketService.this);
                            }
                        }

                    }
                    // Keeps ticking every 500 ms while anything is active. Otherwise it marks the
                    // ticker idle, so the next thread start in dispatchTasks reschedules it after
                    // 1 s.
                    if (flag) {
                        // Reschedule
                        getTicker(DownloadMarketService.this).scheduleTick(500);
                    } else {
                        // Stops ticker
                        setTickerActive(DownloadMarketService.this, false);
                    }
                    break;
                case FINISH_DOWNLOAD:
                    data = msg.getData();
                    String netUrl = data.getString("netUrl");
                    // The task is looked up before removeTask because its notifyId, versionCode,
                    // apkMd5, silent flag, url, appName and unzipDir are still read below.
                    DownloadTask task = DownloadManager.findTask(netUrl);

                    forwardCancel(DownloadMarketService.this, task.notifyId);

                    DownloadManager.removeTask(netUrl);

                    String localPath = data.getString("localPath");

                    if (getTaskListener() != null) {
                        getTaskListener().onTaskCompleted(localPath, netUrl);
                    }
                    // Path and version code are saved before the MD5 check, so they are recorded
                    // even when the file is deleted below.
                    UpdatePrefs updatePrefs = UpdatePrefs.getInstance(DownloadMarketService.this);
                    updatePrefs.setDownApkPath(localPath);
                    updatePrefs.setDownApkVersionCode(task.versionCode);

                    // apk 下载完毕后校验 MD5，不通过则删除安装包，否则安装
                    if (!TextUtils.isEmpty(localPath) && localPath.toLowerCase().endsWith(".apk")) {
                        if (!TextUtils.isEmpty(task.apkMd5)
                                && !MD5Util.isMatchApkMd5(localPath, task.apkMd5)) {
                            // Silent tasks get neither the error toast nor the install prompt.
                            if (!task.silent) {
                                ToastUtils.Toast(DownloadMarketService.this, getResources().getString(R.string.apk_error));
                            }
                            File apkFile = new File(localPath);
                            apkFile.delete();
                        } else if (!task.silent) {
                            // false不自动安装
                            SystemUtil.installApk(getApplicationContext(), localPath);
                        }
                    }

                    // download is complete
                    if (getDownloadCallback() != null) {
                        getDownloadCallback().onCompleted(task.url, task.appName, task.unzipDir);
                    }
                    break;
                case DOWNLOAD_ERROR:
                    data = msg.getData();
                    netUrl = data.getString("netUrl");
                    // The notification is cancelled by the id the thread reported, not by a lookup
                    // of the removed task.
                    int taskId = data.getInt("taskId");
                    task = DownloadManager.findTask(netUrl);

                    DownloadManager.removeTask(netUrl);

                    /*
                     * Cancel the notification of the failed download.
                     */
                    forwardCancel(DownloadMarketService.this, taskId);

                    // a download has been cancelled or errored ... notify
                    if (getDownloadCallback() != null) {
                        // Errors reach the callback as onCancelled; there is no separate error
                        // callback.
                        getDownloadCallback().onCancelled(netUrl, task.appName, task.unzipDir);
                    }

                    if (getTaskListener() != null) {
                        getTaskListener().onTaskCancelled(netUrl);
                    }

                    break;
                case REMOVE_TASK:
                    // This case does not remove the task from the list; it only refreshes its
                    // notification and informs the listener.
                    netUrl = msg.getData().getString("netUrl");
                    task = DownloadManager.findTask(netUrl);
                    forwardTaskUpdate(DownloadMarketService.this, task);
                    if (getTaskListener() != null) {
                        getTaskListener().onTaskRemoved(netUrl);
                    }

                    break;
                case CONNECTED:
                    // Shows the "downloading" toast unless the connected task is silent.
                    if (!DownloadManager.findTask(msg.getData().getString("netUrl")).silent) {
                        ToastUtils.Toast(DownloadMarketService.this, "正在下载中...");
                    }
                    break;
                case DOWNLOAD_CLOSE:
                    // stopSelf ends the started service; onDestroy then clears both handlers and
                    // unregisters the receiver.
                    stopSelf();
                    break;
                case NOTIFACATION_CLICK_MSG:
                    break;
                default:
                    break;
            }
        }
    };

    /*
     * Helper class to handle progress updates
     */
    public class ProgressTicker extends Handler {
        /*
         * Puts a progress message on the UI thread's message queue after a specified time interval
         *
         * @param millis
         *            Milliseconds from now for message to be delivered
         */
        public void scheduleTick(long millis) {
            // Deletes existing ticks from the message queue
            removeMessages(0);
            // Sends ticker message to the main thread after a specified time interval
            sendMessageDelayed(this.obtainMessage(0), millis);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            // The ticker only relays; the real progress work runs in mainHandler's FROGRESS case.
            Message msg1 = new Message();
            msg1.arg1 = FROGRESS;
            mainHandler.sendMessage(msg1);
        }
    }

    /**
     * Sets the tick control flag of the service.
     *
     * @return boolean
     */
    public static boolean setTickerActive(DownloadMarketService service, boolean isActive) {
        // Returns the value just assigned, which is the isActive argument.
        return service.tickerActive = isActive;
    }

    /**
     * Gets the ticker.
     *
     * @return Returns the ProgressTicker Handler
     */
    public static ProgressTicker getTicker(DownloadMarketService service) {
        return service.ticker;
    }

    /**
     * Static bridge used inside the handlers; it just calls updateNotification on the given
     * service.
     */
    public static void forwardTaskUpdate(DownloadMarketService service, DownloadTask task) {
        service.updateNotification(task);
    }

    public static void forwardCancel(DownloadMarketService service, int notifyId) {
        service.cancelNotification(notifyId);
    }

    /**
     * Same as enqueueDownloadWithOptions with silent set to false.
     */
    public static void enqueueDownload(Context context, String filePath, boolean unzip, String unzipdir, String netUrl, String appName) {
        enqueueDownloadWithOptions(context, filePath, unzip, unzipdir, netUrl,
                appName, false);
    }

    public static void enqueueDownloadWithOptions(Context context, String filePath, boolean unzip, String unzipdir, String netUrl, String appName, boolean silent) {

        // Each task gets a fresh notifyId, which is also the notification id and the PendingIntent
        // request code.
        DownloadTask task = new DownloadTask();
        task.notifyId = DownloadManager.nextNotifyId();
        task.filePath = filePath;
        task.url = netUrl;
        task.unzip = unzip;
        task.unzipPath = unzipdir;
        task.appName = appName;
        task.silent = silent;

        // The task is added before startService, so the dispatch pass that onStart runs already
        // sees it. If startService throws, the exception is only printed and the task waits in the
        // list for a later pass.
        DownloadManager.addTask(task);

        try {
            context.startService(new Intent(context, DownloadMarketService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自己的app下载
     *
     * @param context
     * @param filePath
     * @param netUrl
     * @param cancelled
     * @param pk_MD5         安装包的MD5
     * @param silent         是否静默（不弹提示、不安装、不显示通知栏）
     * @param showProgress   是否显示通知栏进度
     */
    public static void enqueueApkDownload(Context context, String filePath, String netUrl, boolean cancelled,
                                          String pk_MD5, boolean silent, boolean showProgress, int versionCode, int rainUpdateId) {

        // Unlike enqueueDownloadWithOptions, this sets the MD5, visibility and version code used
        // by FINISH_DOWNLOAD and updateNotification, and leaves unzip unset.
        DownloadTask task = new DownloadTask();
        task.notifyId = DownloadManager.nextNotifyId();
        task.filePath = filePath;
        task.url = netUrl;
        task.cancelled = cancelled;
        task.apkMd5 = pk_MD5;
        // 下载的APK文件安装提示
        task.silent = silent;
        // 是否显示通知栏进度
        task.visible = showProgress;
        // APP的版本号
        task.versionCode = versionCode;

        DownloadManager.addTask(task);

        try {
            context.startService(new Intent(context, DownloadMarketService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One pass over every task in list order. A waiting task gets its first notification once, and
     * it is started if it is incomplete and a slot is free. For example, with freeSlots at 1 and
     * two waiting tasks, only the first starts and the second waits for a later pass.
     */
    public void dispatchTasks(Context context) {
        for (currentIndex = 0; currentIndex < DownloadManager.tasks.size(); currentIndex++) {

            DownloadTask task = DownloadManager.tasks.get(currentIndex);
            String filePath = task.filePath;
            // showNotification ensures the queued notice is posted only once per task.
            if (task.status == 0 && !task.showNotification) {
                /*
                 * Notify the user that the task is queued.
                 */
                task.showNotification = true;
                updateNotification(task);
            }

            // The status is re-read from the list by currentIndex, which is the same entry as
            // task.
            if (task.downloadedBytes < task.totalBytes &&
                    DownloadManager.tasks.get(currentIndex).status == 0
                    && DownloadManager.freeSlots > 0) {

                // 判断是否设置了通知栏的轮训
                if (!tickerActive) {
                    // Restarts progress polling when the ticker stopped itself because nothing was
                    // active.
                    ticker.scheduleTick(1000);
                }
                File file = new File(CachePaths.downloadDir);
                FileManager.deleteFilePath(file);

                String dir = file.getAbsolutePath();
                // 启动一个线程下载
                Thread downloadThread = new DownloadThread(context, task.notifyId, task.unzip, task.unzipPath, task.url,
                        downloadListener, dir);

                // Takes one slot per thread started; the close check below compares freeSlots with
                // maxRunning.
                DownloadManager.freeSlots--;
                // 线程开始执行
                downloadThread.start();
                if (DownloadMarketService.getDownloadCallback() != null) {
                    DownloadMarketService.getDownloadCallback().onStarted(task.url);
                }
            }
        } // 循环结束
        // Closes the service either on request or when the list is empty and all slots are free.
        if (stopRequested) {
            Message msg = new Message();
            msg.arg1 = DOWNLOAD_CLOSE;
            mainHandler.sendMessage(msg);
        } else if (DownloadManager.freeSlots == DownloadManager.maxRunning && DownloadManager.tasks.size() == 0) {
            Message m = new Message();
            m.arg1 = DOWNLOAD_CLOSE;
            mainHandler.sendMessage(m);
            Log.e("DownloadMarketService", ">>>> STOP >>>>>>>>");
        }
    }

    /**
     * The listener hears every change, even for silent or hidden tasks. The notification is built
     * once, cached in task.notification, and later calls only update its views and re-post under
     * the same notifyId, replacing the entry.
     */
    public final void updateNotification(DownloadTask task) {

        if (taskListener != null) {
            taskListener.onTaskChanged(task);
        }


        if (task.silent || !task.visible) {
            return;
        }

        NotificationManager downNotifyManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        if (downNotifyManager == null) {
            return;
        }
        if (task.notification == null) {
            NotificationCompat.Builder builder;
            // From Android O a channel is required; re-creating an existing channel id leaves it
            // as it is, so this runs safely on every build.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String notificationId = "wl_rose_down_apk";
                String notificationName = "示例应用";
                NotificationChannel mChannel = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_LOW);
                // 配置通知渠道的属性
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                // 设置通知出现时的闪灯（如果 android 设备支持的话）
                mChannel.enableLights(false);
                mChannel.enableVibration(false);
                builder = new NotificationCompat.Builder(getApplicationContext(), notificationId);

                // 在通知经理上注册频道
                downNotifyManager.createNotificationChannel(mChannel);
            } else {
                builder = new NotificationCompat.Builder(getApplicationContext(), "wl_rose_down_apk");
            }
            builder.setOnlyAlertOnce(true);
            // 统知栏显示图片
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
            builder.setTicker("开始下载");
            task.notification = builder.build();
            Intent intent_click = new Intent(NOTIFACATION_CLICK);
            intent_click.putExtra("netUrl", task.url);
            // Using notifyId as the request code keeps each task's PendingIntent distinct, and
            // FLAG_UPDATE_CURRENT refreshes the netUrl extra. The delete intent carries no extra.
            task.notification.contentIntent = PendingIntent.getBroadcast(this, task.notifyId, intent_click, PendingIntent.FLAG_UPDATE_CURRENT);
            task.notification.deleteIntent = PendingIntent.getBroadcast(this, task.notifyId,
                    new Intent(NOTIFACATION_CLEAR), PendingIntent.FLAG_UPDATE_CURRENT);
            task.notification.contentView = new RemoteViews(getPackageName(), com.evlato.sonar.R.layout.market_notification_layout);
        }

        // Float percentage, for example 2,500,000 of 10,000,000 bytes gives 0.25 × 100 = 25.
        int progress = (int) (task.downloadedBytes * 1.0f / task.totalBytes * 100);
        task.notification.contentView.setProgressBar(com.evlato.sonar.R.id.progressbar_notification, 100, progress, false);
        // 0 等待下载，3 正在解压，404 下载失败
        switch (task.status) {
            case 1:
            case 2:
                task.notification.contentView.setTextViewText(com.evlato.sonar.R.id.tv_notification_appName, task.filePath);
                break;
            case 0:
                task.notification.contentView.setTextViewText(com.evlato.sonar.R.id.tv_notification_appName, task.filePath + "等待下载...");
                break;
            case 404:
                task.notification.contentView.setTextViewText(com.evlato.sonar.R.id.tv_notification_appName, task.filePath + "下载失败");
                break;
            case 3:
                task.notification.contentView.setTextViewText(com.evlato.sonar.R.id.tv_notification_appName, "正在解压...");
                break;
        }
        // Integer percentage, guarded against a zero total; for example 2,500,000 × 100 /
        // 10,000,000 = 25.
        if (task.totalBytes != 0)
            task.notification.contentView.setTextViewText(com.evlato.sonar.R.id.tv_current_status, "正在下载" + ((task.downloadedBytes * 100) / task.totalBytes) + "%");
        // Posting again under the same id replaces the task's existing entry rather than adding
        // one.
        downNotifyManager.notify(task.notifyId, task.notification);
    }

    public final void cancelNotification(int notifyId) {
        NotificationManager downNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancelling an id that is not showing does nothing.
        if (downNotifyManager != null)
            downNotifyManager.cancel(notifyId);

        if (taskListener != null) {
            // The listener gets a null key on every cancel, including the one after a successful
            // download.
            taskListener.onTaskCancelled(null);
        }
    }

    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A tap is only relayed to mainHandler with the URL in obj.
            if (TextUtils.equals(intent.getAction(), NOTIFACATION_CLICK)) {
                String netUrl = intent.getStringExtra("netUrl");
                Message m = new Message();
                m.arg1 = NOTIFACATION_CLICK_MSG;
                m.obj = netUrl;
                mainHandler.sendMessage(m);

            } else if (TextUtils.equals(intent.getAction(), NOTIFACATION_CLEAR)) {
                // Walks backward so that removing an entry does not shift the indexes still to be
                // visited; only failed tasks (404) are dropped.
                for (int i = DownloadManager.tasks.size() - 1; i >= 0; i--) {
                    DownloadTask task = DownloadManager.tasks.get(i);
                    if (task.status == 404) {
                        DownloadManager.removeTask(task.url);
                        forwardCancel(DownloadMarketService.this, task.notifyId);
                    }
                }
                // The remaining tasks are re-posted so that their entries come back after the user
                // cleared them.
                for (int i = 0; i < DownloadManager.tasks.size(); i++) {
                    DownloadTask task = DownloadManager.tasks.get(i);
                    forwardTaskUpdate(DownloadMarketService.this, task);
                }

                // download has been cancelled
                if (getDownloadCallback() != null) {
                    // Reported with empty strings because clearing is not tied to a single task.
                    getDownloadCallback().onCancelled("", "", "");
                }
            } else if (TextUtils.equals(intent.getAction(), NOTIFACATION_DIALOG)) {
                String netUrl = intent.getStringExtra("netUrl");
                handleDialogAction(netUrl);
            }
        }
    }

    public void handleDialogAction(String netUrl) {
        // Returns early on a null or empty URL.
        if (TextUtils.isEmpty(netUrl)) {
            return;
        }
        DownloadTask task = DownloadManager.findTask(netUrl);

        // Both branches drop the task and its notification; only a failed task (404) is queued
        // again.
        if (task.status != 404) {
            DownloadManager.removeTask(task.url);
            cancelNotification(task.notifyId);
        } else {
            // 下载失败，重新加入下载
            DownloadManager.removeTask(task.url);
            cancelNotification(task.notifyId);
            // The retry goes in as non-silent with a new notifyId, and the task's apkMd5 and
            // versionCode are not passed along.
            enqueueDownload(this, task.filePath, task.unzip, task.unzipPath, task.url, task.appName);
        }
    }

    public interface DownloadCallback {
        /**
         * Called right after a download thread starts; the key is the task URL.
         */
        public abstract void onStarted(String key);

        /**
         * Callback when a download has been completed
         */
        public abstract void onCompleted(String key, String packName, String unzippath);

        /**
         * Called for thread errors with task details, and with empty strings when failed
         * notifications are cleared.
         */
        public abstract void onCancelled(String key, String packName, String unzippath);

    }

    /**
     * 监听
     */
    public interface TaskListener {

        /**
         * Receives every updateNotification call, including silent and hidden tasks.
         */
        public void onTaskChanged(DownloadTask task);

        public void onTaskCompleted(String download_path, String key);

        /**
         * Called from the REMOVE_TASK case, which leaves the task in the list.
         */
        public void onTaskRemoved(String key);

        /**
         * Receives a URL from DOWNLOAD_ERROR and null from every cancelNotification call.
         */
        public void onTaskCancelled(String key);
    }

    /**
     * 下载线程的回调
     */
    public interface DownloadThreadListener {

        /**
         * Called by the download threads; each method below only hands work to mainHandler.
         */
        void onError(int notifyId, String url);

        void onConnected(String netUrl);

        void onDownloaded(String filePath, String netUrl);

        void onFinished(String url);

        void onProgress(String netUrl);
    }

    // Called on the download threads; the next tasks are dispatched on the main thread, where the
    // task list is read and changed.
    public DownloadThreadListener downloadListener = new DownloadThreadListener() {

        // Hands the URL to the main thread, which decides there whether to show the connected
        // toast.
        @Override
        public void onConnected(String netUrl) {
            LogUtils.d(netUrl);
            Message m = new Message();
            m.arg1 = CONNECTED;
            Bundle data = new Bundle();
            data.putString("netUrl", netUrl);
            m.setData(data);
            mainHandler.sendMessage(m);

        }

        // Empty; notification progress comes from the ticker polling the task list.
        @Override
        public void onProgress(String netUrl) {
        }

        // The finish message is queued before the dispatch pass on the same main looper. The task
        // is therefore gone from the list, with its listener and callback notified, before the
        // next pass runs.
        @Override
        public void onDownloaded(String filePath, String netUrl) {
            Message msg = new Message();
            msg.arg1 = FINISH_DOWNLOAD;
            Bundle data = new Bundle();
            data.putString("netUrl", netUrl);
            data.putString("localPath", filePath);
            msg.setData(data);
            mainHandler.sendMessage(msg);
            mainHandler.post(() -> dispatchTasks(DownloadMarketService.this));

        }

        // Like onDownloaded, the remove message goes first and the dispatch pass after it.
        @Override
        public void onFinished(String url) {
            Message msg = new Message();
            msg.arg1 = REMOVE_TASK;
            Bundle data = new Bundle();
            data.putString("netUrl", url);
            msg.setData(data);
            mainHandler.sendMessage(msg);
            mainHandler.post(() -> dispatchTasks(DownloadMarketService.this));
        }

        // The notify id goes in the Bundle as taskId, and DOWNLOAD_ERROR cancels that
        // notification.
        @Override
        public void onError(int notifyId, String url) {
            Message msg = new Message();
            msg.arg1 = DOWNLOAD_ERROR;
            Bundle data = new Bundle();
            data.putInt("taskId", notifyId);
            data.putString("netUrl", url);
            msg.setData(data);
            mainHandler.sendMessage(msg);
            mainHandler.post(() -> dispatchTasks(DownloadMarketService.this));
        }

    };

    /**
     * The service is only started, never bound, so binding returns no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
