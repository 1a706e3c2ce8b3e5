package com.evlato.puma.reminder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import app.account.UserManager;
import app.callback.DialogCallback;
import app.friend.api.FriendApi;
import app.remind.ReminderApi;
import app.ui.dialog.CommonDialog;
import app.ui.dialog.SelectFriendDialog;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.toast.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.bean.FriendsReminderInfo;
import com.evlato.puma.bean.ReminderBean;
import com.evlato.puma.care.FriendAddActivity;
import com.evlato.puma.databinding.ActivityAddLocationReminderBinding;
import com.evlato.puma.location.SelectLocationActivity;
import com.evlato.sonar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Add location reminder activity allows users to create, view, and manage
 * location-based reminders for their friends.
 *
 * <p>This activity provides functionality to:
 * - Display a list of existing location reminders for a friend
 * - Create new location reminders with specific locations and radius
 * - Edit existing reminders (name, location, radius)
 * - Toggle reminder status (active/inactive)
 * - Delete reminders
 * - Select friends from friend list
 *
 * <p>The activity handles two launch modes:
 * 1. Direct friend selection: When a friendName is provided, it shows reminders for that friend
 * 2. Friend selection: When no friendName is provided, the first friend of the list is used and others can be selected
 */
public class AddLocationReminderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View binding for the activity layout
     */
    public ActivityAddLocationReminderBinding binding;

    /**
     * Adapter for displaying the list of location reminders
     */
    public ReminderAdapter reminderAdapter;

    /**
     * UID of the friend for whom reminders are being managed
     */
    public long friendUid;

    /**
     * Name of the friend shown in the user name view
     */
    public String friendName;

    /**
     * Current page number for pagination
     */
    public int page = 1;

    /**
     * Dialog for selecting friends from the friend list
     */
    public SelectFriendDialog friendPicker;

    /**
     * Cached list of friends for quick selection
     */
    public BaseListResultBean<FriendInfoBean> friendList;

    /**
     * Starts the AddLocationReminderActivity with the specified friend information.
     *
     * @param context The context from which the activity is started
     * @param name The display name of the friend
     * @param uid The unique identifier of the friend
     */
    public static void start(Context context, String name, long uid) {
        Intent intent = new Intent(context, AddLocationReminderActivity.class);
        intent.putExtra("friendUid", uid);
        intent.putExtra("friendName", name);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddLocationReminderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.includeTitleBar.getRoot().setBackgroundColor(Color.TRANSPARENT);

        readIntentExtras();
        initViews();
    }

    /**
     * Reads the intent extras to get friend information.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // A uid of 0 is used when the extra is missing. The friend-list path later replaces it
            // with the first friend's uid.
            friendUid = intent.getLongExtra("friendUid", 0);
            friendName = intent.getStringExtra("friendName");
        }
    }

    /**
     * Initializes the activity views, adapter, and event listeners.
     */
    public final void initViews() {
        binding.includeTitleBar.tvTitle.setText("地点提醒");
        binding.includeTitleBar.ivBack.setOnClickListener(this);
        binding.includeTitleBar.tvAction.setVisibility(View.GONE);

        binding.flAdd.setOnClickListener(this);
        binding.tvUserName.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.locationRecyclerview.setLayoutManager(linearLayoutManager);
        reminderAdapter = new ReminderAdapter(R.layout.item_reminder_location);
        reminderAdapter.addChildClickViewIds(R.id.cb_open, R.id.tv_edit);
        reminderAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                ReminderBean reminderBean = (ReminderBean) adapter.getData().get(position);
                if (view.getId() == R.id.cb_open) {
                    if (reminderBean != null) {
                        // Without VIP the checkbox, which the click has already flipped, is put
                        // back to match the stored status, so the UI never shows a state the
                        // server did not accept.
                        if (!UserManager.requireVip(AddLocationReminderActivity.this)) {
                            if (view instanceof CheckBox) {
                                ((CheckBox) view).setChecked(reminderBean.status == 1);
                            }
                            return;
                        }
                        toggleReminderStatus(reminderBean, position);
                    }
                } else if (view.getId() == R.id.tv_edit) {
                    CommonDialog commonDialog = new CommonDialog(
                            mActivity,
                            new DialogCallback() {
                                @Override
                                public void onStart() {
                                }


                                @Override
                                public void onResult(@Nullable Object result) {
                                    if (reminderBean != null){
                                        deleteReminder(reminderBean.id);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            }
                    );
                    commonDialog.setTitle("确认删除吗");
                    commonDialog.setContentText("删除后不能获得好友位置提醒");
                    commonDialog.show();
                }
            }
        });
        reminderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // 4114: edit an existing reminder
                SelectLocationActivity.start(AddLocationReminderActivity.this, 4114, reminderAdapter.getData().get(position));
            }
        });
        reminderAdapter.getLoadMoreModule();
        // Load-more is configured before the adapter is attached, so the first bind already uses
        // these settings.
        reminderAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        reminderAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadFriendReminders();
            }
        });
        binding.locationRecyclerview.setAdapter(reminderAdapter);

        if (!TextUtils.isEmpty(friendName)) {
            binding.tvUserName.setText(friendName);
            loadFriendReminders();
        } else {
            FriendApi.getFriendList(1, new ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>>() {
                @Override
                public void onNext(BaseListResultBean<FriendInfoBean> result) {
                    super.onNext(result);
                    // With no friend name passed in, the first friend of page 1 is selected and
                    // the whole result is cached for the picker. An empty list hides the name and
                    // add controls and shows the no-friends view instead.
                    if (result != null  && result.content != null && result.content.size() > 0) {
                        FriendInfoBean selectedFriend = result.content.get(0);
                        friendList = result;
                        if(selectedFriend != null) {
                            binding.tvUserName.setText(selectedFriend.getDisplayName());
                            friendUid = selectedFriend.uid;
                            loadFriendReminders();
                        }
                    } else {
                        if (reminderAdapter != null) {
                            if (binding != null) {
                                binding.tvUserName.setVisibility(View.GONE);
                                binding.flAdd.setVisibility(View.GONE);
                            }
                            View emptyView = createNoFriendsEmptyView();
                            if (emptyView != null) {
                                reminderAdapter.setEmptyView(emptyView);
                                reminderAdapter.setUseEmpty(true);
                            }
                            // Load-more is marked complete so the footer stops showing a pending
                            // state.
                            reminderAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    super.onError(e);
                    if (reminderAdapter != null) {
                        if (binding != null) {
                            binding.tvUserName.setVisibility(View.GONE);
                            binding.flAdd.setVisibility(View.GONE);
                        }
                        View emptyView = createNoFriendsEmptyView();
                        if (emptyView != null) {
                            reminderAdapter.setEmptyView(emptyView);
                            reminderAdapter.setUseEmpty(true);
                        }
                        reminderAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
            });
        }
    }

    /**
     * Loads reminders for the current friend from the server.
     */
    public final void loadFriendReminders() {
        ReminderApi.getFriendReminders(friendUid, page, new ApiCallbackAdapter<FriendsReminderInfo>() {
            @Override
            public void onNext(FriendsReminderInfo result) {
                super.onNext(result);
                if (result != null && result.content != null) {
                    if (reminderAdapter != null) {
                        // Page 1 replaces the list and later pages append. The counter only
                        // advances after a non-null response, so a failed page is requested again
                        // on the next load-more.
                        if (page == 1) {
                            reminderAdapter.setList(result.content);
                        } else {
                            reminderAdapter.addData(result.content);
                        }
                        // The page is incremented before the next load-more can fire, so repeated
                        // scrolling asks for 1, 2, 3 and so on rather than the same page twice.
                        page++;
                        reminderAdapter.getLoadMoreModule().loadMoreComplete();
                        // has_next decides whether scrolling to the end triggers another page
                        // load.
                        reminderAdapter.getLoadMoreModule().setEnableLoadMore(result.has_next);
                    }
                } else {
                    if (reminderAdapter != null) {
                        View emptyView = createEmptyView();
                        if (emptyView != null) {
                            reminderAdapter.setEmptyView(emptyView);
                            reminderAdapter.setUseEmpty(true);
                        }
                        reminderAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (reminderAdapter != null) {
                    View emptyView = createEmptyView();
                    if (emptyView != null) {
                        reminderAdapter.setEmptyView(emptyView);
                        reminderAdapter.setUseEmpty(true);
                    }
                    reminderAdapter.getLoadMoreModule().loadMoreComplete();
                    // After an error, load-more is disabled until a reload. Tapping the empty view
                    // calls loadFriendReminders again with the current page.
                    reminderAdapter.getLoadMoreModule().setEnableLoadMore(false);
                }
            }
        });
    }

    /**
     * Creates an empty view to display when there are no reminders.
     *
     * @return Empty view with refresh functionality
     */
    public final View createEmptyView() {
        // Null is returned when there is no list view, and callers then skip setting the empty
        // view.
        if (binding.locationRecyclerview != null) {
            View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_reminder, binding.locationRecyclerview, false);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFriendReminders();
                }
            });
            return emptyView;
        }
        return null;
    }

    /**
     * Creates an empty view for no friends case.
     *
     * @return Empty view with navigation to friend addition
     */
    public final View createNoFriendsEmptyView() {
        if (binding.locationRecyclerview != null) {
            View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_reminder_no_friends, binding.locationRecyclerview, false);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation only happens while the activity is still alive, because the
                    // click can arrive after it has started finishing.
                    if (SystemUtil.isLiving(mActivity)){
                        Intent intent = new Intent(mActivity, FriendAddActivity.class);
                        mActivity.startActivity(intent);
                        // This screen is closed after opening the add-friend screen, so the user
                        // returns past it rather than to an empty list.
                        closeActivity();
                    }
                }
            });
            return emptyView;
        }
        return null;
    }

    /**
     * Handles activity result from SelectLocationActivity.
     *
     * @param requestCode The request code
     * @param resultCode The result code
     * @param data The intent data containing the result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data intent is read without a null check, so a RESULT_OK with no intent would fail
        // here.
        if (resultCode == Activity.RESULT_OK) {
            // 4113: a new reminder was picked, 4114: an existing reminder was edited
            if (requestCode == 4113) {
                ReminderBean reminderBean = data.getParcelableExtra("data");
                if (reminderBean != null) {
                    addReminder(reminderBean);
                }
            } else if (requestCode == 4114) {
                ReminderBean reminderBean = data.getParcelableExtra("data");
                if (reminderBean != null) {
                    updateReminder(reminderBean);
                }
            }
        }
    }

    /**
     * Handles click events for the activity views.
     *
     * @param view The view that was clicked
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closeActivity();
                break;
            case R.id.tv_user_name:
                // The cached friend list is reused when present, so only the first page fetched
                // earlier is offered. Otherwise page 1 is fetched, and the picker opens only if it
                // is not empty.
                if (friendList != null && friendList.content != null && friendList.content.size() > 0){
                    showFriendPicker(friendList.content, friendList.has_next);
                }else {
                    FriendApi.getFriendList(1, new ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>>() {
                        @Override
                        public void onNext(BaseListResultBean<FriendInfoBean> result) {
                            super.onNext(result);
                            if (result != null && result.content != null && result.content.size() > 0){
                                friendList = result;
                                showFriendPicker(friendList.content, friendList.has_next);
                            }
                        }
                    });
                }
                break;
            case R.id.fl_add:
                // Adding a reminder needs a logged-in user. The result comes back to
                // onActivityResult under 4113.
                if (UserManager.requireLogin(mActivity)) {
                    SelectLocationActivity.start(this, 4113, null);
                }
                break;
        }
    }

    /**
     * Adds a new reminder to the list and syncs with server.
     *
     * @param reminderBean The reminder to add
     */
    public final void addReminder(ReminderBean reminderBean) {
        if (reminderAdapter != null) {
            ReminderBean newReminder = new ReminderBean();
            newReminder.name = reminderBean.name;
            newReminder.target_location = reminderBean.target_location;
            newReminder.target_lat = reminderBean.target_lat;
            newReminder.target_lon = reminderBean.target_lon;
            newReminder.radius = reminderBean.radius;
            // New reminders are always created with status 0, and the server's returned bean is
            // what gets added to the list, not this local copy.
            newReminder.status = 0;
            newReminder.friend_uid = friendUid;

            ReminderApi.createReminder(friendUid, newReminder.name, newReminder.target_location, newReminder.radius, 0, newReminder.target_lat, newReminder.target_lon, new ApiCallbackAdapter<ReminderBean>() {
                @Override
                public void onNext(ReminderBean result) {
                    super.onNext(result);
                    if (reminderAdapter != null && result != null) {
                        // The row is appended only after the server responds, so it carries the id
                        // the server assigned. That id is needed for later edits, toggles and
                        // deletes.
                        reminderAdapter.addData(result);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    super.onError(e);
                    ToastUtils.Toast(AddLocationReminderActivity.this, R.string.net_check);
                }
            });
        }
    }

    /**
     * Adapter for displaying location reminders in a RecyclerView.
     */
    public class ReminderAdapter extends BaseQuickAdapter<ReminderBean, BaseViewHolder> implements LoadMoreModule {
        /**
         * Creates a new reminder adapter.
         *
         * @param layoutResId The layout resource ID for the items
         */
        public ReminderAdapter(int layoutResId) {
            super(layoutResId);
        }

        /**
         * Converts the data item into the views of the ViewHolder.
         *
         * @param helper The ViewHolder to bind data to
         * @param item The ReminderBean data item
         */
        @Override
        public void convert(BaseViewHolder helper, ReminderBean item) {
            helper.setText(R.id.tv_name, item.name);
            helper.setText(R.id.tv_address, item.target_location);
            CheckBox checkBox = helper.findView(R.id.cb_open);
            checkBox.setChecked(item.status == 1);
        }
    }

    /**
     * Updates an existing reminder in the list and syncs with server.
     *
     * @param reminderBean The updated reminder data
     */
    public final void updateReminder(ReminderBean reminderBean) {
        // Only reminders with a positive id can be matched against the list. An edited bean
        // without an id is ignored and nothing is sent.
        if (reminderAdapter == null || reminderBean.id <= 0) {
            return;
        }
        ReminderBean existingReminder = null;
        int position = -1;

        for (int i = 0; i < reminderAdapter.getData().size(); i++) {
            ReminderBean item = reminderAdapter.getItem(i);
            // The matched row is changed in place only once the server has taken the update, so a
            // failed update leaves the list with the values the server kept.
            if (item != null && item.id > 0 && item.id == reminderBean.id) {
                existingReminder = item;
                position = i;
                break;
            }
        }

        // If the reminder is no longer in the list, for example after a delete or a friend switch,
        // no update is sent at all.
        if (existingReminder == null || position < 0) {
            return;
        }

        // Effectively final copies are needed so the anonymous callback can capture them.
        int finalPosition = position;
        ReminderBean finalReminderBean = existingReminder;
        ReminderApi.updateReminder(existingReminder.id, existingReminder.friend_uid, reminderBean.name, reminderBean.target_location, reminderBean.radius, existingReminder.status, reminderBean.target_lat, reminderBean.target_lon, new ApiCallbackAdapter<String>() {
            @Override
            public void onNext(String result) {
                super.onNext(result);
                finalReminderBean.target_location = reminderBean.target_location;
                finalReminderBean.target_lat = reminderBean.target_lat;
                finalReminderBean.target_lon = reminderBean.target_lon;
                finalReminderBean.radius = reminderBean.radius;
                finalReminderBean.name = reminderBean.name;
                // Exceptions from refreshing the row are swallowed, for example if the position
                // has moved out of range after other changes.
                try {
                    reminderAdapter.setData(finalPosition, finalReminderBean);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtils.Toast(AddLocationReminderActivity.this, R.string.net_check);
            }
        });
    }

    /**
     * Shows the friend picker dialog with the provided friend list.
     *
     * @param result The list of friends to display
     * @param hasNextPage Whether there are more friends to load
     */
    public final void showFriendPicker(List<FriendInfoBean> result, boolean hasNextPage) {
        if (result.size() > 0) {
            if (friendPicker == null) {
                // The dialog and its callback are created once and reused. Later calls only
                // refresh the friends shown, so the callback always writes into this activity's
                // fields.
                friendPicker = new SelectFriendDialog(this, bean -> {
                    if (bean != null) {
                        binding.tvUserName.setText(bean.getDisplayName());
                        friendUid = bean.uid;
                        // Switching friend restarts paging at 1 and clears the old friend's rows
                        // first. Otherwise the first page of the new friend would be appended
                        // after the previous friend's list.
                        page = 1;
                        if (reminderAdapter != null) {
                            reminderAdapter.setList(new ArrayList<>());
                        }
                        loadFriendReminders();
                    }
                });
            }
            friendPicker.showFriends(result, hasNextPage);
            friendPicker.show();
        }
    }

    /**
     * Deletes a reminder from the server and removes it from the list.
     *
     * @param reminderId The ID of the reminder to delete
     */
    public final void deleteReminder(long reminderId) {
        ReminderApi.deleteReminder(reminderId, new ApiCallbackAdapter<String>() {
            @Override
            public void onNext(String result) {
                super.onNext(result);
                int position = -1;
                // The row is found again by id rather than by the clicked position, because the
                // list may have changed while the delete request was pending.
                for (int i = 0; i < reminderAdapter.getData().size(); i++) {
                    ReminderBean item = reminderAdapter.getItem(i);
                    if (item != null && item.id > 0 && item.id == reminderId) {
                        position = i;
                        break;
                    }
                }
                // A reminder that is already gone from the list is skipped, but success is still
                // reported.
                if (position >= 0) {
                    reminderAdapter.removeAt(position);
                }
                ToastUtils.Toast(AddLocationReminderActivity.this, "删除成功");
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (e != null) {
                    ToastUtils.Toast(AddLocationReminderActivity.this, e.getMessage());
                } else {
                    ToastUtils.Toast(AddLocationReminderActivity.this, R.string.net_check);
                }
            }
        });
    }

    /**
     * Toggles the status of a reminder between active and inactive.
     *
     * @param reminderBean The reminder to toggle
     * @param position The position of the reminder in the adapter
     */
    public final void toggleReminderStatus(ReminderBean reminderBean, int position){
        // Status is treated as 0 or 1; XOR with 1 flips it, for example 0 becomes 1 and 1 becomes
        // 0. The local bean is left unchanged until the server confirms.
        int status = reminderBean.status ^ 1;
        ReminderApi.updateTraceRemindStatus(status, reminderBean.id, new ApiCallbackAdapter<String>() {
            @Override
            public void onNext(String result) {
                super.onNext(result);
                ToastUtils.Toast(AddLocationReminderActivity.this, "状态更新成功");
                if (reminderAdapter != null && reminderBean != null) {
                    // The same bean is flipped again only on success, so a failed request leaves
                    // the list showing the old status. The stored position is reused, so it must
                    // still point at this bean when the response arrives.
                    reminderBean.status ^= 1;
                    reminderAdapter.setData(position, reminderBean);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtils.Toast(AddLocationReminderActivity.this, R.string.net_check);
                // The click has already flipped the checkbox; the row is bound again so it shows
                // the status the server kept.
                if (reminderAdapter != null && reminderBean != null) {
                    reminderAdapter.setData(position, reminderBean);
                }
            }
        });
    }
}
