/*
 * Static wrappers for the friend endpoints. Each method builds a parameter map with
 * ApiParams.ParamsBuilder against the application context and hands it to the ApiManage singleton.
 * A TypeWrapper tells ApiManage how to parse the response, and the caller's adapter receives the
 * result asynchronously. The list and self-info reads use apiGet. Confirm, add by phone, alias and
 * remove use apiPost, with a fresh empty map as the third argument.
 */
package app.friend.api;

import app.api.ApiParams;
import app.config.ApiPaths;

import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.net.api.TypeWrapper;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FriendInfoBean;

import java.util.HashMap;
import java.util.Map;

public class FriendApi {

    /**
     * 获取好友列表
     */
    public static void getFriendList(int page, ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>> callbackAdapter) {
        ApiParams.ParamsBuilder builder = new ApiParams.ParamsBuilder();
        builder.put("page", page);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        // The wrapper names both the generic list type and its element type, so the response
        // parses as a BaseListResultBean of FriendInfoBean.
        ApiManage.getInstance().apiGet(ApiPaths.FRIEND_LIST, params,
                new TypeWrapper(BaseListResultBean.class, FriendInfoBean.class), callbackAdapter);
    }

    /**
     * 确认添加好友
     */
    public static void confirmFriend(long fid, ApiCallbackAdapter<String> callbackAdapter) {
        ApiParams.ParamsBuilder builder = new ApiParams.ParamsBuilder();
        builder.put("fid", fid);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        // The response is parsed as a plain String, and the shown callers act only on whether
        // onNext or onError fires.
        ApiManage.getInstance().apiPost(ApiPaths.CONFIRM_FRIEND, params, new HashMap<>(),
                new TypeWrapper(String.class), callbackAdapter);
    }

    /**
     * 手机号添加好友
     */
    public static void addFriendByPhone(String phone, ApiCallbackAdapter<String> callbackAdapter) {
        ApiParams.ParamsBuilder builder = new ApiParams.ParamsBuilder();
        // The number goes under the f_phone key exactly as passed, with no trimming or validation
        // here.
        builder.put("f_phone", phone);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiPost(ApiPaths.ADD_FRIEND_BY_PHONE, params, new HashMap<>(),
                new TypeWrapper(String.class), callbackAdapter);
    }

    /**
     * 设置好友备注
     */
    public static void setFriendAlias(String alias, long fid, ApiCallbackAdapter<String> callbackAdapter) {
        ApiParams.ParamsBuilder builder = new ApiParams.ParamsBuilder();
        builder.put("alias", alias);
        // The alias is not checked here, so AliasEditAction rejects empty text before it calls
        // this.
        builder.put("fid", fid);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiPost(ApiPaths.SET_FRIEND_ALIAS, params, new HashMap<>(),
                new TypeWrapper(String.class), callbackAdapter);
    }

    /**
     * 移除好友
     */
    public static void removeFriend(long fid, ApiCallbackAdapter<String> callbackAdapter) {
        ApiParams.ParamsBuilder builder = new ApiParams.ParamsBuilder();
        builder.put("fid", fid);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiPost(ApiPaths.REMOVE_FRIEND, params, new HashMap<>(),
                new TypeWrapper(String.class), callbackAdapter);
    }

    /**
     * 获取自己信息
     */
    public static void getSelfInfo(ApiCallbackAdapter<FriendInfoBean> callbackAdapter) {
        // No call-specific keys are added, so the map holds only what build derives from the
        // application context.
        Map<String, Object> params = new ApiParams.ParamsBuilder().build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiPaths.SELF_INFO, params,
                new TypeWrapper(FriendInfoBean.class), callbackAdapter);
    }
}
