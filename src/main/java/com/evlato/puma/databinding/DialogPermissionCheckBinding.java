/*
 * Holds typed references to the views of the permission-check dialog layout, so callers reach them
 * without repeated lookups. Either inflate overload builds the layout and hands its root to bind.
 * bind finds each required child by id and throws at the first one absent; otherwise it returns an
 * instance whose public final fields never change. Two of the ids come from the base library's R
 * class rather than this module's, so the layout must carry those exact ids.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlato.sonar.R;

public final class DialogPermissionCheckBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to ConstraintLayout, and getRoot returns it; every other
   * field was found from it by findViewById.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout llPermission;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvPermissionLocation;

  @NonNull
  public final TextView tvPermissionNotification;

  @NonNull
  public final TextView tvPermissionPhone;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the views as given, with no checks; bind is the path that proves each one is non-null.
   */
  public DialogPermissionCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull LinearLayout llPermission,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvMessage,
      @NonNull TextView tvPermissionLocation, @NonNull TextView tvPermissionNotification,
      @NonNull TextView tvPermissionPhone, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.llPermission = llPermission;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvMessage = tvMessage;
    this.tvPermissionLocation = tvPermissionLocation;
    this.tvPermissionNotification = tvPermissionNotification;
    this.tvPermissionPhone = tvPermissionPhone;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned root is detached and the caller must add
    // it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so parent can supply layout params, and attaching
    // is done separately below. parent must be non-null whenever attachToParent is true, or
    // addView throws.
    View root = inflater.inflate(R.layout.dialog_permission_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionCheckBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each break leaves this block for the throw, so the normal exit is the return at its end. For
    // example, if both tv_confirm and tv_title are absent, lookups stop at tv_confirm and the
    // message ends in tvConfirm.
    missingId: {
      // container and tv_title come from the cn.lannenia.base resource package, so the layout must use
      // those ids, not same-named ones from this module.
      id = cn.lannenia.base.R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        missingId = "container";
        break missingId;
      }

      id = R.id.ll_permission;
      LinearLayout llPermission = rootView.findViewById(id);
      if (llPermission == null) {
        missingId = "llPermission";
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        missingId = "tvCancel";
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        missingId = "tvConfirm";
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        missingId = "tvMessage";
        break missingId;
      }

      id = R.id.tv_permission_location;
      TextView tvPermissionLocation = rootView.findViewById(id);
      if (tvPermissionLocation == null) {
        missingId = "tvPermissionLocation";
        break missingId;
      }

      id = R.id.tv_permission_notification;
      TextView tvPermissionNotification = rootView.findViewById(id);
      if (tvPermissionNotification == null) {
        missingId = "tvPermissionNotification";
        break missingId;
      }

      id = R.id.tv_permission_phone;
      TextView tvPermissionPhone = rootView.findViewById(id);
      if (tvPermissionPhone == null) {
        missingId = "tvPermissionPhone";
        break missingId;
      }

      id = cn.lannenia.base.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }

      // The cast requires the bound root itself to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after all child lookups succeed.
      return new DialogPermissionCheckBinding((ConstraintLayout) rootView, container, llPermission,
          tvCancel, tvConfirm, tvMessage, tvPermissionLocation, tvPermissionNotification,
          tvPermissionPhone, tvTitle);
    }
    // Reached only through a break, so missingId is always assigned here and names a single view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
