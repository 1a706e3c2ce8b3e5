/*
 * Requests one page of the message list through ApiManage.apiGet. The TypeWrapper pairs
 * BaseListResultBean with MessageBean so the list items are read as messages.
 */
package app.main.core.message.api;

import app.api.ApiParams;
import app.config.ApiPaths;

import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.net.api.TypeWrapper;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.MessageBean;

import java.util.Map;

/**
 * Message-centre requests. The list answer also carries red_point, which tells whether unread
 * messages exist.
 */
public class MessageApi {

    /**
     * 获取消息列表
     */
    public static void getMessageList(int page, int pageSize, ApiCallbackAdapter<BaseListResultBean<MessageBean>> callbackAdapter) {
        ApiParams.ParamsBuilder builder = new ApiParams.ParamsBuilder();
        // page and page_size are boxed ints, so they are always sent, even when 0; build then adds
        // the version code.
        builder.put("page", page);
        builder.put("page_size", pageSize);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiPaths.MESSAGE_LIST, params,
                new TypeWrapper(BaseListResultBean.class, MessageBean.class), callbackAdapter);
    }
}
