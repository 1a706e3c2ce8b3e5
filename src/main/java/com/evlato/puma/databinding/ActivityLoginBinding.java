/*
 * Binds the login layout. inflate builds the tree from R.layout.activity_login and passes it to
 * bind, which resolves thirteen ids: phone and code inputs, a checkbox, a guideline, two untyped
 * Views and the title bar include, among others. Lookups run in a fixed order, and the first
 * absent one ends bind with a NullPointerException naming its field. Otherwise all views go into
 * one binding with final fields, the title bar wrapped in IncludeTitleBarBinding.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evlato.sonar.R;

public final class ActivityLoginBinding implements ViewBinding {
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

  /**
   * guideline is a ConstraintLayout Guideline, so the view with the guideline id must be of that
   * class or bind fails with ClassCastException.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  @NonNull
  public final ImageView ivAgreeNotice;

  @NonNull
  public final ImageView ivPhoneClear;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvIdentifyCode;

  @NonNull
  public final TextView tvLogin;

  /**
   * viewLine1 and viewLine2 are held as plain View, so any view class under their ids is accepted.
   */
  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  public ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbChoose,
      @NonNull ConstraintLayout container, @NonNull EditText etIdentifyCode,
      @NonNull EditText etPhone, @NonNull Guideline guideline,
      @NonNull IncludeTitleBarBinding includeTitleBar, @NonNull ImageView ivAgreeNotice,
      @NonNull ImageView ivPhoneClear, @NonNull TextView tvAgreement,
      @NonNull TextView tvIdentifyCode, @NonNull TextView tvLogin, @NonNull View viewLine1,
      @NonNull View viewLine2) {
    this.rootView = rootView;
    this.cbChoose = cbChoose;
    this.container = container;
    this.etIdentifyCode = etIdentifyCode;
    this.etPhone = etPhone;
    this.guideline = guideline;
    this.includeTitleBar = includeTitleBar;
    this.ivAgreeNotice = ivAgreeNotice;
    this.ivPhoneClear = ivPhoneClear;
    this.tvAgreement = tvAgreement;
    this.tvIdentifyCode = tvIdentifyCode;
    this.tvLogin = tvLogin;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params only. Attachment is a separate addView, which
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Every failed lookup sets missingId to its field name and breaks here, so the order below
    // decides which name is reported. For example, a tree lacking both etPhone and tvLogin reports
    // etPhone.
    missingId: {
      id = R.id.cb_choose;
      CheckBox cbChoose = rootView.findViewById(id);
      if (cbChoose == null) {
        missingId = "cbChoose";
        break missingId;
      }

      // container uses an id from cn.lannenia.base, so the layout must use that shared id, and here it
      // must be a ConstraintLayout.
      id = cn.lannenia.base.R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        missingId = "container";
        break missingId;
      }

      id = R.id.et_identify_code;
      EditText etIdentifyCode = rootView.findViewById(id);
      if (etIdentifyCode == null) {
        missingId = "etIdentifyCode";
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        missingId = "etPhone";
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        missingId = "guideline";
        break missingId;
      }

      id = R.id.include_title_bar;
      View includeTitleBar = rootView.findViewById(id);
      if (includeTitleBar == null) {
        missingId = "includeTitleBar";
        break missingId;
      }
      // The title bar view is wrapped at once, before ivAgreeNotice and the later ids are checked.
      // Any failure inside IncludeTitleBarBinding.bind therefore comes ahead of those checks.
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      id = R.id.iv_agree_notice;
      ImageView ivAgreeNotice = rootView.findViewById(id);
      if (ivAgreeNotice == null) {
        missingId = "ivAgreeNotice";
        break missingId;
      }

      id = R.id.iv_phone_clear;
      ImageView ivPhoneClear = rootView.findViewById(id);
      if (ivPhoneClear == null) {
        missingId = "ivPhoneClear";
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        missingId = "tvAgreement";
        break missingId;
      }

      id = R.id.tv_identify_code;
      TextView tvIdentifyCode = rootView.findViewById(id);
      if (tvIdentifyCode == null) {
        missingId = "tvIdentifyCode";
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        missingId = "tvLogin";
        break missingId;
      }

      id = R.id.view_line1;
      View viewLine1 = rootView.findViewById(id);
      if (viewLine1 == null) {
        missingId = "viewLine1";
        break missingId;
      }

      id = R.id.view_line2;
      View viewLine2 = rootView.findViewById(id);
      if (viewLine2 == null) {
        missingId = "viewLine2";
        break missingId;
      }

      // Arguments must match the constructor's order. etIdentifyCode and etPhone share a type, as
      // do the three TextViews, so a swap would still compile and bind the wrong views.
      return new ActivityLoginBinding((ConstraintLayout) rootView, cbChoose, container,
          etIdentifyCode, etPhone, guideline, binding_includeTitleBar, ivAgreeNotice, ivPhoneClear,
          tvAgreement, tvIdentifyCode, tvLogin, viewLine1, viewLine2);
    }
    // Only reached through a break, so missingId is always assigned here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
