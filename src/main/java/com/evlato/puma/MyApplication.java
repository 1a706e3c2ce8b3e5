/*
 * Application entry that publishes a static instance. Only once privacy consent is stored does it
 * initialize ApiManage, with the base URL from resources and a dynamic token header, along with
 * ThirdPartyInit and PushRegistrar.
 */
package com.evlato.puma;

import android.app.Application;
import android.content.Context;

import ads.sdk.ThirdPartyInit;

import app.account.AppConfig;
import app.account.UserManager;
import app.auth.PushRegistrar;

import cn.lannenia.common.KeyValue;
import cn.lannenia.common.net.api.ApiManage;

import com.evlato.sonar.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口
 * 1、KeyValue 在创建时初始化（隐私同意的状态存于其中）
 * 2、网络与第三方 SDK 只在用户同意隐私政策后初始化：首次启动由 SplashActivity 的同意回调调用 initSdks，
 * 之后的启动读取已保存的同意状态，在 onCreate 中调用
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // CachePaths 等在类加载时就读取实例
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must come before the consent check below, which reads the stored agreement.
        KeyValue.initialize(this);
        if (AppConfig.isPrivacyAgreed()) {
            initSdks();
        }
    }

    /**
     * 初始化网络与第三方 SDK；各项自身只初始化一次，重复调用无副作用
     */
    public void initSdks() {
        ApiManage.initApiManage(this, getString(R.string.api_base_url), commonHeaders());
        //广告
        ThirdPartyInit.initWithContext(this);
        //一键登录
        PushRegistrar.initSdk(this);
    }

    /**
     * 公共请求头；acctk 在每次请求时取当前登录用户的，登录、退出后无需重新设置
     */
    private Map<String, Object> commonHeaders() {
        Map<String, Object> headers = new HashMap<>();
        // The header value is an object, not a string. Its toString calls UserManager.getAcctk()
        // each time, so code that turns the header into text when sending sees the token current
        // at that moment.
        headers.put("acctk", new Object() {
            @Override
            public String toString() {
                return UserManager.getAcctk();
            }
        });
        return headers;
    }

    public int getScreenWidth() {
        // Width in pixels from the current display metrics, which follow the current orientation.
        return getResources().getDisplayMetrics().widthPixels;
    }
}
