package com.evlato.puma.mine;

import app.account.UserManager;
import app.model.LoginEvent;
import app.tracking.TrackManager;

import cn.lannenia.base.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    /**
     * 退出登录：清除会话、停止轨迹上报，并通知各页面（LoginEvent type 1）
     */
    public static void logout() {
        UserManager.clearUser();
        TrackManager.stopAll();
        EventBus.getDefault().post(new LoginEvent(1));
    }
}
