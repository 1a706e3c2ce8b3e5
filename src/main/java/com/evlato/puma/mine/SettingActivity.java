/*
 * Shows the settings screen with the current version and entries for privacy settings, the two
 * agreement pages, an update check, About and logout. It also provides two static helpers:
 * versionName, which AboutActivity uses as well, and logout.
 */
package com.evlato.puma.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.account.UserManager;
import app.config.ApiPaths;
import app.model.LoginEvent;
import app.tracking.TrackManager;
import app.update.UpdateChecker;

import cn.lannenia.base.activity.BaseActivity;

import com.evlato.puma.WebViewActivity;
import com.evlato.puma.databinding.ActivitySettingBinding;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    public ActivitySettingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.titleBar.tvTitle.setText("设置");
        binding.titleBar.ivBack.setOnClickListener(v -> finish());
        // The label is "v" followed by the version name, or just "v" when the lookup fails.
        binding.tvCurrentVersion.setText("v" + versionName(this));

        binding.tvPrivateSetting.setOnClickListener(v -> startActivity(new Intent(mActivity, PrivateSettingActivity.class)));
        binding.tvAgreement.setOnClickListener(v -> WebViewActivity.start(mActivity, ApiPaths.AgreementUrls.userAgreement, "用户协议"));
        binding.tvPrivate.setOnClickListener(v -> WebViewActivity.start(mActivity, ApiPaths.AgreementUrls.privacyPolicy, "隐私政策"));
        // A new UpdateChecker is created for each tap.
        binding.tvCheckUpdate.setOnClickListener(v -> new UpdateChecker().checkUpdate(mActivity, false));
        binding.tvAbout.setOnClickListener(v -> startActivity(new Intent(mActivity, AboutActivity.class)));
        // Logging out needs no confirmation, and this screen closes right after.
        binding.tvLogout.setOnClickListener(v -> {
            logout();
            finish();
        });
    }

    /**
     * 当前版本名
     */
    public static String versionName(Context context) {
        try {
            // The lookup uses flags 0; if the package is not found, the method returns an empty
            // string instead of throwing.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 退出登录：清除会话、停止轨迹上报，并通知各页面（LoginEvent type 1）
     */
    public static void logout() {
        // The session is cleared before LoginEvent(1) is posted, so subscribers such as
        // MineFragment redraw with logged-out data.
        UserManager.clearUser();
        TrackManager.stopAll();
        EventBus.getDefault().post(new LoginEvent(1));
    }
}
