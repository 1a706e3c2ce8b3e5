/*
 * Binds the add-friend layout, which has three ConstraintLayout sections, a phone EditText, a
 * NetImageView avatar, four ImageViews and six TextViews. inflate builds the tree from
 * R.layout.activity_friend_add and passes it to bind. bind checks fifteen ids in turn and either
 * builds the binding or throws NullPointerException naming the first absent field. There is no
 * title bar include; the back and header images are found directly as ImageViews.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.lannenia.common.image.NetImageView;

import com.evlato.sonar.R;

public final class ActivityFriendAddBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout csBook;

  @NonNull
  public final ConstraintLayout csVip;

  @NonNull
  public final ConstraintLayout csWechat;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final NetImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDiscount;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvVipDesc;

  @NonNull
  public final TextView tvVipHint;

  public ActivityFriendAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout csBook, @NonNull ConstraintLayout csVip,
      @NonNull ConstraintLayout csWechat, @NonNull EditText etPhone, @NonNull NetImageView ivAvatar,
      @NonNull ImageView ivBack, @NonNull ImageView ivDiscount, @NonNull ImageView ivHeader,
      @NonNull ImageView ivVip, @NonNull TextView tvAdd, @NonNull TextView tvContent,
      @NonNull TextView tvName, @NonNull TextView tvPhone, @NonNull TextView tvVipDesc,
      @NonNull TextView tvVipHint) {
    this.rootView = rootView;
    this.csBook = csBook;
    this.csVip = csVip;
    this.csWechat = csWechat;
    this.etPhone = etPhone;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivDiscount = ivDiscount;
    this.ivHeader = ivHeader;
    this.ivVip = ivVip;
    this.tvAdd = tvAdd;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvVipDesc = tvVipDesc;
    this.tvVipHint = tvVipHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards means a true attachToParent with a null parent
    // fails with NullPointerException in addView.
    View root = inflater.inflate(R.layout.activity_friend_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendAddBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // missingId is assigned before every break, so at the throw below it holds the field name of
    // the first failed lookup. Lookups are checked in declaration order from csBook to tvVipHint;
    // for example, a layout lacking both ivVip and tvName reports ivVip.
    missingId: {
      id = R.id.cs_book;
      ConstraintLayout csBook = rootView.findViewById(id);
      if (csBook == null) {
        missingId = "csBook";
        break missingId;
      }

      id = R.id.cs_vip;
      ConstraintLayout csVip = rootView.findViewById(id);
      if (csVip == null) {
        missingId = "csVip";
        break missingId;
      }

      id = R.id.cs_wechat;
      ConstraintLayout csWechat = rootView.findViewById(id);
      if (csWechat == null) {
        missingId = "csWechat";
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        missingId = "etPhone";
        break missingId;
      }

      id = R.id.iv_avatar;
      // The assignment casts the found view to NetImageView from cn.lannenia.common.image. A view
      // of another class under iv_avatar, such as a plain ImageView, throws ClassCastException
      // here instead of the missing-view error.
      NetImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        missingId = "ivAvatar";
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        missingId = "ivBack";
        break missingId;
      }

      id = R.id.iv_discount;
      ImageView ivDiscount = rootView.findViewById(id);
      if (ivDiscount == null) {
        missingId = "ivDiscount";
        break missingId;
      }

      id = R.id.iv_header;
      ImageView ivHeader = rootView.findViewById(id);
      if (ivHeader == null) {
        missingId = "ivHeader";
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        missingId = "ivVip";
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = rootView.findViewById(id);
      if (tvAdd == null) {
        missingId = "tvAdd";
        break missingId;
      }

      // This id is taken from cn.lannenia.base resources, not this app's, so the layout must declare
      // it with that shared id.
      id = cn.lannenia.base.R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        missingId = "tvContent";
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        missingId = "tvName";
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        missingId = "tvPhone";
        break missingId;
      }

      id = R.id.tv_vip_desc;
      TextView tvVipDesc = rootView.findViewById(id);
      if (tvVipDesc == null) {
        missingId = "tvVipDesc";
        break missingId;
      }

      id = R.id.tv_vip_hint;
      TextView tvVipHint = rootView.findViewById(id);
      if (tvVipHint == null) {
        missingId = "tvVipHint";
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Several arguments share a type, so
      // swapping two TextViews or two ConstraintLayouts would still compile but bind the wrong
      // views.
      return new ActivityFriendAddBinding((ConstraintLayout) rootView, csBook, csVip, csWechat,
          etPhone, ivAvatar, ivBack, ivDiscount, ivHeader, ivVip, tvAdd, tvContent, tvName, tvPhone,
          tvVipDesc, tvVipHint);
    }
    // The message carries the field name, not the resource id. The id variable holds the last id
    // tried but is not put into the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
