/*
 * Map screen for picking a reminder place. The first good device-location fix (new reminders only)
 * centres the map and starts a nearby search. The search box's search action starts a keyword
 * search. Both searches report to onPoiSearched, which replaces the list and marks the entry
 * matching selectedPoi. selectPoi is the one path for choosing a place, whether from the list or
 * from the reminder being edited: it moves the camera, redraws the marker and updates the list
 * checks. The seek bar sets radius, and confirm packs the place and radius into the result.
 */
package com.evlato.puma.location;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.tracking.PoiSearchHelper;

import cn.lannenia.base.activity.BaseActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.puma.bean.PoiItemBean;
import com.evlato.puma.bean.ReminderBean;
import com.evlato.puma.databinding.ActivitySelectLocationBinding;
import com.evlato.sonar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择提醒地点：地图以设备位置为中心，列出附近地点，可按关键字搜索；选中地点并设置提醒范围后，
 * 以 "data"（ReminderBean）返回给调用页面。编辑时传入原提醒，返回的 bean 保留其 id。
 */
public class SelectLocationActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {
    /**
     * 提醒范围（米）：seek bar 的进度加上最小半径
     */
    public static final int MIN_RADIUS = 100;
    /**
     * The seek bar runs from 0 to MAX_RADIUS - MIN_RADIUS, that is 0 to 900, covering radii of 100
     * to 1000 metres.
     */
    public static final int MAX_RADIUS = 1000;
    /**
     * Used for new reminders, and for edited ones whose saved radius is not positive.
     */
    public static final int DEFAULT_RADIUS = 200;
    /**
     * 附近地点的搜索范围（米）
     */
    public static final int NEARBY_RANGE = 1000;

    public ActivitySelectLocationBinding binding;
    public AMap aMap;
    public PoiAdapter poiAdapter;
    /**
     * 编辑时的原提醒，新增时为 null
     */
    public ReminderBean reminderBean;
    /**
     * Null until a place is chosen; confirm refuses to finish while it is null.
     */
    public PoiItem selectedPoi;
    /**
     * Kept in step with the seek bar by its change listener.
     */
    public int radius = DEFAULT_RADIUS;
    /**
     * 第一次定位成功后才把地图移到设备位置
     */
    public boolean located;

    /**
     * @param reminderBean 要编辑的提醒，新增传 null
     */
    public static void start(Activity activity, int requestCode, ReminderBean reminderBean) {
        Intent intent = new Intent(activity, SelectLocationActivity.class);
        if (reminderBean != null) {
            // Without this extra, getParcelableExtra returns null in onCreate and the screen runs
            // in add mode.
            intent.putExtra("data", reminderBean);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySelectLocationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Forwarded before initMap calls getMap, as the MapView lifecycle expects.
        binding.map.onCreate(savedInstanceState);

        // Read before initViews and initMap, which both branch on it.
        reminderBean = getIntent().getParcelableExtra("data");
        initViews();
        initMap();
    }

    public final void initViews() {
        binding.titleBar.tvTitle.setText("选择地点");
        binding.titleBar.ivBack.setOnClickListener(this);
        binding.titleBar.tvAction.setVisibility(View.VISIBLE);
        binding.titleBar.tvAction.setText("确定");
        binding.titleBar.tvAction.setOnClickListener(this);
        binding.ivMyLocation.setOnClickListener(this);

        binding.nearPoiRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        poiAdapter = new PoiAdapter(R.layout.item_poi);
        poiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping a row goes through selectPoi, which also refreshes the check mark on
                // every row.
                selectPoi(poiAdapter.getItem(position).poiItem);
            }
        });
        binding.nearPoiRecyclerview.setAdapter(poiAdapter);

        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        // Keyword search passes no bound and asks for page 1; its results replace
                        // the nearby list.
                        PoiSearchHelper.searchPoi(SelectLocationActivity.this, keyword, null, 1, SelectLocationActivity.this);
                    }
                    // Returning true consumes the search action; other actions get default
                    // handling.
                    return true;
                }
                return false;
            }
        });

        if (reminderBean != null && reminderBean.radius > 0) {
            // The saved radius is clamped to the seek bar's range: 1500 becomes 1000 and 50
            // becomes 100.
            radius = Math.max(MIN_RADIUS, Math.min(MAX_RADIUS, reminderBean.radius));
        }
        binding.seekBar.setMax(MAX_RADIUS - MIN_RADIUS);
        // The default of 200 gives progress 100.
        binding.seekBar.setProgress(radius - MIN_RADIUS);
        binding.tvRadius.setText(radius + "米");
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 350 gives 450 metres. fromUser is ignored, so programmatic changes
                // update radius too.
                radius = MIN_RADIUS + progress;
                binding.tvRadius.setText(radius + "米");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public final void initMap() {
        aMap = binding.map.getMap();
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // 编辑时地图停在原提醒地点，只有新增才移到设备位置
                if (location == null || located || reminderBean != null) {
                    return;
                }
                Bundle extras = location.getExtras();
                // A non-zero errorCode in the extras counts as a failed fix; located stays false,
                // so a later fix can still centre the map.
                if (extras != null && extras.getInt("errorCode") != 0) {
                    return;
                }
                // Set before moving, so later fixes no longer recentre the map or rerun the nearby
                // search.
                located = true;
                moveTo(location.getLatitude(), location.getLongitude());
                searchNearby(location.getLatitude(), location.getLongitude());
            }
        });
        aMap.setMyLocationStyle(new MyLocationStyle().myLocationType(1));
        aMap.setMyLocationEnabled(true);

        if (reminderBean != null) {
            // Edit mode preselects the saved place from the reminder's coordinates and texts, then
            // lists places around it instead of around the device.
            selectPoi(new PoiItem(new LatLonPoint(reminderBean.target_lat, reminderBean.target_lon), reminderBean.name, reminderBean.target_location));
            searchNearby(reminderBean.target_lat, reminderBean.target_lon);
        }
    }

    public final void moveTo(double latitude, double longitude) {
        // Zoom 16, with no tilt or rotation.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 16, 0, 0)));
    }

    public final void searchNearby(double latitude, double longitude) {
        // An empty keyword with a 1000-metre bound around the point lists nearby places, page 1.
        PoiSearchHelper.searchPoi(this, "", new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), NEARBY_RANGE), 1, this);
    }

    /**
     * 选中一个地点：地图移过去并打上标记，列表中同一地点显示为选中
     */
    public final void selectPoi(PoiItem poiItem) {
        // Places without coordinates are ignored, since the camera, the marker and isSamePlace all
        // need them.
        if (poiItem == null || poiItem.getLatLonPoint() == null) {
            return;
        }
        selectedPoi = poiItem;
        LatLonPoint point = poiItem.getLatLonPoint();
        moveTo(point.getLatitude(), point.getLongitude());
        // Clearing first removes the previous selection's marker.
        aMap.clear();
        aMap.addMarker(new MarkerOptions().position(new LatLng(point.getLatitude(), point.getLongitude())));
        for (PoiItemBean bean : poiAdapter.getData()) {
            bean.isSelected = isSamePlace(bean.poiItem, poiItem);
        }
        poiAdapter.notifyDataSetChanged();
    }

    public static boolean isSamePlace(PoiItem a, PoiItem b) {
        // Places match only when their titles are equal and both coordinates are exactly equal as
        // doubles; both points must be non-null.
        return TextUtils.equals(a.getTitle(), b.getTitle())
                && a.getLatLonPoint().getLatitude() == b.getLatLonPoint().getLatitude()
                && a.getLatLonPoint().getLongitude() == b.getLatLonPoint().getLongitude();
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // A failed search leaves the previous list in place.
        if (code != PoiSearch.CODE_SUCCESS || result == null || result.getPois() == null) {
            showToast("搜索失败，请稍后再试");
            return;
        }
        List<PoiItemBean> list = new ArrayList<>();
        for (PoiItem poiItem : result.getPois()) {
            // Rows matching the current selection come back checked, so a new search keeps the
            // choice visible.
            list.add(new PoiItemBean(poiItem, selectedPoi != null && isSamePlace(poiItem, selectedPoi)));
        }
        poiAdapter.setList(list);
        if (list.isEmpty()) {
            showToast("没有找到相关地点");
        }
    }

    /**
     * 返回选中的地点和提醒范围；编辑时带回原提醒的 id
     */
    public final void confirm() {
        if (selectedPoi == null) {
            showToast("请选择提醒地点");
            return;
        }
        // A fresh bean. Only id is carried over from the edited reminder; fields not set below
        // keep ReminderBean's defaults.
        ReminderBean result = new ReminderBean();
        if (reminderBean != null) {
            result.id = reminderBean.id;
        }
        result.name = selectedPoi.getTitle();
        result.target_location = selectedPoi.getSnippet();
        result.target_lat = selectedPoi.getLatLonPoint().getLatitude();
        result.target_lon = selectedPoi.getLatLonPoint().getLongitude();
        result.radius = radius;
        Intent intent = new Intent();
        intent.putExtra("data", result);
        // The caller gets RESULT_OK with the bean under "data", the same key start uses for input.
        setResult(Activity.RESULT_OK, intent);
        closeActivity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closeActivity();
                break;
            case R.id.tv_action:
                confirm();
                break;
            case R.id.iv_my_location:
                // getMyLocation is null until the map has a fix, hence the toast.
                Location location = aMap.getMyLocation();
                if (location != null) {
                    moveTo(location.getLatitude(), location.getLongitude());
                    searchNearby(location.getLatitude(), location.getLongitude());
                } else {
                    showToast("正在定位，请稍后");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each MapView lifecycle call mirrors the activity's.
        binding.map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.map.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.map.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.map.onDestroy();
    }

    /**
     * 附近 / 搜索到的地点，选中的一项显示勾选
     */
    public static class PoiAdapter extends BaseQuickAdapter<PoiItemBean, BaseViewHolder> {
        public PoiAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(BaseViewHolder helper, PoiItemBean item) {
            helper.setText(R.id.tv_poi_name, item.poiItem.getTitle());
            helper.setText(R.id.tv_poi_address, item.poiItem.getSnippet());
            // Visibility follows isSelected, which selectPoi and onPoiSearched set.
            helper.setVisible(R.id.iv_selected, item.isSelected);
        }
    }
}
