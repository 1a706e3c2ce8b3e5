/*
 * Shows the paywall prompt for VIP-only features and logs a view when shown and a click when the
 * user goes to pay. onCreate builds the layout and subscribes the dialog to the event bus until
 * dismiss. It shows an optional tips row from the app's init info and, when allowed, a free-trial
 * link that requests a trial through TrialCallback. A login event closes the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.account.AppConfig;
import app.account.UserManager;
import app.model.LoginEvent;
import app.api.vip.VipApi;

import cn.lannenia.common.JSONObjectBuilder;
import cn.lannenia.common.statistics.StatisticsAgent;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.InitInfoBean;
import com.evlato.puma.mine.VipPaymentActivity;
import com.evlato.sonar.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipInterceptDialog extends BaseDialog {
  public boolean showTrialOption;

  public VipInterceptDialog(@NonNull Context context, boolean showTrialOption) {
    super(context);
    this.showTrialOption = showTrialOption;
    // The width is 75% of the screen, and -2 is the wrap-content height.
    setSize((int) (MyApplication.getInstance().getScreenWidth() * 0.75f), -2);
  }

  @Override public void show() {
    super.show();
    // Both the view log and the click log tag the host context's class as page_name.
    StatisticsAgent.view(context, -2L, 99, "",
        JSONObjectBuilder.build().add("page_name", context.getClass()).create().toString());
  }

  @Override public void dismiss() {
    super.dismiss();
    EventBus.getDefault().unregister(this);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_vip_intercept);
    EventBus.getDefault().register(this);
    findViewById(R.id.tv_confirm).setOnClickListener(v -> {
      StatisticsAgent.click(context, -2L, 99, "",
          JSONObjectBuilder.build().add("page_name", context.getClass()).create()
              .toString());
      VipPaymentActivity.start(getContext());
      dismiss();
    });
    View view4 = findViewById(R.id.view4);
    TextView tv4 = (TextView) findViewById(R.id.tv_message4);
    TextView tvFree = (TextView) findViewById(R.id.tv_free);
    // The tips row and the trial link start hidden and are shown only when their data is present.
    tv4.setVisibility(View.GONE);
    view4.setVisibility(View.GONE);
    tvFree.setVisibility(View.GONE);
    InitInfoBean initInfoBean = AppConfig.getInitInfo();
    if (initInfoBean != null && !TextUtils.isEmpty(initInfoBean.vip_guid_tips)) {
      tv4.setText(initInfoBean.vip_guid_tips);
      tv4.setVisibility(View.VISIBLE);
      view4.setVisibility(View.VISIBLE);
    }
    // The trial link needs the caller's flag, the user's trial tips state and the init info; its
    // text comes from trial_guid_tips.
    if (showTrialOption && UserManager.hasTrialGuidTips() && initInfoBean != null) {
      tvFree.setText(initInfoBean.trial_guid_tips);
      tvFree.setVisibility(View.VISIBLE);
      tvFree.setOnClickListener(v -> {
        // The trial request is sent only when requireLogin returns true.
        if (!UserManager.requireLogin(context)) {
          return;
        }
        // 开通免费
        VipApi.openFreeTrial(new TrialCallback(this));
      });
    }
  }

  /**
   * Delivered on the main thread, so the dismiss runs on the UI thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LoginEvent event) {
    if (event == null) {
      return;
    }

    dismiss();
  }
}
