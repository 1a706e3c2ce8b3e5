/*
 * Drives the emergency contacts screen through its footer buttons and dialogs against the test
 * backend, and reads the contact list back as the phones held in the fragment's data. openContacts
 * starts the activity and returns only once the fragment has its footer binding and has finished
 * loading, so each test seeds its accounts and contacts before calling it. Results that arrive
 * asynchronously are awaited with waitFor, while checks that answer on the spot, such as an empty
 * phone, are asserted at once.
 */
package com.evlato.puma.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.dialog.SelectFriendDialog;

import com.evlato.puma.care.FriendsTestBase;
import com.evlato.puma.message.MessageCenterActivity;
import com.evlato.sonar.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The emergency screen: contacts from the friend list or typed in, up to three, deleting one, and
 * an SOS that reaches each contact's message centre.
 */
public class EmergencyContactsTest extends FriendsTestBase {
    static final String ME = "13800000001", FRIEND = "13800000002", TYPED = "13800000003";

    /**
     * The fragment is looked up under the base container id, so the activity must host it there.
     * The wait covers both the footer binding appearing and the first load ending, and the footer
     * clicks below rely on both.
     */
    private EmergencyFragment openContacts() {
        EmergencyActivity activity = start(EmergencyActivity.class, new Intent());
        EmergencyFragment fragment = (EmergencyFragment) activity.getSupportFragmentManager()
                .findFragmentById(cn.lannenia.base.R.id.container);
        waitFor("contacts", () -> fragment.footerBinding != null && !fragment.mLoading);
        return fragment;
    }

    /**
     * Joins the phones in list order with single spaces, so FRIEND then TYPED gives "13800000002
     * 13800000003" and an empty list gives "".
     */
    private static String contacts(EmergencyFragment fragment) {
        StringBuilder phones = new StringBuilder();
        fragment.getData().forEach(c -> phones.append(c.phone).append(' '));
        return phones.toString().trim();
    }

    /**
     * Fills the edit dialog's field and presses its confirm button without waiting, so the caller
     * checks the outcome, whether it is an immediate toast or a later list update.
     */
    private static void typeInEditDialog(String text) {
        ((EditText) latestDialog().findViewById(R.id.et_content)).setText(text);
        click(latestDialog(), R.id.tv_confirm);
    }

    @Test
    public void addFromFriendsAndByPhoneDeleteOneAndSendSos() {
        // Three accounts exist: ME logged in on the device, FRIEND befriended so the friend picker
        // lists them, and TYPED with its own account, whose message centre is read at the end.
        String me = login(ME, true);
        String friend = backend.signIn(FRIEND);
        befriend(friend, FRIEND, me, ME);
        backend.signIn(TYPED);
        EmergencyFragment fragment = openContacts();

        // The add button opens a chooser whose row 0 picks from friends and row 1 takes a typed
        // phone. In the picker, row 0 is FRIEND, the only friend.
        fragment.footerBinding.tvAdd.performClick();
        clickDialogRow(cn.lannenia.base.R.id.recyclerview, 0);        // 从关心的人中选择
        waitFor("friend picker", () -> latestDialog() instanceof SelectFriendDialog);
        clickDialogRow(cn.lannenia.base.R.id.recyclerview, 0);
        waitFor("friend added", () -> contacts(fragment).equals(FRIEND));

        fragment.footerBinding.tvAdd.performClick();
        clickDialogRow(cn.lannenia.base.R.id.recyclerview, 1);        // 输入手机号
        typeInEditDialog(TYPED);
        waitFor("typed phone added", () -> contacts(fragment).equals(FRIEND + " " + TYPED));

        // The delete at adapter position 1 removes FRIEND, as the wait for TYPED alone shows.
        RecyclerView list = fragment.getRecyclerView();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).performClick();
        waitFor("deleted", () -> contacts(fragment).equals(TYPED));

        // The SOS reaches only the contacts held when it is sent, so FRIEND's message total stays
        // 0 and TYPED, once logged in, sees content containing ME's number.
        fragment.footerBinding.tvSend.performClick();
        waitFor("sos", () -> "求助成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(0, call(friend, "GET", "message/list").get("total").getAsInt());   // deleted before the SOS
        login(TYPED, false);
        MessageCenterActivity center = start(MessageCenterActivity.class, new Intent());
        // The one-element array lets the lambda keep the view it found, because locals captured by
        // a lambda must be effectively final.
        TextView[] text = new TextView[1];
        waitFor("sos message", () -> (text[0] = center.findViewById(R.id.tv_content)) != null);
        assertTrue(text[0].getText().toString(), text[0].getText().toString().contains(ME));
    }

    @Test
    public void emptyAndMalformedPhonesAndAFourthContactAreRefused() {
        // Two contacts are added straight through the API before the screen opens, so one typed
        // phone is enough to reach three.
        String me = login(ME, true);
        call(me, "POST", "emergency/contacts/add", "phone", "13900000001");
        call(me, "POST", "emergency/contacts/add", "phone", "13900000002");
        EmergencyFragment fragment = openContacts();
        fragment.footerBinding.tvAdd.performClick();
        clickDialogRow(cn.lannenia.base.R.id.recyclerview, 1);

        // The empty-phone toast is asserted at once, but the refusal of the five-digit number
        // arrives later and is awaited.
        typeInEditDialog("");
        assertEquals(fragment.getString(R.string.phone_not_empty), ShadowToast.getTextOfLatestToast());
        typeInEditDialog("12345");
        waitFor("refusal", () -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        typeInEditDialog(TYPED);
        waitFor("third contact", () -> fragment.getData().size() == 3);

        // With three contacts the add button is hidden, and that is how a fourth contact is
        // refused.
        assertEquals(View.GONE, fragment.footerBinding.tvAdd.getVisibility());
    }
}
