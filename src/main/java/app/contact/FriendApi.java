/*
 * Sends four requests to endpoints named in ApiPaths. Each builds its parameter map with
 * ApiParams.ParamsBuilder and the application instance, then sends it through
 * ApiManage.getInstance(). loadEmergencyContacts and submitPhone pass the parsed reply to the
 * caller's callback; removeContact and requestHelp use their own callback, which toasts a fixed
 * success text or the error message.
 */
package app.contact;

import app.model.LoginSuccessEvent;
import app.api.ApiParams;
import app.config.ApiPaths;

import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.net.api.TypeWrapper;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.toast.ToastUtils;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.EmergencyBean;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class FriendApi {

    public static void loadEmergencyContacts(ApiCallbackAdapter<BaseListResultBean<EmergencyBean>> listener) {
        ApiParams.ParamsBuilder pb = new ApiParams.ParamsBuilder();
        // The page is fixed at 1; the reply is parsed as a BaseListResultBean of EmergencyBean.
        pb.put("page", 1);
        Map<String, Object> params = pb.build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiPaths.emergencyContacts, params, new TypeWrapper(BaseListResultBean.class, EmergencyBean.class), listener);
    }

    public static void submitPhone(String phone, ApiCallbackAdapter<String> listener) {
        ApiParams.ParamsBuilder pb = new ApiParams.ParamsBuilder();
        pb.put("phone", phone);
        Map<String, Object> params = pb.build(MyApplication.getInstance());
        // An empty map fills the argument after params; the reply is parsed as a plain String.
        ApiManage.getInstance().apiPost(ApiPaths.submitPhone, params, new HashMap<String, Object>(), new TypeWrapper(String.class), listener);
    }

    public static void removeContact(String phone) {
        ApiParams.ParamsBuilder pb = new ApiParams.ParamsBuilder();
        pb.put("phone", phone);
        Map<String, Object> params = pb.build(MyApplication.getInstance());
        ApiManage.getInstance().apiPost(ApiPaths.removeContact, params, new HashMap<String, Object>(), new TypeWrapper(String.class), new ApiCallbackAdapter<String>() {
            @Override
            public void onNext(String response) {
                // 移除成功 means removed successfully.
                ToastUtils.Toast(MyApplication.getInstance(), "移除成功");
                // A LoginSuccessEvent is posted after removal, so every subscriber to that event
                // also reacts to a removed contact.
                EventBus.getDefault().post(new LoginSuccessEvent());
            }

            @Override
            public void onError(ApiException error) {
                ToastUtils.Toast(MyApplication.getInstance(), error.getMessage());
            }
        });
    }

    public static void requestHelp() {
        ApiParams.ParamsBuilder pb = new ApiParams.ParamsBuilder();
        // Nothing is put, so the map holds only what build adds.
        Map<String, Object> params = pb.build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiPaths.requestHelp, params, new TypeWrapper(String.class), new ApiCallbackAdapter<String>() {
            @Override
            public void onNext(String response) {
                // 求助成功 means the help request succeeded.
                ToastUtils.Toast(MyApplication.getInstance(), "求助成功");
            }

            @Override
            public void onError(ApiException error) {
                ToastUtils.Toast(MyApplication.getInstance(), error.getMessage());
            }
        });
    }
}
