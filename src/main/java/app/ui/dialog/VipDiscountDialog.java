/*
 * Shows a VIP discount offer with a struck-through original price and a per-second countdown to
 * the offer's expiry. showNotice fills the views and starts the timer from the time left. On each
 * tick the timer writes the remaining time, and when it runs out it closes the dialog with a
 * toast. Dismissing cancels and drops the timer, so the next notice builds a fresh one.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.NonNull;

import cn.lannenia.common.time.TimeUtils;

import com.evlato.puma.bean.VipDiscountNoticeBean;
import com.evlato.puma.databinding.DialogVipDiscountBinding;
import com.evlato.puma.mine.VipPaymentActivity;

public class VipDiscountDialog extends BaseDialog implements View.OnClickListener {
  public DialogVipDiscountBinding binding;
  public ExpireCountDown countDownTimer; // 优惠到期倒计时

  public VipDiscountDialog(@NonNull Context context) {
    super(context);
  }

  public void showNotice(VipDiscountNoticeBean vipDiscountNoticeBean) {
    if (vipDiscountNoticeBean == null) return;

    super.show();
    binding.tvTitle.setText(vipDiscountNoticeBean.title);
    binding.tvPrePrice.setText("¥ " + vipDiscountNoticeBean.origin_price);
    binding.tvPrePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    binding.tvPrePrice.getPaint().setAntiAlias(true);//抗锯齿
    binding.tvPrice.setText(vipDiscountNoticeBean.price);

    // expire_time is compared with the current time in milliseconds. An offer that has already
    // expired still shows, but no countdown starts.
    long leftTime = vipDiscountNoticeBean.expire_time - System.currentTimeMillis();
    startCountDown(leftTime);
  }

  // 有效期倒计时
  public final void startCountDown(long duration) {
    if (duration <= (0)) return;
    // An existing timer keeps the duration it was built with, so cancel followed by start restarts
    // it from that full length.
    if (countDownTimer == null) {
      countDownTimer = new ExpireCountDown(duration, 1000);
    }
    countDownTimer.cancel();
    countDownTimer.start();
  }

  @Override public void dismiss() {
    super.dismiss();
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  @Override public void onClick(View v) {
    // Both buttons close the dialog; only confirm also opens the payment screen.
    if (v == binding.tvConfirm) VipPaymentActivity.start(context);
    dismiss();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DialogVipDiscountBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    binding.tvCancel.setOnClickListener(this);
    binding.tvConfirm.setOnClickListener(this);
  }

  public class ExpireCountDown extends CountDownTimer {
    public ExpireCountDown(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override public void onFinish() {
      dismiss();
      showToast("优惠已过期");
    }

    @Override public void onTick(long millisUntilFinished) {
      // Truncates to whole seconds; for example, 65,400 ms left gives 65.
      int leftTime = ((int) (millisUntilFinished / 1000));
      binding.tvTime.setText(TimeUtils.getTimeString(leftTime) + "后优惠过期");
    }
  }
}
