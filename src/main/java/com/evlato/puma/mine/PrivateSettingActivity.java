/*
 * Shows whether the location, phone-state and storage permissions are granted, and each row opens
 * the system permission settings. The states are read again in onResume, so changes made in system
 * settings show up on return.
 */
package com.evlato.puma.mine;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.PermissionUtil;

import com.evlato.puma.databinding.ActivityPrivateSettingBinding;

/**
 * 隐私设置：定位、电话、存储权限是否已授予，点击前往系统设置
 */
public class PrivateSettingActivity extends BaseActivity {

    public ActivityPrivateSettingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPrivateSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.titleBar.tvTitle.setText("隐私设置");
        binding.titleBar.ivBack.setOnClickListener(v -> finish());
        // All three rows share one listener and open the same settings screen.
        View.OnClickListener toSettings = v -> PermissionUtil.gotoPermissionSetting(mActivity);
        binding.tvLocation.setOnClickListener(toSettings);
        binding.tvPhone.setOnClickListener(toSettings);
        binding.tvStorage.setOnClickListener(toSettings);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //从系统设置返回后刷新
        showState(binding.tvLocationState, PermissionUtil.checkLocationPermission(mActivity));
        // The phone row checks READ_PHONE_STATE through the generic helper; the other two use
        // dedicated helpers.
        showState(binding.tvPhoneState, PermissionUtil.checkPermission(mActivity, Manifest.permission.READ_PHONE_STATE));
        showState(binding.tvTvStorageState, PermissionUtil.checkStoragePermiss(mActivity));
    }

    private static void showState(TextView view, boolean granted) {
        // A granted permission shows "已开启"; any other state shows "去设置".
        view.setText(granted ? "已开启" : "去设置");
    }
}
