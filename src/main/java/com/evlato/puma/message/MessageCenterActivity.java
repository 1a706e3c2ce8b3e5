/*
 * Shows the message center: inflates the shared list layout, gives it a white title bar titled
 * "消息中心", and puts a new MessageCenterFragment in its container.
 */
package com.evlato.puma.message;

import android.graphics.Color;
import android.os.Bundle;

import cn.lannenia.base.R;
import cn.lannenia.base.activity.BaseActivity;

import com.evlato.puma.databinding.ActivityBaseListBinding;

/**
 * 消息中心: hosts MessageCenterFragment under a title bar, like the emergency screen.
 */
public class MessageCenterActivity extends BaseActivity {

    public ActivityBaseListBinding mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityBaseListBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.includeTitleBar.getRoot().setBackgroundColor(Color.WHITE);
        mBinding.includeTitleBar.tvTitle.setText("消息中心");
        mBinding.includeTitleBar.ivBack.setOnClickListener(v -> {
            finish();
        });

        // Each onCreate, including one after recreation, replaces whatever fragment is in the
        // container with a fresh MessageCenterFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new MessageCenterFragment())
                .commit();
    }
}
