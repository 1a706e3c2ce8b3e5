/*
 * Fetches the logged-in user's info and reports app launches. fetchUserInfo sends a GET to the
 * USER_INFO path, with parameters built from the application instance, and hands the parsed
 * UserInfoBean to the caller's callback. reportLaunch keeps a running launch count in KeyValue
 * storage and sends that count with each launch event.
 */
package core.module.app.stats.tasks;

import app.api.ApiParams;
import app.config.ApiPaths;

import cn.lannenia.common.KeyValue;
import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.net.api.TypeWrapper;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.statistics.StatisticsAgent;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.UserInfoBean;

import java.util.Map;

/**
 * 用户信息与启动统计。
 */
public class StatsTasks {

    private static final String KEY_APP_START_NUM = "app_start_num";

    /**
     * 当前登录用户的信息
     */
    public static void fetchUserInfo(ApiCallbackAdapter<UserInfoBean> callbackAdapter) {
        Map<String, Object> params = new ApiParams.ParamsBuilder().build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiPaths.USER_INFO, params,
                new TypeWrapper(UserInfoBean.class), callbackAdapter);
    }

    /**
     * 上报启动事件，附带累计启动次数
     */
    public static void reportLaunch() {
        // The count is read, increased by one and stored before it is reported, so the reported
        // number includes this launch; for example, a stored 4 is saved and reported as 5.
        int startNum = KeyValue.getInt(KEY_APP_START_NUM) + 1;
        KeyValue.put(KEY_APP_START_NUM, startNum);
        StatisticsAgent.appStart(MyApplication.getInstance(), "launch", startNum);
    }
}
