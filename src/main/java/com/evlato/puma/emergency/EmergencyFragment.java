/*
 * Lists the user's emergency contacts and lets them add contacts or send a help request. On view
 * creation it adds a spacer header and a button footer to the adapter, starts the first load and
 * registers on EventBus. loadData fetches the whole list through FriendApi.loadEmergencyContacts,
 * shows or hides the add button by contact count, then hands the rows to onDataSuccess. Any
 * non-null LoginSuccessEvent triggers a reload. Adding a contact goes through FriendListCallback
 * or PhoneInputCallback, which get this fragment and reach its fields through the static
 * accessors.
 */
package com.evlato.puma.emergency;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.account.UserManager;
import app.ui.dialog.EditDialog;
import app.ui.dialog.SelectFriendDialog;
import app.ui.dialog.SelectListDialog;
import app.emergency.FriendListCallback;
import app.emergency.PhoneInputCallback;
import app.contact.FriendApi;
import app.model.LoginSuccessEvent;

import cn.lannenia.base.R;
import cn.lannenia.base.fragment.BaseListFragment;
import cn.lannenia.common.DensityUtil;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.EmergencyBean;
import com.evlato.puma.databinding.LayoutEmergencyFooterBinding;
import com.evlato.puma.emergency.adapter.EmergencyContactAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Emergency-contact list with a header spacer and a footer holding the add and SOS buttons;
 * reloads whenever a LoginSuccessEvent arrives, which FriendApi.removeContact posts.
 */
public class EmergencyFragment extends BaseListFragment<EmergencyBean, BaseViewHolder> {

    /**
     * Assigned in setupFooter; the load callback writes to it, so it must exist before any result
     * arrives.
     */
    public LayoutEmergencyFooterBinding footerBinding;
    public EmergencyContactAdapter contactAdapter;
    /**
     * Written only through setDialog; this class itself never reads it outside dialogOf.
     */
    public SelectFriendDialog dialog;

    // Static accessors for helper classes outside this fragment
    public static LayoutEmergencyFooterBinding footerBindingOf(EmergencyFragment fragment) {
        return fragment.footerBinding;
    }

    public static SelectFriendDialog dialogOf(EmergencyFragment fragment) {
        return fragment.dialog;
    }

    public static Context contextOf(EmergencyFragment fragment) {
        return fragment.mContext;
    }

    /**
     * Returns the dialog it stored, so a caller can assign and use it in one expression.
     */
    public static SelectFriendDialog setDialog(EmergencyFragment fragment, SelectFriendDialog dialog) {
        fragment.dialog = dialog;
        return dialog;
    }

    public static Fragment newInstance() {
        return new EmergencyFragment();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public BaseQuickAdapter<EmergencyBean, BaseViewHolder> getAdapter() {
        // Kept in a field because addTopSpacer and setupFooter attach their views to it; each call
        // makes a new adapter and overwrites the field.
        contactAdapter = new EmergencyContactAdapter();

        return contactAdapter;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {

        RecyclerViewDivider.Builder builder = RecyclerViewDivider.with(mContext);
        // A transparent 15dp divider works as an empty gap between contact rows.
        builder.size(getResources().getDimensionPixelSize(R.dimen.dimen_15_dp));
        builder.color(Color.TRANSPARENT);
        return builder.build();
    }

    @Override
    public void loadData(boolean isLoadMore, int page, boolean isPull) {

        // The paging arguments are ignored: the full list is always fetched, and false is passed
        // to onDataSuccess.
        FriendApi.loadEmergencyContacts(new ApiCallbackAdapter<BaseListResultBean<EmergencyBean>>() {
            @Override
            public void onNext(BaseListResultBean<EmergencyBean> data) {

                // The add button is hidden once three contacts exist
                if (data.content == null || data.content.size() < 3) {
                    footerBinding.tvAdd.setVisibility(View.VISIBLE);
                } else {
                    footerBinding.tvAdd.setVisibility(View.GONE);
                }

                onDataSuccess(data.content, false);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);

                // Reports the failure to the base list after the adapter's own error handling
                // runs.
                onDataFail();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the spacer and footer need contactAdapter from getAdapter, and the footer
        // must exist before loading, since onNext writes to footerBinding.
        addTopSpacer();
        setupFooter();
        startLoadData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated, so this fragment stops receiving events
        // once destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        // A null event is ignored rather than causing a reload.
        if (event == null) {
            return;
        }

        startLoadData();
    }

    public final void addTopSpacer() {
        TextView top = new TextView(mContext);
        // 10dp is converted to pixels for the current screen density.
        top.setHeight(DensityUtil.dip2px(mContext, 10));
        top.setBackgroundColor(Color.TRANSPARENT);
        contactAdapter.addHeaderView(top);
    }

    public final void setupFooter() {
        footerBinding = LayoutEmergencyFooterBinding.inflate(getLayoutInflater());

        footerBinding.tvAdd.setOnClickListener(v -> {

            // The && short-circuits, so requireBindPhone is checked only once requireVip returns
            // true.
            if (UserManager.requireVip(mContext) && UserManager.requireBindPhone(mContext)) {
                SelectListDialog dialog = new SelectListDialog(mContext, index -> {

                    // The index follows the order of the items added below: 0 picks from the
                    // friend list, 1 asks for a phone number, and any other index does nothing.
                    switch (index) {
                        case 0:
                            // Requests the friend list for the current mPage; FriendListCallback
                            // handles the result with this fragment.
                            app.friend.api.FriendApi.getFriendList(mPage, new FriendListCallback(EmergencyFragment.this));
                            break;
                        case 1:
                            EditDialog editDialog = new EditDialog(mContext);
                            editDialog.setCallback(new PhoneInputCallback(EmergencyFragment.this, editDialog));
                            editDialog.setTitleText("请输入联系人手机号");
                            editDialog.setHint("点击输入手机号");
                            editDialog.setInputType(InputType.TYPE_CLASS_PHONE);
                            // With auto-dismiss off the dialog stays open after input;
                            // PhoneInputCallback holds this same EditDialog instance.
                            editDialog.setAutoDismiss(false);
                            editDialog.show();
                            break;
                    }
                });

                // The item order here must match the switch cases above.
                List<SelectListDialog.ListItem> list = new ArrayList<>();
                list.add(new SelectListDialog.ListItem("从关心的人中选择"));
                list.add(new SelectListDialog.ListItem("输入手机号"));
                dialog.setTitleText("添加方式");
                dialog.setItems(list);
            }
        });

        footerBinding.tvSend.setOnClickListener(v -> {
            // Same VIP and bound-phone gate as the add button.
            if (UserManager.requireVip(mContext) && UserManager.requireBindPhone(mContext)) {
                FriendApi.requestHelp();
            }
        });

        // Added as a footer so the buttons sit after the last contact row.
        contactAdapter.addFooterView(footerBinding.getRoot());
    }
}
