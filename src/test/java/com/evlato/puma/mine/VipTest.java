/*
 * Drives the VIP payment screen, the VIP intercept dialog and the account's VIP state against the
 * in-process backend for one logged-in account that is not VIP. Each test starts from loggedIn,
 * which initialises the SDKs, stores a session for PHONE and keeps that account's server record.
 * initInfo changes the backend's init info and then reruns start-up, so a test calls it before
 * opening any screen that reads the value. Each outcome is checked twice: on the client through
 * UserManager.isVip and on the server through serverSaysVip.
 */
package com.evlato.puma.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.StartupTasks;
import app.account.AppConfig;
import app.account.UserManager;
import app.ui.dialog.PayGuideDialog;
import app.ui.dialog.VipInterceptDialog;

import backend.AccountEndpoints;
import backend.BackendServer;
import backend.VipEndpoints;

import com.evlato.puma.AppTestBase;
import com.evlato.puma.care.FriendAddActivity;
import com.evlato.sonar.R;
import com.pingplusplus.android.Pingpp;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * VIP purchase through the payment stand-in and the order check, the retention popup, the VIP gate
 * and the free trial, for a logged-in account that is not VIP.
 */
public class VipTest extends AppTestBase {

    private static final String PHONE = "13800000003";
    /**
     * The server-side record of the logged-in account; the order and VIP assertions read it.
     */
    private BackendServer.User user;

    @Before
    public void loggedIn() {
        app.initSdks();
        saveSession(PHONE, Map.of());
        user = backend.userByPhone(PHONE);
    }

    /**
     * The put has to come before StartupTasks.init, or start-up would fetch the map without the
     * new key.
     */
    private void initInfo(String key, Object value) {
        AccountEndpoints.of(backend).initInfo.put(key, value);
        StartupTasks.init();
        waitFor("the init info", () -> AppConfig.getInitInfo() != null);
    }

    /**
     * Returns only once the adapter lists as many plans as VipEndpoints.PLANS holds, so the screen
     * and the backend are in step before any click.
     */
    private VipPaymentActivity plans() {
        VipPaymentActivity page = start(VipPaymentActivity.class, new Intent());
        waitFor("the plans", () -> page.adapter.getData().size() == VipEndpoints.PLANS.length);
        assertTrue(page.binding.tvTimeLimitValue.getText().toString().startsWith("限时优惠"));
        return page;
    }

    private boolean serverSaysVip() {
        return VipEndpoints.of(backend).isVip(user);
    }

    @Test
    public void anUnpaidPurchaseLeavesTheUserNonVipAndBackOffersTheStayPopup() {
        Map<String, Object> pop = new HashMap<>();
        pop.put("title", "确定放弃会员吗");
        initInfo("stay_pop", pop);
        VipPaymentActivity page = plans();
        // No paid answer is queued on Pingpp here, so this payment comes back unpaid.
        page.binding.llAlipay.performClick();

        waitFor("the payment answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The order exists on the server even though it is unpaid.
        assertFalse(VipEndpoints.of(backend).orders(user).get(0).paid);
        assertFalse(UserManager.isVip());
        assertFalse(serverSaysVip());

        page.onBackPressed();
        PayGuideDialog pop1 = (PayGuideDialog) latestDialog();
        assertEquals("确定放弃会员吗", pop1.binding.tvTitle.getText().toString());
        // Confirming the stay popup keeps the page open; only the cancel button of a second popup
        // lets it finish.
        click(pop1, R.id.tv_confirm);
        assertFalse(page.isFinishing());
        page.onBackPressed();
        click(latestDialog(), R.id.tv_cancel);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPaidPurchaseMakesTheUserVipAfterTheOrderCheckIsRetried() {
        VipPaymentActivity page = plans();
        // Queues a paid answer for the next payment, so the click that follows is the one that
        // pays.
        Pingpp.answerNextPaymentPaid();
        page.binding.llAlipay.performClick();

        // the first check comes before the payment service reports the charge: refused, retried 1 s later
        waitFor("the first check", () -> page.verifying && page.order == null);
        // Between the refused check and its retry the client must still be non-VIP.
        assertFalse(UserManager.isVip());
        VipEndpoints vip = VipEndpoints.of(backend);
        // Reporting the charge on the server is what lets the retried check pass; the last test
        // leaves this out and the check fails.
        assertTrue(vip.chargeSucceeded(vip.orders(user).get(0).chargeId));
        // Advances the main looper by the 1 s retry delay so the queued recheck runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        waitFor("the retried check", page::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.isVip());
        assertTrue(serverSaysVip());
    }

    @Test
    public void aGatedActionOpensTheInterceptDialogWhoseTrialIsGrantedOnce() {
        // Puts trial_guid_tips into the init info before any intercept dialog opens.
        initInfo("trial_guid_tips", "免费试用1天");
        FriendAddActivity add = start(FriendAddActivity.class, new Intent());
        // For a non-VIP account this gated action opens the intercept dialog instead of going
        // ahead.
        add.binding.csWechat.performClick();
        VipInterceptDialog dialog = (VipInterceptDialog) latestDialog();
        assertTrue(dialog.isShowing());

        click(dialog, R.id.tv_free);
        waitFor("the trial", () -> !dialog.isShowing());
        assertEquals("免费试用已开通", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.isVip());
        assertTrue(serverSaysVip());

        // A second dialog, built directly, shows that the server grants the trial only once per
        // account.
        VipInterceptDialog again = new VipInterceptDialog(add, true);
        again.show();
        click(again, R.id.tv_free);
        waitFor("the refusal", () -> "已领取过免费试用".equals(ShadowToast.getTextOfLatestToast()));
        // Confirm leads on to the payment screen.
        click(again, R.id.tv_confirm);
        next(add, VipPaymentActivity.class);
    }

    @Test
    public void aPaidOrderTheServerStillFindsUnpaidAfterThreeRetriesEndsTheCheck() {
        VipPaymentActivity page = plans();
        Pingpp.answerNextPaymentPaid();
        page.binding.llAlipay.performClick();

        // the payment service never reports the charge, so every check answers unpaid
        waitFor("the check given up", () -> {
            // Each poll advances the looper by one second, the retry delay, so the retries fire
            // while the wait runs; the wait ends when retryCount reaches 3 and verifying has
            // cleared.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return page.retryCount == 3 && !page.verifying;
        });
        assertEquals("订单校验失败,请联系客服", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.isVip());
    }
}
