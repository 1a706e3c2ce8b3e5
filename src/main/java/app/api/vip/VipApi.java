/*
 * Wraps four member endpoints, and each builds its parameters with ApiParams.ParamsBuilder, whose
 * build adds the application's version code. Each sends them through ApiManage with a TypeWrapper
 * for the result bean. Listing and order checking go through apiGet. Ordering and the free trial
 * go through apiPost, with an empty map as the extra argument. No state is shared between the
 * calls.
 */
package app.api.vip;

import app.api.ApiParams;
import app.config.ApiPaths;

import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.net.api.TypeWrapper;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.VipOrderBean;
import com.evlato.puma.bean.VipPaymentBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员相关接口：套餐列表、下单、订单校验、免费试用
 */
public class VipApi {

    /**
     * 获取会员套餐列表
     */
    public static void getVipList(ApiCallbackAdapter<VipPaymentBean> callbackAdapter) {
        Map<String, Object> params = new ApiParams.ParamsBuilder().build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiPaths.VIP_LIST, params,
                new TypeWrapper(VipPaymentBean.class), callbackAdapter);
    }

    /**
     * 创建支付订单，返回的 charge 交给 Ping++ 发起支付
     */
    public static void createOrder(String itemId, int count, String channel, ApiCallbackAdapter<VipOrderBean> callbackAdapter) {
        ApiParams.ParamsBuilder builder = new ApiParams.ParamsBuilder();
        // put drops nulls, so createOrder("m1", 1, null, cb) sends item_id, count and the version
        // code but no channel key. count is boxed and so is always sent, even when 0.
        builder.put("item_id", itemId);
        builder.put("count", count);
        builder.put("channel", channel);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiPost(ApiPaths.VIP_ORDER, params, new HashMap<>(),
                new TypeWrapper(VipOrderBean.class), callbackAdapter);
    }

    /**
     * 校验订单支付结果
     */
    public static void checkOrder(String orderId, ApiCallbackAdapter<VipOrderBean> callbackAdapter) {
        ApiParams.ParamsBuilder builder = new ApiParams.ParamsBuilder();
        // A null orderId leaves order_id out, and the request then carries only the version code.
        builder.put("order_id", orderId);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiPaths.VIP_ORDER_CHECK, params,
                new TypeWrapper(VipOrderBean.class), callbackAdapter);
    }

    /**
     * 开通免费试用
     */
    public static void openFreeTrial(ApiCallbackAdapter<String> callbackAdapter) {
        Map<String, Object> params = new ApiParams.ParamsBuilder().build(MyApplication.getInstance());
        ApiManage.getInstance().apiPost(ApiPaths.VIP_FREE_TRIAL, params, new HashMap<>(),
                new TypeWrapper(String.class), callbackAdapter);
    }
}
