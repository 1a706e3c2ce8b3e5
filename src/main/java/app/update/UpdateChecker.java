/*
 * Checks the server for a newer app version and tells the user the outcome. checkUpdate reads the
 * throttle state from UpdatePrefs, records the check time and asks StartupTasks for update info.
 * The callback then takes one of two paths. If there is no upgrade, it clears the pending flag,
 * deletes the download directory and, for a non-silent check, shows a no-update dialog. Otherwise
 * it stores the force flag and shows UpdateDialog.
 */
package app.update;

import android.app.Activity;
import android.text.format.DateUtils;

import app.StartupTasks;
import app.tracking.CachePaths;
import app.ui.dialog.CommonDialog;
import app.ui.dialog.UpdateDialog;

import cn.lannenia.common.FileManager;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;

import com.evlato.puma.bean.UpdateBean;

import java.io.File;
import java.util.Date;

/*
  更新控制类，封装更新检查
*/
public class UpdateChecker {
    /**
     * Holds the activity from the most recent checkUpdate call; the callback reads it from here.
     */
    public Activity activity;

    public void checkUpdate(Activity activity, boolean silent) {
        this.activity = activity;
        UpdatePrefs prefs = UpdatePrefs.getInstance(activity);
        long now = new Date().getTime();
        // A silent check is skipped when the stored flag is false and the last check was less than
        // a day ago. For example, a check 23 hours ago returns at once, while a non-silent call
        // always proceeds.
        if (silent && !prefs.isNeedCheckUpdate() && now - prefs.getUpdateTime() < DateUtils.DAY_IN_MILLIS) {
            return;
        }
        // The time is saved before the request, so a failed request still counts toward the
        // one-day window.
        prefs.setUpdateTime(now);
        StartupTasks.requestUpdateInfo(new ApiCallbackAdapter<UpdateBean>() {
            @Override
            public void onNext(UpdateBean updateBean) {
                // A null response is treated the same as no upgrade.
                if (updateBean == null || !updateBean.need_upgrade) {
                    //无可用升级
                    prefs.setNeedCheckUpdate(false);
                    // 删除升级文件
                    FileManager.deleteFilePath(new File(CachePaths.downloadDir));
                    if (!silent) {
                        CommonDialog dialog = new CommonDialog(activity);
                        dialog.setTitleText("无可用更新");
                        dialog.setContentText("你已经是最新版，无可用更新");
                        dialog.setCancelVisible(false);
                        dialog.show();
                    }
                } else {
                    //有可用升级
                    prefs.setNeedCheckUpdate(updateBean.force);
                    // Uses the field rather than the parameter, so a later checkUpdate call can
                    // change which activity shows the dialog.
                    UpdateDialog updateDialog = new UpdateDialog(UpdateChecker.this.activity, silent);
                    updateDialog.showUpdate(updateBean);
                }
            }
        });
    }

}
