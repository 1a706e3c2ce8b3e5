/*
 * Exercises the Location tab, the track screen and the tracking service against the backend's
 * track endpoints, with the device position and the place lookup fixed before each test. A
 * friend's points enter through the same upload endpoint a device uses, keyed by the backend's
 * AMap service id and by the account's uid as terminal id. The screens then show those points as
 * markers, a polyline and labelled start and end markers. TrackManager holds static state that
 * outlives a test, and placeDevice resets it. Most checks poll with waitFor or advance the main
 * looper's clock, because fixes, queries and uploads complete asynchronously.
 */
package com.evlato.puma.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.callback.EmptyCallback;
import app.config.ApiPaths;
import app.location.DeviceInfo;
import app.tracking.TrackManager;
import app.ui.dialog.ConfirmDialog2;

import backend.AccountEndpoints;
import backend.TrackEndpoints;

import cn.lannenia.common.view.wheel.dialog.DateTimeWheelDialog;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.PlaceTable;
import com.evlato.puma.WebViewActivity;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.care.FriendsTestBase;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.service.LocationService;
import com.evlato.sonar.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * The Location tab and the track screen against the track service of the backend stand-in: the own
 * position, a friend's latest uploaded point, history playback and the no-track dialog, and
 * tracking that uploads again after a stop and a new start.
 */
public class LocationTabTest extends FriendsTestBase {
    static final String ME = "13800000001", FRIEND = "13800000002";
    static final LatLng HOME = new LatLng(39.909, 116.397);
    static final long MINUTE = 60_000L;

    @Before
    public void placeDevice() {
        PlaceTable.clear();
        PlaceTable.add(new PlaceTable.Place("天安门", "北京市东城区东长安街", "北京市", "北京市", "东城区", "010", "110101", HOME.latitude, HOME.longitude));
        AMapLocationClient.setDevicePosition(HOME.latitude, HOME.longitude);
        TrackManager.trackClient = null;
        TrackManager.tracking = TrackManager.gathering = false;
        TrackManager.serviceId = TrackManager.trackId = 0;
    }

    /**
     * An account's terminal id is its backend uid. Both upload and the hand-built track bean use
     * this value.
     */
    private long tid(String phone) {
        return backend.userByPhone(phone).uid;
    }

    /** Uploads points of the account's terminal as its device does. */
    private void upload(String token, String phone, LatLng[] points, long[] times) {
        // Each point is written as "longitude,latitude", longitude first, so HOME becomes
        // "116.397,39.909", together with its locate time in milliseconds. points and times are
        // read at the same index, so they must have the same length.
        JsonArray array = new JsonArray();
        for (int i = 0; i < points.length; i++) {
            JsonObject point = new JsonObject();
            point.addProperty("location", points[i].longitude + "," + points[i].latitude);
            point.addProperty("locatetime", times[i]);
            array.add(point);
        }
        call(token, "POST", "track/upload", "sid", String.valueOf(AccountEndpoints.of(backend).amapSid),
                "tid", String.valueOf(tid(phone)), "points", array.toString());
    }

    /**
     * Positions are compared with LatLng.equals, so only a marker at exactly these coordinates
     * counts. A map with no markers gives false.
     */
    private static boolean hasMarkerAt(AMap map, LatLng point) {
        for (Marker marker : map.getMapScreenMarkers()) {
            if (point.equals(marker.getPosition())) {
                return true;
            }
        }
        return false;
    }

    /** Picks a date in the time dialog the view opens, as the wheels and OK do. */
    private static void pick(TextView view, long time) {
        // Clicking the date view opens the wheel dialog. The date is then set on the dialog
        // directly, and OK is found by position: child 2 of the first child of the content root's
        // first child.
        view.performClick();
        DateTimeWheelDialog dialog = (DateTimeWheelDialog) latestDialog();
        dialog.updateSelectedDate(new Date(time));
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick(); // the bar's OK
    }

    @Test
    public void tabCentresOnTheOwnFixThenShowsTheChosenFriendsLatestPoint() {
        // FRIEND's two points are 20 and 10 minutes old. Only the later one, shanghai, is the
        // latest point the tab should show after the switch.
        String me = login(ME, false);
        String friend = backend.signIn(FRIEND);
        befriend(me, ME, friend, FRIEND);
        LatLng shanghai = new LatLng(31.2304, 121.4737);
        upload(friend, FRIEND, new LatLng[]{new LatLng(31.2, 121.4), shanghai},
                new long[]{System.currentTimeMillis() - 20 * MINUTE, System.currentTimeMillis() - 10 * MINUTE});

        MainActivity main = start(MainActivity.class, new Intent());
        // Waiting for the address of the single place row confirms that the own fix at HOME
        // arrived before the tab opens.
        waitFor("own fix", () -> "北京市东城区东长安街".equals(DeviceInfo.getAddress()));
        main.findViewById(R.id.tab_2).performClick();
        idle();
        LocationFragment tab = (LocationFragment) main.getSupportFragmentManager().findFragmentByTag(LocationFragment.class.getSimpleName());
        waitFor("own position", () -> hasMarkerAt(tab.aMap, HOME));
        assertEquals(HOME, tab.aMap.getCameraPosition().target);
        assertEquals("我自己", tab.binding.tvUserName.getText().toString());

        waitFor("switch button", () -> tab.binding.tvSwitch.getVisibility() == View.VISIBLE);
        tab.binding.tvSwitch.performClick();
        // Row 1 of the switch dialog selects FRIEND. After the switch, the own marker is gone and
        // the camera rests on the friend's latest point.
        clickDialogRow(cn.lannenia.base.R.id.recyclerview, 1);
        waitFor("friend's latest point", () -> hasMarkerAt(tab.aMap, shanghai));
        assertEquals(shanghai, tab.aMap.getCameraPosition().target);
        assertFalse(hasMarkerAt(tab.aMap, HOME));
        assertEquals(FRIEND, tab.binding.tvUserName.getText().toString());
    }

    @Test
    public void historyInTheRangePlaysBackAndAnEmptyRangeShowsTheNoTrackDialog() {
        // Three points from 30 to 10 minutes ago are uploaded for FRIEND. The screen gets a
        // hand-built bean with FRIEND's uid as tid, the backend's service id and now as lastDate,
        // so it opens on points[2].
        login(ME, true);
        String friend = backend.signIn(FRIEND);
        long now = System.currentTimeMillis();
        LatLng[] points = {new LatLng(39.90, 116.30), new LatLng(39.92, 116.35), new LatLng(39.95, 116.40)};
        long[] times = {now - 30 * MINUTE, now - 20 * MINUTE, now - 10 * MINUTE};
        upload(friend, FRIEND, points, times);
        FriendInfoBean bean = new FriendInfoBean();
        bean.uid = tid(FRIEND);
        bean.phone = FRIEND;
        bean.sid = AccountEndpoints.of(backend).amapSid;
        bean.tid = tid(FRIEND);
        bean.lastDate = now;
        Intent intent = new Intent(app, LocationTrackActivity.class).putExtra("friend", bean);
        LocationTrackActivity screen = start(LocationTrackActivity.class, intent);
        LocationFragment track = (LocationFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_root);
        waitFor("latest point", () -> hasMarkerAt(track.aMap, points[2]));

        track.binding.tvTrace.performClick();
        waitFor("track line", () -> !track.aMap.getPolylines().isEmpty());
        Polyline line = track.aMap.getPolylines().get(0);
        // The polyline holds all three points in upload order. Only the start and end markers
        // carry a view, and their title and time labels must give the HH:mm:ss of times[0] and
        // times[2].
        assertEquals(List.of(points), line.getPoints());
        List<String> labels = new ArrayList<>();
        for (Marker marker : track.aMap.getMapScreenMarkers()) {
            if (marker.getIcon().getView() != null) {
                TextView title = marker.getIcon().getView().findViewById(cn.lannenia.base.R.id.tv_title);
                TextView time = marker.getIcon().getView().findViewById(R.id.tv_time);
                labels.add(title.getText() + " " + time.getText());
            }
        }
        SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        assertEquals(List.of("开始 " + hms.format(new Date(times[0])), "结束 " + hms.format(new Date(times[2]))), labels);
        // Ten seconds of looper time let the playback marker run to the end of the line, where it
        // rests on the last point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(points[2], track.moveMarker.getPosition());

        // more than 24 hours is refused before any query
        pick(track.binding.tvEndDate, now + 25 * 60 * MINUTE);
        track.binding.tvTrace.performClick();
        assertEquals("时间间隔不能超过24小时", ShadowToast.getTextOfLatestToast());

        // A range from one minute to an hour after now holds no uploaded point, so the query
        // brings up the no-track dialog. Its cancel button opens the tutorial page, which is the
        // tutorial URL with "tab=4" appended.
        pick(track.binding.tvStartDate, now + MINUTE);
        pick(track.binding.tvEndDate, now + 60 * MINUTE);
        track.binding.tvTrace.performClick();
        waitFor("no-track dialog", () -> latestDialog() instanceof ConfirmDialog2);
        ConfirmDialog2 dialog = (ConfirmDialog2) latestDialog();
        assertEquals("当前时段未收录位置信息", dialog.binding.tvTitle.getText().toString());
        dialog.binding.tvCancel.performClick();
        Intent tutorial = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(ApiPaths.AgreementUrls.tutorialUrl + "tab=4", tutorial.getStringExtra("webUrl"));
    }

    @Test
    public void trackingStoppedAndStartedAgainUploadsAgain() {
        login(ME, true);
        List<TrackEndpoints.Point> stored = new ArrayList<>();
        // Each start uses a distinct start id, 1 and then 2. Five minutes of looper time let
        // gathering reach an upload, which is read back under the own uid.
        ServiceController<LocationService> first = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        waitFor("gathering", () -> TrackManager.gathering);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitFor("first upload", () -> !TrackEndpoints.of(backend).points(AccountEndpoints.of(backend).amapSid, tid(ME)).isEmpty());
        first.destroy();
        // The wait requires destroying the service to clear both flags before the second service
        // is created.
        waitFor("tracking stopped", () -> !TrackManager.tracking && !TrackManager.gathering);

        // Moving the device tells the two runs apart. The last stored point must lie at the new
        // latitude while the first still holds HOME's, so the second run added to the stored
        // track. The list cannot be empty here because the first upload already stored points.
        LatLng moved = new LatLng(39.95, 116.45);
        AMapLocationClient.setDevicePosition(moved.latitude, moved.longitude);
        ServiceController<LocationService> second = Robolectric.buildService(LocationService.class).create().startCommand(0, 2);
        waitFor("gathering again", () -> TrackManager.gathering);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitFor("second upload", () -> {
            stored.clear();
            stored.addAll(TrackEndpoints.of(backend).points(AccountEndpoints.of(backend).amapSid, tid(ME)));
            return stored.get(stored.size() - 1).latitude == moved.latitude;
        });
        assertEquals(HOME.latitude, stored.get(0).latitude, 0);
        second.destroy();
    }

    @Test
    public void aConfirmDialogShownAgainStillAnswersItsButtons() {
        // A bare FragmentActivity hosts the dialog. The same instance is shown and confirmed
        // twice, and the callback must fire on both rounds, two entries in total.
        FragmentActivity activity = start(FragmentActivity.class, new Intent());
        List<Object> confirmed = new ArrayList<>();
        ConfirmDialog2 dialog = new ConfirmDialog2(activity, new EmptyCallback() {
            @Override
            public void onResult(Object extra) {
                confirmed.add("ok");
            }
        });
        for (int i = 0; i < 2; i++) {
            dialog.show();
            click(dialog, R.id.tv_confirm);
            assertFalse(dialog.isShowing());
        }
        assertEquals(2, confirmed.size());
    }

    @Test
    public void aTrackScreenMadeAgainAfterARotationShowsOneMap() {
        login(ME, false);
        ActivityController<LocationTrackActivity> controller = Robolectric.buildActivity(LocationTrackActivity.class, new Intent(app, LocationTrackActivity.class)).setup();
        started.add(controller);
        controller.recreate();
        idle();
        // After recreation, fl_root must hold exactly one child rather than one per creation of
        // the activity.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.fl_root)).getChildCount());
    }
}
