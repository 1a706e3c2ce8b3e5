/*
 * Binds the VIP discount dialog layout's clPrice group, its container and eight text views.
 * Callers either inflate the layout or bind an existing root. bind finds the ten children in field
 * order, throws on the first missing one, and otherwise returns an instance that holds them all.
 * container and tvTitle resolve through the base library's R; the rest use this module's ids.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlato.sonar.R;

public final class DialogVipDiscountBinding implements ViewBinding {
  /**
   * This is the bound root itself; clPrice and container are separate ConstraintLayouts that
   * findViewById locates from it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPrice;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvPrePrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceNotice;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the views in field order with no checks; bind is the path that ensures each one is
   * non-null.
   */
  public DialogVipDiscountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPrice, @NonNull ConstraintLayout container,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvDiscount,
      @NonNull TextView tvPrePrice, @NonNull TextView tvPrice, @NonNull TextView tvPriceNotice,
      @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clPrice = clPrice;
    this.container = container;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvDiscount = tvDiscount;
    this.tvPrePrice = tvPrePrice;
    this.tvPrice = tvPrice;
    this.tvPriceNotice = tvPriceNotice;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, which gives a detached root the caller must add to a
    // window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only helps inflation here; attaching happens through addView below, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_vip_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipDiscountBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Lookups run in field order, and the first absent view ends the block. For example, a layout
    // with cl_price but no container fails with a message ending in container, before any text
    // view is checked.
    missingId: {
      id = R.id.cl_price;
      ConstraintLayout clPrice = rootView.findViewById(id);
      if (clPrice == null) {
        missingId = "clPrice";
        break missingId;
      }

      // container and tv_title resolve through cn.lannenia.base.R; a same-named id in this module
      // would not match.
      id = cn.lannenia.base.R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        missingId = "container";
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

      id = R.id.tv_discount;
      TextView tvDiscount = rootView.findViewById(id);
      if (tvDiscount == null) {
        missingId = "tvDiscount";
        break missingId;
      }

      id = R.id.tv_pre_price;
      TextView tvPrePrice = rootView.findViewById(id);
      if (tvPrePrice == null) {
        missingId = "tvPrePrice";
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        missingId = "tvPrice";
        break missingId;
      }

      id = R.id.tv_price_notice;
      TextView tvPriceNotice = rootView.findViewById(id);
      if (tvPriceNotice == null) {
        missingId = "tvPriceNotice";
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        missingId = "tvTime";
        break missingId;
      }

      id = cn.lannenia.base.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root cast still throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new DialogVipDiscountBinding((ConstraintLayout) rootView, clPrice, container, tvCancel,
          tvConfirm, tvDiscount, tvPrePrice, tvPrice, tvPriceNotice, tvTime, tvTitle);
    }
    // The message names only one view, the first one missing in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
