/*
 * Draws each message as a row with a round avatar, text, time and an optional action button. The
 * button appears only when the server supplied btn_text, the request is unanswered and relate_uid
 * is positive. Tapping it confirms that uid as a friend. On success it posts three events so other
 * screens refresh, then makes the fragment reload, so the row comes back marked answered and
 * without its button.
 */
package com.evlato.puma.message.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.friend.api.FriendApi;
import app.model.ForegroundEvent;
import app.model.FriendAcceptedEvent;
import app.model.UserInfoChangedEvent;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.puma.bean.MessageBean;
import com.evlato.puma.message.MessageCenterFragment;
import com.evlato.sonar.R;

import org.greenrobot.eventbus.EventBus;

/**
 * One row per message: icon, text and time. A friend request not yet answered carries the
 * server's button ("同意"), which confirms the friend the same way the Care tab's request dialog
 * does.
 */
public class MessageCenterAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    /**
     * Kept for toasts and for reloading the list after an accept.
     */
    public final MessageCenterFragment fragment;

    public MessageCenterAdapter(MessageCenterFragment fragment) {
        super(R.layout.item_message_center);
        this.fragment = fragment;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MessageBean item) {
        NetImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvBtn = helper.getView(R.id.tv_btn);
        // The default avatar stands in until the image loads or when it fails.
        ivIcon.loadCircleImage(item.icon, R.mipmap.ic_default_avatar);
        helper.setText(R.id.tv_content, item.content);
        helper.setText(R.id.tv_time, item.time);

        // process_result holds "true" once the request has been answered.
        boolean answered = item.extend_notice != null && "true".equals(item.extend_notice.process_result);
        // For example, btn_text "同意", process_result "false" and relate_uid 42 show the button,
        // while relate_uid 0 hides it.
        if (TextUtils.isEmpty(item.btn_text) || answered || item.relate_uid <= 0) {
            // Rows are recycled, so visibility is set in both branches to avoid a stale button
            // from an earlier row.
            tvBtn.setVisibility(View.GONE);
            return;
        }
        tvBtn.setVisibility(View.VISIBLE);
        tvBtn.setText(item.btn_text);
        // A new listener is set on each bind, capturing this row's relate_uid.
        tvBtn.setOnClickListener(v -> FriendApi.confirmFriend(item.relate_uid, new ApiCallbackAdapter<String>() {
            @Override
            public void onNext(String s) {
                fragment.showToast("接受成功");
                EventBus.getDefault().post(new UserInfoChangedEvent());
                EventBus.getDefault().post(new ForegroundEvent());
                EventBus.getDefault().post(new FriendAcceptedEvent());
                fragment.startLoadData();
            }

            @Override
            public void onError(ApiException e) {
                fragment.showToast(e.getMessage());
            }
        }));
    }
}
