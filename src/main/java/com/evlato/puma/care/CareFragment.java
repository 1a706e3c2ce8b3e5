/*
 * Shows the signed-in user's list of friends. A header card shows the user's own location, a VIP
 * promotion and an optional random friend, and a footer has an add-friend entry. onViewCreated
 * builds the header and footer into the adapter, subscribes to EventBus and LocationManager2, and
 * starts the first load; onDestroyView ends both subscriptions. loadData pages through FriendApi
 * and, on page 1, starts or stops TrackManager depending on VIP status and whether any friends
 * came back. EventBus handlers re-apply the VIP-dependent header state, reload the list or toggle
 * a bouncing discount badge. A friend request that arrives while the page is hidden is parked in
 * friend until the next onPageVisible.
 */
package com.evlato.puma.care;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AppConfig;
import app.account.UserManager;
import app.ui.dialog.CommonDialog;
import app.ui.dialog.PermissionCheckDialog;
import app.callback.EmptyCallback;
import app.model.CareVisibilityEvent;
import app.model.ForegroundEvent;
import app.model.FriendAcceptedEvent;
import app.model.HomeAdHiddenEvent;
import app.model.LoginEvent;
import app.model.RefreshFriendsEvent;
import app.model.UserInfoChangedEvent;
import app.friend.api.FriendApi;
import app.location.DeviceInfo;
import app.location.LocationManager2;
import app.main.core.message.api.MessageApi;
import app.tracking.TrackManager;
import app.view.util.ViewAlphaUtils;

import cn.lannenia.base.R;
import cn.lannenia.base.fragment.BaseListFragment;
import cn.lannenia.common.JSONObjectBuilder;
import cn.lannenia.common.PermissionUtil;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.UtilsManager;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.statistics.StatisticsAgent;
import cn.lannenia.common.time.TimeUtils;
import cn.lannenia.common.toast.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.bean.InitInfoBean;
import com.evlato.puma.bean.MessageBean;
import com.evlato.puma.bean.VipDiscountNoticeBean;
import com.evlato.puma.care.adapter.CareListAdapter;
import com.evlato.puma.databinding.FragmentCareBinding;
import com.evlato.puma.databinding.LayoutCareFooterBinding;
import com.evlato.puma.databinding.LayoutCareHeaderBinding;
import com.evlato.puma.emergency.EmergencyActivity;
import com.evlato.puma.location.LocationTrackActivity;
import com.evlato.puma.message.MessageCenterActivity;
import com.evlato.puma.mine.VipPaymentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 关心
 */
public class CareFragment extends BaseListFragment implements View.OnClickListener {
    /**
     * Set in onCreateView; every view outside the header and footer is reached through it, so
     * nothing may touch it before onCreateView.
     */
    public FragmentCareBinding binding;
    /**
     * Null until setupHeader runs; the event handlers, refreshRandomFriend and locationListener
     * all dereference it.
     */
    public LayoutCareHeaderBinding headerBinding;
    /**
     * Friend request held back by the LoginEvent handler when the fragment was not visible;
     * onPageVisible shows it and then clears it.
     */
    public FriendInfoBean friend;
    /**
     * Holds the animator from the latest startAnimation call; stopAnimation and resumeAnimation
     * act only on that one.
     */
    public ObjectAnimator animator;
    /**
     * Assigned in getAdapter; setupHeader and setupFooter add their views to it, so it must be set
     * before onViewCreated reaches them.
     */
    public CareListAdapter adapter;

    @Override
    public int layoutId() {
        // The view comes from FragmentCareBinding in onCreateView, so no layout resource id is
        // supplied.
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned root view
        // itself.
        binding = FragmentCareBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Re-applies the login- and VIP-dependent header state on the main thread, since it writes to
     * views. Unlike the LoginEvent handler, it does not reload the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshFriendsEvent event) {
        if (event == null) {
            return;
        }
        refreshRandomFriend();
        headerBinding.ivAvatar.loadCircleImage(UserManager.getAvatar(), com.evlato.sonar.R.mipmap.ic_default_avatar);
        if (UserManager.isVip()) {
            headerBinding.tvFree.setVisibility(View.GONE);
            headerBinding.csVip.setVisibility(View.GONE);
            headerBinding.tvVipHint.setVisibility(View.GONE);
            headerBinding.ivDiscount.setVisibility(View.GONE);
            stopAnimation();
        } else {
            headerBinding.tvFree.setVisibility(View.VISIBLE);
            headerBinding.csVip.setVisibility(View.VISIBLE);
            headerBinding.tvVipHint.setVisibility(View.VISIBLE);
        }
        setupAdEvents();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeAdHiddenEvent event) {
        if (event == null) {
            return;
        }
        binding.ivRedPoint.setVisibility(View.GONE);
    }

    /**
     * Shows the discount badge only while the VIP hint is visible, which happens only for non-VIP
     * users. Otherwise it hides the badge and stops its bounce.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CareVisibilityEvent event) {
        if (event == null) {
            return;
        }
        if (event.hasNotice) {
            if (headerBinding.tvVipHint.getVisibility() == View.VISIBLE) {
                headerBinding.ivDiscount.setVisibility(View.VISIBLE);
                // startAnimation builds a new animator and stores it in the animator field.
                startAnimation(headerBinding.ivDiscount);
            }
        } else {
            headerBinding.ivDiscount.setVisibility(View.GONE);
            stopAnimation();
        }
    }

    /**
     * Adds a 15dp gap between items; color 0 is fully transparent, so the gap shows no visible
     * line.
     */
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        RecyclerViewDivider.Builder builder = RecyclerViewDivider.with(mContext);
        builder.size(getResources().getDimensionPixelSize(R.dimen.dimen_15_dp));
        builder.color(0);
        return builder.build();
    }

    /**
     * Fades the title bar in as the header scrolls off the top. Example: with a 100px title, a
     * header top at y=-40 gives alpha 0.4 and the white alarm icon; y=-150 gives alpha 1 and the
     * black icon; any y above 0 gives alpha 0 and leaves the icon unchanged.
     */
    @Override
    public RecyclerView.OnScrollListener getOnScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int titleHeight = binding.csTitle.getHeight();
                // The height is 0 until the title has been laid out; returning here stops a
                // division by zero in the alpha below.
                if (titleHeight <= 0) {
                    return;
                }
                int[] position = new int[2];
                headerBinding.getRoot().getLocationOnScreen(position);
                int y = position[1];
                if (y > 0) {
                    ViewAlphaUtils.setAlpha(binding.csTitle, 0);
                } else if (Math.abs(y) <= titleHeight) {
                    // The cast to float prevents integer division, which would make every partial
                    // fade 0.
                    float alpha = (float) Math.abs(y) / titleHeight;
                    ViewAlphaUtils.setAlpha(binding.csTitle, alpha);
                    binding.ivNotice.setImageResource(com.evlato.sonar.R.mipmap.ic_alarm_white);
                } else {
                    ViewAlphaUtils.setAlpha(binding.csTitle, 1);
                    binding.ivNotice.setImageResource(com.evlato.sonar.R.mipmap.ic_alarm_black);

                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The list is passed to UtilsManager.tongjiList only when scrolling settles, not
                // on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    UtilsManager.tongjiList(recyclerView);
                }
            }
        };
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // Each call creates a fresh adapter and replaces the field, so header and footer views go
        // to whichever adapter is stored when they are added.
        adapter = new CareListAdapter(mContext);
        return adapter;
    }

    /**
     * Attaches ad-event data to the VIP card. "sale" is first added as 0 and added again as 1 when
     * the stored discount notice exists and reports isValuable. It runs from setupHeader and from
     * the login and refresh handlers, so the data follows the current notice.
     */
    public final void setupAdEvents() {
        JSONObjectBuilder builder = JSONObjectBuilder.build();
        builder.add("sale", 0);
        VipDiscountNoticeBean discountNotice = CareVisibilityEvent.getNotice();
        if (discountNotice != null && discountNotice.isValuable()) {
            builder.add("sale", 1);
        }
        builder.add("position", "shouye");
        headerBinding.etAdVip.setAdEventData(-101L, 99, 0);
        headerBinding.etAdVip.setAdEventDataOptional("", "", builder.create().toString());
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * 恢复动画
     */
    public void resumeAnimation() {
        // Restarts the bounce only when the header exists, the badge is visible and an animator
        // was made earlier.
        if (headerBinding != null && headerBinding.ivDiscount != null && headerBinding.ivDiscount.getVisibility() == View.VISIBLE && animator != null) {
            animator.start();
        }
    }

    /**
     * Logged-out users get no network call: the refresh indicator stops and the base list receives
     * an empty page with no further pages.
     */
    @Override
    public void loadData(boolean isLoadMore, int page, boolean isPull) {
        if (!UserManager.isLoggedIn()) {
            binding.pullRefresh.finishRefresh();
            onDataSuccess(new ArrayList(), isLoadMore, false);
            UtilsManager.tongjiList(binding.rvList, true);
            return;
        }
        // The page number is passed through, so loading more fetches the next server page.
        FriendApi.getFriendList(page, new ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                binding.pullRefresh.finishRefresh();
                // If the list is still empty for a non-VIP user after a failure, tracking is
                // stopped.
                if (getData() != null && getData().size() == 0 && !UserManager.isVip()) {
                    TrackManager.stopAll();
                }
                // If the user was logged out by the time the error came back, the list is emptied
                // instead of keeping old friends.
                if (!UserManager.isLoggedIn()) {
                    onDataSuccess(new ArrayList(), isLoadMore, false);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Repeats the empty-list check after every finished call, whether or not a page
                // arrived.
                if (getData() != null && getData().size() == 0 && !UserManager.isVip()) {
                    TrackManager.stopAll();
                }
            }

            @Override
            public void onNext(BaseListResultBean<FriendInfoBean> bean) {
                if (bean != null) {
                    // Tracking is decided only on page 1. VIP users start tracking regardless of
                    // content; non-VIP users start it only when at least one friend comes back.
                    // Example: a non-VIP user whose page 1 has 0 friends gets stopAll.
                    if (page == 1) {
                        if (!UserManager.isVip()) {
                            if (bean != null && bean.content != null && bean.content.size() > 0) {
                                TrackManager.startTrack(mContext, UserManager.getAmapSid(), UserManager.getAmapTid());
                            } else {
                                TrackManager.stopAll();
                            }
                        } else {
                            TrackManager.startTrack(mContext, UserManager.getAmapSid(), UserManager.getAmapTid());
                        }
                    }
                    // has_next tells the base list whether more pages can be requested.
                    onDataSuccess(bean.content, isLoadMore, bean.has_next);
                    UtilsManager.tongjiList(binding.rvList, true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The help button opens EmergencyActivity without a login check, unlike the notice button
        // below.
        if (v == binding.ivHelp) {
            StatisticsAgent.click(mContext, -104L, 1);
            Intent intent = new Intent(mContext, EmergencyActivity.class);
            startActivity(intent);
        } else if (v == binding.ivNotice) {
            StatisticsAgent.click(mContext, -100L, 1);
            // The message center opens only when UserManager.requireLogin returns true.
            if (UserManager.requireLogin(mContext)) {
                Intent intent = new Intent(mContext, MessageCenterActivity.class);
                startActivity(intent);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animator is cancelled so it does not keep running against a view that is gone. The
        // subscriptions end with the view they write to; onViewCreated makes them again.
        this.stopAnimation();
        EventBus.getDefault().unregister(this);
        LocationManager2.getInstance(mContext).unRegisterListener(locationListener);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The clicked FriendInfoBean is taken from the adapter's data list and handed to
        // LocationTrackActivity.
        FriendInfoBean friendInfoBean = (FriendInfoBean) adapter.getData().get(position);
        LocationTrackActivity.start(mContext, friendInfoBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ForegroundEvent event) {
        if (event == null) {
            return;
        }
        this.startLoadData();
    }

    @Override
    public void onPageInVisible() {
        super.onPageInVisible();
        StatisticsAgent.pageEnd(this, -1, 1);
        stopAnimation();
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        StatisticsAgent.pageStart(this, -1, 1);
        refreshRedPoint();
        showFriendRequestDialog(friend);
        friend = null;
        resumeAnimation();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration must come after setupHeader's bindings exist, because subscribers use
        // headerBinding. It is matched by the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        binding.ivNotice.setOnClickListener(this);
        binding.ivHelp.setOnClickListener(this);
        // Pads the title by the status bar height so its content sits below the status bar.
        binding.csTitle.setPadding(0, SystemUtil.getStatusBarHeight(mContext), 0, 0);
        // The title starts transparent, matching the scroll listener's state when the header is
        // fully on screen.
        ViewAlphaUtils.setAlpha(binding.csTitle, 0);
        setupHeader();
        setupFooter();
        this.startLoadData();
        LocationManager2.getInstance(mContext).registerListener(locationListener);
        StatisticsAgent.view(mContext, -100L, 1);
        StatisticsAgent.view(mContext, -104L, 1);
    }

    /**
     * Keeps the header's location and time text in step with LocationManager2. It is registered in
     * onViewCreated and unregistered in onDestroyView. It writes to headerBinding, so it must not
     * fire before setupHeader has run.
     */
    public LocationManager2.LocationListener locationListener = new LocationManager2.LocationListener() {
        @Override
        public void onLocated() {
            headerBinding.tvLocation.setText(DeviceInfo.getAddress());
            // DeviceInfo.getTimestamp() is parsed as epoch milliseconds. Text that is not a number is
            // caught, and the time label then keeps its previous value.
            try {
                headerBinding.tvTime.setText(TimeUtils.millis2StringOutYear(Long.parseLong(DeviceInfo.getTimestamp())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinished() {
            headerBinding.tvLocation.setText(DeviceInfo.getAddress());
            try {
                headerBinding.tvTime.setText(TimeUtils.millis2StringOutYear(Long.parseLong(DeviceInfo.getTimestamp())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Bounces the view 10px up and back, 500ms each way, without end. setAutoCancel(true) makes
     * Android cancel this animator when another ObjectAnimator with the same target and property
     * starts, so repeated calls on the badge do not stack.
     */
    public final void startAnimation(View view) {
        if (view == null) {
            return;
        }
        animator = ObjectAnimator.ofFloat(view, "translationY", 0, -10);
        animator.setDuration(500);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setAutoCancel(true);
        animator.start();
    }

    /**
     * Builds the footer with the add-friend button. Its click records the ad click before opening
     * FriendAddActivity. It needs adapter to be set already.
     */
    public final void setupFooter() {
        LayoutCareFooterBinding footerBinding = LayoutCareFooterBinding.inflate(getLayoutInflater());
        footerBinding.tvAdd.setOnClickListener(v -> {
            footerBinding.etAdAdd.tongjiClick();
            Intent intent = new Intent(mContext, FriendAddActivity.class);
            startActivity(intent);
        });
        footerBinding.etAdAdd.setAdEventData(-103L, 1, 0);
        adapter.addFooterView(footerBinding.getRoot());
    }

    /**
     * Inflates the header, fills the random-friend card and avatar, wires its clicks, sets VIP
     * visibility and ad-event data, then adds it to the adapter. The VIP branches match the event
     * handlers, except that the non-VIP branch also logs a view of the free-trial button.
     */
    public final void setupHeader() {
        headerBinding = LayoutCareHeaderBinding.inflate(getLayoutInflater());
        refreshRandomFriend();
        headerBinding.ivAvatar.loadCircleImage(UserManager.getAvatar(), com.evlato.sonar.R.mipmap.ic_default_avatar);
        headerBinding.clMine.setOnClickListener(v -> {
            headerBinding.etAdMine.tongjiClick();
            // The user's own card opens LocationTrackActivity with null instead of a friend.
            LocationTrackActivity.start(mContext, null);
        });
        headerBinding.tvFree.setOnClickListener(v -> {
            StatisticsAgent.click(mContext, -102L, 1);
            VipPaymentActivity.start(getContext());
        });
        if (UserManager.isVip()) {
            headerBinding.csVip.setVisibility(View.GONE);
            headerBinding.tvVipHint.setVisibility(View.GONE);
            headerBinding.ivDiscount.setVisibility(View.GONE);
            stopAnimation();
            headerBinding.tvFree.setVisibility(View.GONE);
        } else {
            headerBinding.csVip.setVisibility(View.VISIBLE);
            headerBinding.tvVipHint.setVisibility(View.VISIBLE);
            StatisticsAgent.view(mContext, -102L, 1);
            headerBinding.tvFree.setVisibility(View.VISIBLE);
        }
        headerBinding.csVip.setOnClickListener((v) -> {
            headerBinding.etAdVip.tongjiClick();
            VipPaymentActivity.start(getContext());
        });
        setupAdEvents();
        // The random and own cards get separate ad ids, told apart by card_type "on_trial" and
        // "me" in the optional data.
        headerBinding.etAdRandom.setAdEventData(-1000L, 1, 0);
        headerBinding.etAdRandom.setAdEventDataOptional("", "", JSONObjectBuilder.build().add("card_type", "on_trial").create().toString());
        headerBinding.etAdMine.setAdEventData(-1001L, 1, 0);
        headerBinding.etAdMine.setAdEventDataOptional("", "", JSONObjectBuilder.build().add("card_type", "me").create().toString());
        adapter.addHeaderView(headerBinding.getRoot());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        if (event == null) {
            return;
        }
        this.refreshRandomFriend();
        headerBinding.ivAvatar.loadCircleImage(UserManager.getAvatar(), com.evlato.sonar.R.mipmap.ic_default_avatar);
        if (UserManager.isVip()) {
            headerBinding.tvFree.setVisibility(View.GONE);
            headerBinding.csVip.setVisibility(View.GONE);
            headerBinding.ivDiscount.setVisibility(View.GONE);
            stopAnimation();
            headerBinding.tvVipHint.setVisibility(View.GONE);
        } else {
            headerBinding.tvFree.setVisibility(View.VISIBLE);
            headerBinding.csVip.setVisibility(View.VISIBLE);
            headerBinding.tvVipHint.setVisibility(View.VISIBLE);
        }
        setupAdEvents();
        startLoadData();
        if (event.code == 0) {
            FriendApi.getSelfInfo(new ApiCallbackAdapter<FriendInfoBean>() {
                @Override
                public void onNext(FriendInfoBean bean) {
                    // isVisible is the Fragment check: added, not hidden, and with its view
                    // attached and shown.
                    if (isVisible()) {
                        showFriendRequestDialog(bean);
                    } else {
                        friend = bean;
                    }
                }
            });
        } else {
            friend = null;
        }
    }

    /**
     * Shows the random-friend card only when init info carries one and the user is not VIP.
     * Otherwise it hides the card and resets the title to transparent with the white alarm icon.
     */
    public final void refreshRandomFriend() {
        InitInfoBean initInfoBean = AppConfig.getInitInfo();
        if (initInfoBean != null && initInfoBean.random_friend != null && !UserManager.isVip()) {
            headerBinding.clRandom.setVisibility(View.VISIBLE);
            headerBinding.ivAvatarRandom.loadCircleImage(initInfoBean.random_friend.avatar, com.evlato.sonar.R.mipmap.ic_default_avatar);
            headerBinding.tvNameRandom.setText(initInfoBean.random_friend.nick_name);
            headerBinding.tvTimeRandom.setText(initInfoBean.random_friend.desc);
            headerBinding.clRandom.setOnClickListener((v) -> {
                headerBinding.etAdRandom.tongjiClick();
                // This local bean only wraps random_friend for LocationTrackActivity; it is
                // separate from the friend field.
                FriendInfoBean friend = new FriendInfoBean();
                friend.random_friend = initInfoBean.random_friend;
                LocationTrackActivity.start(mContext, friend);
            });
        } else {
            headerBinding.clRandom.setVisibility(View.GONE);
            ViewAlphaUtils.setAlpha(binding.csTitle, 0);
            binding.ivNotice.setImageResource(com.evlato.sonar.R.mipmap.ic_alarm_white);
        }
    }

    /**
     * Requests page 1 with a page size of 1 only to read the red_point flag. When logged out,
     * nothing is requested and the dot keeps its current state.
     */
    public final void refreshRedPoint() {
        if (!UserManager.isLoggedIn()) {
            return;
        }
        MessageApi.getMessageList(1, 1, new ApiCallbackAdapter<BaseListResultBean<MessageBean>>() {
            @Override
            public void onNext(BaseListResultBean<MessageBean> bean) {
                super.onNext(bean);
                binding.ivRedPoint.setVisibility(bean.red_point ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Returns on null, so onPageVisible can pass the parked field without checking it first. When
     * CommonDialog calls onResult, the request is confirmed by uid.
     */
    public final void showFriendRequestDialog(FriendInfoBean friend) {
        if (friend == null) {
            return;
        }
        CommonDialog dialog = new CommonDialog(mContext, new EmptyCallback() {
            @Override
            public void onResult(@Nullable Object obj) {
                FriendApi.confirmFriend(friend.uid, new ApiCallbackAdapter<String>() {
                    @Override
                    public void onNext(String s) {
                        // Permissions are checked only while the context is alive.
                        // PermissionCheckDialog is shown only if location, notification or
                        // phone-state permission is missing. Any exception, including from the
                        // FragmentActivity cast, is caught and printed.
                        if (SystemUtil.isLiving(mContext)) {
                            try {
                                boolean locationGranted = PermissionUtil.checkLocationPermission(mContext);
                                boolean notificationGranted = PermissionUtil.checkNotificationPermission(mContext);
                                boolean phoneGranted = PermissionUtil.checkPermission(mContext, Manifest.permission.READ_PHONE_STATE);
                                if (!locationGranted || !notificationGranted || !phoneGranted) {
                                    PermissionCheckDialog dialog = new PermissionCheckDialog((FragmentActivity) mContext, locationGranted, notificationGranted, phoneGranted);
                                    dialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ToastUtils.Toast(MyApplication.getInstance(), "接受成功");
                        // These posts let subscribers refresh after the acceptance; this
                        // fragment's ForegroundEvent handler reloads its list.
                        EventBus.getDefault().post(new UserInfoChangedEvent());
                        EventBus.getDefault().post(new ForegroundEvent());
                        EventBus.getDefault().post(new FriendAcceptedEvent());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed confirmation only shows the API error message; no events are
                        // posted.
                        ToastUtils.Toast(MyApplication.getInstance(), e.getMessage());
                    }
                });
            }
        });
        // The title shows the requester's phone number above the two-line request text.
        dialog.setTitleText("用户" + friend.phone + "\n想添加你为关心的人");
        dialog.setContentText("同意后对方即可查看\n你的定位和历史轨迹");
        dialog.setCancelText("拒绝");
        dialog.setConfirmText("同意");
        dialog.show();
    }
}
