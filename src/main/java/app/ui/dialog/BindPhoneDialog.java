/*
 * Bottom sheet that binds a phone number to the account using an SMS code. Tapping the code button
 * validates the number, requests a code, and on success starts a 60-second countdown that keeps
 * the button disabled. Tapping bind validates the number, the code and the agreement checkbox,
 * then locks both buttons and submits. On success the returned user is saved, a LoginEvent is
 * posted, the countdown stops and the dialog closes. On error the buttons unlock and the server
 * message is shown. Back and outside taps are disabled, so within this code the dialog closes only
 * after a successful bind.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.account.AppConfig;
import app.account.UserManager;
import app.config.ApiPaths;
import app.model.LoginEvent;
import app.sms.api.SmsApi;

import cn.lannenia.common.UtilsManager;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.span.SpannableStringUtils;

import com.evlato.puma.WebViewActivity;
import com.evlato.puma.bean.UserInfo;
import com.evlato.puma.databinding.DialogBindPhoneBinding;
import com.evlato.sonar.R;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Created by the first startCountdown and reused afterwards; it stays null until a code has
     * been sent successfully.
     */
    public SmsCountdown countdown;

    public DialogBindPhoneBinding binding;

    public BindPhoneDialog(@NonNull Context context) {
        super(context, R.style.dialog_bottom_anim);
        this.setGravity(Gravity.BOTTOM);
        this.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The views are inflated in the constructor so setMessage and setTipText work before show;
        // the root is attached later in onCreate.
        binding = DialogBindPhoneBinding.inflate(getLayoutInflater());
    }

    public BindPhoneDialog setMessage(String message) {
        binding.tvTitle.setText(message);
        return this;
    }

    public BindPhoneDialog setTipText(String text) {
        binding.tvMessage.setText(text);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivPhoneClear) {
            binding.etPhone.setText("");
            binding.etPhone.clearFocus();
        } else if (v == binding.tvIdentifyCode) {
            UtilsManager.hideKeyboard(binding.etPhone);
            String phone = binding.etPhone.getText().toString().trim();
            // Every space and every "+86" substring is removed before validation, e.g. "+86 138
            // 0013 8000" becomes "13800138000".
            phone = phone.replaceAll(" ", "").replaceAll("\\+86", "");

            if (TextUtils.isEmpty(phone)) {
                showToastRes(R.string.phone_not_empty);
                return;
            }

            if (!UtilsManager.isPhoneNumberValid(phone)) {
                showToastRes(R.string.invalid_phone);
                return;
            }

            // While the request is in flight the button is unclickable and shows a progress label,
            // which blocks duplicate sends.
            binding.tvIdentifyCode.setClickable(false);
            binding.tvIdentifyCode.setText(R.string.gaining);

            SmsApi.sendSmsCode(phone, new ApiCallbackAdapter<String>() {
                @Override
                public void onNext(String s) {
                    showToastRes(R.string.gain_success);
                    binding.tvIdentifyCode.setClickable(true);
                    // Clickable is restored here, but the countdown's first onTick disables the
                    // button again for the whole minute.
                    startCountdown();
                }

                @Override
                public void onError(ApiException e) {
                    showToast(e.getMessage());
                    // A failed send offers a retry at once, with no countdown.
                    binding.tvIdentifyCode.setText(context.getString(R.string.regain));
                    binding.tvIdentifyCode.setClickable(true);
                }
            });
        } else if (v == binding.tvBind) {
            UtilsManager.hideKeyboard(binding.etPhone);

            String phone = binding.etPhone.getText().toString().trim();
            // The number gets the same normalisation as the code request before it is validated
            // and sent.
            phone = phone.replaceAll(" ", "").replaceAll("\\+86", "");
            if (TextUtils.isEmpty(phone)) {
                showToastRes(R.string.phone_not_empty);
                return;
            }

            if (!UtilsManager.isPhoneNumberValid(phone)) {
                showToastRes(R.string.invalid_phone);
                return;
            }

            String code = binding.etIdentifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showToastRes(R.string.identity_code_not_empty);
                return;
            }

            if (!this.binding.cbChoose.isChecked()) {
                showToastRes(R.string.please_choose_first);
                return;
            }
            // The agreement choice is saved only once every check passes, and onCreate reads it
            // back to pre-tick the box.
            AppConfig.setLoginAgreementChecked();

            // The code button and the bind button are locked during binding, so repeated taps
            // cannot send a second bind request.
            binding.tvIdentifyCode.setClickable(false);
            binding.tvBind.setClickable(false);

            SmsApi.bindPhone(phone, code, new ApiCallbackAdapter<UserInfo>() {
                @Override
                public void onNext(UserInfo userInfo) {
                    // The user is saved before the LoginEvent is posted, so the stored user is
                    // already in place when the event goes out.
                    UserManager.saveUser(userInfo);
                    binding.tvIdentifyCode.setClickable(true);
                    EventBus.getDefault().post(new LoginEvent(0));
                    // The countdown would otherwise keep updating the closed dialog.
                    if (countdown != null) {
                        countdown.cancel();
                    }
                    dismiss();
                }

                @Override
                public void onError(ApiException e) {
                    showToast(e.getMessage());
                    binding.tvIdentifyCode.setClickable(true);
                    binding.tvBind.setClickable(true);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Together these stop both the back key and outside touches from closing the sheet.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        // This also applies the bottom gravity and full-width size set in the constructor, because
        // BaseDialog reapplies window params here.
        setContentView(binding.getRoot());

        // The agreement line is built from four segments, and the two bracketed titles get click
        // spans that open the user agreement and privacy policy pages in WebViewActivity.
        SpannableStringUtils.Builder builder = new SpannableStringUtils.Builder()
                .append("我已阅读并同意").setForegroundColor(context.getResources().getColor(R.color.color_666666))
                .append("《用户协议》").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WebViewActivity.start(context, ApiPaths.AgreementUrls.USER_AGREEMENT, "");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // updateDrawState sets the link colour and turns off the underline,
                        // replacing the default link look.
                        ds.setColor(context.getResources().getColor(R.color.color_2556FF));
                        ds.setUnderlineText(false);
                    }
                })
                .append("和").setForegroundColor(context.getResources().getColor(R.color.color_666666))
                .append("《隐私政策》").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WebViewActivity.start(context, ApiPaths.AgreementUrls.PRIVACY_POLICY, "");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(context.getResources().getColor(R.color.color_2556FF));
                        ds.setUnderlineText(false);
                    }
                });
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvAgreement.setText(builder.create());

        binding.ivPhoneClear.setOnClickListener(this);
        binding.tvIdentifyCode.setOnClickListener(this);
        binding.tvBind.setOnClickListener(this);
        binding.cbChoose.setChecked(AppConfig.isLoginAgreementChecked());
    }

    public final void startCountdown() {
        if (countdown == null) {
            // 60 * 1000 = 60000 ms in total, with a tick every 1000 ms.
            countdown = new SmsCountdown(60 * 1000, 1000);
        }

        // Cancelling before start restarts a running timer from the full minute instead of
        // stacking a second one.
        countdown.cancel();
        countdown.start();

        binding.tvIdentifyCode.requestFocus();
    }

    /**
     * It is an inner class so its callbacks can reach the dialog's binding and context.
     */
    public class SmsCountdown extends CountDownTimer {

        public SmsCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            binding.tvIdentifyCode.setText(context.getString(R.string.regain));
            binding.tvIdentifyCode.setClickable(true);
            // The button that each onTick disabled is re-enabled here, with the regain label.
            binding.tvIdentifyCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            binding.tvIdentifyCode.setClickable(false);
            binding.tvIdentifyCode.setEnabled(false);
            // The remaining seconds are truncated, e.g. 59400 ms shows 59.
            binding.tvIdentifyCode.setText(context.getString(R.string.second_holder, millisUntilFinished / 1000));
        }
    }
}
