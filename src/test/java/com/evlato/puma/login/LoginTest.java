/*
 * Drives the login screens and the session through UserManager and the backend's account
 * endpoints, with initSdks run before each test. Verification codes are read back from the backend
 * by phone, so sendCode waits until the backend has issued one. Tests that need only a logged-in
 * user skip the screens and store a session with saveSession. Its map sets fields of the stored
 * user, for example an empty phone for the bind test.
 */
package com.evlato.puma.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import app.account.UserManager;
import app.model.UserInfoChangedEvent;
import app.ui.dialog.BindPhoneDialog;
import app.ui.dialog.ConfirmDialog2;

import backend.AccountEndpoints;

import com.evlato.puma.AppTestBase;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.mine.SettingActivity;
import com.evlato.sonar.R;
import com.igexin.sdk.PushManager;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sdk.analytics.core.AnalyticsSdk;

/**
 * One-key and SMS login, bind phone, logout and the "logged in on another device" path.
 */
public class LoginTest extends AppTestBase {

    private static final String PHONE = "13800000001";

    @Before
    public void consented() {
        // The push and analytics assertions read state that depends on the SDKs being initialised
        // here.
        app.initSdks();
    }

    /** The login screen as requireLogin opens it, switched from the one-key page to the SMS page by its link. */
    private OneKeyLoginActivity smsPage(MainActivity main) {
        // With no one logged in, requireLogin returns false, shows a toast and opens
        // OneKeyLoginActivity. The one-key page is a dialog over that activity, and its code link
        // closes the dialog to leave the SMS form.
        assertFalse(UserManager.requireLogin(main));
        OneKeyLoginActivity login = next(main, OneKeyLoginActivity.class);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        waitFor("the one-key page", () -> latestDialog() != null && latestDialog().isShowing());
        Dialog page = latestDialog();
        click(page, R.id.tv_auth_code);
        assertFalse(page.isShowing());
        return login;
    }

    private String sendCode(OneKeyLoginActivity login, String phone) {
        // The code is fetched from the backend by phone instead of arriving by SMS; a null result
        // means no code has been issued yet.
        login.binding.etPhone.setText(phone);
        login.binding.tvIdentifyCode.performClick();
        waitFor("the code", () -> AccountEndpoints.of(backend).codeFor(phone) != null);
        return AccountEndpoints.of(backend).codeFor(phone);
    }

    /** The session a login on this device keeps, made on the server directly. */
    private void loggedIn(String phone) {
        saveSession(phone, Map.of());
    }

    @Test
    public void smsLoginWithTheRightCodeLandsOnTheMainScreen() {
        MainActivity main = start(MainActivity.class, new Intent());
        OneKeyLoginActivity login = smsPage(main);
        String code = sendCode(login, PHONE);
        // The phone typed by sendCode, the issued code and the ticked checkbox together make a
        // complete form.
        login.binding.etIdentifyCode.setText(code);
        login.binding.cbChoose.setChecked(true);
        login.binding.tvLogin.performClick();

        waitFor("the login", login::isFinishing);
        assertTrue(UserManager.isLoggedIn());
        assertEquals(PHONE, UserManager.loadUser().user_info.phone);
        // MainActivity's LoginEvent handler: push and the analytics alias
        assertTrue(PushManager.getInstance().isInitialized());
        assertEquals(String.valueOf(UserManager.getUid()), AnalyticsSdk.getInstance(app).getAlias());
    }

    @Test
    public void anEmptyPhoneAndAWrongCodeAreRefused() {
        OneKeyLoginActivity login = smsPage(start(MainActivity.class, new Intent()));
        // With the phone field still empty, asking for a code is refused by a toast at once,
        // without waiting.
        login.binding.tvIdentifyCode.performClick();
        assertEquals(app.getString(R.string.phone_not_empty), ShadowToast.getTextOfLatestToast());

        String code = sendCode(login, PHONE);
        // Prefixing "1" makes a code that cannot match the issued one. The refusal leaves the user
        // logged out and the screen open.
        login.binding.etIdentifyCode.setText("1" + code);
        login.binding.cbChoose.setChecked(true);
        login.binding.tvLogin.performClick();
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void oneKeyLoginSignsInTheDevicesNumber() {
        // One-key login signs in whatever number the backend reports for the device, set here to
        // PHONE. The first CheckBox and the first Button found depth-first in the page's decor
        // view stand for its agreement box and login button.
        AccountEndpoints.of(backend).setOneKeyPhone(PHONE);
        OneKeyLoginActivity login = start(OneKeyLoginActivity.class, new Intent());
        waitFor("the one-key page", () -> latestDialog() != null && latestDialog().isShowing());
        View page = latestDialog().getWindow().getDecorView();
        find(page, CheckBox.class).setChecked(true);
        find(page, Button.class).performClick();

        waitFor("the login", login::isFinishing);
        assertEquals(PHONE, UserManager.loadUser().user_info.phone);
    }

    @Test
    public void bindPhoneBindsTheCodesPhone() {
        // A session with an empty phone makes requireBindPhone return false and show
        // BindPhoneDialog. A code issued for the new number and the bind button then make it the
        // user's phone.
        saveSession(PHONE, Map.of("phone", ""));
        MainActivity main = start(MainActivity.class, new Intent());
        assertFalse(UserManager.requireBindPhone(main));
        BindPhoneDialog dialog = (BindPhoneDialog) latestDialog();
        dialog.binding.etPhone.setText("13900000002");
        dialog.binding.tvIdentifyCode.performClick();
        waitFor("the code", () -> AccountEndpoints.of(backend).codeFor("13900000002") != null);
        dialog.binding.etIdentifyCode.setText(AccountEndpoints.of(backend).codeFor("13900000002"));
        dialog.binding.cbChoose.setChecked(true);
        dialog.binding.tvBind.performClick();

        waitFor("the bind", () -> !dialog.isShowing());
        assertEquals("13900000002", UserManager.getPhone());
    }

    @Test
    public void logoutClearsTheSession() {
        loggedIn(PHONE);
        start(MainActivity.class, new Intent());
        // The alias is set first so that logout clearing it to null can be observed.
        AnalyticsSdk.getInstance(app).setAlias("1");

        SettingActivity.logout();
        idle();
        assertFalse(UserManager.isLoggedIn());
        assertNull(UserManager.loadUser());
        assertNull(AnalyticsSdk.getInstance(app).getAlias());
    }

    @Test
    public void aLoginOnAnotherDeviceLogsOutAsItsDialogShows() {
        loggedIn(PHONE);
        start(MainActivity.class, new Intent());
        // A new backend sign-in of PHONE acts as the login on another device. Posting
        // UserInfoChangedEvent makes the app notice it, and the user is logged out by the time the
        // confirm dialog shows, whose button only closes it.
        backend.signIn(PHONE);
        EventBus.getDefault().post(new UserInfoChangedEvent());

        waitFor("the dialog", () -> latestDialog() instanceof ConfirmDialog2 && latestDialog().isShowing());
        assertFalse(UserManager.isLoggedIn());
        Dialog dialog = latestDialog();
        click(dialog, R.id.tv_confirm);
        assertFalse(dialog.isShowing());
    }

    /**
     * Searches depth-first in pre-order: the view itself is tested before its children, so the
     * first match in child order wins. It returns null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aUserWithABoundPhoneIsNotAskedToBindItWithoutVip() {
        loggedIn(PHONE);
        MainActivity main = start(MainActivity.class, new Intent());
        // With a bound phone, requireBindPhone returns true and no bind dialog appears.
        assertTrue(UserManager.requireBindPhone(main));
        assertFalse(latestDialog() instanceof BindPhoneDialog);
    }
}
