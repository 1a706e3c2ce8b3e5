/*
 * Shows the About page: a title, the version label built from SettingActivity.versionName, and a
 * feedback entry that opens FeedbackActivity.
 */
package com.evlato.puma.mine;

import android.content.Intent;
import android.os.Bundle;

import cn.lannenia.base.activity.BaseActivity;

import com.evlato.puma.databinding.ActivityAboutBinding;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

    public ActivityAboutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.includeTitleBar.tvTitle.setText("关于我们");
        binding.includeTitleBar.ivBack.setOnClickListener(v -> finish());
        // versionName returns an empty string when the lookup fails, and then the label reads just
        // "版本 ".
        binding.tvVersion.setText("版本 " + SettingActivity.versionName(this));
        binding.tvFeedback.setOnClickListener(v -> startActivity(new Intent(mActivity, FeedbackActivity.class)));
    }
}
