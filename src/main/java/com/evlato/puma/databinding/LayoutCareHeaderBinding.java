/*
 * Binds the layout_care_header layout, handing out typed references to 24 child views and its
 * ConstraintLayout root. The children are three ConstraintLayout groups, three ETADLayouts, two
 * NetImageViews, four ImageViews, ten TextViews and two plain Views. inflate builds the tree
 * without attaching, adds it to parent when asked and passes the root to bind. bind looks every
 * child up in declaration order and throws a NullPointerException naming the first one missing.
 * Otherwise it passes all of them to the constructor, which only stores them in final fields.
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

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.statistics.ETADLayout;

import com.evlato.sonar.R;

/**
 * All 25 fields are final and public, so a binding stays fixed to the views found at bind time,
 * and a new tree needs a new instance.
 */
public final class LayoutCareHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMine;

  @NonNull
  public final ConstraintLayout clRandom;

  @NonNull
  public final ConstraintLayout csVip;

  @NonNull
  public final ETADLayout etAdMine;

  @NonNull
  public final ETADLayout etAdRandom;

  @NonNull
  public final ETADLayout etAdVip;

  /**
   * ivAvatar and ivAvatarRandom are the only NetImageView fields, so the layout must declare that
   * class or a subclass at both ids. iv_discount, iv_header, iv_location and iv_vip may be any
   * ImageView.
   */
  @NonNull
  public final NetImageView ivAvatar;

  @NonNull
  public final NetImageView ivAvatarRandom;

  @NonNull
  public final ImageView ivDiscount;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView tvFree;

  /**
   * Fields pair up by name, as tvFree with tvFreeRandom. Each side has its own id and is looked up
   * separately, so the layout needs both.
   */
  @NonNull
  public final TextView tvFreeRandom;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvLocationRandom;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameRandom;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeRandom;

  @NonNull
  public final TextView tvVipDesc;

  @NonNull
  public final TextView tvVipHint;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLineRandom;

  /**
   * Parameters follow the same order as bind's arguments and the field list. Because there are
   * runs of one type, such as the ten TextViews, a swapped pair still compiles but binds each
   * field to the other's view.
   */
  public LayoutCareHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMine, @NonNull ConstraintLayout clRandom,
      @NonNull ConstraintLayout csVip, @NonNull ETADLayout etAdMine,
      @NonNull ETADLayout etAdRandom, @NonNull ETADLayout etAdVip,
      @NonNull NetImageView ivAvatar, @NonNull NetImageView ivAvatarRandom,
      @NonNull ImageView ivDiscount, @NonNull ImageView ivHeader,
      @NonNull ImageView ivLocation, @NonNull ImageView ivVip, @NonNull TextView tvFree,
      @NonNull TextView tvFreeRandom, @NonNull TextView tvLocation,
      @NonNull TextView tvLocationRandom, @NonNull TextView tvName, @NonNull TextView tvNameRandom,
      @NonNull TextView tvTime, @NonNull TextView tvTimeRandom, @NonNull TextView tvVipDesc,
      @NonNull TextView tvVipHint, @NonNull View viewLine, @NonNull View viewLineRandom) {
    this.rootView = rootView;
    this.clMine = clMine;
    this.clRandom = clRandom;
    this.csVip = csVip;
    this.etAdMine = etAdMine;
    this.etAdRandom = etAdRandom;
    this.etAdVip = etAdVip;
    this.ivAvatar = ivAvatar;
    this.ivAvatarRandom = ivAvatarRandom;
    this.ivDiscount = ivDiscount;
    this.ivHeader = ivHeader;
    this.ivLocation = ivLocation;
    this.ivVip = ivVip;
    this.tvFree = tvFree;
    this.tvFreeRandom = tvFreeRandom;
    this.tvLocation = tvLocation;
    this.tvLocationRandom = tvLocationRandom;
    this.tvName = tvName;
    this.tvNameRandom = tvNameRandom;
    this.tvTime = tvTime;
    this.tvTimeRandom = tvTimeRandom;
    this.tvVipDesc = tvVipDesc;
    this.tvVipHint = tvVipHint;
    this.viewLine = viewLine;
    this.viewLineRandom = viewLineRandom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCareHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no LayoutParams for the root, and the returned
    // binding's root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCareHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent, if given, still supplies LayoutParams for
    // the root built from its layout_ attributes.
    View root = inflater.inflate(R.layout.layout_care_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true, root is already in parent before bind runs, so a missing child
    // throws with the view left added.
    return bind(root);
  }

  @NonNull
  public static LayoutCareHeaderBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so on a break it names the lookup that just failed; for
    // example, a layout without tv_time leaves it at tvTime.
    String missingId;
    // Every break jumps past the return to the throw below, so the constructor is reached only
    // with all 24 views non-null.
    missingId: {
      missingId = "clMine";
      // findViewById also checks rootView itself and searches its descendants in order, returning
      // the first view with a matching id.
      ConstraintLayout clMine = rootView.findViewById(R.id.cl_mine);
      if (clMine == null) {
        break missingId;
      }

      missingId = "clRandom";
      ConstraintLayout clRandom = rootView.findViewById(R.id.cl_random);
      if (clRandom == null) {
        break missingId;
      }

      missingId = "csVip";
      // If cs_vip and iv_vip are both absent, the first null stops the scan, so the message names
      // csVip and the later gap stays unreported.
      ConstraintLayout csVip = rootView.findViewById(R.id.cs_vip);
      if (csVip == null) {
        break missingId;
      }

      missingId = "etAdMine";
      ETADLayout etAdMine = rootView.findViewById(R.id.et_ad_mine);
      if (etAdMine == null) {
        break missingId;
      }

      missingId = "etAdRandom";
      ETADLayout etAdRandom = rootView.findViewById(R.id.et_ad_random);
      if (etAdRandom == null) {
        break missingId;
      }

      missingId = "etAdVip";
      ETADLayout etAdVip = rootView.findViewById(R.id.et_ad_vip);
      if (etAdVip == null) {
        // The ETADLayout type is enforced on assignment. A layout giving this id another view type
        // throws ClassCastException rather than the missing-view exception.
        break missingId;
      }

      missingId = "ivAvatar";
      NetImageView ivAvatar = rootView.findViewById(R.id.iv_avatar);
      if (ivAvatar == null) {
        break missingId;
      }

      missingId = "ivAvatarRandom";
      NetImageView ivAvatarRandom = rootView.findViewById(R.id.iv_avatar_random);
      if (ivAvatarRandom == null) {
        break missingId;
      }

      missingId = "ivDiscount";
      ImageView ivDiscount = rootView.findViewById(R.id.iv_discount);
      if (ivDiscount == null) {
        break missingId;
      }

      missingId = "ivHeader";
      ImageView ivHeader = rootView.findViewById(R.id.iv_header);
      if (ivHeader == null) {
        break missingId;
      }

      missingId = "ivLocation";
      ImageView ivLocation = rootView.findViewById(R.id.iv_location);
      if (ivLocation == null) {
        break missingId;
      }

      missingId = "ivVip";
      ImageView ivVip = rootView.findViewById(R.id.iv_vip);
      if (ivVip == null) {
        break missingId;
      }

      missingId = "tvFree";
      TextView tvFree = rootView.findViewById(R.id.tv_free);
      if (tvFree == null) {
        break missingId;
      }

      missingId = "tvFreeRandom";
      TextView tvFreeRandom = rootView.findViewById(R.id.tv_free_random);
      if (tvFreeRandom == null) {
        break missingId;
      }

      missingId = "tvLocation";
      TextView tvLocation = rootView.findViewById(R.id.tv_location);
      if (tvLocation == null) {
        break missingId;
      }

      missingId = "tvLocationRandom";
      TextView tvLocationRandom = rootView.findViewById(R.id.tv_location_random);
      if (tvLocationRandom == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      missingId = "tvNameRandom";
      TextView tvNameRandom = rootView.findViewById(R.id.tv_name_random);
      if (tvNameRandom == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView tvTime = rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      missingId = "tvTimeRandom";
      TextView tvTimeRandom = rootView.findViewById(R.id.tv_time_random);
      if (tvTimeRandom == null) {
        break missingId;
      }

      missingId = "tvVipDesc";
      TextView tvVipDesc = rootView.findViewById(R.id.tv_vip_desc);
      if (tvVipDesc == null) {
        break missingId;
      }

      missingId = "tvVipHint";
      TextView tvVipHint = rootView.findViewById(R.id.tv_vip_hint);
      if (tvVipHint == null) {
        break missingId;
      }

      missingId = "viewLine";
      // viewLine and viewLineRandom are plain Views, so these lookups accept any
      // view type with the id.
      View viewLine = rootView.findViewById(R.id.view_line);
      if (viewLine == null) {
        break missingId;
      }

      missingId = "viewLineRandom";
      View viewLineRandom = rootView.findViewById(R.id.view_line_random);
      if (viewLineRandom == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed, so a root of another type with every child
      // present gives ClassCastException, not the missing-view message.
      return new LayoutCareHeaderBinding((ConstraintLayout) rootView, clMine, clRandom, csVip,
          etAdMine, etAdRandom, etAdVip, ivAvatar, ivAvatarRandom, ivDiscount, ivHeader,
          ivLocation, ivVip, tvFree, tvFreeRandom, tvLocation, tvLocationRandom, tvName,
          tvNameRandom, tvTime, tvTimeRandom, tvVipDesc, tvVipHint, viewLine, viewLineRandom);
    }
    // The message carries the field name, for example 'Missing required view with ID:
    // viewLineRandom', rather than the id view_line_random.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
