/*
 * Shows one person's position or movement track on an AMap map inside a fragment. loadArguments
 * picks the friend passed in the arguments, or a self entry built from UserManager, and hands it
 * to showFriend. showFriend clears the map and picks one of these: a random friend's built-in
 * track, the device's live location, a friend's stored coordinates, or a TrackManager
 * latest-location query; it also fills the start and end time fields, whose view tags hold the
 * Date values. For VIP users with a valid range, the trace button queries the history track for
 * the ids that bindFriend recorded and animates it through showTrack. EventBus events, registered
 * while the view exists, reset or refresh the shown person, and the MapView gets each fragment
 * lifecycle call forwarded to it.
 */
package com.evlato.puma.location;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.location.LocationCallback;
import app.config.ApiPaths;
import app.model.FriendAcceptedEvent;
import app.model.LoginEvent;
import app.model.RefreshFriendsEvent;
import app.account.UserManager;
import app.callback.EmptyCallback;
import app.friend.api.FriendApi;
import app.route.model.LocationPoint;
import app.route.model.RouteInfo;
import app.route.response.RouteResponse;
import app.tracking.EmptyTrackQueryCallback;
import app.tracking.TrackManager;
import app.ui.dialog.ConfirmDialog2;
import app.ui.dialog.SelectFriendDialog;

import cn.lannenia.base.fragment.BaseFragment;
import cn.lannenia.common.DensityUtil;
import cn.lannenia.common.LogUtils;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.statistics.StatisticsAgent;
import cn.lannenia.common.statistics.StatisticsUtils;
import cn.lannenia.common.time.TimeUtils;
import cn.lannenia.common.toast.ToastUtils;
import cn.lannenia.common.view.wheel.dialog.DateTimeWheelDialog;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.evlato.puma.WebViewActivity;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.databinding.FragmentLocationBinding;
import com.evlato.puma.mine.VipPaymentActivity;
import com.evlato.sonar.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class LocationFragment extends BaseFragment implements View.OnClickListener, AMap.OnMyLocationChangeListener {

    /**
     * Track-service ids of the person now shown; bindFriend sets them and the trace button passes
     * them to loadTrack, where a value of zero or less means no track can be queried.
     */
    public long friendSid;
    public long friendTid;
    /**
     * Read from the "is_from_detail" argument; it shows the back button, picks which statistics
     * event id is sent, and suppresses the page start and end statistics.
     */
    public boolean fromDetail = false;
    /**
     * Nothing in this class changes it, so every friend-list request asks for page 1.
     */
    public int page = 1;
    /**
     * Only the first non-null fix in onMyLocationChange recenters the camera; it is cleared after
     * that and nothing shown here sets it back.
     */
    public boolean firstLocate = true;
    public FragmentLocationBinding binding;
    public AMap aMap;
    public Polyline trackLine;
    public MovingPointOverlay movingOverlay;
    public Marker moveMarker;
    /**
     * Holds the last non-empty page from loadFriends so the switch button can open the dialog
     * without a new request; login and refresh events null it to force a reload.
     */
    public BaseListResultBean<FriendInfoBean> friendList;
    public DateTimeWheelDialog timeDialog;
    public SelectFriendDialog friendDialog;
    public MyLocationStyle locationStyle;
    /**
     * Records whether enableMyLocation or disableMyLocation ran last, so that onPageVisible and
     * onPageInVisible toggle the location layer only while it is meant to be live.
     */
    public boolean locationEnabled;
    /**
     * When true, showFriend sets a fixed range on yesterday's date and skips loading the friend
     * list.
     */
    public boolean randomFriend = false;
    /**
     * Delays drawing a random friend's full track; onDestroy removes its pending callbacks so
     * nothing draws on a destroyed map.
     */
    public Handler handler = new Handler();

    public static LocationFragment newInstance(Bundle args) {
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        // onCreateView is overridden and inflates FragmentLocationBinding itself, so the view does
        // not come from this value.
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentLocationBinding.inflate(inflater, container, false);
        // The MapView needs onCreate with the saved state before the map is used; the remaining
        // lifecycle calls are forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        binding.mapView.onCreate(savedInstanceState);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so the subscriber methods run only while a
        // view and binding exist.
        EventBus.getDefault().register(this);
        loadArguments();
    }

    /**
     * A "friend" parcelable in the arguments takes priority; with no arguments or no friend, the
     * self entry is shown instead. Each path logs a different view event id.
     */
    public final void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromDetail = arguments.getBoolean("is_from_detail");
            FriendInfoBean friend = arguments.getParcelable("friend");
            if (friend != null) {
                StatisticsUtils.eventTongji(mContext, "view", -201L, 1, 0, "", "");
                showFriend(friend);
                return;
            }
        }
        showFriend(createSelfInfo());
        StatisticsUtils.eventTongji(mContext, "view", -301L, 1, 0, "", "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending random-friend track must not draw on the destroyed map.
        handler.removeCallbacksAndMessages(null);
        if (movingOverlay != null) {
            movingOverlay.setMoveListener(null);
            movingOverlay.destroy();
        }
        // The map view is destroyed after the moving overlay; the binding is then nulled, and
        // callbacks that check binding for null, such as those in loadFriends and drawTrackLine,
        // skip their work.
        binding.mapView.onDestroy();
        binding = null;
    }

    @Override
    public void onClick(View v) {
        // The title, the date text and the VIP tip icon of each end all open the same picker,
        // which writes into that end's date field.
        switch (v.getId()) {
            case R.id.iv_start_title_vip_tip:
            case R.id.tv_start_title:
            case R.id.tv_start_date:
                // requireVip decides whether the picker opens.
                if (UserManager.requireVip(mContext)) {
                    pickTime("选择开始时间", binding.tvStartDate);
                }
                break;
            case R.id.iv_end_title_vip_tip:
            case R.id.tv_end_title:
            case R.id.tv_end_date:
                if (UserManager.requireVip(mContext)) {
                    pickTime("选择结束时间", binding.tvEndDate);
                }
                break;
            case R.id.tv_switch:
                // With a cached non-empty list, the dialog is built from the cache with the self
                // entry put first at index 0. Otherwise page 1 is fetched and, if it is not empty,
                // the same list is built, but the result is not stored in friendList.
                if (friendList != null && friendList.content != null && friendList.content.size() > 0) {
                    List<FriendInfoBean> result = new ArrayList<>();
                    result.addAll(friendList.content);
                    result.add(0, createSelfInfo());
                    showFriendDialog(result, friendList.has_next);
                } else {
                    FriendApi.getFriendList(page, new ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>>() {
                        @Override
                        public void onNext(BaseListResultBean<FriendInfoBean> bean) {
                            super.onNext(bean);
                            if (bean != null && bean.content != null && bean.content.size() > 0) {
                                List<FriendInfoBean> result = new ArrayList<>();
                                result.addAll(bean.content);
                                result.add(0, createSelfInfo());
                                showFriendDialog(result, bean.has_next);
                            }
                        }
                    });
                }
                break;
            case R.id.tv_no_location:
                WebViewActivity.start(mContext, ApiPaths.AgreementUrls.noLocationUrl, "");
                break;
            case R.id.iv_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.iv_location:
                // getMyLocation can be null before the first fix; the exception is caught and
                // printed, so the tap does nothing.
                try {
                    showPosition(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_trace:
                // The click event id follows fromDetail, the same way the view event in
                // loadArguments does.
                StatisticsUtils.eventTongji(mContext, "click", fromDetail ? -201L : -301L, 1, 0, "", "");
                // Non-VIP users are sent to the payment screen; VIP users also need a valid range
                // before the history query runs.
                if (UserManager.isVip()) {
                    if (isTimeRangeValid()) {
                        loadTrack(friendSid, friendTid);
                    }
                } else {
                    VipPaymentActivity.start(getContext());
                }
                break;
        }
    }

    /**
     * Reads the Date tags of both fields. A missing or non-Date tag throws and returns false with
     * no toast. Start must be strictly before end, and the gap, counted in whole seconds, may be
     * at most 86400. For example, 09:00 to 09:00 the next day gives exactly 86400 and passes,
     * while one second more fails.
     */
    public final boolean isTimeRangeValid() {
        if (binding.tvEndDate == null || binding.tvStartDate == null) {
            return false;
        }
        try {
            Date startDate = (Date) binding.tvStartDate.getTag();
            Date endDate = (Date) binding.tvEndDate.getTag();
            // Equal start and end times fall into the else branch and get the "end must be later"
            // toast.
            if (startDate.before(endDate)) {
                if ((endDate.getTime() / 1000) - (startDate.getTime() / 1000) > 24 * 3600) {
                    ToastUtils.Toast(getContext(), "时间间隔不能超过24小时");
                    return false;
                }
            } else {
                ToastUtils.Toast(getContext(), "结束时间不能小于等于开始时间");
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * @param friend 好友信息
     */
    public final void showFriend(@NonNull FriendInfoBean friend) {
        // A random friend whose random_friend data is null still takes the normal branch below,
        // but the time fields use the fixed random range.
        randomFriend = friend.isRandomFriend();
        // The map is taken from the MapView on the first call and reused after that.
        if (aMap == null) {
            aMap = binding.mapView.getMap();
        }
        // Removes the markers, polylines and pulse circle drawn for the previous person.
        aMap.clear();
        // The first point is shown at once and the full track 500 ms later through handler;
        // showTrack then clears the first-point marker and turns the location layer off.
        if (randomFriend && friend.random_friend != null) {
            binding.ivLocation.setVisibility(View.GONE);
            showFirstPoint(friend.random_friend.position);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTrack(convertPoints(friend.random_friend.position), friend.random_friend.start_time, friend.random_friend.end_time);
                }
            }, 500);
        } else {
            // Registered so that the first fix after the location layer is turned on recenters the
            // camera in onMyLocationChange.
            aMap.setOnMyLocationChangeListener(this);
            //显示好友最后一次位置
            if (UserManager.isCurrentUser(friend.uid)) {
                enableMyLocation();
                binding.ivLocation.setVisibility(View.VISIBLE);
            } else {
                binding.ivLocation.setVisibility(View.GONE);
                // Coordinates at or below zero count as missing here and in showPosition, so a
                // zero pair never gets a marker.
                if (friend.lon > 0 && friend.lat > 0) {
                    showPosition(friend.lat, friend.lon);
                } else {
                    if (friend.sid > 0 && friend.tid > 0) {
                        TrackManager.queryLatestLocation(friend.sid, friend.tid, new TrackManager.LatestLocationCallback() {
                            @Override
                            public void onLocation(@NonNull LocationPoint response) {
                                showPosition(response.getLatitude(), response.getLongitude());
                            }
                        });
                    } else {
                        enableMyLocation();
                    }
                }
            }
        }
        binding.tvSwitch.setVisibility(View.GONE); //先将切换好友按钮隐藏
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮
        // Zoom 13 is the same level that showPosition uses when it centers on a point.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));

        binding.tvTrace.setOnClickListener(this);
        String startTime;
        String endTime;
        Date now = new Date();
        // The random range is yesterday from 09:00 to 14:00. That is five hours, so it passes the
        // 24-hour check in isTimeRangeValid without any edits. The text is written first and the
        // tags afterwards.
        if (randomFriend) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(now);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            String date = TimeUtils.date2String(calendar.getTime(),"yyyy.MM.dd");
            startTime = date + " 09:00";
            binding.tvStartDate.setText(startTime);
            // The tags hold the shown range, yesterday's 09:00 and 14:00.
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            binding.tvStartDate.setTag(calendar.getTime());
            endTime = date + " 14:00";
            binding.tvEndDate.setText(endTime);
            calendar.set(Calendar.HOUR_OF_DAY, 14);
            binding.tvEndDate.setTag(calendar.getTime());
        }else {
            // The end time is the person's lastDate when it is positive, otherwise now, and the
            // start is three hours earlier. For example, a lastDate of 18:30:00 gives a range of
            // 15:30:00 to 18:30:00, with matching Date tags.
            long lastDate = friend.lastDate;
            if (lastDate > 0) {
                now.setTime(lastDate);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(now);
            calendar.add(Calendar.HOUR_OF_DAY, -3);
            endTime = TimeUtils.date2String(now,"yyyy.MM.dd HH:mm:ss");
            startTime = TimeUtils.date2String(calendar.getTime(),"yyyy.MM.dd HH:mm:ss");
            binding.tvStartDate.setText(startTime);
            binding.tvStartDate.setTag(calendar.getTime());
            binding.tvEndDate.setText(endTime);
            binding.tvEndDate.setTag(now);
        }
        binding.tvStartDate.setOnClickListener(this);
        binding.tvStartTitle.setOnClickListener(this);
        binding.ivStartTitleVipTip.setOnClickListener(this);
        binding.tvEndDate.setOnClickListener(this);
        binding.tvEndTitle.setOnClickListener(this);
        binding.ivEndTitleVipTip.setOnClickListener(this);
        binding.tvSwitch.setOnClickListener(this);

        if (fromDetail) {
            binding.ivBack.setVisibility(View.VISIBLE);
            binding.ivBack.setOnClickListener(this);
        } else {
            binding.ivBack.setVisibility(View.GONE);
        }

        binding.ivLocation.setOnClickListener(this);

        // The top margin is the status bar height plus 10 dp; drawTrackLine later reads this
        // card's top and height to keep the track out from under it.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.cvInfo.getLayoutParams();
        lp.topMargin = SystemUtil.getStatusBarHeight(mContext) + DensityUtil.dip2px(mContext, 10);
        binding.cvInfo.setLayoutParams(lp);
        binding.cvInfo.setOnClickListener(this);

        // VIP state decides whether the no-location link is shown, whether the VIP tip icons are
        // hidden, and which icon and colour the trace button gets.
        if (UserManager.isVip()) {
            binding.tvNoLocation.setVisibility(View.VISIBLE);
            binding.tvNoLocation.setOnClickListener(this::onClick);
            binding.ivEndTitleVipTip.setVisibility(View.GONE);
            binding.ivStartTitleVipTip.setVisibility(View.GONE);
            binding.tvTrace.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_location_trace), null, null);
            binding.tvTrace.setTextColor(getResources().getColor(R.color.color_2556FF));
        } else {
            binding.tvNoLocation.setVisibility(View.GONE);
            binding.ivEndTitleVipTip.setVisibility(View.VISIBLE);
            binding.ivStartTitleVipTip.setVisibility(View.VISIBLE);
            binding.tvTrace.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_open_vip), null, null);
            binding.tvTrace.setTextColor(getResources().getColor(R.color.color_222222));
        }

        // bindFriend runs last, so the avatar, the name and friendSid/friendTid all match the
        // person just drawn.
        bindFriend(friend);
        // Because loading is skipped for a random friend, the switch button hidden above stays
        // hidden.
        if (!randomFriend) {
            loadFriends();
        }
    }

    /**
     * Also called from the friend dialog's selection callback. There it updates only the header
     * and the track ids, and leaves the time fields unchanged.
     */
    public final void bindFriend(@NonNull FriendInfoBean friend) {
        binding.ivAvatar.loadCircleImage(friend.avatar, R.mipmap.ic_default_avatar);
        binding.tvUserName.setText(friend.getDisplayName());
        friendSid = friend.sid;
        friendTid = friend.tid;
    }

    /**
     * The self entry uses the account's avatar, track ids and uid under a fixed alias. It is shown
     * by default and always placed first in the switch list.
     */
    public final FriendInfoBean createSelfInfo() {
        FriendInfoBean result = new FriendInfoBean();
        result.alias = "我自己";
        result.avatar = UserManager.getAvatar();
        result.sid = UserManager.getAmapSid();
        result.tid = UserManager.getAmapTid();
        result.uid = UserManager.getUid();
        return result;
    }

    /**
     * Returns at once when logged out. A non-empty page is cached and shows the switch button; an
     * empty or null page hides it. The binding checks cover a reply that arrives after the view is
     * gone.
     */
    public final void loadFriends() {
        if (!UserManager.isLoggedIn()) {
            return;
        }
        FriendApi.getFriendList(page, new ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>>() {
            @Override
            public void onNext(BaseListResultBean<FriendInfoBean> bean) {
                super.onNext(bean);
                if (bean != null && bean.content != null && bean.content.size() > 0) {
                    friendList = bean;
                    if (binding != null && binding.tvSwitch != null) {
                        binding.tvSwitch.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (binding != null && binding.tvSwitch != null) {
                        binding.tvSwitch.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The dialog is created once and reused; its callback starts a latest-location query through
     * LocationCallback on this fragment and then rebinds the header. Null selections and empty
     * lists are ignored.
     */
    public final void showFriendDialog(List<FriendInfoBean> friends, boolean hasNext) {
        if (friends.size() > 0) {
            if (friendDialog == null) {
                friendDialog = new SelectFriendDialog(mContext, bean -> {
                    if (bean != null) {
                        TrackManager.queryLatestLocation(bean.sid, bean.tid, new LocationCallback(this));
                        bindFriend(bean);
                    }
                });
            }
            friendDialog.showFriends(friends, hasNext);
            friendDialog.show();
        }
    }

    /**
     * Clears the map first, so any marker or track gives way to the live location dot. Type 6 is
     * applied on every call, then the layer is turned on and locationEnabled is set.
     */
    public final void enableMyLocation() {
        if (aMap == null) {
            return;
        }
        aMap.clear();

        // The style is built lazily, once, and shared with disableMyLocation. It has transparent
        // stroke and fill and a 30-second interval.
        if (locationStyle == null) {
            locationStyle = new MyLocationStyle();
            locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_position_start));
            locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
            locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
            locationStyle.interval(30 * 1000);
        }

        aMap.setMyLocationStyle(locationStyle.myLocationType(6));
        aMap.setMyLocationEnabled(true); // 设置为true表示展示定位层并可触发定位，默认是false
        //开启后系统将以MyLocationStyle中设置的定位模式连续不断地进行定位
        locationEnabled = true;
    }

    /**
     * Unlike enableMyLocation this leaves the map content in place, so showTrack can call it and
     * keep its own drawing. A style first built here gets no interval.
     */
    public final void disableMyLocation() {
        if (aMap == null) {
            return;
        }
        if (locationStyle == null) {
            locationStyle = new MyLocationStyle();
            locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_position_start));
            locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
            locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        }
        aMap.setMyLocationStyle(locationStyle.myLocationType(0));
        aMap.setMyLocationEnabled(false); // 设置为false表示隐藏定位图标
        locationEnabled = false;
    }

    /**
     * The choice is bounded by a fixed early date and a far-future date. The default selection is
     * the field's Date tag, or the far-future bound when there is no tag.
     */
    public final void pickTime(String title, final TextView target) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2015, Calendar.JANUARY, 1, 0, 0);
        Date earliestDate = calendar.getTime();
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2120);
        Date latestDate = calendar.getTime();
        Date defaultDate = latestDate;
        if (target.getTag() instanceof Date) {
            defaultDate = (Date) target.getTag();
        }
        // On first use the dialog is shown and configured once; every call after that shows it
        // again and resets the title, the OK callback, the range and the selection.
        if (timeDialog == null) {
            timeDialog = new DateTimeWheelDialog(getActivity());
            timeDialog.show();
            timeDialog.configShowUI(4);
            timeDialog.setCancelButton("取消", null);
            timeDialog.setClickTipsWhenIsScrolling("");
        }
        timeDialog.show();
        timeDialog.setTitle(title);
        // The chosen Date becomes the field's tag, which is what isTimeRangeValid and
        // getTimeMillis read, and the text is written with seconds.
        timeDialog.setOKButton("确定", new DateTimeWheelDialog.OnClickCallBack() {
            @Override
            public boolean callBack(View v, @NonNull Date result) {
                if (target != null) {
                    target.setTag(result);
                    target.setText(TimeUtils.date2String(result, "yyyy.MM.dd HH:mm:ss"));
                }
                return false;
            }
        });
        // 设置可选日期的范围
        timeDialog.setDateArea(earliestDate, latestDate, true);
        timeDialog.updateSelectedDate(defaultDate);
        timeDialog.updateSelectedDate(defaultDate);
    }

    /**
     * Only a pair where both values are positive is drawn. The map is cleared, the pulse circle
     * goes under a pin at zIndex 2, and the camera is centered at zoom 13. Any other pair falls
     * back to the live location layer.
     */
    public final void showPosition(double lat, double lng) {
        if (lat > 0 && lng > 0) {
            if (aMap != null) {
                LatLng mapPoint = new LatLng(lat, lng);
                aMap.clear();
                drawPulseCircle(mapPoint);
                aMap.addMarker(new MarkerOptions()
                                .position(mapPoint)
                                .zIndex(2)
                                .anchor(0.5f, 0.5f)
                                .draggable(false)
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_position_start)));

                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mapPoint, 13, 0, 30)));
            }
        } else {
            enableMyLocation();
        }
    }

    /**
     * The circle marker sits at zIndex 1, under the pin from showPosition. A repeat count of -1
     * loops both two-second animations without end: fading from 0.5 to 0 alpha while growing from
     * 1x to 3.5x, at a linear rate.
     */
    public final void drawPulseCircle(LatLng point) {
        if (aMap == null) {
            return;
        }
        Marker marker = aMap.addMarker(new MarkerOptions()
                        .position(point)
                        .zIndex(1)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_circle_64)));
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.0f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setRepeatCount(-1);

        ScaleAnimation animation = new ScaleAnimation(1f, 3.5f, 1f, 3.5f);
        animation.setDuration(2000);
        animation.setRepeatCount(-1);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(animation);
        animationSet.setInterpolator(new LinearInterpolator());

        marker.setAnimation(animationSet);
        marker.startAnimation();
    }

    /**
     * Returns 0 when the view is null or its tag is not a Date; that value goes into the history
     * query unchanged.
     */
    public final long getTimeMillis(TextView tv) {
        if (tv != null && tv.getTag() instanceof Date) {
            return TimeUtils.date2Millis((Date) tv.getTag());
        }
        return 0;
    }

    /**
     * 显示历史轨迹
     */
    public final void loadTrack(long sid, long tid) {
        // Ids at zero or below show the no-track dialog without a query. A successful reply with
        // points is turned into LatLngs and passed on with the first and last points' locate
        // times; a failure or an empty result shows the dialog.
        if (sid <= 0 || tid <= 0) {
            showNoTrackDialog();
            return;
        }
        TrackManager.queryHistoryTrack(sid, tid, getTimeMillis(binding.tvStartDate), getTimeMillis(binding.tvEndDate), new EmptyTrackQueryCallback() {
            @Override
            public void onRouteResult(RouteResponse response) {
                super.onRouteResult(response);
                if (response.isSuccess()) {
                    RouteInfo route = response.getRoute();
                    if (route.getPoints() != null && route.getPoints().size() > 0) {
                        List<LatLng> latLngs = new ArrayList<>();
                        for (LocationPoint point : route.getPoints()) {
                            latLngs.add(new LatLng(point.getLatitude(), point.getLongitude()));
                        }
                        showTrack(latLngs, route.getStartPoint().getLocateTime(), route.getEndPoint().getLocateTime());
                    } else {
                        showNoTrackDialog();
                    }
                } else {
                    showNoTrackDialog();
                }
            }
        });
    }

    /**
     * Entries have the form "lng,lat", and only the first is used. For example "120.5,30.2" gives
     * showPosition(30.2, 120.5). An entry without exactly two parts, or that fails to parse, is
     * ignored.
     */
    public final void showFirstPoint(List<String> points) {
        if (points != null && points.size() > 0) {
            String first = points.get(0);
            if (!TextUtils.isEmpty(first)) {
                String[] coordinates = first.split(",");
                if (coordinates != null && coordinates.length == 2) {
                    try {
                        double lng = Double.parseDouble(coordinates[0]);
                        double lat = Double.parseDouble(coordinates[1]);
                        showPosition(lat, lng);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 展示追踪样式
     */
    public void showTrack(List<LatLng> data, long startTimeMillis, long endTimeMillis) {
        // An empty list returns before the map is touched. The location layer is turned off before
        // the map is cleared, so the live dot does not sit over the track.
        if (data.size() <= 0) {
            return;
        }
        disableMyLocation();
        if (aMap == null) {
            return;
        }
        aMap.clear();
        drawTrackLine(data);
        if (trackLine == null) {
            LogUtils.d(LocationFragment.class.getSimpleName(), "请先设置路线");
            return;
        }

        LatLng start = data.get(0);
        LatLng end = data.get(data.size() - 1);
        // toLeft is true when the track ends at or east of its start. The start label then gets an
        // x anchor of 1.4, which puts it to the left of the point with a gap of 40% of its width.
        // The end label uses the opposite side, so each label faces away from the line.
        boolean toLeft = start.longitude <= end.longitude;
        //起点图标
        aMap.addMarker(new MarkerOptions()
                .position(start)
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_position_start))
                .anchor(0.5f, 0.5f));
        //起点信息窗
        View startInfoWindow = createInfoWindow("开始", startTimeMillis <= 0 ? "09:00:00" : TimeUtils.millis2String(startTimeMillis, "HH:mm:ss"), toLeft);
        // createInfoWindow returns null once the context is no longer alive, and then no label
        // marker is added.
        if (startInfoWindow != null) {
            aMap.addMarker(new MarkerOptions()
                    .position(start)
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromView(startInfoWindow))
                    .anchor(toLeft ? 1.4f : -0.4f, 0.5f));
        }
        //终点图标
        if (end != null) {
            aMap.addMarker(new MarkerOptions()
                    .position(end)
                    .zIndex(0)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_position_end))
                    .anchor(0.5f, 0.5f));

            //终点信息窗
            View endInfoWindow = createInfoWindow("结束", endTimeMillis <= 0 ? "14:00:00" : TimeUtils.millis2String(endTimeMillis, "HH:mm:ss"), !toLeft);
            if (endInfoWindow != null) {
                aMap.addMarker(new MarkerOptions()
                        .position(end)
                        .draggable(false)
                        .icon(BitmapDescriptorFactory.fromView(endInfoWindow))
                        .anchor(!toLeft ? 1.4f : -0.4f, 0.5f));
            }

            // This pin is anchored at its bottom centre, so its tip marks the end point; it sits
            // above the end icon at zIndex 2.
            aMap.addMarker(new MarkerOptions()
                    .position(end)
                    .zIndex(2)
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_ding))
                    .anchor(0.5f, 1.0f));
        }

        // The marker is created without a position; the moving overlay places it and moves it
        // along the points.
        moveMarker = aMap.addMarker(new MarkerOptions()
                .zIndex(1)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_track_move))
                .anchor(0.5f, 0.5f));
        // The previous overlay's move is ended before it is replaced.
        if (movingOverlay != null) {
            // destroy also runs in onDestroy, so at most one overlay is animating on the map at a
            // time.
            movingOverlay.destroy();
        }
        movingOverlay = new MovingPointOverlay(aMap, moveMarker);
        // Finds the index of the track point nearest the start and overwrites that point with the
        // start. subList is a view into data from that index onward, so the moving marker starts
        // exactly at the start icon.
        Pair<Integer, LatLng> matchResult =
                SpatialRelationUtil.calShortestDistancePoint(data, start);
        data.set(matchResult.first, start);//将轨迹里距离起点最近的点改成起点
        List<LatLng> passList = data.subList(matchResult.first, data.size());
        movingOverlay.setPoints(passList);
        // The whole pass takes 10 seconds, however many points the track has.
        movingOverlay.setTotalDuration(10);
        movingOverlay.setMoveListener(new MovingPointOverlay.MoveListener() {
            @Override
            public void move(double v) {

            }
        });
        movingOverlay.startSmoothMove();
    }

    /**
     * Draws a textured, gradient polyline 48 pixels wide and stores it in trackLine, then fits the
     * camera to all points. Callers must make sure aMap is not null.
     */
    public final void drawTrackLine(List<LatLng> data) {
        trackLine = aMap.addPolyline(new PolylineOptions()
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.track_line_texture))
                .addAll(data)
                .useGradient(true)
                .width(48));

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : data) {
            builder.include(point);
        }
        if (binding != null) {
            if (binding.cvInfo != null) {
                // Padding is 100 on three sides. The top padding also clears the info card: for
                // example, a card with top 80 and height 200 gives 380.
                int topPadding = binding.cvInfo.getHeight() + binding.cvInfo.getTop() + 100;
                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), 100, 100, topPadding, 100));
            }
        }
    }

    /**
     * The layout is inflated with no parent. The title is aligned to the time text on the side
     * chosen by toLeft, and the unused constraint is unset so the two never conflict.
     */
    public final View createInfoWindow(String startOrEnd, String timeStr, boolean toLeft) {
        if (!SystemUtil.isLiving(mContext)) {
            return null;
        }
        View infoWindow = LayoutInflater.from(mContext).inflate(R.layout.layout_info_window, null);
        TextView tvTitle = infoWindow.findViewById(cn.lannenia.base.R.id.tv_title);
        tvTitle.setText(startOrEnd);
        TextView tvTime = infoWindow.findViewById(R.id.tv_time);
        tvTime.setText(timeStr);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvTitle.getLayoutParams();
        if (toLeft) {
            infoWindow.setBackgroundResource(R.mipmap.img_bg_left);
            layoutParams.leftToLeft = R.id.tv_time;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        } else {
            infoWindow.setBackgroundResource(R.mipmap.img_bg_right);
            layoutParams.rightToRight = R.id.tv_time;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
        }
        return infoWindow;
    }

    /**
     * Each "lng,lat" entry becomes LatLng(lat, lng). Malformed entries are skipped, so the result
     * can be shorter than the input; a null list throws on iteration.
     */
    public final List<LatLng> convertPoints(List<String> strings) {
        List<LatLng> data = new ArrayList<>();
        for (String string : strings) {
            String[] coordinates = string.split(",");
            if (coordinates != null && coordinates.length == 2) {
                try {
                    double lng = Double.parseDouble(coordinates[0]);
                    double lat = Double.parseDouble(coordinates[1]);
                    data.add(new LatLng(lat, lng));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * This and the static methods below let outside code reach this fragment's instance members;
     * setFriendList returns the value it just stored.
     */
    public static void showFriendsOn(LocationFragment fragment, List<FriendInfoBean> result, boolean hasNext) {
        fragment.showFriendDialog(result, hasNext);
    }

    public static FriendInfoBean selfInfoOf(LocationFragment fragment) {
        return fragment.createSelfInfo();
    }

    public static FragmentLocationBinding bindingOf(LocationFragment fragment) {
        return fragment.binding;
    }

    public static BaseListResultBean setFriendList(LocationFragment fragment, BaseListResultBean<FriendInfoBean> bean) {
        fragment.friendList = bean;
        return fragment.friendList;
    }

    public static void locateAt(LocationFragment fragment, double latitude, double longitude) {
        fragment.showPosition(latitude, longitude);
    }

    public static void triggerNoTrackDialog(LocationFragment fragment) {
        fragment.showNoTrackDialog();
    }

    public static List convertPoints(LocationFragment fragment, List<String> points) {
        return fragment.convertPoints(points);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs each lifecycle call from its host; these three and onDestroy cover
        // resume, pause and saving state.
        binding.mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // A null fix is logged and ignored. The first non-null fix recenters through showPosition,
        // which also clears the map and adds the pulse marker; later fixes are only logged.
        if (location == null) {
            Log.e("amap", "定位失败");
            return;
        } else {
            try {
                if (firstLocate) {
                    //首次获取定位后自动定位到当前位置
                    showPosition(location.getLatitude(), location.getLongitude());
                    firstLocate = false;
                }
            } catch (Exception e) {
            }
            Log.e("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
        }
        // errorCode, errorInfo and locationType are read from the fix's extras for logging only.
        Bundle bundle = location.getExtras();
        if (bundle != null) {
            int errorCode = bundle.getInt("errorCode");
            String errorInfo = bundle.getString("errorInfo");
            // 定位类型，可能为GPS WIFI等
            int locationType = bundle.getInt("locationType");
            Log.e("amap", "定位信息， code: " + errorCode + " errorInfo: " + errorInfo + " locationType: " + locationType);
        } else {
            Log.e("amap", "定位信息， bundle is null ");

        }
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // The layer comes back with the saved style only when it was last enabled, which matches
        // the check in onPageInVisible.
        if (locationEnabled && aMap != null) {
            if (locationStyle != null) {
                aMap.setMyLocationStyle(locationStyle);
            }
            aMap.setMyLocationEnabled(true); //显示当前位置
        }
        if (!fromDetail) {
            // Page statistics start here and end in onPageInVisible, except when the screen was
            // opened from a detail page.
            StatisticsAgent.pageStart(this, -3, 1);
        }
    }

    @Override
    public void onPageInVisible() {
        super.onPageInVisible();
        if (locationEnabled && aMap != null) {
            aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        }
        if (!fromDetail) {
            StatisticsAgent.pageEnd(this, -3, 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        if (event == null) {
            return;
        }
        friendList = null;
        showFriend(createSelfInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FriendAcceptedEvent event) {
        if (event == null) {
            return;
        }
        // Refreshes the list and the switch button without changing the person shown.
        loadFriends();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshFriendsEvent event) {
        if (event == null) {
            return;
        }
        // Only VIP users get the reset; for others the event does nothing.
        if (UserManager.isVip()) {
            friendList = null;
            showFriend(createSelfInfo());
        }
    }

    /**
     * Builds a new dialog on every call. The callback's onCancel opens the tutorial page with
     * "tab=4" appended to its URL.
     */
    public final void showNoTrackDialog() {
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(mContext, new EmptyCallback() {
            @Override
            public void onCancel() {
                super.onCancel();
                WebViewActivity.start(mContext, ApiPaths.AgreementUrls.tutorialUrl + "tab=4", "");
            }
        });
        confirmDialog.setContent("当前时段未收录位置信息", "请查看其它时段或稍等几分钟", "知道了", "查看教程", 0);
        confirmDialog.setTitleVisible(true);
        confirmDialog.show();
    }
}
