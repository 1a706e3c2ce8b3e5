package app.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.download.DownloadManager;
import app.download.DownloadTask;
import app.download.ZipUtils;
import app.tracking.CachePaths;
import app.ui.dialog.CommonDialog;
import app.ui.dialog.UpdateDialog;

import backend.UpdateEndpoints;

import cn.lannenia.common.MD5Util;
import cn.lannenia.common.net.api.ApiManage;

import com.evlato.puma.AppTestBase;
import com.evlato.puma.download.DownloadMarketService;
import com.evlato.sonar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check against the backend stand-in (the app's version code is 1, from the manifest),
 * and DownloadMarketService fetching the APK it names.
 */
public class UpdateCheckTest extends AppTestBase {
    private static final byte[] APK = "PK\u0003\u0004 puma release 2".getBytes();

    private UpdateEndpoints updates;
    private ServiceController<DownloadMarketService> service;

    @Before
    public void setUp() {
        updates = UpdateEndpoints.of(backend);
        ApiManage.initApiManage(app, app.getString(R.string.api_base_url), new HashMap<>());
        UpdatePrefs.instance = null;
        DownloadManager.tasks.clear();
        DownloadManager.freeSlots = DownloadManager.maxRunning;
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        updates.clear();
    }

    @Test
    public void newerVersionShowsDialogAndDownloadsCheckedApkAndAsksToInstall() throws Exception {
        updates.publish(2, false, "修复已知问题", APK);
        FragmentActivity activity = start(FragmentActivity.class, new Intent());

        new UpdateChecker().checkUpdate(activity, true);
        UpdateDialog dialog = (UpdateDialog) await(() -> latestDialog() instanceof UpdateDialog,
                UpdateCheckTest::latestDialog);
        assertEquals("修复已知问题", dialog.binding.tvMessage.getText().toString());
        assertEquals(View.VISIBLE, dialog.binding.ivClose.getVisibility());

        dialog.binding.tvConfirm.performClick();
        assertFalse(dialog.isShowing());
        startService();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        Intent install = await(() -> shadowOf(app).peekNextStartedActivity() != null,
                () -> shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(UpdatePrefs.getInstance(app).getDownApkPath());
        assertEquals(new File(CachePaths.downloadDir, "puma_2.apk").getCanonicalPath(), apk.getCanonicalPath());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        assertEquals(2, UpdatePrefs.getInstance(app).getDownApkVersionCode());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void wrongMd5IsRefusedAndAFailedDownloadIsReportedInItsNotification() throws Exception {
        updates.publish(2, false, "", APK);
        DownloadMarketService.enqueueApkDownload(app, "寻位", updates.link(), true,
                "0123456789abcdef0123456789abcdef", false, true, 2, -1);
        startService();
        await(() -> DownloadManager.tasks.isEmpty(), () -> null);
        assertEquals(app.getString(R.string.apk_error), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(UpdatePrefs.getInstance(app).getDownApkPath()).exists());
        assertNull(shadowOf(app).getNextStartedActivity());

        String missing = updates.link().replace("puma_2", "puma_3");
        DownloadMarketService.enqueueApkDownload(app, "寻位", missing, true, "", false, true, 3, -1);
        service.startCommand(0, 2);
        DownloadTask failed = DownloadManager.findTask(missing);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> "寻位下载失败".equals(notificationText(notifications, failed.notifyId)), () -> null);
        assertEquals(404, failed.status);
        Notification shown = shadowOf(notifications).getNotification(failed.notifyId);

        // Clearing the notification goes through the service's receiver, which drops failed tasks.
        shown.deleteIntent.send();
        idle();
        assertTrue(DownloadManager.tasks.isEmpty());
        assertNull(shadowOf(notifications).getNotification(failed.notifyId));
    }

    @Test
    public void sameVersionShowsNoUpdateAndRemovesOldPackages() throws Exception {
        updates.publish(1, false, "", APK);
        File stale = new File(CachePaths.downloadDir, "puma_1.apk");
        assertTrue(stale.getParentFile().mkdirs() || stale.getParentFile().isDirectory());
        Files.write(stale.toPath(), APK);
        FragmentActivity activity = start(FragmentActivity.class, new Intent());

        new UpdateChecker().checkUpdate(activity, true);
        await(() -> !stale.exists(), () -> null);
        assertNull(latestDialog());

        // Settings' manual check says so instead of staying silent.
        new UpdateChecker().checkUpdate(activity, false);
        Dialog dialog = await(() -> latestDialog() != null, UpdateCheckTest::latestDialog);
        assertTrue(dialog instanceof CommonDialog);
        assertEquals("你已经是最新版，无可用更新",
                ((CommonDialog) dialog).binding.tvMessage.getText().toString());
    }

    @Test
    public void silentCheckWaitsADayUnlessAForcedUpdateIsPending() throws Exception {
        updates.publish(2, true, "", APK);
        FragmentActivity activity = start(FragmentActivity.class, new Intent());
        UpdatePrefs prefs = UpdatePrefs.getInstance(app);
        long anHourAgo = System.currentTimeMillis() - 3600 * 1000;
        prefs.setUpdateTime(anHourAgo);

        new UpdateChecker().checkUpdate(activity, true);
        assertEquals(anHourAgo, prefs.getUpdateTime());

        prefs.setNeedCheckUpdate(true);
        new UpdateChecker().checkUpdate(activity, true);
        UpdateDialog dialog = (UpdateDialog) await(() -> latestDialog() instanceof UpdateDialog,
                UpdateCheckTest::latestDialog);
        // A forced update can only be confirmed.
        assertEquals(View.GONE, dialog.binding.ivClose.getVisibility());
    }

    /** Runs the service that enqueueApkDownload asked for. */
    private void startService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadMarketService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(DownloadMarketService.class, started).create().startCommand(0, 1);
    }

    private String notificationText(NotificationManager notifications, int id) {
        Notification shown = shadowOf(notifications).getNotification(id);
        if (shown == null) {
            return null;
        }
        View content = shown.contentView.apply(app, null);
        return ((TextView) content.findViewById(R.id.tv_notification_appName)).getText().toString();
    }

    /** Lets the main looper (and the service's progress ticker) run until done holds, for at most 10 s. */
    private static <T> T await(BooleanSupplier done, java.util.function.Supplier<T> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
        assertTrue("not done within 10 s", done.getAsBoolean());
        return result.get();
    }

    @Test
    public void anArchiveUnzipsIntoTheFolderItIsGiven() throws Exception {
        File zip = new File(app.getCacheDir(), "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("readme.txt"));
            out.write("puma".getBytes());
            out.putNextEntry(new ZipEntry("apk/puma_2.apk"));
            out.write(APK);
        }
        File target = new File(app.getCacheDir(), "pack");
        assertEquals(target.getPath(), ZipUtils.unzip(zip.getPath(), target.getPath()));
        assertArrayEquals("puma".getBytes(), Files.readAllBytes(new File(target, "readme.txt").toPath()));
        assertArrayEquals(APK, Files.readAllBytes(new File(target, "apk/puma_2.apk").toPath()));
    }

    @Test
    public void aMatchingApkIsInstalledForEveryCallerAndTheServiceStopsWhenNoTaskIsLeft() throws Exception {
        updates.publish(2, false, "", APK);
        DownloadMarketService.enqueueApkDownload(app, "寻位", updates.link(), false, MD5Util.getMD5(APK), false, true, 2, -1);
        startService();

        Intent install = await(() -> shadowOf(app).peekNextStartedActivity() != null,
                () -> shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(new File(UpdatePrefs.getInstance(app).getDownApkPath()).exists());
        await(() -> shadowOf(service.get()).isStoppedBySelf(), () -> null);
    }
}
