/*
 * Binds dialog_pay_guide, pairing an icon and message with cancel, confirm and title labels in a
 * container. The three-argument inflate creates the views and optionally attaches them, and both
 * overloads end in bind. bind resolves six ids in a fixed order and builds the holder, or throws
 * NullPointerException naming the first one it could not find. No state is shared between
 * instances; each bind repeats the lookups.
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

public final class DialogPayGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * ivIcon must come from an ImageView or a subclass with the app's iv_icon id.
   */
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  public DialogPayGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivIcon, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.ivIcon = ivIcon;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only provides layout params; the inflater does not attach because the third
    // argument is false.
    View root = inflater.inflate(R.layout.dialog_pay_guide, parent, false);
    // With attachToParent true, a null parent fails at addView, so callers must pass both or
    // neither.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayGuideBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found.
    String missingId;
    // Exactly one exit is taken: the return at the end, or a break to the throw. For example, a
    // missing tv_cancel yields "Missing required view with ID: tvCancel", and the tv_confirm,
    // tv_message and tv_title lookups are skipped.
    missing: {
      missingId = "container";
      // container and tv_title are looked up through cn.lannenia.base resource ids.
      ConstraintLayout container = rootView.findViewById(cn.lannenia.base.R.id.container);
      if (container == null) {
        break missing;
      }

      missingId = "ivIcon";
      ImageView ivIcon = rootView.findViewById(R.id.iv_icon);
      if (ivIcon == null) {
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

      missingId = "tvMessage";
      TextView tvMessage = rootView.findViewById(R.id.tv_message);
      if (tvMessage == null) {
        break missing;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(cn.lannenia.base.R.id.tv_title);
      if (tvTitle == null) {
        break missing;
      }

      // The root cast requires a ConstraintLayout; a different root type throws
      // ClassCastException.
      return new DialogPayGuideBinding((ConstraintLayout) rootView, container, ivIcon, tvCancel,
          tvConfirm, tvMessage, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
