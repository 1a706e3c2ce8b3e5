/*
 * Screen for sending a friend request by phone number, with VIP and discount entry points. The
 * number is typed or picked from contacts: after the contacts permission is granted, the picker
 * starts with request code 100, and onActivityResult reads the chosen contact through
 * getPhoneFromContact into etPhone. The add button normalizes and validates the number, checks VIP
 * and a bound phone, then calls FriendApi. While the request runs the button is unclickable, and
 * the outcome is shown in a dialog or toast. onResume and the CareVisibilityEvent handler both
 * decide whether the discount badge shows, and they share translationAnimator to start or stop its
 * floating motion.
 */
package com.evlato.puma.care;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.account.UserManager;
import app.friend.api.FriendApi;
import app.model.CareVisibilityEvent;
import app.push.UrlRouter;
import app.ui.dialog.ConfirmDialog;
import app.callback.EmptyCallback;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.JSONObjectBuilder;
import cn.lannenia.common.PermissionUtil;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.UtilsManager;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.permission.PermissionCallback;
import cn.lannenia.common.statistics.StatisticsAgent;

import com.evlato.puma.bean.VipDiscountNoticeBean;
import com.evlato.puma.databinding.ActivityFriendAddBinding;
import com.evlato.puma.mine.VipPaymentActivity;
import com.evlato.sonar.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description ：添加
 */
public class FriendAddActivity extends BaseActivity implements View.OnClickListener {
    public FriendAddActivity activity;
    public ActivityFriendAddBinding binding;
    /**
     * Holds the animator most recently created by startFloatAnimation, and cancelAnimator acts
     * only on this one.
     */
    public ObjectAnimator translationAnimator;

    /**
     * Does nothing until a float animation has been started.
     */
    public void cancelAnimator() {
        if (translationAnimator != null) {
            translationAnimator.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 100 is the request code passed to startActivityForResult when the contact picker is
            // opened in onClick.
            if (requestCode == 100) {
                //处理选择的内容
                Uri contactData = data.getData();
                String phone = getPhoneFromContact(contactData);
                // An empty result means the contact had no number or the lookup failed, and the
                // field keeps its current text.
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                binding.etPhone.setText(phone);
                // Places the cursor after the last digit so further typing appends.
                binding.etPhone.setSelection(phone.length());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click, before the click is dispatched.
        UtilsManager.hideKeyboard(binding.etPhone);
        if (v == binding.ivBack) {
            finish();
        } else if (v == binding.csVip) {
            reportVipEntry(1);
            VipPaymentActivity.start(mActivity);
        } else if (v == binding.csWechat) {

            // Non-VIP users stop here and the share route is not opened.
            if (!UserManager.requireVipOrShowDialog(mActivity, true)) {
                return;
            }

            StatisticsAgent.click(mActivity, -1032L, 1);
            UrlRouter.openUrl(mActivity, "puma://share/wechat");
        } else if (v == binding.csBook) {
            // The picked contact's number is read in onActivityResult, which needs the contacts
            // permission.
            PermissionUtil.requestPermission(this, new PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 100);
                    } else {
                        showToast("需要授权通讯录权限");
                    }
                }
            }, Manifest.permission.READ_CONTACTS);
        } else if (v == binding.tvAdd) {
            StatisticsAgent.click(mActivity, -1031L, 1);
            // Every space and every "+86" is removed, wherever it appears. For example " +86 138
            // 0000 0000 " becomes "+86 138 0000 0000" after trim, "+8613800000000" after removing
            // spaces, and "13800000000" after removing the prefix.
            final String phone = binding.etPhone.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
            if (TextUtils.isEmpty(phone)) {
                showToast(R.string.phone_not_empty);
            } else if (!UtilsManager.isPhoneNumberValid(phone)) {
                showToast(getString(R.string.invalid_phone));
            } else {
                // Validation runs before the VIP check, so invalid input shows a toast even for
                // non-VIP users.
                if (!UserManager.requireVipOrShowDialog(mActivity, true)) {
                    return;
                }
                // The request is sent only when requireBindPhone returns true; otherwise nothing
                // else happens here.
                if (UserManager.requireBindPhone(mActivity)) {
                    // Blocks repeated taps while the request is in flight. Both onNext and onError
                    // make the button clickable again.
                    binding.tvAdd.setClickable(false);
                    FriendApi.addFriendByPhone(phone, new ApiCallbackAdapter<String>() {
                        @Override
                        public void onNext(String value) {
                            // On success the field is cleared and a dialog with no cancel button
                            // explains that the other side must accept in their message center.
                            binding.etPhone.setText("");
                            binding.tvAdd.setClickable(true);

                            ConfirmDialog confirmDialog = new ConfirmDialog(mActivity);
                            confirmDialog.setBodyText("申请成功！");
                            confirmDialog.setIconRes(R.mipmap.img_bg_care_head);
                            confirmDialog.setExtraText("对方打开首页-消息中心");
                            confirmDialog.setNoteText("点击同意后即可添加成功");
                            confirmDialog.setCancelVisible(false);
                            confirmDialog.setConfirmText("知道了");
                            confirmDialog.show();
                        }

                        @Override
                        public void onError(ApiException e) {
                            binding.tvAdd.setClickable(true);
                            if (e == null) {
                                showToast(getString(R.string.apply_fail));
                            } else {
                                // Code 302 shows the dialog saying the other side has not
                                // registered. It clears the field, and its callback opens the same
                                // WeChat share route as csWechat.
                                if (e.getCode() == 302) {
                                    binding.etPhone.setText("");

                                    ConfirmDialog confirmDialog = new ConfirmDialog(mActivity, new EmptyCallback() {
                                        @Override
                                        public void onResult(@Nullable Object data) {
                                            UrlRouter.openUrl(mActivity, "puma://share/wechat");
                                        }
                                    });
                                    confirmDialog.setBodyText("对方尚未注册");
                                    confirmDialog.setIconRes(R.mipmap.img_vip);
                                    confirmDialog.setExtraText("下载并成为关心的人可查看定位");
                                    confirmDialog.setNoteText("被查看守护的用户不需再付费");
                                    confirmDialog.setCancelText("知道了");
                                    confirmDialog.setConfirmText("微信邀请");
                                    confirmDialog.show();
                                } else {
                                    // Any other error code shows the message carried by the
                                    // exception.
                                    showToast(e.getMessage());
                                }
                            }
                        }
                    });
                }
            }//正常的情况下
        }
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFriendAddBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) binding.ivBack.getLayoutParams();
        // Pushes the back button below the status bar by giving it a top margin equal to the
        // status bar height.
        titleLayoutParams.topMargin = SystemUtil.getStatusBarHeight(this);
        activity = this;
        binding.tvAdd.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.csWechat.setOnClickListener(this);
        binding.csVip.setOnClickListener(this);
        binding.csBook.setOnClickListener(this);

        // Needed for onEvent to receive CareVisibilityEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // These view events are reported once per creation, while the page start and end pair is
        // reported on every resume and pause.
        StatisticsAgent.view(this, -1031L, 1);
        StatisticsAgent.view(this, -1032L, 1);
        reportVipEntry(0);
        UtilsManager.showKeyBord(binding.etPhone);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The float animation repeats forever and would keep the view and this activity alive.
        cancelAnimator();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CareVisibilityEvent event) {
        if (event == null) {
            return;
        }
        // The badge appears only while tvVipHint is visible, and onResume makes it visible only
        // for non-VIP users.
        if (event.hasNotice) {
            //限时优惠
            if (binding.tvVipHint.getVisibility() == View.VISIBLE) {
                binding.ivDiscount.setVisibility(View.VISIBLE);
                startFloatAnimation(binding.ivDiscount);
            }
        } else {
            binding.ivDiscount.setVisibility(View.GONE);
            cancelAnimator();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsAgent.pageEnd(this, -1030, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsAgent.pageStart(this, -1030, 1);
        // VIP state is rechecked on every resume, so coming back from VipPaymentActivity after a
        // purchase hides the VIP entry and the badge.
        if (UserManager.isVip()) {
            binding.csVip.setVisibility(View.GONE);
            binding.tvVipHint.setVisibility(View.GONE);
            binding.ivDiscount.setVisibility(View.GONE);
            cancelAnimator();
        } else {
            binding.csVip.setVisibility(View.VISIBLE);
            binding.tvVipHint.setVisibility(View.VISIBLE);

            VipDiscountNoticeBean discountNoticeBean = CareVisibilityEvent.getNotice();
            if (discountNoticeBean != null && discountNoticeBean.isValuable()) {
                binding.ivDiscount.setVisibility(View.VISIBLE);
                // Each resume with a valid notice creates and starts a new animator, which
                // replaces the one held in translationAnimator.
                startFloatAnimation(binding.ivDiscount);
            }

        }
    }

    /**
     * A type of 1 reports a click and any other value reports a view. Both use the same payload,
     * whose sale key is set to 1 only when a valid discount notice exists and stays 0 otherwise.
     */
    public final void reportVipEntry(int type) {
        JSONObjectBuilder objectBuilder = JSONObjectBuilder.build();
        objectBuilder.add("sale", 0);
        VipDiscountNoticeBean discountNoticeBean = CareVisibilityEvent.getNotice();
        if (discountNoticeBean != null && discountNoticeBean.isValuable()) {
            objectBuilder.add("sale", 1);
        }
        objectBuilder.add("position", "guanxin");

        if (type == 1) {
            StatisticsAgent.click(this, -101L, 99, "", objectBuilder.create().toString());
        } else {
            StatisticsAgent.view(this, -101L, 99, "", objectBuilder.create().toString());
        }
    }

    /**
     * Returns the first phone number of the picked contact, or "" when the cursor is null, has no
     * row, the contact has no number, or any exception is thrown. The contact's _ID is used to
     * query the phone data rows.
     */
    public final String getPhoneFromContact(Uri contact) {
        Cursor cursor = null;
        String number = "";
        try {
            cursor = getContentResolver().query(contact, null, null, null, null);
            if (cursor == null) {
                return number;
            }
            if (cursor.moveToFirst()) {
                String hasNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // HAS_PHONE_NUMBER holds "1" when the contact has at least one number; any other
                // value skips the second query.
                if ("1".equalsIgnoreCase(hasNumber)) {
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{id}, null);
                    if (phones != null) {
                        // A contact without phone rows keeps the empty number.
                        if (phones.moveToFirst()) {
                            number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        phones.close();
                    }
                }
            }
            cursor.close();
            return number;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return number;
        }
    }

    /**
     * Moves the view up 10 pixels over 500 ms, then back down over 500 ms, and repeats until
     * cancelled. Because setAutoCancel is true, starting another ObjectAnimator on the same view
     * and property cancels this one.
     */
    public final void startFloatAnimation(View view) {
        if (view == null) {
            return;
        }
        translationAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, -10f);
        translationAnimator.setDuration(500);
        translationAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translationAnimator.setAutoCancel(true);
        translationAnimator.start();
    }
}
