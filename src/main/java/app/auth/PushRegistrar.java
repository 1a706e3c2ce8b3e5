/*
 * Sets up and shows a login page whose main button reads 一键登录 (one-tap login), working only
 * through the object returned by a.d(), which each method fetches afresh. initSdk passes it the
 * application context and an app id, and prefetchAuth asks it for a result while no user is logged
 * in, then posts that result as a sticky AuthResultEvent. showLoginPage fills a b_2.b_3 builder
 * with colours, icons, texts, agreement links, a loading view and a custom layout, then hands over
 * the built result and the three listeners. quitAuthPage ends the page's statistics and makes
 * three closing calls.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.account.AppConfig;
import app.account.UserManager;
import app.model.AuthResultEvent;
import app.config.ApiPaths;

import c.f.a.a;
import c.f.a.f.g_2;
import c.f.a.f.h_2;
import c.f.a.g.b_2;

import cn.lannenia.common.LogUtils;
import cn.lannenia.common.statistics.StatisticsAgent;
import cn.lannenia.common.view.LoadingView;

import com.evlato.sonar.R;

import org.greenrobot.eventbus.EventBus;

public class PushRegistrar {

    /**
     * Holds the name of class a rather than of this class, so every log line written here carries
     * that name.
     */
    public final static String TAG = a.class.getName();

    public static void initSdk(Context context) {
        // a(3) is called before the init call; the init callback only logs the code and result, so
        // a failure shows up nowhere but the log.
        a.d().a(3);
        a.d().a(context, "YOUR_APP_ID", (i, result) -> {
            LogUtils.d(TAG, "code:" + i + " result:" + result);
        });
    }

    public static void prefetchAuth() {
        // A logged-in user gets no request, so no AuthResultEvent is posted in that case.
        if (UserManager.isLoggedIn()) return;
        a.d().a((i, s) -> {
            LogUtils.d(TAG, "code:" + i + " result:" + s);
            AuthResultEvent event = new AuthResultEvent(System.currentTimeMillis(), i, s);
            // Sticky, so a subscriber that registers after this callback still receives the latest
            // result; a later post replaces the earlier sticky AuthResultEvent.
            EventBus.getDefault().postSticky(event);
        });
    }

    public static void showLoginPage(Context context, boolean verify, h_2 authPageListener, g_2 loginListener, c.f.a.f.a listener) {
        a sdk = a.d();
        // The caller's context is used only to reach the application context, which serves every
        // resource lookup, the inflater and the LoadingView.
        Context c = context.getApplicationContext();

        b_2.b_3 builder = new b_2.b_3();
        builder.a(new ColorDrawable(Color.WHITE));
        builder.y(0);
        builder.i(false);
        builder.c(false);
        // 标题
        builder.b("");
        // 返回键
        builder.e(ContextCompat.getDrawable(c, R.mipmap.ic_back));
        builder.j(15);
        builder.k(17);
        builder.i(17);
        builder.a(false);
        builder.o(Color.WHITE);
        builder.t(18);
        builder.f(true);
        builder.s(ContextCompat.getColor(c, R.color.color_333333));
        builder.f(ContextCompat.getDrawable(c, R.mipmap.ic_back));
        builder.r(17);
        builder.p(17);
        builder.q(15);


        // logo
        builder.d(ContextCompat.getDrawable(c, R.mipmap.ic_launcher));
        builder.h(90);
        builder.f(90);
        builder.g(60);

        // 手机号码
        builder.m(ContextCompat.getColor(c, R.color.color_222222));
        builder.e(true);
        builder.n(30);
        builder.l(185);

        builder.x(14);
        builder.w(ContextCompat.getColor(c, R.color.color_666666));
        builder.v(225);

        builder.a(50);
        builder.e(280);
        builder.b(319);

        // 这里可以修改登录button的背景
        builder.a("一键登录");
        builder.c(ContextCompat.getDrawable(c, R.drawable.shape_gradient));
        builder.d(true);
        builder.c(Color.WHITE);

        builder.d(18);

        // Link texts 用户协议 (user agreement) and 隐私政策 (privacy policy) are paired with their URLs
        // from ApiPaths.AgreementUrls.
        builder.a("用户协议", ApiPaths.AgreementUrls.userAgreement);
        builder.b("隐私政策", ApiPaths.AgreementUrls.privacyPolicy);
        builder.a("请先同意并勾选 ", "、", "和", "、", "");
        builder.u(12);
        builder.a(ContextCompat.getColor(c, R.color.color_666666), ContextCompat.getColor(c, R.color.color_2556FF));

        builder.b(ContextCompat.getDrawable(c, R.mipmap.icon_pay_checked));
        builder.g(ContextCompat.getDrawable(c, R.mipmap.icon_pay_uncheck));
        // 对齐
        builder.a(0, 0, 3, 15);

        // Read from AppConfig each time the page is built, not cached here.
        builder.g(AppConfig.isLoginAgreementChecked());
        builder.b(false);
        // The text reads: please first agree to and tick 《用户协议》《隐私政策》.
        builder.c("请先同意并勾选《用户协议》《隐私政策》");

        // loading
        final LoadingView loadingView = new LoadingView(c);
        // The loading view fills the whole page.
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView.showLoading();

        // 添加
        LayoutInflater inflater = LayoutInflater.from(c);
        // Inflated with a null parent, so the layout_ attributes on the layout's root element are
        // not applied.
        View v = inflater.inflate(R.layout.layout_custom_login, null);
        View authCodeView = v.findViewById(R.id.tv_auth_code);
        // The layout may lack tv_auth_code; then no click handler is attached.
        if (authCodeView != null) {
            authCodeView.setOnClickListener(view -> {
                // Reports -1, -1 and 验证码登录 (verification-code login) through listener.a; with a
                // null listener the click does nothing.
                if (listener != null) listener.a(-1, -1, "验证码登录");
            });
        }

        builder.a(v, false, 0, 0, 0, 0, null);
        builder.a(loadingView);
        builder.h(true);
        // 配置页面
        sdk.a(builder.a());
        // 登录监听
        sdk.a(verify, authPageListener, loginListener);
        // 回调监听
        sdk.a(listener);
    }

    /**
     * A null activity skips only the statistics call; b, c and a are still called on a.d(), in
     * that order.
     */
    public static void quitAuthPage(Activity activity) {
        if (activity != null) {
            StatisticsAgent.pageEnd(activity, -1, 3);
        }
        a sdk = a.d();
        sdk.b();
        sdk.c();
        sdk.a();
    }
}
