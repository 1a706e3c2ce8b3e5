/*
 * Collects feedback text and posts it to the feedback endpoint. commit rejects empty input, locks
 * the button, builds the request parameters with the application context and sends them. Success
 * thanks the user and closes the screen; failure unlocks the button and shows the error.
 */
package com.evlato.puma.mine;

import android.os.Bundle;
import android.text.TextUtils;

import app.api.ApiParams;
import app.config.ApiPaths;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.net.api.TypeWrapper;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.toast.ToastUtils;

import com.evlato.puma.MyApplication;
import com.evlato.puma.databinding.ActivityFeedbackBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    public ActivityFeedbackBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.includeTitleBar.tvTitle.setText("意见反馈");
        binding.includeTitleBar.ivBack.setOnClickListener(v -> finish());
        binding.tvCommit.setOnClickListener(v -> commit());
    }

    public void commit() {
        // Trimmed first, so text made only of whitespace counts as empty.
        String content = binding.etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.Toast(mActivity, "请输入反馈内容");
            return;
        }
        // Locked so a second tap cannot send again while the request runs; only an error unlocks
        // it.
        binding.tvCommit.setEnabled(false);
        ApiParams.ParamsBuilder pb = new ApiParams.ParamsBuilder();
        pb.put("content", content);
        // The parameter map carries "content" plus whatever the builder adds from the application.
        Map<String, Object> params = pb.build(MyApplication.getInstance());
        // The response body is read as a String through TypeWrapper.
        ApiManage.getInstance().apiPost(ApiPaths.FEEDBACK, params, new HashMap<String, Object>(), new TypeWrapper(String.class), new ApiCallbackAdapter<String>() {
            @Override
            public void onNext(String response) {
                // The application context is used for the toast because the activity finishes
                // right after.
                ToastUtils.Toast(MyApplication.getInstance(), "感谢您的反馈");
                finish();
            }

            @Override
            public void onError(ApiException e) {
                binding.tvCommit.setEnabled(true);
                ToastUtils.Toast(MyApplication.getInstance(), e.getMessage());
            }
        });
    }
}
