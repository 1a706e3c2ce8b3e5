/*
 * Sends the four phone and login requests through ApiManage.apiPost, each with an empty map as the
 * extra argument. Each builds its parameters with ApiParams.ParamsBuilder, whose build adds the
 * application's version code. Sending the code reads the answer as plain text, while the login and
 * binding calls all read theirs into UserInfo. Null arguments are dropped by put rather than sent,
 * so a call with a null phone posts no phone key.
 */
package app.sms.api;

import app.api.ApiParams;
import app.config.ApiPaths;

import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.net.api.TypeWrapper;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码与登录相关接口；登录、绑定成功都返回新的会话（acctk 与用户信息）
 */
public class SmsApi {

    /**
     * 发送短信验证码
     */
    public static void sendSmsCode(String phone, ApiCallbackAdapter<String> callbackAdapter) {
        ApiParams.ParamsBuilder builder = new ApiParams.ParamsBuilder();
        builder.put("phone", phone);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiPost(ApiPaths.SMS_CODE, params, new HashMap<>(),
                new TypeWrapper(String.class), callbackAdapter);
    }

    /**
     * 验证码登录
     */
    public static void smsLogin(String phone, String code, ApiCallbackAdapter<UserInfo> callbackAdapter) {
        ApiParams.ParamsBuilder builder = new ApiParams.ParamsBuilder();
        // smsLogin and bindPhone send the same phone and code keys and differ only in the path,
        // SMS_LOGIN or BIND_PHONE.
        builder.put("phone", phone);
        builder.put("code", code);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiPost(ApiPaths.SMS_LOGIN, params, new HashMap<>(),
                new TypeWrapper(UserInfo.class), callbackAdapter);
    }

    /**
     * 一键登录：token 由一键登录 SDK 给出，服务端据此取得本机号码
     */
    public static void oneKeyLogin(String token, ApiCallbackAdapter<UserInfo> callbackAdapter) {
        ApiParams.ParamsBuilder builder = new ApiParams.ParamsBuilder();
        // The token is posted as given; a null token leaves only the version code in the
        // parameters.
        builder.put("token", token);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiPost(ApiPaths.ONE_KEY_LOGIN, params, new HashMap<>(),
                new TypeWrapper(UserInfo.class), callbackAdapter);
    }

    /**
     * 绑定手机号，需已登录
     */
    public static void bindPhone(String phone, String code, ApiCallbackAdapter<UserInfo> callbackAdapter) {
        ApiParams.ParamsBuilder builder = new ApiParams.ParamsBuilder();
        builder.put("phone", phone);
        builder.put("code", code);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiPost(ApiPaths.BIND_PHONE, params, new HashMap<>(),
                new TypeWrapper(UserInfo.class), callbackAdapter);
    }
}
