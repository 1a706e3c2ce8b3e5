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
        if (t.content == null || t.content.isEmpty()) {
            fragment.showToast("暂无可设置用户，请先添加关心的人");
            return;
        }


        if(EmergencyFragment.getDialog(fragment)==null){
            EmergencyFragment.setDialog(
                    fragment,
                    new SelectFriendDialog(EmergencyFragment.getFragmentContext(fragment), new SelectFriendDialog.CallBack() {
                        @Override
                        public void onFriendSelect(FriendInfoBean bean) {
                            if (bean == null) {
                                return;
                            }
                            FriendApi.addByPhone(bean.phone, new AddFriendCallback(FriendListCallback.this));
                        }
                    })
            );
        }


        EmergencyFragment.getDialog(fragment).showFriends(t.content, t.has_next);
        EmergencyFragment.getDialog(fragment).show();
    }
}
