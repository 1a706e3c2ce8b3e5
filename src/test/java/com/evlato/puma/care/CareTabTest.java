package com.evlato.puma.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AppConfig;
import app.model.CareVisibilityEvent;
import app.model.LoginEvent;
import app.ui.dialog.CommonDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.SelectListDialog;

import backend.AccountEndpoints;

import com.amap.api.services.core.PlaceTable;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.bean.InitInfoBean;
import com.evlato.puma.emergency.EmergencyActivity;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.message.MessageCenterActivity;
import com.evlato.puma.reminder.AddLocationReminderActivity;
import com.evlato.sonar.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The Care tab and the add-friend screen against the backend stand-in: the paged friend list and its
 * header cards, a VIP row's position and address, adding by phone or from the address book, the
 * row's settings sheet, a friend request answered after login or in the message centre.
 */
public class CareTabTest extends FriendsTestBase {
    /**
     * Both accounts are made by signIn in each test; FRIEND makes requests to or is befriended by
     * ME.
     */
    static final String ME = "13800000001", FRIEND = "13800000002";

    /** The Care tab as MainActivity shows it at start. */
    private CareFragment openCare() {
        MainActivity main = start(MainActivity.class, new Intent());
        // The array lets the lambda hand back the fragment it found. The wait ends only once the
        // first page has loaded.
        CareFragment[] care = new CareFragment[1];
        waitFor("friend list", () -> (care[0] = (CareFragment) main.getSupportFragmentManager()
                .findFragmentByTag(CareFragment.class.getSimpleName())) != null && !care[0].mLoading);
        return care[0];
    }

    /** The view of friend row i (the header card comes first). */
    private static View row(CareFragment care, int i) {
        RecyclerView list = care.binding.rvList;
        // Position 0 of the adapter is the header card, so friend i sits at i + 1. Scrolling first
        // makes sure its holder is bound.
        list.scrollToPosition(i + 1);
        waitFor("row " + i, () -> list.findViewHolderForAdapterPosition(i + 1) != null);
        return list.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private static String started(CareFragment care) {
        // Takes the next started intent off the queue, so each call sees the next start.
        return shadowOf(care.getActivity()).getNextStartedActivity().getComponent().getClassName();
    }

    private static TextView dialogText(int id) {
        return latestDialog().findViewById(id);
    }

    @Test
    public void friendListIsPagedUnderTheSelfTrialAndUpsellCards() {
        String me = login(ME, false);
        // Set before app/init is fetched, so the init info saved below carries the trial friend.
        AccountEndpoints.of(backend).initInfo.put("random_friend", Map.of("nick_name", "小明", "desc", "试用好友", "avatar", ""));
        AppConfig.saveInitInfo(new Gson().fromJson(call(me, "GET", "app/init"), InitInfoBean.class));
        // i runs from 10 to 30, giving 21 friends, 13900000010 to 13900000030.
        for (int i = 10; i < 31; i++) {
            befriend(backend.signIn("139000000" + i), "139000000" + i, me, ME);
        }
        CareFragment care = openCare();

        // The first page holds 20 of the 21 friends. The 21st comes with page 2.
        assertEquals(20, care.getData().size());
        assertEquals("小明", care.headerBinding.tvNameRandom.getText().toString());
        assertEquals(View.VISIBLE, care.headerBinding.clRandom.getVisibility());
        assertEquals(View.VISIBLE, care.headerBinding.csVip.getVisibility());
        // With login's second argument false, the row's location shows to_be_unlocked instead of a
        // place.
        assertEquals(care.getString(R.string.to_be_unlocked), ((TextView) row(care, 0).findViewById(R.id.tv_location)).getText().toString());
        care.onLoadMore();
        waitFor("page 2", () -> care.getData().size() == 21);

        care.binding.ivHelp.performClick();
        assertEquals(EmergencyActivity.class.getName(), started(care));
    }

    @Test
    public void aVipRowShowsTheFriendsLatestPositionAsAnAddress() {
        String me = login(ME, true);
        String friend = backend.signIn(FRIEND);
        befriend(friend, FRIEND, me, ME);
        // The point is longitude 116.397, latitude 39.909, the coordinates of the one place added
        // to PlaceTable below. tid is the friend's uid.
        call(friend, "POST", "track/upload", "sid", String.valueOf(AccountEndpoints.of(backend).amapSid),
                "tid", String.valueOf(backend.userByPhone(FRIEND).uid),
                "points", "[{\"location\":\"116.397,39.909\",\"locatetime\":" + System.currentTimeMillis() + "}]");
        // Cleared first, so the lookup at these coordinates can only give this address.
        PlaceTable.clear();
        PlaceTable.add(new PlaceTable.Place("天安门", "北京市东城区东长安街", "北京市", "北京市", "东城区", "010", "110101", 39.909, 116.397));

        CareFragment care = openCare();
        View row = row(care, 0);
        TextView location = row.findViewById(R.id.tv_location);
        waitFor("address", () -> "北京市东城区东长安街".equals(location.getText().toString()));

        // the row is bound to the friend again, then to a friend without a track before the lookup answers
        FriendInfoBean first = (FriendInfoBean) care.getData().get(0);
        FriendInfoBean other = new FriendInfoBean();
        other.phone = "13800000009";
        BaseViewHolder holder = (BaseViewHolder) care.binding.rvList.getChildViewHolder(row);
        // Resetting lastDate makes the first convert start a new lookup. The holder is then bound
        // to other before that lookup answers.
        first.lastDate = 0;
        care.adapter.convert(holder, first);
        care.adapter.convert(holder, other);
        waitFor("the first friend's lookup", () -> first.lastDate > 0);
        idle();
        // The late answer for the first friend must not overwrite the row now bound to other.
        assertEquals(care.getString(R.string.click_to_check_track), location.getText().toString());
    }

    @Test
    public void addByPhoneSendsARequestAndAnUnregisteredPhoneOffersTheInvite() {
        login(ME, true);
        String friend = backend.signIn(FRIEND);
        FriendAddActivity add = start(FriendAddActivity.class, new Intent());

        // A number with spaces is still sent as 13800000002.
        add.binding.etPhone.setText("138 0000 0002");
        add.binding.tvAdd.performClick();
        waitFor("request sent", () -> latestDialog() instanceof ConfirmDialog);
        assertEquals("申请成功！", dialogText(R.id.tv_title).getText().toString());
        assertEquals(ME, call(friend, "GET", "user/self").get("phone").getAsString());

        // 13700000000 was never signed in, so the backend does not know it. Confirming offers the
        // invite through a share chooser.
        add.binding.etPhone.setText("13700000000");
        add.binding.tvAdd.performClick();
        waitFor("not registered", () -> "对方尚未注册".equals(dialogText(R.id.tv_title).getText().toString()));
        dialogText(R.id.tv_confirm).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(add).getNextStartedActivity().getAction());
    }

    /** The phone's address book: a contact per inserted number, read as the system's contacts provider serves it. */
    public static class AddressBook extends ContentProvider {
        private final List<String> numbers = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            numbers.add(values.getAsString(Phone.NUMBER));
            return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, numbers.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A contacts URI is answered with one contact whose id comes from the URI and who has
            // a phone number.
            if (uri.getPathSegments().get(0).equals("contacts")) {
                MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                contact.addRow(new Object[]{ContentUris.parseId(uri), 1});
                return contact;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.NUMBER});
            // args[0] must be the contact id as a string. Id 1 reads numbers.get(0).
            phones.addRow(new Object[]{args[0], numbers.get(Integer.parseInt(args[0]) - 1)});
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aContactPickedFromTheAddressBookIsAdded() {
        login(ME, true);
        String friend = backend.signIn("13900001234");
        // Registered under the contacts authority, so the app's contact reads come here.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        ContentValues number = new ContentValues();
        // The field keeps the number as written, with +86 and spaces, and the request still
        // reaches 13900001234.
        number.put(Phone.NUMBER, "+86 139 0000 1234");
        Uri contact = RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, number);
        FriendAddActivity add = start(FriendAddActivity.class, new Intent());

        add.binding.csBook.performClick();
        waitFor("permission asked", () -> shadowOf(add).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        // Grants the permission and then answers the request, in the order the system dialog
        // would.
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor("picker", () -> shadowOf(add).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.intent.getData());
        assertEquals(100, picker.requestCode);
        // The picked contact is the URI insert returned.
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("+86 139 0000 1234", add.binding.etPhone.getText().toString());

        add.binding.tvAdd.performClick();
        waitFor("request sent", () -> latestDialog() instanceof ConfirmDialog);
        assertEquals(ME, call(friend, "GET", "user/self").get("phone").getAsString());
    }

    @Test
    public void emptyAndMalformedPhonesGetTheirMessages() {
        login(ME, true);
        FriendAddActivity add = start(FriendAddActivity.class, new Intent());
        add.binding.tvAdd.performClick();
        assertEquals(add.getString(R.string.phone_not_empty), ShadowToast.getTextOfLatestToast());
        add.binding.etPhone.setText("12345");
        add.binding.tvAdd.performClick();
        assertEquals(add.getString(R.string.invalid_phone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSettingsSheetOpensRemindersEditsTheAliasAndRemovesTheFriend() {
        String me = login(ME, true);
        befriend(backend.signIn(FRIEND), FRIEND, me, ME);
        CareFragment care = openCare();

        // The sheet's rows are 0 for reminders, 1 for the alias and 2 for removal. The row is
        // looked up again each time because the list may have rebound it.
        row(care, 0).findViewById(R.id.tv_setting).performClick();
        clickDialogRow(cn.lannenia.base.R.id.recyclerview, 0);
        assertEquals(AddLocationReminderActivity.class.getName(), started(care));

        row(care, 0).findViewById(R.id.tv_setting).performClick();
        clickDialogRow(cn.lannenia.base.R.id.recyclerview, 1);
        ((EditText) dialogText(R.id.et_content)).setText("妈妈");
        dialogText(R.id.tv_confirm).performClick();
        TextView name = row(care, 0).findViewById(R.id.tv_name);
        waitFor("alias", () -> "妈妈".equals(name.getText().toString()));
        assertEquals("妈妈", call(me, "GET", "friend/list").getAsJsonArray("content").get(0).getAsJsonObject().get("alias").getAsString());

        row(care, 0).findViewById(R.id.tv_setting).performClick();
        clickDialogRow(cn.lannenia.base.R.id.recyclerview, 2);
        dialogText(R.id.tv_cancel).performClick();                  // labelled 确认移除
        waitFor("removed", () -> care.getData().isEmpty());
        assertEquals(0, call(me, "GET", "friend/list").get("total").getAsInt());
    }

    @Test
    public void aRequestWaitingAtLoginIsOfferedAndAcceptingListsTheFriend() {
        String friend = backend.signIn(FRIEND);
        backend.signIn(ME);
        // FRIEND asks before ME has a session in the app. signIn(ME) makes the target account
        // exist first.
        call(friend, "POST", "friend/add", "f_phone", ME);
        CareFragment care = openCare();

        login(ME, false);
        // Posted as a login would post it. The waiting request is then offered in a dialog whose
        // title names the requester.
        EventBus.getDefault().post(new LoginEvent(0));
        waitFor("request dialog", () -> latestDialog() instanceof CommonDialog);
        assertTrue(dialogText(R.id.tv_title).getText().toString().contains(FRIEND));
        dialogText(R.id.tv_confirm).performClick();
        waitFor("friend listed", () -> care.getData().size() == 1);
        assertEquals(FRIEND, ((FriendInfoBean) care.getData().get(0)).phone);
    }

    @Test
    public void unreadMessagesLightTheRedDotAndTheMessageCentreAcceptsARequest() {
        login(ME, false);
        CareFragment care = openCare();
        call(backend.signIn(FRIEND), "POST", "friend/add", "f_phone", ME);
        // The request arrives while the tab is shown. Leaving and returning makes the screen look
        // for unread messages again.
        leaveAndReturn(care.getActivity());
        waitFor("red dot", () -> care.binding.ivRedPoint.getVisibility() == View.VISIBLE);
        care.binding.ivNotice.performClick();
        assertEquals(MessageCenterActivity.class.getName(), started(care));

        MessageCenterActivity center = start(MessageCenterActivity.class, new Intent());
        waitFor("request row", () -> center.findViewById(R.id.tv_btn) != null
                && center.findViewById(R.id.tv_btn).getVisibility() == View.VISIBLE);
        // Opening the message centre clears the red dot on the tab.
        assertEquals(View.GONE, care.binding.ivRedPoint.getVisibility());
        center.findViewById(R.id.tv_btn).performClick();
        waitFor("accepted", () -> care.getData().size() == 1);
    }

    @Test
    public void aPickListGivenNewItemsShowsOnlyThoseAndCancel() {
        FragmentActivity activity = start(FragmentActivity.class, new Intent());
        SelectListDialog dialog = new SelectListDialog(activity, index -> { });
        dialog.setItems(List.of(new SelectListDialog.ListItem("更改好友备注"), new SelectListDialog.ListItem("解除好友")));
        // Items set after dismiss replace the earlier ones rather than adding to them. A 取消 row
        // always comes last.
        dialog.dismiss();
        dialog.setItems(List.of(new SelectListDialog.ListItem("离开/到达地点提醒")));
        idle();
        List<String> rows = new ArrayList<>();
        for (SelectListDialog.ListItem item : dialog.adapter.getData()) {
            rows.add(item.text);
        }
        assertEquals(List.of("离开/到达地点提醒", "取消"), rows);
    }


    @Test
    public void theTabsViewMadeAgainTakesEvents() {
        login(ME, false);
        CareFragment care = openCare();
        // Detaching and attaching makes the fragment build its view again. The new view must still
        // receive CareVisibilityEvent.
        care.getParentFragmentManager().beginTransaction().detach(care).commitNow();
        care.getParentFragmentManager().beginTransaction().attach(care).commitNow();
        waitFor("friend list again", () -> !care.mLoading);
        EventBus.getDefault().post(new CareVisibilityEvent(true));
        assertEquals(View.VISIBLE, care.headerBinding.ivDiscount.getVisibility());
    }

    @Test
    public void leavingTheAddScreenStopsTheDiscountFloat() {
        login(ME, false);
        start(FriendAddActivity.class, new Intent());
        // Paused and stopped but not destroyed, so the screen is in the background when the notice
        // arrives.
        started.get(0).pause().stop();
        // a discount notice arrives while the screen is in the background: the float starts
        EventBus.getDefault().post(new CareVisibilityEvent(true));
        boolean[] cancelled = new boolean[1];
        ((FriendAddActivity) started.get(0).get()).translationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled[0] = true;
            }
        });
        started.get(0).destroy();
        assertTrue(cancelled[0]);
    }
}
