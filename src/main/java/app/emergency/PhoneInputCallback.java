/*
 * Handles the phone-number EditDialog on the emergency screen. A confirmed non-empty value is
 * submitted as a new friend, and cancelling closes the dialog. On success it shows a toast,
 * dismisses the dialog and reloads the fragment's data. On failure it only toasts the error,
 * leaving the dialog open for another try.
 */
package app.emergency;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.callback.EmptyCallback;
import app.contact.FriendApi;
import app.ui.dialog.EditDialog;

import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.toast.ToastUtils;

import com.evlato.puma.MyApplication;
import com.evlato.puma.emergency.EmergencyFragment;
import com.evlato.sonar.R;

public class PhoneInputCallback extends EmptyCallback {
    public final EmergencyFragment fragment;
    public final EditDialog dialog;

    public PhoneInputCallback(EmergencyFragment fragment, EditDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onResult(@Nullable Object object) {
        // A null result, or one whose text is empty, shows the phone-not-empty message and sends
        // nothing. The dialog stays open.
        if (object == null || TextUtils.isEmpty(object.toString())) {
            fragment.showToast(R.string.phone_not_empty);
            return;
        }
        String phoneNum = object.toString();
        FriendApi.submitPhone(phoneNum, new ApiCallbackAdapter<String>() {
            @Override
            public void onNext(String s) {
                fragment.showToast("添加成功");
                dialog.dismiss();
                fragment.startLoadData();
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.Toast(MyApplication.getInstance(), e.getMessage());
            }
        });
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
