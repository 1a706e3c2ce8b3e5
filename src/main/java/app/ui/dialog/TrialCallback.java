/*
 * Handles the reply to a free-trial request made from the VIP intercept dialog. On success it
 * marks the trial as shown, sets the cached user to VIP, saves it, posts a change event on the
 * event bus and closes the dialog. On failure it only shows a toast.
 */
package app.ui.dialog;

import app.account.AppConfig;
import app.account.UserManager;
import app.model.UserInfoChangedEvent;

import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;

import com.evlato.puma.bean.UserInfo;
import com.evlato.puma.bean.UserInfoBean;

import org.greenrobot.eventbus.EventBus;

public class TrialCallback extends ApiCallbackAdapter<String> {
  public final VipInterceptDialog dialog;

  public TrialCallback(VipInterceptDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onNext(String s) {
    dialog.showToast("免费试用已开通");
    // 展示过开通试用
    AppConfig.setShowVipTrail();
    // 刷新用户信息
    UserInfo user = UserManager.loadUser();
    if (user != null) {
      UserInfoBean userInfo = user.user_info;
      if (userInfo != null) {
        userInfo.vip = 1;
      }
    }
    UserManager.saveUser(user);
    EventBus.getDefault().post(new UserInfoChangedEvent());
    dialog.dismiss();
  }

  /**
   * The dialog stays open on failure, so the user can tap the trial link again.
   */
  @Override public void onError(ApiException e) {
    if (e != null) {
      dialog.showToast(e.getMessage());
    } else {
      dialog.showToast("开通失败");
    }
  }
}
