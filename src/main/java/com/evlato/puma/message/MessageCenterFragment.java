/*
 * Loads the user's messages page by page into the list that BaseListFragment manages, with
 * MessageCenterAdapter drawing the rows. The first load starts once the view exists. Each request
 * is sent with a page number and the base page size, and the result goes back to the base class
 * together with its has_next flag. After a successful load that is not a load-more,
 * HomeAdHiddenEvent is posted.
 */
package com.evlato.puma.message;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.main.core.message.api.MessageApi;
import app.model.HomeAdHiddenEvent;

import cn.lannenia.base.R;
import cn.lannenia.base.fragment.BaseListFragment;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.MessageBean;
import com.evlato.puma.message.adapter.MessageCenterAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * The user's messages, newest first, a page at a time. Once the first page has been shown the
 * Care tab's red dot is hidden, since the messages have been seen.
 */
public class MessageCenterFragment extends BaseListFragment<MessageBean, BaseViewHolder> {

    @Override
    public int layoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public BaseQuickAdapter<MessageBean, BaseViewHolder> getAdapter() {
        // The adapter gets this fragment so it can show toasts and reload the list after a friend
        // request is accepted.
        return new MessageCenterAdapter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startLoadData();
    }

    @Override
    public void loadData(boolean isLoadMore, int pageNo, boolean isPull) {
        MessageApi.getMessageList(pageNo, getPageSize(), new ApiCallbackAdapter<BaseListResultBean<MessageBean>>() {
            @Override
            public void onNext(BaseListResultBean<MessageBean> data) {
                // has_next tells the base list whether to offer another page.
                onDataSuccess(data.content, isLoadMore, data.has_next);
                // Only a fresh first-page load posts the event; loading more pages does not.
                if (!isLoadMore) {
                    EventBus.getDefault().post(new HomeAdHiddenEvent());
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
                // The error message is shown and the failure is handed to the base list.
                onDataFail();
            }
        });
    }
}
