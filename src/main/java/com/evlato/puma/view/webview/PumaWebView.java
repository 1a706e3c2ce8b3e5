/*
 * Both constructors call initSettings, so views created in code and views inflated from XML get
 * the same settings: JavaScript, DOM storage, wide viewport and overview mode.
 */
package com.evlato.puma.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 应用内 H5 页面使用的 WebView，统一打开 JavaScript 和本地存储
 */
public class PumaWebView extends WebView {

    public PumaWebView(Context context) {
        super(context);
        initSettings();
    }

    public PumaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public final void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode fits the page width to the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
