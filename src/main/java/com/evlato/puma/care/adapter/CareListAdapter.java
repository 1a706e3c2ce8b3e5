/*
 * Binds rows of the friends list that the user cares about. For each row, convert sets the avatar
 * and the name (alias, or phone when there is no alias) and fills the statistics layout. For VIP
 * users it then queries the friend's latest track point through the shared TrackClient and
 * reverse-geocodes it into an address, while other users see a locked placeholder. The row's
 * tv_time carries the bound bean as its tag, and both async callbacks compare against it before
 * writing, so a recycled row does not receive another friend's data. The settings button offers a
 * reminder, an alias edit and a removal. The edit and removal actions receive the adapter, and
 * removeFriend drops the row.
 */
package com.evlato.puma.care.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.account.UserManager;
import app.friend.action.AliasEditAction;
import app.friend.action.FriendRemoveAction;
import app.ui.dialog.CommonDialog;
import app.ui.dialog.EditDialog;
import app.ui.dialog.SelectListDialog;

import app.route.model.LocationPoint;
import app.route.response.RouteResponse;
import app.route.response.TrackRequest;
import app.route.response.LocationResponse;
import app.route.response.ResultListener;
import app.route.response.ErrorResponse;
import app.track.TrackClient;

import cn.lannenia.common.JSONObjectBuilder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.common.time.TimeUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.reminder.AddLocationReminderActivity;
import com.evlato.sonar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description ：我所关心列表adapter
 */
public class CareListAdapter extends BaseQuickAdapter<FriendInfoBean, BaseViewHolder> {

    public Context context;
    /**
     * A single TrackClient built on the application context serves every row's lookup.
     */
    public TrackClient locationHelper;
    /**
     * Overwritten on each convert, so it refers to the most recently bound row's layout rather
     * than any particular row.
     */
    public ETADLayout adLayout;

    public CareListAdapter(Context context) {
        super(R.layout.item_care_list);
        this.context = context;
        locationHelper = new TrackClient(MyApplication.getInstance());
    }

    @Override
    public void setOnItemClick(@NonNull View v, int position) {
        super.setOnItemClick(v, position);
        // Reports the click through the clicked row's layout after the base handling.
        ((ETADLayout) v.findViewById(R.id.et_ad)).tongjiClick();
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, final FriendInfoBean item) {
        NetImageView imageView = helper.getView(R.id.iv_avatar);
        TextView tv_name = helper.getView(R.id.tv_name);
        final TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_setting = helper.getView(R.id.tv_setting);
        final TextView tv_location = helper.getView(R.id.tv_location);

        adLayout = helper.getView(R.id.et_ad);
        adLayout.setAdEventData(item.uid, 1, 0);
        adLayout.setAdEventDataOptional("", "", JSONObjectBuilder.build().
                add("card_type", "friend").
                create().toString());

        imageView.loadCircleImage(item.avatar, R.mipmap.ic_default_avatar);
        if (TextUtils.isEmpty(item.alias)) {
            tv_name.setText(item.phone);
        } else {
            tv_name.setText(item.alias);
        }
        // Marks the row's friend, so a lookup answering after the row was rebound leaves it alone.
        tv_time.setTag(item);
        if (UserManager.isVip()) {
            // The current time and a prompt act as placeholders until the track lookup answers.
            tv_time.setText(TimeUtils.millis2StringOutYear(System.currentTimeMillis()));
            tv_location.setText(R.string.click_to_check_track);
            // The lookup runs only when both sid and tid are positive; otherwise the row keeps its
            // placeholder text.
            if (0 < item.sid && 0 < item.tid) {
                locationHelper.queryTrackDetail(new TrackRequest(item.sid, item.tid), new ResultListener() {
                    @Override
                    public void onLocationResult(LocationResponse response) {
                        if (response.isSuccess()) {
                            LocationPoint locationResult = response.getLocation().getLocation();
                            // A successful response without a point ends the callback, and no
                            // geocode is started.
                            if (null == locationResult) return;
                            // Coordinates are stored only when both are positive. A point at (0,
                            // 12.3) keeps the bean's previous lat and lon, and those are what the
                            // geocode uses.
                            if (0 < locationResult.getLatitude() && 0 < locationResult.getLongitude()) {
                                item.lat = locationResult.getLatitude();
                                item.lon = locationResult.getLongitude();
                            }
                            String time = TimeUtils.millis2StringOutYear(locationResult.getLocateTime());
                            if (!TextUtils.isEmpty(time)) {
                                // Compares by identity with the bean, so a row rebound to another
                                // friend keeps its own time.
                                if (tv_time.getTag() == item) {
                                    tv_time.setText(time);
                                }
                                // lastDate is updated on the bean even when its row has since been
                                // rebound.
                                item.lastDate = locationResult.getLocateTime();
                            }
                        }
                        // The reverse geocode runs even when response.isSuccess() is false, using
                        // whatever lat/lon item already holds.
                        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
                        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                                if (regeocodeResult != null && null != regeocodeResult.getRegeocodeAddress() && tv_time.getTag() == item) {
                                    // The address replaces the placeholder only when a result with
                                    // an address comes back and the row still shows this friend.
                                    tv_location.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                                }
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                            }
                        });
                        LatLonPoint latLonPoint = new LatLonPoint(item.lat, item.lon);
                        // Searches within a radius of 100 around the point, with the coordinates
                        // given in the AMap coordinate type.
                        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 100, "autonavi");
                        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
                    }

                    @Override
                    public void onRouteResult(RouteResponse response) {

                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {

                    }
                });
            }
        } else {
            tv_location.setText(R.string.to_be_unlocked);
        }
        // The listener is reassigned on each bind, so it always acts on the row's current bean and
        // name view.
        tv_setting.setOnClickListener(v -> {
            SelectListDialog settingDialog = new SelectListDialog(context, (index) -> {
                // The indexes follow the order in which the items are added below: 0 is the place
                // reminder, 1 the alias edit, and 2 the friend removal.
                switch (index) {
                    case 0:
                        AddLocationReminderActivity.start(context, item.getDisplayName(), item.uid);
                        break;
                    case 1:
                        EditDialog editDialog = new EditDialog(context);
                        // The action receives the adapter, bean and name view, so it can update
                        // the row once the new alias is accepted.
                        final AliasEditAction aliasEditAction = new AliasEditAction(this, item, tv_name, editDialog);
                        editDialog.setCallback(aliasEditAction);
                        editDialog.setTitleText("修改备注");
                        editDialog.setHint("点击输入名称，最多11个字");
                        // The limit of 11 matches the hint shown to the user.
                        editDialog.setMaxLength(11);
                        editDialog.setAutoDismiss(false);
                        editDialog.show();
                        break;
                    case 2:
                        // FriendRemoveAction receives this adapter, which gives it access to
                        // removeFriend for dropping the row.
                        CommonDialog commonDialog = new CommonDialog(context, new FriendRemoveAction(this, item));
                        commonDialog.setTitleText("确认移除该好友？");
                        commonDialog.setContentText("移除后将无法共享位置信息，历史相关记录也将彻底删除");
                        commonDialog.setContentCentered(true);
                        commonDialog.setCancelText("确认移除");
                        commonDialog.setConfirmText("再想想");
                        commonDialog.show();
                        break;
                }
            });
            List<SelectListDialog.ListItem> actions = new ArrayList<>();
            SelectListDialog.ListItem temp = new SelectListDialog.ListItem("离开/到达地点提醒");
            actions.add(temp);
            temp = new SelectListDialog.ListItem("更改好友备注");
            actions.add(temp);
            temp = new SelectListDialog.ListItem("解除好友");
            actions.add(temp);
            settingDialog.setTitleText("好友设置");
            settingDialog.setItems(actions);
        });
    }

    /**
     * Drops the friend's row once the server has confirmed the removal.
     */
    public void removeFriend(FriendInfoBean friend) {
        remove(friend);
    }
}
