/*
 * Hosts the app's three-tab main screen and reacts to account, push and sync events. onCreate
 * builds the tabs and shows the routed or first tab. It then starts push registration, the update
 * and VIP-notice checks, the location service and updater, a logout receiver and EventBus
 * registration, and onDestroy undoes the listeners and the updater. Every tab change goes through
 * switchTab, which in one transaction hides or removes the existing fragments and adds or shows
 * the chosen one, creating each fragment lazily on its first visit. EventBus handlers run on the
 * main thread: they route push clicks, restart tracking and push setup on login, and reset them on
 * logout.
 */
package com.evlato.puma.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.account.AppConfig;
import app.account.UserManager;
import app.callback.EmptyCallback;
import app.friend.api.FriendApi;
import app.push.UrlRouter;
import app.push.PushNotifier;
import app.push.PushClickHandler;
import app.tracking.TrackManager;
import app.ui.dialog.ConfirmDialog2;
import app.ui.dialog.VipDiscountDialog;
import app.update.UpdateChecker;

import sdk.analytics.core.AnalyticsSdk;
import sdk.analytics.core.KeepClass;

import core.module.app.LocationServiceProxy;
import app.StartupTasks;
import ads.fullscreen.AdEventNotifier;
import ads.fullscreen.AdDisplayable;
import ads.fullscreen.InterstitialAdManager;
import app.model.CareVisibilityEvent;
import app.model.LoginEvent;
import app.model.PushEvent;
import app.model.RefreshFriendsEvent;
import app.model.SyncEvent;
import app.model.UserInfoChangedEvent;
import app.location.LocationManager2;
import core.module.app.widget.TabView;
import core.module.app.stats.tasks.StatsTasks;
import app.settings.SettingsNavigator;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.base.fragment.BaseFragment;
import cn.lannenia.common.ActivityManagerUtil;
import cn.lannenia.common.LogUtils;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.time.TimeUtils;

import com.igexin.sdk.PushManager;
import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.AdConfigBean;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.bean.UserInfo;
import com.evlato.puma.bean.UserInfoBean;
import com.evlato.puma.bean.VipDiscountNoticeBean;
import com.evlato.puma.care.CareFragment;
import com.evlato.puma.databinding.ActivityMainBinding;
import com.evlato.puma.location.LocationFragment;
import com.evlato.puma.mine.MineFragment;
import com.evlato.puma.mine.SettingActivity;
import com.evlato.puma.push.GetuiPushService;
import com.evlato.puma.push.PushIntentService;
import com.evlato.puma.service.LocationService;
import com.evlato.sonar.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@KeepClass
public class MainActivity extends BaseActivity {

    private ActivityMainBinding binding;

    /**
     * Slots 0–2 match the index given to each TabView in initTabs; they are filled only there, so
     * updateTabState must not run before initTabs.
     */
    private TabView[] tabs = new TabView[3];
    /**
     * -1 means no tab is shown yet, so the first switchTab call never matches it and always builds
     * a transaction.
     */
    private int currentTab = -1;

    /**
     * Each fragment is created lazily by showFragment on its first visit and then reused through
     * hide/show; null means this instance has not created it.
     */
    private BaseFragment careFragment;
    private BaseFragment locationFragment;
    private BaseFragment mineFragment;

    /**
     * Kept so that a second logout broadcast while the dialog is still showing does not stack
     * another dialog.
     */
    private ConfirmDialog2 logoutDialog;
    private BroadcastReceiver logoutReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action matches the one registered in onCreate. The dialog goes on the topmost
            // tracked activity, which may not be this one, and is skipped when that activity is no
            // longer alive.
            if(TextUtils.equals("status_logout_"+getApplicationInfo().packageName,intent.getAction())){//账户被其他设备登录被踢
                if(logoutDialog!=null&&logoutDialog.isShowing()){//弹出对话框显示中
                    return;
                }
                Activity activity=ActivityManagerUtil.getInstance().getLastActivity();
                if(!SystemUtil.isLiving(activity)){
                    return;
                }
                // Only one button stays visible because the left one is hidden below; pressing it
                // calls SettingActivity.logout from onStart.
                logoutDialog=new ConfirmDialog2(activity, new EmptyCallback() {
                    @Override
                    public void onStart() {
                        SettingActivity.logout();
                    }
                });
                logoutDialog.setContent("账号被其他设备登录","同一账号同时只能在一台设备登录","知道了","",R.mipmap.ic_logged);
                logoutDialog.setLeftVisible(false);
                logoutDialog.show();
            }
        }
    };

    //更新导航栏状态
    private void updateTabState(int index) {
        // For an index from 0 to 2, exactly one tab ends up selected.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i==index);
        }
    }

    //获取个推推送消息
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void dealPush(PushEvent event) {
        // The event is sticky, so a push posted before register() in onCreate is still delivered
        // once registration happens. A URL takes precedence over the bundle, and with neither
        // nothing opens. Removing the sticky event afterwards stops it from being delivered again
        // to a later registration, such as a recreated activity.
        if (event == null) return;
        String url = event.url;
        Bundle payload = event.bundle;

        if (!TextUtils.isEmpty(url)) {
            UrlRouter.openUrl(this, url);
        } else if (payload != null) {
            PushClickHandler.onPushClicked(this, payload);
        }

        EventBus.getDefault().removeStickyEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // StartupTasks.init runs for every login event code; code 0 is login, 1 is logout, and any
        // other code does nothing more.
        if (event == null) return;
        StartupTasks.init();

        if (event.code == 0) {//登录成功
            //打开好友服务
            openFriendPage();

            //注册个推
            initPush();

            //绑定定位服务并开启
            Intent serviceIntent = new Intent(MyApplication.getInstance(), LocationService.class);
            // The binding is made on the application context, so it does not depend on this
            // activity; it is released in onServiceConnected once the service is enabled, and if
            // addAllFences throws, unbindService is skipped.
            MyApplication.getInstance().bindService(serviceIntent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    try {
                        LocationServiceProxy.LocationBinderFactory.asInterface(service).addAllFences(true);
                        MyApplication.getInstance().unbindService(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }, Context.BIND_AUTO_CREATE);

            //设置埋点日志的alias
            AnalyticsSdk.getInstance(this).setAlias(String.valueOf(UserManager.getUid()));
            //缓存的护驾优惠信息不属于当前账号时，清空护驾tab的提示内容
            VipDiscountNoticeBean cached = CareVisibilityEvent.getNotice();
            // The care tab notice is cleared when nothing is cached or when the cached notice
            // belongs to another puid; a cached notice with a matching puid is kept.
            if (cached == null || !TextUtils.equals(cached.puid, UserManager.getPuid())) {
                EventBus.getDefault().post(new CareVisibilityEvent(null));
            }
        } else if (event.code == 1) {
            //退出登录,重置缓存的护驾信息
            EventBus.getDefault().post(new CareVisibilityEvent(null));

            //重置埋点日志的alias
            AnalyticsSdk.getInstance(this).reset();

            //解绑个推alias
            PushNotifier.unbindPushAlias(this);
        }
    }

    //收到刷新好友列表的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshFriendsEvent event) {
        if (event == null) return;
        // This handler is also reached from the UserInfoChangedEvent handler, which posts
        // RefreshFriendsEvent after saving the new user info.
        openFriendPage();
    }

    //用户信息发生变化事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoChangedEvent event) {
        if (event == null) return;
        StatsTasks.fetchUserInfo(new ApiCallbackAdapter<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean result) {
                super.onNext(result);
                if (result == null) return;
                // The alias is read before setUserInfoBean overwrites it, so the check below
                // compares the old alias with the new one. Push is set up again only when the
                // alias changed, for example from null to "a1".
                String oldAlias = UserManager.getGtAlias();
                //重新保存用户信息
                UserManager.setUserInfoBean(result);
                //重新刷新好友列表
                EventBus.getDefault().post(new RefreshFriendsEvent());
                //重新初始化个推
                if (!TextUtils.equals(oldAlias, result.gt_alias)) {
                    initPush();
                }
            }
        });
    }

    //收到同步事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SyncEvent event) {
        if (event == null) return;
        // Runs the same startup setup as a login event, without any of the login-specific steps.
        StartupTasks.init();
    }

    public void initPush() {
        //看看入口里面是否已经成功初始化
        UserInfo userInfo = UserManager.loadUser();
        // The push SDK is set up only once the stored user has a non-empty gt_alias. With no
        // stored user it is skipped until a login or an alias change calls this method again.
        if (userInfo != null && userInfo.user_info != null && !TextUtils.isEmpty(userInfo.user_info.gt_alias)) {
            //初始化sdk
            PushManager.getInstance().initialize(mActivity, GetuiPushService.class);
            PushManager.getInstance().registerPushIntentService(mActivity, PushIntentService.class);
        }
    }

    public void startLocationService() {
        // Returns when this activity is no longer alive. The service is started only when it is
        // not already running, so repeated calls do not restart it.
        if (!SystemUtil.isLiving(this)) return;
        Intent intent = new Intent(mActivity, LocationService.class);
        if (!SystemUtil.isServiceWork(mActivity, LocationService.class.getName())) {
            LogUtils.d("LocationService", "start service");
            // From Android O on, starting a service while the app may be in the background
            // requires startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } else {
            LogUtils.d("LocationService", "service already start");
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does whatever SettingsNavigator decides
        // instead of finishing this activity directly.
        SettingsNavigator.handleBack(this);
    }

    private void checkVipDiscount() {
        StartupTasks.fetchVipNotice(new ApiCallbackAdapter<VipDiscountNoticeBean>() {
            @Override
            public void onNext(VipDiscountNoticeBean result) {
                // A null or non-valuable result changes nothing and leaves any earlier care tab
                // notice in place.
                if (result == null || !result.isValuable()) {
                    return;
                }
                EventBus.getDefault().post(new CareVisibilityEvent(result));

                // The care tab notice has been posted either way; exist == 1 only suppresses the
                // dialog.
                if (result.exist == 1) {
                    return;
                }

                new VipDiscountDialog(mActivity).showNotice(result);
            }
        });
    }

    private void checkUpdate() {
        new UpdateChecker().checkUpdate(mActivity, true);
    }

    private void initTabs() {
        // Each TabView gets the index that switchTab receives on click, matching its slot in tabs.
        tabs[0] = new TabView(binding.tab1, 0);
        tabs[1] = new TabView(binding.tab2, 1);
        tabs[2] = new TabView(binding.tab3, 2);

        for (TabView tab : tabs) {
            tab.setOnTabClickListener(this::switchTab);
        }
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before initTabs and switchTab run, because both read views from
        // it.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //初始化导航
        initTabs();
        // currentTab starts at -1, so switching here always runs; every later call for the
        // already active index returns without building a transaction.
        switchTab(routedTab(getIntent(), 0));

        //初始化个推
        initPush();

        //检测更新
        checkUpdate();

        //检测护驾优惠
        checkVipDiscount();

        StatsTasks.reportLaunch();

        //启动定位服务
        startLocationService();

        //启动本地坐标更新器
        LocationManager2.getInstance(mActivity).start();

        // Both the receiver and EventBus are registered here and undone in onDestroy, so each
        // registration is paired with its release.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("status_logout_"+getApplicationInfo().packageName);
        // Only senders holding the app's signature permission reach it, so other apps cannot log
        // the user out.
        registerReceiver(logoutReceiver, intentFilter, getPackageName() + ".permission.LOCAL_BROADCAST", null);

        //注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent. Without a position extra the
        // current tab is passed back, and switchTab then does nothing.
        setIntent(intent);
        switchTab(routedTab(intent, currentTab));
    }

    /** The tab a route names ("position", see UrlRouter), or the given one when it names none. */
    private static int routedTab(Intent intent, int otherwise) {
        // isDigitsOnly is true for an empty string, hence the separate isEmpty test. For example,
        // "2" gives 2, while null, "" or "x1" give the fallback value.
        String position = intent.getStringExtra("position");
        return position != null && TextUtils.isDigitsOnly(position) && !position.isEmpty()
                ? Integer.parseInt(position) : otherwise;
    }

    @Override
    protected void onDestroy() {
        // EventBus is unregistered first so no handler runs during teardown; the receiver
        // registered in onCreate is released before super.onDestroy.
        EventBus.getDefault().unregister(this);
        //停止本地坐标更新器
        LocationManager2.stop();
        unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    /**
     * The flag is per instance, so the interstitial check runs on the first resume of each new
     * MainActivity and not on every return to the screen.
     */
    private boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            //展示互动广告
            showInsertAd();
        }
    }

    private void showInsertAd() {
        //同一天内已展示过，不再弹窗
        if(TimeUtils.isSameDay(AppConfig.getLastInteractionAdTime())){
            return;
        }

        AdConfigBean config = AppConfig.getAdConfig();
        if (config == null || config.insert_ad_config == null) return;

        // A new manager is built on each call, and onAdReady shows the ad at once over this
        // activity.
        InterstitialAdManager adManager = new InterstitialAdManager(this);
        adManager.load(config.insert_ad_config);
        adManager.setAdListener(new InterstitialAdManager.InterstitialListener() {
            @Override
            public void onAdLoaded(AdDisplayable item) {
                //记录上次展示的时间
                AppConfig.setLastInteractionAdTime(System.currentTimeMillis());
            }

            @Override
            public void onAdReady(AdDisplayable item) {
                //广告准备好了，立即展示
                item.show(MainActivity.this);
            }

            @Override
            public void onAdError(String adId, String msg) {
                // Errors are only forwarded. No retry is made and no time is recorded, so the
                // first resume of a later instance on the same day may try again.
                AdEventNotifier.onError(this, adId, msg);
            }

            @Override
            public void onAdClicked(){

            }
        });
    }

    private void openFriendPage() {
        // VIP users always track. A logged-in non-VIP user tracks only when page 1 of the friend
        // list has at least one entry; otherwise, and when logged out, all tracking stops.
        if (UserManager.isVip()) {
            //vip开始定位
            TrackManager.startTrack(mActivity, UserManager.getAmapSid(), UserManager.getAmapTid());
        } else if (UserManager.isLoggedIn()) {
            //非vip，先拉取一次好友列表，再决定定位
            FriendApi.getFriendList(1, new ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>>() {
                @Override
                public void onNext(BaseListResultBean<FriendInfoBean> result) {
                    // VIP status is checked again because it may have changed while the request
                    // was in flight.
                    if (UserManager.isVip()) {
                        //再次判断是否为vip
                        TrackManager.startTrack(mActivity, UserManager.getAmapSid(), UserManager.getAmapTid());
                    } else {
                        if (result == null || result.content == null || result.content.size() <= 0) {
                            //非vip且没有好友，停止定位
                            TrackManager.stopAll();
                            return;
                        }
                        TrackManager.startTrack(mActivity, UserManager.getAmapSid(), UserManager.getAmapTid());
                    }
                }
            });
        } else {
            //未登录，停止定位
            TrackManager.stopAll();
        }
    }

    public void switchTab(int newIndex) {
        // The same index does nothing, so re-clicking the active tab or routing to it costs no
        // transaction. Only indices 0–2 are handled by showFragment.
        if (currentTab == newIndex) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);
        currentTab = newIndex;

        updateTabState(newIndex);

        showFragment(ft, newIndex);

        // commitAllowingStateLoss lets the switch go through even after onSaveInstanceState, at
        // the cost of the change possibly not being saved with the state.
        ft.commitAllowingStateLoss();
    }

    //隐藏已创建的fragment，未创建的按tag移除残留实例
    private void hideFragments(FragmentTransaction ft) {
        hideFragment(careFragment, ft, FragmentTags.careTag);
        hideFragment(locationFragment, ft, FragmentTags.locationTag);
        hideFragment(mineFragment, ft, FragmentTags.mineTag);
    }


    private void hideFragment(Fragment fragment, FragmentTransaction ft, String tag) {
        // A null field while a fragment still sits under the tag means the fragment manager
        // restored one this instance did not create, for example after recreation. It is removed
        // so it cannot overlap the fresh instance.
        if (fragment == null) {
            Fragment leftover = getSupportFragmentManager().findFragmentByTag(tag);
            if (leftover != null) {
                ft.remove(leftover);
            }
        } else {
            ft.hide(fragment);
        }
    }

    private void showFragment(FragmentTransaction ft, int newIndex) {
        switch (newIndex) {
            case 0:
                // Creating a new fragment also drops any fragment already under the same tag
                // before adding under that tag, so the container holds one instance per tab.
                if (careFragment == null) {
                    careFragment = new CareFragment();
                    // 移除旧的同class实例，防止重叠
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(FragmentTags.careTag);
                    if (fragment != null) {
                        ft.remove(fragment);
                    }
                    ft.add(binding.flContainer.getId(), careFragment, FragmentTags.careTag);
                } else {
                    ft.show(careFragment);
                }
                break;
            case 1:
                if (locationFragment == null) {
                    locationFragment = new LocationFragment();
                    // 移除旧的同class实例，防止重叠
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(FragmentTags.locationTag);
                    if (fragment != null) {
                        ft.remove(fragment);
                    }
                    ft.add(binding.flContainer.getId(), locationFragment, FragmentTags.locationTag);
                } else {
                    ft.show(locationFragment);
                }
                break;
            case 2:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    // 移除旧的同class实例，防止重叠
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(FragmentTags.mineTag);
                    if (fragment != null) {
                        ft.remove(fragment);
                    }
                    ft.add(binding.flContainer.getId(), mineFragment, FragmentTags.mineTag);

                } else {
                    ft.show(mineFragment);
                }
                break;
        }
    }

    //各个fragment的tag
    protected interface FragmentTags{
        /**
         * Interface fields are implicitly public static final; the simple class names serve as the
         * tags used for both add and findFragmentByTag.
         */
        String careTag = CareFragment.class.getSimpleName();
        String mineTag = MineFragment.class.getSimpleName();
        String locationTag = LocationFragment.class.getSimpleName();
    }
}
