/*
 * Receives the friend list and shows it in a SelectFriendDialog kept on the EmergencyFragment. The
 * dialog is created only when the fragment has none, then reused. Each later response just refills
 * and reshows it. Picking a friend submits that friend's phone number, and AddFriendCallback
 * reports the outcome.
 */
package app.emergency;

import app.ui.dialog.SelectFriendDialog;

import app.contact.FriendApi;

import cn.lannenia.common.net.callback.ApiCallbackAdapter;

import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.emergency.EmergencyFragment;

public class FriendListCallback extends ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>> {

    public final EmergencyFragment fragment;

    public FriendListCallback(EmergencyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(BaseListResultBean<FriendInfoBean> t) {
        // A null or empty list shows a hint and opens no dialog.
        if (t.content == null || t.content.isEmpty()) {
            fragment.showToast("暂无可设置用户，请先添加关心的人");
            return;
        }


        if(EmergencyFragment.dialogOf(fragment)==null){
            EmergencyFragment.setDialog(
                    fragment,
                    new SelectFriendDialog(EmergencyFragment.contextOf(fragment), new SelectFriendDialog.OnFriendSelectListener() {
                        @Override
                        public void onFriendSelected(FriendInfoBean bean) {
                            // A null selection is ignored, so no request is sent.
                            if (bean == null) {
                                return;
                            }
                            FriendApi.submitPhone(bean.phone, new AddFriendCallback(FriendListCallback.this));
                        }
                    })
            );
        }


        EmergencyFragment.dialogOf(fragment).showFriends(t.content, t.has_next);
        EmergencyFragment.dialogOf(fragment).show();
    }
}
