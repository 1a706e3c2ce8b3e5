/*
 * A dialog listing three permission rows (location, notification, phone) whose constructor flags
 * mark which rows start with a check icon. Every click goes through onClick, which switches on the
 * view id. Cancel dismisses, and confirm opens the permission guide page before dismissing. The
 * notification row opens notification settings, while the location and phone rows first ask
 * PermissionUtil about the rationale. A true result leads to a runtime request that, once granted,
 * checks the row, and location also starts LocationManager2. A false result opens the app's
 * permission settings instead. The binding is cleared on dismiss, so the asynchronous grant
 * callbacks test it before touching views.
 */
package app.ui.dialog;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.location.LocationManager2;
import app.config.ApiPaths;

import cn.lannenia.common.PermissionUtil;
import cn.lannenia.common.permission.PermissionCallback;

import com.evlato.puma.WebViewActivity;
import com.evlato.puma.databinding.DialogPermissionCheckBinding;
import com.evlato.sonar.R;

public class PermissionCheckDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Kept as FragmentActivity because the permission helpers need an activity to request
     * permissions.
     */
    public FragmentActivity activity;
    public DialogPermissionCheckBinding binding;

    public boolean showLocation;
    public boolean showNotification;
    public boolean showPhone;

    public PermissionCheckDialog(@NonNull FragmentActivity activity, boolean showLocation, boolean showNotification, boolean showPhone) {
        super(activity);
        this.activity = activity;
        this.showLocation = showLocation;
        this.showNotification = showNotification;
        this.showPhone = showPhone;
    }

    public final void initViews() {
        // Every clickable view shares one handler that tells them apart by id.
        binding.tvCancel.setOnClickListener(this::onClick);
        binding.tvConfirm.setOnClickListener(this::onClick);
        binding.tvPermissionLocation.setOnClickListener(this::onClick);
        binding.tvPermissionNotification.setOnClickListener(this::onClick);
        binding.tvPermissionPhone.setOnClickListener(this::onClick);
        if (showLocation) {
            // Start drawable is the row icon and the end drawable is the check mark; unflagged
            // rows keep the layout's default drawables.
            binding.tvPermissionLocation.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dialog_icon_loaction, 0, R.mipmap.dialog_icon_choose, 0);
        }
        if (showNotification) {
            binding.tvPermissionNotification.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dialog_icon_notification, 0, R.mipmap.dialog_icon_choose, 0);
        }
        if (showPhone) {
            binding.tvPermissionPhone.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dialog_icon_phone, 0, R.mipmap.dialog_icon_choose, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // context comes from BaseDialog; the page opens before the dialog closes.
                WebViewActivity.start(context, ApiPaths.AgreementUrls.PERMISSION_GUIDE_URL, "");
                dismiss();
                break;
            case R.id.tv_permission_notification:
                PermissionUtil.jumpNotificationSetting(getContext());
                break;
            case R.id.tv_permission_location:
                // The callback's boolean decides the path: true leads to a real permission
                // request, false to the system settings screen.
                PermissionUtil.shouldShowRequestPermissionRationale(activity, new PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        super.onResult(granted);
                        if (granted && activity != null) {
                            PermissionUtil.requestPermission(activity, new PermissionCallback() {
                                @Override
                                public void onResult(boolean granted) {
                                    super.onResult(granted);
                                    if (granted) {
                                        // The user may have dismissed the dialog while the system
                                        // prompt was up, which sets binding to null.
                                        if (binding != null && binding.tvPermissionLocation != null) {
                                            binding.tvPermissionLocation.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dialog_icon_loaction, 0, R.mipmap.dialog_icon_choose, 0);
                                        }
                                        // Location updates start only after the grant, since they
                                        // need the fine location permission.
                                        LocationManager2.getInstance(context).start();
                                    }
                                }
                            }, Manifest.permission.ACCESS_FINE_LOCATION);
                        } else {
                            PermissionUtil.gotoPermissionSetting(getContext());
                        }
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case R.id.tv_permission_phone:
                PermissionUtil.shouldShowRequestPermissionRationale(activity, new PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        super.onResult(granted);
                        if (granted && activity != null) {
                            PermissionUtil.requestPermission(activity, new PermissionCallback() {
                                @Override
                                public void onResult(boolean granted) {
                                    super.onResult(granted);
                                    // Mirrors the location flow, but a grant only updates the
                                    // phone row's icon.
                                    if (granted) {
                                        if (binding != null && binding.tvPermissionLocation != null) {
                                            binding.tvPermissionPhone.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dialog_icon_phone, 0, R.mipmap.dialog_icon_choose, 0);
                                        }
                                    }
                                }
                            }, Manifest.permission.READ_PHONE_STATE);
                        } else {
                            PermissionUtil.gotoPermissionSetting(getContext());
                        }
                    }
                }, Manifest.permission.READ_PHONE_STATE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogPermissionCheckBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        // Outside taps also close the dialog and trigger the listener below.
        setCanceledOnTouchOutside(true);
        setOnDismissListener(dialog -> binding = null);
    }
}
