/*
 * Initializes the video ad SDK once and hands out its ad manager. init() and initWithContext()
 * both check isInit before doing anything, and only initWithContext() records the context that
 * getAdManager() later uses for lazy initialization.
 */
package ads.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.evlato.sonar.R;

public class ThirdPartyInit {
    /**
     * Set only after TTAdSdk.init() returns, so an init call that throws leaves it false.
     */
    public static boolean isInit = false;
    public static Context appContext;

    public static TTAdManager getAdManager() {
        if (!isInit) {
            // The lazy path uses the context stored by an earlier initWithContext().
            initWithContext(appContext);
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!isInit) {
            TTAdSdk.init(context,buildAdConfig(context));
            isInit = true;
        }
    }

    public static void initWithContext(Context context) {
        appContext = context;
        init(context);
    }


    public static TTAdConfig buildAdConfig(Context context){
        return new TTAdConfig.Builder()
                .appId("") //配置appid
                .useTextureView(true) //默认使用TextureView播放视频
                .appName(context.getString(R.string.app_name)) //配置appname
                .titleBarTheme(1) //配置落地页标题栏主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .directDownloadNetworkType(4)  //允许直接下载的网络状态集合
                .supportMultiProcess(false)  //是否支持多进程，true支持
                .build();
    }
}
