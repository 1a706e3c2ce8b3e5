/*
 * Launch screen that holds the app behind privacy consent, then requests permissions at most once
 * a day, sets analytics common properties, fetches the ad config, shows a splash ad, and finally
 * routes to the guide, the main screen, a deep link or a push target. Two paths compete to leave
 * the screen: the config reply or an ad callback calls navigateNext, and a 5-second handler
 * fallback calls it too. navigateNext cancels the fallback, and its isFinishing check stops a
 * second run. When a push is opened while the app is already running, the launch is handed to
 * MainActivity through a sticky event and this screen closes at once.
 */
package com.evlato.puma.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.analytics.core.AnalyticsSdk;

import app.StartupTasks;
import ads.splash.SplashAdController;
import ads.splash.SplashCallback;
import ads.splash.TtSplashAdManager;
import app.account.AppConfig;
import app.account.DeviceInfo;
import app.ui.dialog.CommonDialog;
import app.ui.dialog.PrivacyPolicyDialog;
import app.callback.EmptyCallback;
import app.push.PushClickHandler;
import app.push.UrlRouter;
import app.model.PushEvent;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.ActivityManagerUtil;
import cn.lannenia.common.KeyValue;
import cn.lannenia.common.PermissionUtil;
import cn.lannenia.common.gson.GsonUtil;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.permission.PermissionCallback;
import cn.lannenia.common.permission.PermissionResult;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.AdConfigBean;
import com.evlato.puma.bean.AdInfoBean;
import com.evlato.puma.databinding.ActivitySplashBinding;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.utils.MiitDeviceHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */

public class SplashActivity extends BaseActivity implements SplashCallback {
    /**
     * Fallback delay in milliseconds before leaving the splash when no ad callback arrives; as a
     * static field it is shared by all instances.
     */
    public static int splashDelayMs = 5000;

    public ActivitySplashBinding binding;
    public PrivacyPolicyDialog privacyDialog;
    public Handler handler;
    public Intent launchIntent;
    public int startMode;

    /**
     * Set after an ad load fails; the next showSplashAd call then navigates instead of loading
     * another ad.
     */
    public boolean adSkipped;

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchIntent = getIntent();
        // A value of 1 means the launch came from a deep link or push, routed below or in navigateNext.
        startMode = launchIntent.getIntExtra("startActivityWhenFinis", 0);
        // 应用在后台时（启动页不在栈底），推送点击交给 MainActivity 的 dealPush
        if (startMode == 1 && !isTaskRoot()) {
            // Posted as sticky so MainActivity still receives it if it subscribes after this post.
            EventBus.getDefault().postSticky(new PushEvent(launchIntent.getDataString(), launchIntent.getExtras()));
            finish();
            return;
        }
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Consent is stored, so the dialog appears only until the user has agreed once.
        if (AppConfig.isPrivacyAgreed()) {
            requestPermissionsNow();
        } else {
            createPrivacyDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set to null so that late ad or network callbacks find no binding and return early in
        // showSplashAd.
        binding = null;
        if (handler != null) {
            // Drops the pending fallback navigation so it cannot start an activity after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Agreeing stores consent, initializes the SDKs and continues to permissions. Declining opens
     * a second non-cancelable dialog: its confirm button reopens this same privacy dialog and its
     * cancel button exits the app, so the only ways out are agreeing or exiting.
     */
    private void createPrivacyDialog() {
        privacyDialog = new PrivacyPolicyDialog(this, new EmptyCallback(){
            @Override
            public void onResult(@Nullable Object object) {
                super.onResult(object);
                AppConfig.setPrivacyAgreed();
                //执行初始化
                MyApplication.getInstance().initSdks();
                //权限请求
                requestPermissionsNow();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                CommonDialog commonDialog = new CommonDialog(mActivity, new EmptyCallback(){
                    @Override
                    public void onResult(@Nullable Object object) {
                        super.onResult(object);
                        getPrivacyDialog().show();
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        ActivityManagerUtil.getInstance().appExit();
                    }
                });
                commonDialog.setTitleText("您需要同意本隐私权政策\n才能继续使用");
                commonDialog.setContentText("若您不同意本隐私权政策，很遗憾我们将我们将无法为您提供服务");
                commonDialog.setContentCentered(true);
                commonDialog.setCancelText("退出应用");
                commonDialog.setConfirmText("查看协议");
                commonDialog.setCancelable(false);
                commonDialog.show();
            }
        });
        privacyDialog.setTitleText("服务协议和隐私政策");
        privacyDialog.setCancelText("不同意");
        privacyDialog.setConfirmText("同意");
        privacyDialog.setCancelable(false);
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.show();
    }

    private PrivacyPolicyDialog getPrivacyDialog(){
        return privacyDialog;
    }

    /**
     * Skips the permission prompt if one was shown within the last 24 hours (86,400,000 ms); e.g.
     * a request 10 hours ago goes straight to startAdFlow. The timestamp is saved before asking,
     * so a prompt the user dismisses still counts.
     */
    public final void requestPermissionsNow(){
        long lastTime = AppConfig.getLastPermissionRequestTime();
        if((System.currentTimeMillis() - lastTime) < 86400000L){
            startAdFlow();
            return;
        }
        AppConfig.setLastPermissionRequestTime(System.currentTimeMillis());

        PermissionUtil.requestEachPermission(this, new PermissionCallback() {
            @Override
            public void onResult(@NonNull List<PermissionResult> list) {
                // Continues the same way whatever the user granted or denied.
                startAdFlow();
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    public final void startAdFlow() {
        MiitDeviceHelper.getInstance().getDeviceIds();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("df_id", DeviceInfo.getDfid());
            jsonObject.put("oaid", DeviceInfo.getOaid());
            jsonObject.put("aaid", DeviceInfo.getAaid());
        } catch (JSONException e) {
            // On a JSON error the object keeps the keys already put and is still passed to
            // analytics.
            e.printStackTrace();
        }
        //设置公共属性
        AnalyticsSdk.getInstance(MyApplication.getInstance()).setCommonProperties(jsonObject);
        StartupTasks.init();
        fetchAdConfig();

        // Fallback: navigate if ad doesn't call back
        handler = new Handler();
        // Navigation then happens on whichever comes first: the config reply or an ad callback
        // calling navigateNext, or this timer after splashDelayMs.
        handler.postDelayed(navigateRunnable, splashDelayMs);
    }

    public final void fetchAdConfig() {
        StartupTasks.getAdConfig(new ApiCallbackAdapter<AdConfigBean>() {
            @Override
            public void onNext(AdConfigBean adConfig) {
                saveAdConfig(adConfig);
                // A missing config or a missing splash entry moves on right away, and a request
                // error does the same below.
                if (adConfig != null && adConfig.splash_ad_config != null) {
                    showSplashAd(adConfig.splash_ad_config);
                } else {
                    navigateNext();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                navigateNext();
            }
        });
    }

    public final void saveAdConfig(AdConfigBean adConfig) {
        String json = adConfig != null ? GsonUtil.objToJsonString(adConfig) : "";
        AppConfig.saveAdConfig(json);
    }

    public final void showSplashAd(AdInfoBean adInfo) {
        // The config reply or an ad callback can arrive after onDestroy; there is no screen left
        // to show an ad in then.
        if(binding == null){
            return;
        }
        // A null adInfo, as passed from onAdFailed, falls back to a default entry whose sdk_type
        // is GDT.
        if(adInfo == null){
            adInfo = new AdInfoBean("YOUR_GDT_SPLASH_POS_ID", "GDT");
        }
        if(adSkipped){
            navigateNext();
            return;
        }

        // sdk_type selects the ad loader, which gets the container to draw into and this activity
        // as its SplashCallback; any other type moves straight on.
        if (TextUtils.equals(adInfo.sdk_type, "GDT")) {
            new SplashAdController(mActivity, binding.splashContainer, adInfo, this).loadAd();
        } else if (TextUtils.equals(adInfo.sdk_type, "TT")) {
            new TtSplashAdManager(mActivity, binding.splashContainer, adInfo, this).loadAd();
        } else {
            navigateNext();
        }
    }

    @Override
    public void onAdDismiss() {
        // The ad has closed or finished, so the splash is left.
        navigateNext();
    }

    @Override
    public void onAdFailed(String reasonCode) {
        showSplashAd(null);
        adSkipped = true;
    }
    @Override
    public void cancelSplashTimer() {
        if (handler != null) {
            handler.removeCallbacks(navigateRunnable);
        }
    }

    /**
     * A single shared Runnable instance, so removeCallbacks can find the exact object that was
     * posted.
     */
    public Runnable navigateRunnable = this::navigateNext;

    /**
     * Runs at most once per activity: it cancels the fallback timer and returns if finish was
     * already called. For startMode 1 a data URL takes priority over push extras; with neither, it
     * acts like a normal launch, opening the guide on first run and the main screen once
     * has_show_splash_guide is set.
     */
    public final void navigateNext() {
        if (handler != null) {
            handler.removeCallbacks(navigateRunnable);
        }
        if (isFinishing()) return;
        if (startMode == 1) {
            String dataUrl = launchIntent.getDataString();
            Bundle pushExtras = launchIntent.getExtras();
            if(!TextUtils.isEmpty(dataUrl)) {
                UrlRouter.openUrl(this, dataUrl);
            } else {
                if (pushExtras != null) {
                    PushClickHandler.onPushClicked(this, pushExtras);
                } else {
                    //判断是否初次显示引导页
                    boolean hasShowGuide = KeyValue.getBoolean("has_show_splash_guide");
                    startActivity(new Intent(this, hasShowGuide ? MainActivity.class : SplashGuideActivity.class));
                }
            }
        } else {
            //判断是否初次显示引导页
            boolean hasShowGuide = KeyValue.getBoolean("has_show_splash_guide");
            startActivity(new Intent(this, hasShowGuide ? MainActivity.class : SplashGuideActivity.class));
        }
        finish();
    }
}
