/*
 * Removes a friend on the server and, on success, tells other screens through EventBus and drops
 * the friend from the list adapter. The request is sent from onCancel, so it runs when the owning
 * dialog reports its cancel action.
 */
package app.friend.action;

import app.model.FriendAcceptedEvent;
import app.model.RefreshFriendsEvent;
import app.friend.api.FriendApi;
import app.callback.EmptyCallback;

import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.toast.ToastUtils;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.care.adapter.CareListAdapter;

import org.greenrobot.eventbus.EventBus;

public class FriendRemoveAction extends EmptyCallback {
    public final CareListAdapter adapter;
    public final FriendInfoBean friend;

    public FriendRemoveAction(CareListAdapter adapter, FriendInfoBean friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onCancel() {
        FriendApi.removeFriend(this.friend.uid, new ApiCallbackAdapter<String>() {
            @Override
            public void onNext(String s) {
                ToastUtils.Toast(MyApplication.getInstance(), "解除成功");
                // Both a RefreshFriendsEvent and a FriendAcceptedEvent are posted, so subscribers
                // to either hear of the change before the adapter updates its own list.
                EventBus.getDefault().post(new RefreshFriendsEvent());
                EventBus.getDefault().post(new FriendAcceptedEvent());
                adapter.removeFriend(friend);
            }

            @Override
            public void onError(ApiException e) {
                // A generic failure toast stands in when no exception object is passed.
                if (e == null) {
                    ToastUtils.Toast(MyApplication.getInstance(), "解除失败，请稍后重试");
                } else {
                    ToastUtils.Toast(MyApplication.getInstance(), e.getMessage());
                }
            }
        });
    }
}
