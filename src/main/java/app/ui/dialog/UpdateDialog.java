/*
 * Shows an app-update prompt and either installs a package that was downloaded earlier or queues a
 * new download. showUpdate fills the views and checks whether the saved package is current. It
 * also decides whether closing the dialog should start a background download, and dismiss acts on
 * that decision only over Wi-Fi. The confirm button installs a ready package or queues a download
 * at once. A forced update removes every way to close the dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.tracking.CachePaths;
import app.tracking.NetworkUtils;
import app.update.UpdatePrefs;

import cn.lannenia.common.FileManager;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.UtilsManager;

import com.evlato.sonar.R;
import com.evlato.puma.bean.UpdateBean;
import com.evlato.puma.databinding.DialogUpdateBinding;
import com.evlato.puma.download.DownloadMarketService;

import java.io.File;

public class UpdateDialog extends BaseDialog implements View.OnClickListener {
  /**
   * When true, a dialog opened without a current local package schedules a download for when it is
   * dismissed.
   */
  public boolean autoDownload;
  public Activity activity;
  public DialogUpdateBinding binding;
  public UpdateBean updateBean;
  public boolean needDownload = false;
  public boolean apkReady = false;

  public UpdateDialog(Activity activity, boolean autoDownload) {
    super(activity);
    this.activity = activity;
    this.autoDownload = autoDownload;
  }

  /**
   * show update
   */
  public void showUpdate(UpdateBean updateBean) {
    if (updateBean == null) return;

    // show() must come first, because the view binding is created in onCreate, which runs during
    // the first show; before that the binding fields used below are not set.
    super.show();
    this.updateBean = updateBean;
    if (!TextUtils.isEmpty(updateBean.title)) {
      binding.tvTitle.setText(updateBean.title);
    }
    binding.tvMessage.setText(updateBean.content);
    if (!TextUtils.isEmpty(updateBean.btn_text)) {
      binding.tvConfirm.setText(updateBean.btn_text);
    }

    // Reset on every call so a decision from an earlier prompt does not carry over.
    needDownload = false;
    apkReady = isApkValid(activity, updateBean);
    if (autoDownload && !apkReady) {
      needDownload = true;
    }

    if (updateBean.force) {
      binding.ivClose.setVisibility(View.GONE);
      setCanceledOnTouchOutside(false);
      setCancelable(false);
    } else {
      binding.ivClose.setVisibility(View.VISIBLE);
    }
  }

  @Override public void dismiss() {
    // Skips both closing and downloading when the activity is gone or the dialog is already
    // hidden, so a repeated dismiss cannot queue a second download.
    if (!SystemUtil.isLiving(activity) || !isShowing()) return;
    super.dismiss();

    if (needDownload && updateBean != null
        && TextUtils.equals("WIFI", NetworkUtils.getNetworkType(activity))) {
      DownloadMarketService.enqueueApkDownload(activity, activity.getString(R.string.app_name),
          updateBean.link, true, updateBean.pkg_md5, true, false,
          updateBean.ver_code, -1);
    }
  }

  @Override public void onClick(View v) {
    if (v == binding.ivClose) {
      dismiss();
    } else if (v == binding.tvConfirm) {
      if (apkReady) {
        UpdatePrefs updatePrefs = UpdatePrefs.getInstance(activity);
        Uri apkUri = UtilsManager.getCompatUri(activity, new File(updatePrefs.getDownApkPath()));
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the receiving installer open the package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          // 声明临时权限
          install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        try {
          activity.startActivity(install);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (updateBean != null) {
        // 手动触发下载
        needDownload = false;
        // needDownload was cleared just before this, so the dismiss that follows does not queue
        // the same package again.
        DownloadMarketService.enqueueApkDownload(activity,
            activity.getResources().getString(R.string.app_name),
            updateBean.link, true, updateBean.pkg_md5, false,
            true, updateBean.ver_code, -1);
      }

      if (updateBean != null && !updateBean.force) {
        // 强制更新时,点击不能消失
        dismiss();
      }
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DialogUpdateBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    binding.ivClose.setOnClickListener(this);
    binding.tvConfirm.setOnClickListener(this);
  }

  // 本地是否有安装包
  public final boolean isApkValid(Activity activity, UpdateBean updateBean) {
    UpdatePrefs updatePrefs = UpdatePrefs.getInstance(activity);
    // A package counts as current when the file exists and its recorded version code is at least
    // the offered one. For example, an offer of 120 against a saved 118 clears the download
    // directory and returns false, while 120 against 120 returns true.
    if (!new File(updatePrefs.getDownApkPath()).exists()) return false;

    int downApkVersionCode = updatePrefs.getDownApkVersionCode();
    if (updateBean.ver_code > downApkVersionCode) {
      // 有更高的版本需要下载
      FileManager.deleteFilePath(new File(CachePaths.downloadDir));
      return false;
    }
    return true;
  }
}
