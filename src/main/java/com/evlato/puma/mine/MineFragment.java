package com.evlato.puma.mine;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lannenia.base.fragment.BaseFragment;

import com.evlato.puma.databinding.FragmentMyBinding;
import com.evlato.sonar.R;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {

    public FragmentMyBinding binding;

    @Override
    public int layoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding = FragmentMyBinding.bind(view);
    }
}
