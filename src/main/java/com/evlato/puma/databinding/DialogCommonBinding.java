/*
 * Binds the dialog_common layout, whose message view sits beside a ScrollView and cancel, confirm
 * and title labels. inflate builds the views and hands them to bind. bind resolves six required
 * ids in order and returns a binding, or throws NullPointerException naming the first absent view.
 * The returned object keeps these references unchanged.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlato.sonar.R;

public final class DialogCommonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * svMessage and tvMessage are resolved separately; bind does not check that one is nested in the
   * other.
   */
  @NonNull
  public final ScrollView svMessage;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  public DialogCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ScrollView svMessage,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvMessage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.svMessage = svMessage;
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
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params here; attaching is done separately below when
    // requested.
    View root = inflater.inflate(R.layout.dialog_common, parent, false);
    // When attachToParent is true, parent must be non-null, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found.
    String missingId;
    // The first failing lookup decides the message. For example, if sv_message is absent, the text
    // ends in "svMessage" and the tv_cancel, tv_confirm, tv_message and tv_title lookups are
    // skipped.
    missing: {
      missingId = "container";
      // Resolved from cn.lannenia.base, like tvTitle, not from com.evlato.sonar.
      ConstraintLayout container = rootView.findViewById(cn.lannenia.base.R.id.container);
      if (container == null) {
        break missing;
      }

      missingId = "svMessage";
      ScrollView svMessage = rootView.findViewById(R.id.sv_message);
      if (svMessage == null) {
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

      // The root must be a ConstraintLayout for this cast to succeed; any other root type throws
      // ClassCastException.
      return new DialogCommonBinding((ConstraintLayout) rootView, container, svMessage, tvCancel,
          tvConfirm, tvMessage, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
