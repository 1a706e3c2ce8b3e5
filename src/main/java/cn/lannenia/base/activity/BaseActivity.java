/*
 * Base activity that keeps itself in the shared activity stack while alive, can switch the window
 * to a transparent edge-to-edge status bar, and reports page start and end around resume and
 * pause. Subclasses steer it by overriding fitsSystemWindows, read once in onCreate, and
 * getTrackProperties, read again in each onResume and onPause.
 */
package cn.lannenia.base.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.lannenia.common.ActivityManagerUtil;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.statistics.StatisticsAgent;
import cn.lannenia.common.statistics.StatisticsUtils;
import cn.lannenia.common.toast.ToastUtils;

import org.json.JSONObject;

/**
 * Activity 基类
 * 1、加入 / 移出 ActivityManagerUtil 的 Activity 栈
 * 2、fitsSystemWindows 为 false 时内容延伸到透明状态栏下
 * 3、getTrackProperties 不为空时统计页面浏览（onResume 开始，onPause 结束）
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Set to this in onCreate, so it is null before then.
     */
    public Activity mActivity;

    /**
     * 内容是否避开状态栏；返回 false 时状态栏透明，页面自己处理状态栏高度
     */
    public boolean fitsSystemWindows() {
        return true;
    }

    /**
     * 页面浏览统计参数（StatisticsUtils.buildJSONObject 的结果），为 null 不统计
     */
    public JSONObject getTrackProperties() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Added right after super.onCreate and removed in onDestroy; addActivity ignores
        // duplicates, so each live instance is listed once.
        ActivityManagerUtil.getInstance().addActivity(this);
        if (!fitsSystemWindows()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Layout-fullscreen with layout-stable lets content draw under the status bar with
            // stable insets; the transparent color takes effect because of the
            // draw-system-bar-backgrounds flag set just above.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JSONObject properties = getTrackProperties();
        if (properties != null) {
            // pageStart and pageEnd read the same keys; a missing key makes the opt getters return
            // 0 or an empty string instead of throwing.
            StatisticsAgent.pageStart(this, (int) properties.optLong(StatisticsUtils.field.content_id),
                    properties.optInt(StatisticsUtils.field.module), properties.optString(StatisticsUtils.field.position),
                    properties.optString(StatisticsUtils.field.args));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JSONObject properties = getTrackProperties();
        if (properties != null) {
            StatisticsAgent.pageEnd(this, properties.optLong(StatisticsUtils.field.content_id),
                    properties.optInt(StatisticsUtils.field.module), properties.optString(StatisticsUtils.field.position),
                    properties.optString(StatisticsUtils.field.args));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManagerUtil.getInstance().removeActivity(this);
    }

    public void showToast(int id) {
        // 页面已关闭时不提示
        if (!SystemUtil.isLiving(this)) {
            return;
        }
        // The resource is resolved only after the liveness check; the String overload then shows
        // the message without checking again.
        showToast(getString(id));
    }

    public void showToast(String msg) {
        ToastUtils.Toast(this, msg);
    }

    /**
     * 关闭当前页面
     */
    public void closeActivity() {
        // Keeps repeat calls from calling finish again once finishing has started.
        if (!isFinishing()) {
            finish();
        }
    }
}
