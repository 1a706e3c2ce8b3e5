/*
 * Binds the dialog_bind_phone layout, collecting its checkbox, phone and code inputs, clear icon,
 * text labels and two divider views into one holder. The inflate overloads produce the view tree
 * and delegate to bind. bind resolves each required child by id in field order and stops at the
 * first one that is absent. Every field is final and set once, by the constructor, so a binding's
 * references do not change after it is built.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlato.sonar.R;

public final class DialogBindPhoneBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbChoose;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText etIdentifyCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView ivPhoneClear;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvBind;

  @NonNull
  public final TextView tvIdentifyCode;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * viewLine1 and viewLine2 are typed as plain View, so a view of any widget type with these ids
   * satisfies the lookup.
   */
  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  /**
   * Takes already-resolved views in the same order that bind finds them and performs no checks of
   * its own, so a direct caller must supply every view non-null.
   */
  public DialogBindPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbChoose,
      @NonNull ConstraintLayout container, @NonNull EditText etIdentifyCode,
      @NonNull EditText etPhone, @NonNull ImageView ivPhoneClear, @NonNull TextView tvAgreement,
      @NonNull TextView tvBind, @NonNull TextView tvIdentifyCode, @NonNull TextView tvMessage,
      @NonNull TextView tvTitle, @NonNull View viewLine1, @NonNull View viewLine2) {
    this.rootView = rootView;
    this.cbChoose = cbChoose;
    this.container = container;
    this.etIdentifyCode = etIdentifyCode;
    this.etPhone = etPhone;
    this.ivPhoneClear = ivPhoneClear;
    this.tvAgreement = tvAgreement;
    this.tvBind = tvBind;
    this.tvIdentifyCode = tvIdentifyCode;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that bind received, not container; the two are the same object only if the
    // layout root itself carries the container id, because findViewById also matches the view it
    // is called on.
    return rootView;
  }

  @NonNull
  public static DialogBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes get no parent to build layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create fitting layout params; false defers any
    // attaching to the check below.
    View root = inflater.inflate(R.layout.dialog_bind_phone, parent, false);
    // This branch dereferences parent, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBindPhoneBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found.
    String missingId;
    // Control leaves this block either by the return at its end or by a break to the throw. For
    // example, if et_phone is missing but cb_choose, container and et_identify_code exist,
    // missingId is "etPhone" at the break, the message reads "Missing required view with ID:
    // etPhone", and the later lookups never run.
    missing: {
      missingId = "cbChoose";
      // findViewById checks rootView itself and then its descendants, so a matching id anywhere in
      // the tree counts.
      CheckBox cbChoose = rootView.findViewById(R.id.cb_choose);
      if (cbChoose == null) {
        break missing;
      }

      missingId = "container";
      // This id comes from the cn.lannenia.base resources rather than the app package, so renaming it
      // there breaks this lookup.
      ConstraintLayout container = rootView.findViewById(cn.lannenia.base.R.id.container);
      if (container == null) {
        break missing;
      }

      missingId = "etIdentifyCode";
      EditText etIdentifyCode = rootView.findViewById(R.id.et_identify_code);
      if (etIdentifyCode == null) {
        break missing;
      }

      missingId = "etPhone";
      EditText etPhone = rootView.findViewById(R.id.et_phone);
      if (etPhone == null) {
        break missing;
      }

      missingId = "ivPhoneClear";
      ImageView ivPhoneClear = rootView.findViewById(R.id.iv_phone_clear);
      if (ivPhoneClear == null) {
        break missing;
      }

      missingId = "tvAgreement";
      TextView tvAgreement = rootView.findViewById(R.id.tv_agreement);
      if (tvAgreement == null) {
        break missing;
      }

      missingId = "tvBind";
      TextView tvBind = rootView.findViewById(R.id.tv_bind);
      if (tvBind == null) {
        break missing;
      }

      missingId = "tvIdentifyCode";
      TextView tvIdentifyCode = rootView.findViewById(R.id.tv_identify_code);
      if (tvIdentifyCode == null) {
        break missing;
      }

      missingId = "tvMessage";
      TextView tvMessage = rootView.findViewById(R.id.tv_message);
      if (tvMessage == null) {
        break missing;
      }

      missingId = "tvTitle";
      // Also resolved from cn.lannenia.base; the layout must use that library's tv_title id.
      TextView tvTitle = rootView.findViewById(cn.lannenia.base.R.id.tv_title);
      if (tvTitle == null) {
        break missing;
      }

      missingId = "viewLine1";
      View viewLine1 = rootView.findViewById(R.id.view_line1);
      if (viewLine1 == null) {
        break missing;
      }

      missingId = "viewLine2";
      View viewLine2 = rootView.findViewById(R.id.view_line2);
      if (viewLine2 == null) {
        break missing;
      }

      // The cast requires a ConstraintLayout as the layout root; a different root type raises
      // ClassCastException here even when every child was found.
      return new DialogBindPhoneBinding((ConstraintLayout) rootView, cbChoose, container,
          etIdentifyCode, etPhone, ivPhoneClear, tvAgreement, tvBind, tvIdentifyCode, tvMessage,
          tvTitle, viewLine1, viewLine2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
