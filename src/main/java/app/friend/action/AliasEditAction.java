/*
 * Sends a friend alias change when the edit dialog returns its text, then copies the new alias
 * into the friend bean and the given label. If the input is empty or null, a toast is shown and
 * the dialog stays open. A failed request also leaves the dialog open, while success or cancel
 * closes it.
 */
package app.friend.action;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.friend.api.FriendApi;
import app.ui.dialog.EditDialog;
import app.callback.EmptyCallback;

import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.toast.ToastUtils;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.care.adapter.CareListAdapter;

public class AliasEditAction extends EmptyCallback {
    public final FriendInfoBean friend;
    public final TextView aliasView;
    public final EditDialog dialog;

    public AliasEditAction(CareListAdapter adapter, FriendInfoBean friend, TextView aliasView, EditDialog dialog) {
        this.friend = friend;
        this.aliasView = aliasView;
        this.dialog = dialog;
    }

    @Override
    public void onResult(@Nullable Object result) {
        // The check and the request both use the result's toString, so any non-null object whose
        // string form is non-empty passes.
        if (result == null || TextUtils.isEmpty(result.toString())) {
            ToastUtils.Toast(MyApplication.getInstance(), "请输入名称");
            return;
        }
        FriendApi.setFriendAlias(result.toString(), friend.uid, new ApiCallbackAdapter<String>() {
            @Override
            public void onNext(String s) {
                ToastUtils.Toast(MyApplication.getInstance(), "修改成功");
                // The bean and the label change only after the server accepts, so a failed call
                // leaves the old alias on screen.
                friend.alias = result.toString();
                aliasView.setText(friend.alias);
                dialog.dismiss();
            }

            @Override
            public void onError(ApiException e) {
                // A generic failure toast is the fallback when no exception object arrives.
                if (e == null) {
                    ToastUtils.Toast(MyApplication.getInstance(), "修改备注失败，请稍后重试");
                } else {
                    ToastUtils.Toast(MyApplication.getInstance(), e.getMessage());
                }
            }
        });
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }
}
