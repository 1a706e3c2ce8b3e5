/*
 * Handles the result of adding a friend chosen in the selection dialog, reaching the fragment
 * through the parent FriendListCallback. Success shows a toast and makes the fragment reload.
 * Failure shows the error message as a toast.
 */
package app.emergency;

import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.toast.ToastUtils;

import com.evlato.puma.MyApplication;

public class AddFriendCallback extends ApiCallbackAdapter<String> {
    public final FriendListCallback parent;

    public AddFriendCallback(FriendListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onNext(String s) {
        parent.fragment.showToast("添加成功");
        parent.fragment.startLoadData();
    }

    @Override
    public void onError(ApiException e) {
        ToastUtils.Toast(MyApplication.getInstance(), e.getMessage());
    }
}
