/*
 * Each method builds the common query parameters from the application (ApiParams.ParamsBuilder
 * adds the version code, and no request keys are put here) and makes one ApiManage.apiGet call to
 * a path from ApiPaths, with a TypeWrapper naming the bean the answer is read into. Only init
 * consumes its own result, storing it through AppConfig; the other three hand the answer to the
 * caller's adapter. No state is kept between calls, so they may run in any order.
 */
package app;

import app.account.AppConfig;
import app.api.ApiParams;
import app.config.ApiPaths;

import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.net.api.TypeWrapper;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.AdConfigBean;
import com.evlato.puma.bean.InitInfoBean;
import com.evlato.puma.bean.UpdateBean;
import com.evlato.puma.bean.VipDiscountNoticeBean;

import java.util.Map;

/**
 * 启动时与登录状态变化时向服务端拉取的配置。
 */
public class StartupTasks {

    /**
     * 拉取初始化配置并保存，读取方通过 AppConfig.getInitInfo 取用
     */
    public static void init() {
        // The builder gets no puts, so the query holds only what build adds from the application,
        // such as ver_code.
        Map<String, Object> params = new ApiParams.ParamsBuilder().build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiPaths.INIT_INFO, params,
                new TypeWrapper(InitInfoBean.class), new ApiCallbackAdapter<InitInfoBean>() {
                    @Override
                    public void onNext(InitInfoBean initInfo) {
                        // Only onNext is overridden, so the stored value changes only when a
                        // parsed InitInfoBean arrives.
                        AppConfig.saveInitInfo(initInfo);
                    }
                });
    }

    /**
     * 广告配置
     */
    public static void getAdConfig(ApiCallbackAdapter<AdConfigBean> callbackAdapter) {
        Map<String, Object> params = new ApiParams.ParamsBuilder().build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiPaths.AD_CONFIG, params,
                new TypeWrapper(AdConfigBean.class), callbackAdapter);
    }

    /**
     * 会员优惠通知
     */
    public static void fetchVipNotice(ApiCallbackAdapter<VipDiscountNoticeBean> callbackAdapter) {
        Map<String, Object> params = new ApiParams.ParamsBuilder().build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiPaths.VIP_DISCOUNT_NOTICE, params,
                new TypeWrapper(VipDiscountNoticeBean.class), callbackAdapter);
    }

    /**
     * 版本更新信息，服务端按公共参数里的版本号判断是否需要升级
     */
    public static void requestUpdateInfo(ApiCallbackAdapter<UpdateBean> callbackAdapter) {
        Map<String, Object> params = new ApiParams.ParamsBuilder().build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiPaths.UPDATE_INFO, params,
                new TypeWrapper(UpdateBean.class), callbackAdapter);
    }
}
