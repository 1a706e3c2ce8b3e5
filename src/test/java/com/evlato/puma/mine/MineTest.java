/*
 * Checks the Mine tab, the settings rows and the screens they open, starting from a session saved
 * for PHONE whose nickname differs from the backend's. That difference makes a refresh visible
 * when the backend's nickname replaces the local one. Activities opened by a click are obtained
 * with next. External pages are checked through the started intent or through the URL the web view
 * last loaded.
 */
package com.evlato.puma.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.account.UserManager;
import app.ui.dialog.CommonDialog;

import backend.SettingsEndpoints;

import com.evlato.puma.AppTestBase;
import com.evlato.puma.WebViewActivity;
import com.evlato.puma.main.MainActivity;
import com.evlato.sonar.R;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The Mine tab with the logged-in user's data, the settings rows and the screens they open, and
 * feedback to the backend.
 */
public class MineTest extends AppTestBase {

    private static final String PHONE = "13800000005";

    @Before
    public void consented() {
        app.initSdks();
    }

    /** A session for PHONE as a login on this device keeps it, the nickname changed locally. */
    private void loggedIn(String nickName) {
        saveSession(PHONE, Map.of("nick_name", nickName));
    }

    private static String text(View root, int id) {
        // findViewById searches the whole subtree, so when several list rows hold the id, the
        // first one in traversal order is read.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theMineTabShowsTheUserAndPullToRefreshReloadsIt() {
        loggedIn("旧昵称");
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_3).performClick();
        idle();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getSimpleName());
        View list = mine.binding.recyclerView;
        // Before any refresh, the list shows the locally saved nickname, the phone, the
        // no-membership text and the uid label.
        assertEquals("旧昵称", text(list, R.id.tv_nick));
        assertEquals(PHONE, text(list, R.id.tv_phone));
        assertEquals("暂未开通会员", text(list, R.id.tv_vip));
        assertEquals("ID：" + UserManager.getUid(), text(list, R.id.tv_uid));

        // The refresh loads the user from the backend, whose nickname for this account ends with
        // the phone's last four digits, 0005.
        mine.binding.pullRefresh.autoRefresh();
        waitFor("the user info", () -> "用户0005".equals(text(list, R.id.tv_nick)));

        // Adapter position 2 is the row that opens SettingActivity.
        mine.binding.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        next(main, SettingActivity.class);
    }

    @Test
    public void eachSettingsRowOpensItsScreen() {
        loggedIn("昵称");
        // Only the location permissions are granted, so location reads as enabled while phone
        // offers a settings link. That link opens the system details page for this package.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SettingActivity setting = start(SettingActivity.class, new Intent());
        assertEquals("v1.0.0", setting.binding.tvCurrentVersion.getText().toString());

        setting.binding.tvPrivateSetting.performClick();
        PrivateSettingActivity permissions = next(setting, PrivateSettingActivity.class);
        assertEquals("已开启", permissions.binding.tvLocationState.getText().toString());
        assertEquals("去设置", permissions.binding.tvPhoneState.getText().toString());
        permissions.binding.tvPhone.performClick();
        Intent system = shadowOf(permissions).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        assertEquals("package:" + app.getPackageName(), system.getDataString());

        // The agreement and privacy pages load the API base URL followed by each endpoint's path.
        String base = app.getString(R.string.api_base_url);
        setting.binding.tvAgreement.performClick();
        assertEquals(base + SettingsEndpoints.USER_AGREEMENT, shadowOf(next(setting, WebViewActivity.class).binding.webView).getLastLoadedUrl());
        setting.binding.tvPrivate.performClick();
        assertEquals(base + SettingsEndpoints.PRIVACY_POLICY, shadowOf(next(setting, WebViewActivity.class).binding.webView).getLastLoadedUrl());

        setting.binding.tvAbout.performClick();
        AboutActivity about = next(setting, AboutActivity.class);
        about.binding.tvFeedback.performClick();
        next(about, FeedbackActivity.class);

        setting.binding.tvCheckUpdate.performClick();
        // The update check answers asynchronously, so the test waits for a CommonDialog whose
        // title reports that no update is available.
        waitFor("the update answer", () -> latestDialog() instanceof CommonDialog && latestDialog().isShowing());
        assertEquals("无可用更新", ((CommonDialog) latestDialog()).binding.tvTitle.getText().toString());

        // Logging out from settings ends the session and finishes the settings activity.
        setting.binding.tvLogout.performClick();
        idle();
        assertFalse(UserManager.isLoggedIn());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void feedbackWithTextReachesTheServerAndEmptyFeedbackIsRefused() {
        FeedbackActivity feedback = start(FeedbackActivity.class, new Intent());
        // Committing with empty content shows a toast at once and keeps the screen open. With
        // text, the screen finishes, and the backend then holds exactly that one feedback entry.
        feedback.binding.tvCommit.performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        feedback.binding.etContent.setText("好友位置刷新慢");
        feedback.binding.tvCommit.performClick();
        waitFor("the answer", feedback::isFinishing);
        assertEquals(Collections.singletonList("好友位置刷新慢"), SettingsEndpoints.of(backend).feedback());
    }
}
