/*
 * Binds the dialog_common2 layout: a container, an image, cancel and confirm labels, two message
 * lines and a title. inflate creates the tree and can attach it to a parent. It then passes the
 * root to bind, which checks seven ids in turn and returns a fully populated binding or throws
 * naming the first missing one. Nothing is cached, so each bind call repeats every lookup.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlato.sonar.R;

public final class DialogCommon2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * tvMessage1 and tvMessage2 come from two distinct ids, tv_message1 and tv_message2, and each
   * must be present.
   */
  @NonNull
  public final TextView tvMessage1;

  @NonNull
  public final TextView tvMessage2;

  @NonNull
  public final TextView tvTitle;

  public DialogCommon2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivImage, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvMessage1, @NonNull TextView tvMessage2,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.ivImage = ivImage;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvMessage1 = tvMessage1;
    this.tvMessage2 = tvMessage2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommon2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching; the caller places the
    // returned root wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommon2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only for building layout params; false leaves attaching to the
    // explicit addView below.
    View root = inflater.inflate(R.layout.dialog_common2, parent, false);
    // parent is dereferenced on this path, so a true flag with a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommon2Binding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found.
    String missingId;
    // For example, if tv_confirm is missing, the break leaves missingId as "tvConfirm", and
    // tv_message1, tv_message2 and tv_title are never searched.
    missing: {
      missingId = "container";
      // container and tv_title both use cn.lannenia.base ids, so the layout must reference those
      // library ids.
      ConstraintLayout container = rootView.findViewById(cn.lannenia.base.R.id.container);
      if (container == null) {
        break missing;
      }

      missingId = "ivImage";
      ImageView ivImage = rootView.findViewById(R.id.iv_image);
      if (ivImage == null) {
        break missing;
      }

      missingId = "tvCancel";
      TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
      if (tvCancel == null) {
        break missing;
      }

      missingId = "tvConfirm";
      TextView tvConfirm = rootView.findViewById(R.id.tv_confirm);
      if (tvConfirm == null) {
        break missing;
      }

      missingId = "tvMessage1";
      TextView tvMessage1 = rootView.findViewById(R.id.tv_message1);
      if (tvMessage1 == null) {
        break missing;
      }

      missingId = "tvMessage2";
      TextView tvMessage2 = rootView.findViewById(R.id.tv_message2);
      if (tvMessage2 == null) {
        break missing;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(cn.lannenia.base.R.id.tv_title);
      if (tvTitle == null) {
        break missing;
      }

      // Casting the root requires the layout's top-level view to be a ConstraintLayout; otherwise
      // ClassCastException is thrown.
      return new DialogCommon2Binding((ConstraintLayout) rootView, container, ivImage, tvCancel,
          tvConfirm, tvMessage1, tvMessage2, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
