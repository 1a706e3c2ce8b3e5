/*
 * Builds the "Mine" tab as a fixed list of three rows: header, account info and settings. Each row
 * holds only its type, and its text is read from UserManager each time it is bound. A redraw with
 * notifyDataSetChanged picks up new state after a login or logout, after a user-info refresh, and
 * after a pull-to-refresh fetches the user again. The EventBus registration follows the view's
 * life, from onViewCreated to onDestroyView.
 */
package com.evlato.puma.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.UserManager;
import app.model.LoginEvent;
import app.model.RefreshFriendsEvent;

import cn.lannenia.base.fragment.BaseFragment;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.time.TimeUtils;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.puma.bean.MyTabDelegateMultiEntity;
import com.evlato.puma.bean.UserInfoBean;
import com.evlato.puma.databinding.FragmentMyBinding;
import com.evlato.sonar.R;

import core.module.app.stats.tasks.StatsTasks;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {

    /**
     * Both fields are set in onViewCreated and used by the handlers after it.
     */
    public FragmentMyBinding binding;
    public MineAdapter adapter;

    @Override
    public int layoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding = FragmentMyBinding.bind(view);

        adapter = new MineAdapter();
        // The row type is read from the data at the tapped position; the info row has no tap
        // action.
        adapter.setOnItemClickListener((a, v, position) -> {
            int type = adapter.getData().get(position).type;
            if (type == MyTabDelegateMultiEntity.HEAD) {
                UserManager.requireLogin(mContext);
            } else if (type == MyTabDelegateMultiEntity.SETTING) {
                startActivity(new Intent(mContext, SettingActivity.class));
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        binding.recyclerView.setAdapter(adapter);
        List<MyTabDelegateMultiEntity> rows = new ArrayList<>();
        rows.add(new MyTabDelegateMultiEntity(MyTabDelegateMultiEntity.HEAD));
        rows.add(new MyTabDelegateMultiEntity(MyTabDelegateMultiEntity.INFO));
        rows.add(new MyTabDelegateMultiEntity(MyTabDelegateMultiEntity.SETTING));
        // The rows are only type markers, so this list never changes; all content comes from
        // UserManager at bind time.
        adapter.setList(rows);

        // Load-more is turned off because the list has a fixed set of rows.
        binding.pullRefresh.setLoadMoreEnable(false);
        binding.pullRefresh.setOnRefreshListener(this::refreshUserInfo);

        // Paired with the unregister in onDestroyView, so a recreated view registers again without
        // a double registration.
        EventBus.getDefault().register(this);
    }

    /**
     * 下拉刷新：重新获取用户信息（与 MainActivity 处理 UserInfoChangedEvent 时同一个请求）
     */
    public void refreshUserInfo() {
        // When logged out, no request is sent: the spinner is stopped and the rows are redrawn
        // with the logged-out text.
        if (!UserManager.isLoggedIn()) {
            binding.pullRefresh.finishRefresh();
            adapter.notifyDataSetChanged();
            return;
        }
        StatsTasks.fetchUserInfo(new ApiCallbackAdapter<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean result) {
                // A null result keeps the cached user info, but the rows are still redrawn.
                if (result != null) {
                    UserManager.setUserInfoBean(result);
                }
                binding.pullRefresh.finishRefresh();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ApiException e) {
                // On error the rows are not redrawn and keep their current text.
                binding.pullRefresh.finishRefresh();
                showToast(e.getMessage());
            }
        });
    }

    //登录、退出登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        if (event == null) return;
        // Both LoginEvent(0) on login and LoginEvent(1) on logout lead here, and both need a
        // redraw.
        adapter.notifyDataSetChanged();
    }

    //用户信息重新获取后
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshFriendsEvent event) {
        if (event == null) return;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 我的页列表：头部（昵称、手机号、会员状态）、账号信息、设置
     */
    public static class MineAdapter extends BaseDelegateMultiAdapter<MyTabDelegateMultiEntity, BaseViewHolder> {

        public MineAdapter() {
            // The view type is the entity's type constant, so each constant maps to its layout
            // below.
            setMultiTypeDelegate(new BaseMultiTypeDelegate<MyTabDelegateMultiEntity>() {
                @Override
                public int getItemType(@NonNull List<? extends MyTabDelegateMultiEntity> data, int position) {
                    return data.get(position).type;
                }
            });
            getMultiTypeDelegate()
                    .addItemType(MyTabDelegateMultiEntity.HEAD, R.layout.layout_my_header)
                    .addItemType(MyTabDelegateMultiEntity.INFO, R.layout.layout_my_item_info)
                    .addItemType(MyTabDelegateMultiEntity.SETTING, R.layout.layout_my_item_setting);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MyTabDelegateMultiEntity item) {
            // Read on each bind, so a redraw after login or logout switches the text.
            boolean loggedIn = UserManager.isLoggedIn();
            if (item.type == MyTabDelegateMultiEntity.HEAD) {
                helper.setText(R.id.tv_nick, loggedIn ? UserManager.getNickName() : "点击登录");
                helper.setText(R.id.tv_phone, loggedIn ? UserManager.getPhone() : "登录后保障账户安全");
                //会员状态
                String vip = "暂未开通会员";
                if (UserManager.isVip()) {
                    vip = getContext().getString(R.string.app_name_vip);
                    long expire = UserManager.getVipExpireTime();
                    if (expire > 0) {
                        vip = "有效期至" + " " + TimeUtils.millis2String(expire, "yyyy.MM.dd HH:mm");
                    }
                }
                helper.setText(R.id.tv_vip, vip);
            } else if (item.type == MyTabDelegateMultiEntity.INFO) {
                // Either currentUser or its user_info may be null, and both cases give a null
                // user.
                UserInfoBean user = UserManager.currentUser != null ? UserManager.currentUser.user_info : null;
                helper.setText(R.id.tv_uid, loggedIn ? "ID：" + UserManager.getUid() : "");
                // The registration date shows only when the user is logged in, the info exists and
                // create_time is positive; otherwise the field is blank. The settings row binds
                // nothing here.
                helper.setText(R.id.tv_create_time, loggedIn && user != null && user.create_time > 0
                        ? "注册于 " + TimeUtils.millis2String(user.create_time, "yyyy.MM.dd") : "");
            }
        }
    }
}
