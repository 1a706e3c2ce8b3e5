/*
 * Tests the location-reminder screen, the place picker and LocationService against the in-process
 * backend and a fixed table of places. placeDevice fills PlaceTable with three places and puts the
 * device at the first one, so the nearby search and the keyword search give known answers. The
 * screen tests log in as ME and befriend FRIEND, then create reminders through the picker or
 * directly through call. The service tests log in both accounts and read the ENTER and OUTER
 * reports back from ReminderEndpoints. pick links the screen and the picker by starting the picker
 * with the screen's for-result intent and handing the picker's result back.
 */
package com.evlato.puma.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;

import app.ui.dialog.CommonDialog;
import app.ui.dialog.VipInterceptDialog;

import backend.ReminderEndpoints;

import com.amap.api.fence.GeoFenceClient;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.PlaceTable;
import com.evlato.puma.care.FriendsTestBase;
import com.evlato.puma.location.SelectLocationActivity;
import com.evlato.puma.service.LocationService;
import com.evlato.sonar.R;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Location reminders: picking a place for a friend's reminder, switching it on and deleting it
 * against the backend stand-in, and the friend's device reporting enter and exit of the fence.
 */
public class LocationReminderTest extends FriendsTestBase {
    /**
     * The two phone numbers key the accounts on the backend; HOME_LAT and HOME_LON are both 天安门's
     * position and the device position, so a fence placed there already contains the device.
     */
    static final String ME = "13800000001", FRIEND = "13800000002";
    static final double HOME_LAT = 39.909, HOME_LON = 116.397;

    @Before
    public void placeDevice() {
        // Clearing first keeps places from an earlier test out of the search results.
        PlaceTable.clear();
        PlaceTable.add(new PlaceTable.Place("天安门", "北京市东城区东长安街", "北京市", "北京市", "东城区", "010", "110101", HOME_LAT, HOME_LON));
        PlaceTable.add(new PlaceTable.Place("中山公园", "北京市东城区中华路", "北京市", "北京市", "东城区", "010", "110101", 39.913, 116.394));
        PlaceTable.add(new PlaceTable.Place("北京南站", "北京市丰台区永外大街", "北京市", "北京市", "丰台区", "010", "110106", 39.865, 116.379));
        // With the device here, the nearby search below is expected to list two of the three
        // places, 天安门 first.
        AMapLocationClient.setDevicePosition(HOME_LAT, HOME_LON);
    }

    /** Opens the place picker the screen asked for, lets the test pick in it, and hands its answer back. */
    private void pick(AddLocationReminderActivity screen, Consumer<SelectLocationActivity> choose) {
        // The picker is started with the same intent the screen asked for, and receiveResult later
        // delivers the picker's code and data as if the system returned them.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        SelectLocationActivity picker = start(SelectLocationActivity.class, asked.intent);
        choose.accept(picker);
        // The title-bar action confirms the pick and must finish the picker, which is asserted
        // next, before the result is handed back.
        picker.binding.titleBar.tvAction.performClick();
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Looked up by phone each time rather than stored, because the friend's account comes into
     * being during the test.
     */
    private long friendUid() {
        return backend.userByPhone(FRIEND).uid;
    }

    @Test
    public void aPlacePickedNearbyOrByKeywordBecomesTheFriendsReminder() {
        String me = login(ME, false);
        befriend(backend.signIn(FRIEND), FRIEND, me, ME);
        AddLocationReminderActivity screen = start(AddLocationReminderActivity.class, new Intent());
        // Opened without extras, the screen picks a friend by itself; the wait ends once that
        // friend is FRIEND.
        waitFor("first friend", () -> screen.friendUid == friendUid());

        screen.binding.flAdd.performClick();
        pick(screen, picker -> {
            waitFor("nearby places", () -> picker.poiAdapter.getData().size() == 2);
            assertEquals("天安门", picker.poiAdapter.getItem(0).poiItem.getTitle());
            // Row 1 is 中山公园, the nearby place after 天安门 at row 0.
            row(picker.binding.nearPoiRecyclerview, 1).performClick();
            // Progress 400 comes out as a stored radius of 500, as the assertion below shows.
            picker.binding.seekBar.setProgress(400);
        });
        waitFor("reminder listed", () -> screen.reminderAdapter.getData().size() == 1);
        ReminderEndpoints.Reminder stored = ReminderEndpoints.of(backend).reminder(screen.reminderAdapter.getItem(0).id);
        assertEquals("中山公园", stored.name);
        assertEquals(500, stored.radius);
        assertEquals(friendUid(), stored.friendUid);

        // Tapping the listed reminder reopens the picker with the reminder's 500 m radius.
        row(screen.binding.locationRecyclerview, 0).performClick();
        pick(screen, picker -> {
            assertEquals(500, picker.radius);
            picker.binding.etSearch.setText("南站");
            // The search is triggered through the IME search action; only 北京南站 matches 南站.
            picker.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor("search result", () -> picker.poiAdapter.getData().size() == 1);
            row(picker.binding.nearPoiRecyclerview, 0).performClick();
        });
        waitFor("reminder moved", () -> "北京南站".equals(ReminderEndpoints.of(backend).reminder(stored.id).name));
        // stored is the object the backend holds, so it shows the moved latitude without being
        // fetched again.
        assertEquals(39.865, stored.targetLat, 1e-9);
    }

    @Test
    public void switchingOnNeedsVipAndDeletingRemovesTheReminder() {
        String me = login(ME, false);
        befriend(backend.signIn(FRIEND), FRIEND, me, ME);
        // Creates the reminder switched off (status 0) directly with my session, so the screen
        // only has to list it.
        long id = call(me, "POST", "trace_remind", "friend_uid", String.valueOf(friendUid()), "name", "天安门",
                "target_location", "北京市东城区东长安街", "radius", "200", "status", "0",
                "target_lat", String.valueOf(HOME_LAT), "target_lon", String.valueOf(HOME_LON)).get("id").getAsLong();
        // With these extras the screen lists this friend's reminders.
        Intent intent = new Intent().putExtra("friendUid", friendUid()).putExtra("friendName", FRIEND);
        AddLocationReminderActivity screen = start(AddLocationReminderActivity.class, intent);
        waitFor("reminder listed", () -> screen.reminderAdapter.getData().size() == 1);

        CheckBox open = row(screen.binding.locationRecyclerview, 0).findViewById(R.id.cb_open);
        // The first login was with false, and switching on is refused here: the VIP dialog opens
        // and the box stays unchecked.
        open.performClick();
        assertTrue(latestDialog() instanceof VipInterceptDialog);
        assertFalse(open.isChecked());
        // After login(ME, true) the same click is no longer intercepted and reaches the server.
        login(ME, true);
        open.performClick();
        waitFor("switched on", () -> ReminderEndpoints.of(backend).reminder(id).status == 1);
        waitFor("row shows it", () -> screen.reminderAdapter.getItem(0).status == 1);

        // tv_edit opens a CommonDialog, and confirming it deletes both the row and the server
        // record.
        row(screen.binding.locationRecyclerview, 0).findViewById(R.id.tv_edit).performClick();
        assertTrue(latestDialog() instanceof CommonDialog);
        latestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("row removed", () -> screen.reminderAdapter.getData().isEmpty());
        assertNull(ReminderEndpoints.of(backend).reminder(id));
    }

    /** Me and the friend, both logged in and friends; my reminder for the friend at this place, switched on. */
    private long activeReminder(String name, double lat, double lon) {
        String me = login(ME, false);
        String friend = login(FRIEND, false);
        befriend(me, ME, friend, FRIEND);
        // The reminder is created with radius 300 and an empty target_location, then the PUT sets
        // status 1 so that it counts as active.
        long id = call(me, "POST", "trace_remind", "friend_uid", String.valueOf(friendUid()), "name", name,
                "target_location", "", "radius", "300", "target_lat", String.valueOf(lat), "target_lon", String.valueOf(lon)).get("id").getAsLong();
        call(me, "PUT", "trace_remind/status", "status", "1", "trace_remind_id", String.valueOf(id));
        return id;
    }

    @Test
    public void theFriendsDeviceReportsEnteringAtOnceWhenItAlreadyStandsInside() {
        long id = activeReminder("天安门", HOME_LAT, HOME_LON);
        // create() alone does not start it; startCommand below runs with flags 0 and start id 1.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        service.startCommand(0, 1);
        // The device already stands at the fence's centre, so entering is reported without any
        // move.
        waitFor("enter reported", () -> ReminderEndpoints.of(backend).reports().size() == 1);
        assertEquals("ENTER", ReminderEndpoints.of(backend).reports().get(0).type);
        assertEquals(id, ReminderEndpoints.of(backend).reports().get(0).reminderId);
        service.destroy();
    }

    @Test
    public void theFriendsDeviceReportsEnteringAndLeavingAnActiveReminder() {
        long id = activeReminder("中山公园", 39.913, 116.394);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        // A one-element array lets the listener lambda set a flag that the wait can read.
        boolean[] fenceAdded = new boolean[1];
        GeoFenceClient client = LocationService.getGeoFenceClient(service.get());
        // Marks the flag only for the fence whose custom id is this reminder's id, so the device
        // moves only after that fence is in place.
        client.setGeoFenceListener((fences, code, customId) -> fenceAdded[0] |= String.valueOf(id).equals(customId));
        service.startCommand(0, 1);
        waitFor("fence loaded", () -> fenceAdded[0]);

        // 0.0001° north and east of the centre, about 14 m away and well inside the 300 m fence.
        AMapLocationClient.setDevicePosition(39.9131, 116.3941);
        waitFor("enter reported", () -> ReminderEndpoints.of(backend).reports().size() == 1);
        // Back at 天安门, about 0.5 km from 中山公园 (0.004° of latitude ≈ 445 m, 0.003° of longitude ≈
        // 256 m), which is outside the 300 m radius and so gives the exit report.
        AMapLocationClient.setDevicePosition(HOME_LAT, HOME_LON);
        waitFor("exit reported", () -> ReminderEndpoints.of(backend).reports().size() == 2);
        List<ReminderEndpoints.Report> reports = ReminderEndpoints.of(backend).reports();
        assertEquals("ENTER", reports.get(0).type);
        assertEquals("OUTER", reports.get(1).type);
        assertEquals(id, reports.get(1).reminderId);
        service.destroy();
    }

    @Test
    public void aFenceAddedWhileLoggedOutIsLeftOut() {
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        // No account is logged in in this test, so the fence is not added and no geofence client
        // is created.
        LocationService.getBinder(service.get()).addFence("7", 300, HOME_LAT, HOME_LON);
        assertNull(LocationService.getGeoFenceClient(service.get()));
        service.destroy();
    }

    @Test
    public void aSwitchThatCannotReachTheServerLeavesTheCheckboxOff() {
        String me = login(ME, true);
        befriend(backend.signIn(FRIEND), FRIEND, me, ME);
        call(me, "POST", "trace_remind", "friend_uid", String.valueOf(friendUid()), "name", "天安门",
                "target_location", "北京市东城区东长安街", "radius", "200", "status", "0",
                "target_lat", String.valueOf(HOME_LAT), "target_lon", String.valueOf(HOME_LON));
        Intent intent = new Intent().putExtra("friendUid", friendUid()).putExtra("friendName", FRIEND);
        AddLocationReminderActivity screen = start(AddLocationReminderActivity.class, intent);
        waitFor("reminder listed", () -> screen.reminderAdapter.getData().size() == 1);
        // Stopping the backend after the list has loaded makes the switch's request fail.
        backend.stop(); // the network drops

        row(screen.binding.locationRecyclerview, 0).findViewById(R.id.cb_open).performClick();
        // The failure shows the net_check text, and the checkbox has to stay unchecked.
        waitFor("failure", () -> screen.getString(R.string.net_check).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((CheckBox) row(screen.binding.locationRecyclerview, 0).findViewById(R.id.cb_open)).isChecked());
    }
}
