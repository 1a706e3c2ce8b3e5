/*
 * Signs the user in by one of two paths: the one-key auth page or an SMS code typed into this
 * screen. onCreate wires the SMS form, registers with EventBus and asks PushRegistrar to prefetch
 * the number. The sticky AuthResultEvent that comes back reaches onEvent, which opens the one-key
 * page at most once at a time and passes its token to oneKeyLogin. Both paths end in
 * onLoginSuccess, which saves the user, posts LoginEvent(0) and closes. After a code is sent,
 * SmsCountdown keeps the get-code button locked for 60 seconds.
 */
package com.evlato.puma.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;

import app.account.AppConfig;
import app.account.UserManager;
import app.auth.PushRegistrar;
import app.config.ApiPaths;
import app.model.AuthResultEvent;
import app.model.LoginEvent;
import app.sms.api.SmsApi;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.UtilsManager;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.span.ClickableColorSpan;
import cn.lannenia.common.span.SpannableStringUtils;

import com.evlato.puma.WebViewActivity;
import com.evlato.puma.bean.UserInfo;
import com.evlato.puma.databinding.ActivityLoginBinding;
import com.evlato.sonar.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 登录：本机号码可取时先打开一键登录页，一键登录页的“验证码登录”或一键登录失败时回到本页的验证码登录
 */
public class OneKeyLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 一键登录 SDK 的成功码
     */
    private static final int AUTH_SUCCESS = 1000;

    /**
     * Set in onCreate before anything else runs; every handler and the countdown dereference it.
     */
    public ActivityLoginBinding binding;
    /**
     * Null until the first code is sent successfully, then reused for later sends, which is why
     * onDestroy checks it.
     */
    public SmsCountdown countdown;
    /**
     * Set just before showLoginPage and cleared only when the page fails to open, so duplicate
     * AuthResultEvents cannot open a second page.
     */
    public boolean authPageShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.includeTitleBar.tvTitle.setText("验证码登录");
        binding.includeTitleBar.ivBack.setOnClickListener(v -> closeActivity());
        binding.ivPhoneClear.setOnClickListener(this);
        binding.tvIdentifyCode.setOnClickListener(this);
        binding.tvLogin.setOnClickListener(this);
        // The checkbox starts from the saved agreement flag; checking it hides the notice that a
        // login tap shows when unchecked, and unchecking leaves the notice as it is.
        binding.cbChoose.setChecked(AppConfig.isLoginAgreementChecked());
        binding.cbChoose.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.ivAgreeNotice.setVisibility(View.GONE);
            }
        });
        initAgreement();

        // An optional message passed by the caller is shown once as a toast.
        String loginFirst = getIntent().getStringExtra("login_first");
        if (!TextUtils.isEmpty(loginFirst)) {
            showToast(loginFirst);
        }

        // The subscriber is sticky, so an AuthResultEvent posted before this call is still
        // delivered when register runs.
        EventBus.getDefault().register(this);
        //预取本机号码，结果以 AuthResultEvent 返回
        PushRegistrar.prefetchAuth();
    }

    @Override
    protected void onDestroy() {
        // Unregistering and cancelling the timer stop late events and ticks from touching the
        // binding of a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (countdown != null) {
            countdown.cancel();
        }
        super.onDestroy();
    }

    public final void initAgreement() {
        SpannableStringUtils.Builder builder = new SpannableStringUtils.Builder()
                .append("我已阅读并同意").setForegroundColor(getResources().getColor(R.color.color_666666))
                .append("《用户协议》").setClickSpan(agreementSpan(ApiPaths.AgreementUrls.USER_AGREEMENT))
                .append("和").setForegroundColor(getResources().getColor(R.color.color_666666))
                .append("《隐私政策》").setClickSpan(agreementSpan(ApiPaths.AgreementUrls.PRIVACY_POLICY));
        // Without LinkMovementMethod the ClickableSpans in the agreement text would not receive
        // taps.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvAgreement.setText(builder.create());
    }

    //协议链接：蓝色无下划线，点击打开协议网页
    private ClickableColorSpan agreementSpan(String url) {
        return new ClickableColorSpan(getResources().getColor(R.color.color_2556FF)) {
            @Override
            public void onClick(@NonNull View widget) {
                // The page title is passed as an empty string.
                WebViewActivity.start(mActivity, url, "");
            }
        };
    }

    //本机号码预取结果，成功则打开一键登录页
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AuthResultEvent event) {
        // Removing the sticky event keeps a later instance of this activity from getting this
        // stale result when it registers.
        EventBus.getDefault().removeStickyEvent(event);
        // Failure codes, repeats while the page is already up, and results that arrive while the
        // activity is finishing are all dropped.
        if (event.getCode() != AUTH_SUCCESS || authPageShown || isFinishing()) {
            return;
        }
        authPageShown = true;
        // The first callback reports whether the page opened, the second carries the login result,
        // and the third reports taps on the page's own controls.
        PushRegistrar.showLoginPage(this, false, (code, result) -> {
            //登录页未能打开，留在验证码登录
            if (code != AUTH_SUCCESS) {
                authPageShown = false;
            }
        }, (code, result) -> {
            if (code == AUTH_SUCCESS) {
                oneKeyLogin(result);
            } else {
                //用户离开一键登录页
                PushRegistrar.quitAuthPage(this);
                // Leaving the one-key page ends the whole login flow instead of falling back to
                // the SMS form.
                closeActivity();
            }
        }, (type, code, msg) -> {
            //一键登录页上的“验证码登录”
            if (type == -1) {
                PushRegistrar.quitAuthPage(this);
            }
        });
    }

    /**
     * The result is parsed as JSON and its "token" field is read; bad JSON or a missing field
     * leaves an empty token, which is still sent, and the request's outcome decides what follows.
     */
    public final void oneKeyLogin(String result) {
        String token;
        try {
            token = new JSONObject(result).optString("token");
        } catch (Exception e) {
            token = "";
        }
        SmsApi.oneKeyLogin(token, new ApiCallbackAdapter<UserInfo>() {
            @Override
            public void onNext(UserInfo userInfo) {
                AppConfig.setLoginAgreementChecked();
                // The auth page is closed before onLoginSuccess closes this activity.
                PushRegistrar.quitAuthPage(OneKeyLoginActivity.this);
                onLoginSuccess(userInfo);
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
                //一键登录失败，改用验证码登录
                PushRegistrar.quitAuthPage(OneKeyLoginActivity.this);
            }
        });
    }

    public final void onLoginSuccess(UserInfo userInfo) {
        UserManager.saveUser(userInfo);
        // The user is saved before the event, so subscribers read the new session.
        EventBus.getDefault().post(new LoginEvent(0));
        closeActivity();
    }

    /**
     * 去掉空格与 +86 后的手机号；为空或格式不对时提示并返回 null
     */
    public final String checkedPhone() {
        // After trimming, every space and every "+86" is removed, so "+86 138 1234 5678" becomes
        // "13812345678" before the validity check.
        String phone = binding.etPhone.getText().toString().trim();
        phone = phone.replaceAll(" ", "").replaceAll("\\+86", "");
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.phone_not_empty);
            return null;
        }
        if (!UtilsManager.isPhoneNumberValid(phone)) {
            showToast(R.string.invalid_phone);
            return null;
        }
        return phone;
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivPhoneClear) {
            binding.etPhone.setText("");
        } else if (v == binding.tvIdentifyCode) {
            UtilsManager.hideKeyboard(binding.etPhone);
            String phone = checkedPhone();
            if (phone == null) {
                return;
            }
            // The button is locked before the request so the same tap cannot send twice; it is
            // unlocked on error, or by the countdown after success.
            binding.tvIdentifyCode.setClickable(false);
            binding.tvIdentifyCode.setText(R.string.gaining);
            SmsApi.sendSmsCode(phone, new ApiCallbackAdapter<String>() {
                @Override
                public void onNext(String s) {
                    showToast(R.string.gain_success);
                    startCountdown();
                }

                @Override
                public void onError(ApiException e) {
                    showToast(e.getMessage());
                    binding.tvIdentifyCode.setText(R.string.regain);
                    binding.tvIdentifyCode.setClickable(true);
                }
            });
        } else if (v == binding.tvLogin) {
            UtilsManager.hideKeyboard(binding.etPhone);
            String phone = checkedPhone();
            if (phone == null) {
                return;
            }
            String code = binding.etIdentifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showToast(R.string.identity_code_not_empty);
                return;
            }
            // The agreement is checked last, after the phone and code are valid, and the red
            // notice points the user to the checkbox.
            if (!binding.cbChoose.isChecked()) {
                binding.ivAgreeNotice.setVisibility(View.VISIBLE);
                showToast(R.string.please_choose_first);
                return;
            }
            // Acceptance is saved before the request, so it stays saved even if the login fails.
            AppConfig.setLoginAgreementChecked();
            // Login stays locked until an error unlocks it; on success the activity closes.
            binding.tvLogin.setClickable(false);
            SmsApi.smsLogin(phone, code, new ApiCallbackAdapter<UserInfo>() {
                @Override
                public void onNext(UserInfo userInfo) {
                    onLoginSuccess(userInfo);
                }

                @Override
                public void onError(ApiException e) {
                    showToast(e.getMessage());
                    binding.tvLogin.setClickable(true);
                }
            });
        }
    }

    /**
     * 60 000 ms in 1 000 ms ticks; cancel before start makes a repeat send restart the count from
     * the top.
     */
    public final void startCountdown() {
        if (countdown == null) {
            countdown = new SmsCountdown(60 * 1000, 1000);
        }
        countdown.cancel();
        countdown.start();
    }

    /**
     * An inner, non-static class, so it can reach the activity's binding.
     */
    public class SmsCountdown extends CountDownTimer {

        public SmsCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the count ends, the "regain" text returns and the button can be tapped again.
            binding.tvIdentifyCode.setText(R.string.regain);
            binding.tvIdentifyCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59 400 ms remaining shows 59; each tick re-locks the
            // button.
            binding.tvIdentifyCode.setClickable(false);
            binding.tvIdentifyCode.setText(getString(R.string.second_holder, millisUntilFinished / 1000));
        }
    }
}
