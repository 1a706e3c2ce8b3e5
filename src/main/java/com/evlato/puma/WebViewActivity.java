/*
 * Shows a URL in a WebView with a title bar, a progress bar and a no-data panel. The launching
 * intent carries "webUrl" and "webTitle", and relative URLs get the API base URL as a prefix. The
 * WebViewClient and WebChromeClient callbacks share the loadFailed flag: an error sets it and
 * swaps the page for the panel, and the start of a page clears it. Progress and title updates
 * check the flag, so a failed page shows neither its progress bar nor its title. Tapping the panel
 * calls load again.
 */
package com.evlato.puma;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.SystemUtil;

import com.evlato.puma.databinding.ActivityWebviewBinding;
import com.evlato.sonar.R;

/**
 * 应用内 H5 页面：协议、权限说明、教程及推送里的网页链接
 */
public class WebViewActivity extends BaseActivity {

    public ActivityWebviewBinding binding;
    public String webUrl;
    public String webTitle;
    public boolean loadFailed = false;

    public static void start(Context context, String url, String title) {
        // Does nothing for an empty URL or for a context that SystemUtil reports as not alive.
        if (!SystemUtil.isLiving(context) || TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("webTitle", title);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the application, requires
            // a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        webTitle = getIntent().getStringExtra("webTitle");
        webUrl = getIntent().getStringExtra("webUrl");
        // ApiPaths.AgreementUrls 里的页面地址相对于接口地址
        if (!TextUtils.isEmpty(webUrl) && !webUrl.startsWith("http")) {
            // Anything not starting with "http", which also covers "https", is taken as relative:
            // "a.html" becomes the base URL string followed by "a.html".
            webUrl = getString(R.string.api_base_url) + webUrl;
        }
        binding.includeTitleBar.tvTitle.setText(webTitle);
        binding.includeTitleBar.ivBack.setOnClickListener(v -> onBackPressed());
        binding.llNodata.setOnClickListener(v -> load());

        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cleared on each page start, so a retry after an error can show progress and the
                // page title again.
                loadFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 主页面加载失败，显示无数据页
                loadFailed = true;
                binding.progressBar.setVisibility(View.GONE);
                binding.webView.setVisibility(View.GONE);
                binding.llNodata.setVisibility(View.VISIBLE);
            }
        });
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                binding.progressBar.setProgress(newProgress);
                // Hidden at 100 percent or after an error.
                binding.progressBar.setVisibility(newProgress < 100 && !loadFailed ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 没有传标题时使用网页标题
                if (TextUtils.isEmpty(webTitle) && !loadFailed) {
                    binding.includeTitleBar.tvTitle.setText(title);
                }
            }
        });
        load();
    }

    public final void load() {
        if (TextUtils.isEmpty(webUrl)) {
            // With no URL there is nothing to load, so only the panel is shown.
            binding.llNodata.setVisibility(View.VISIBLE);
            return;
        }
        binding.llNodata.setVisibility(View.GONE);
        // Views are reset before loading, so a retry from the error panel shows the web view and
        // progress again.
        binding.webView.setVisibility(View.VISIBLE);
        binding.progressBar.setProgress(0);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.webView.loadUrl(webUrl);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the screen only when there is none.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        binding.webView.destroy();
        super.onDestroy();
    }
}
