/*
 * Binds the layout_care_footer layout: its ConstraintLayout root, an ETADLayout and a TextView.
 * The one-argument inflate delegates with no parent and no attaching. The three-argument form
 * inflates without attaching, adds the root to parent on request, then calls bind. bind finds
 * etAdAdd and then tvAdd, throws NullPointerException naming the first that is absent, and
 * otherwise stores all three in final fields.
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

import cn.lannenia.common.statistics.ETADLayout;

import com.evlato.sonar.R;

public final class LayoutCareFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ETADLayout etAdAdd;

  @NonNull
  public final TextView tvAdd;

  public LayoutCareFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ETADLayout etAdAdd, @NonNull TextView tvAdd) {
    this.rootView = rootView;
    this.etAdAdd = etAdAdd;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCareFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater creates no LayoutParams for the root, and the result is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCareFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_care_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCareFooterBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "etAdAdd";
      ETADLayout etAdAdd = rootView.findViewById(R.id.et_ad_add);
      if (etAdAdd == null) {
        break missingId;
      }

      missingId = "tvAdd";
      TextView tvAdd = rootView.findViewById(R.id.tv_add);
      if (tvAdd == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; the cast is checked only after both children were
      // found.
      return new LayoutCareFooterBinding((ConstraintLayout) rootView, etAdAdd, tvAdd);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
