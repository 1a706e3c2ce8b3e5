/*
 * Shows the emergency-contact screen: it inflates its layout, makes the title bar transparent with
 * a back button that closes the activity, and puts a fresh EmergencyFragment into the container.
 */
package com.evlato.puma.emergency;

import android.graphics.Color;
import android.os.Bundle;

import cn.lannenia.base.R;
import cn.lannenia.base.activity.BaseActivity;

import com.evlato.puma.databinding.ActivityBaseListBinding;

public class EmergencyActivity extends BaseActivity {

    public ActivityBaseListBinding mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityBaseListBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.includeTitleBar.getRoot().setBackgroundColor(Color.TRANSPARENT);
        mBinding.includeTitleBar.tvTitle.setText("一键求助");
        mBinding.includeTitleBar.ivBack.setOnClickListener(v -> {
            finish();
        });

        // replace swaps out whatever fragment the container holds, so only this one is shown.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, EmergencyFragment.newInstance())
                .commit();
    }
}
