/*
 * Holds the VIP pay footer layout's root and three TextViews. inflate creates the view tree from
 * the layout resource and passes it to bind, which finds tv_agreement, tv_desc and tv_hint_title
 * under the root and builds the binding, or throws naming the first one it cannot find.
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

public final class LayoutVipPayFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvHintTitle;

  public LayoutVipPayFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAgreement, @NonNull TextView tvDesc, @NonNull TextView tvHintTitle) {
    this.rootView = rootView;
    this.tvAgreement = tvAgreement;
    this.tvDesc = tvDesc;
    this.tvHintTitle = tvHintTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVipPayFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVipPayFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false keeps the returned view as the footer root itself while still
    // giving it the parent's layout params.
    View root = inflater.inflate(R.layout.layout_vip_pay_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVipPayFooterBinding bind(@NonNull View rootView) {
    String missingId;
    // Children are checked in a fixed order: agreement, description, hint title. The first null
    // stops the search, so if both tv_desc and tv_hint_title are missing, only tvDesc is reported.
    missingId: {
      TextView tvAgreement = rootView.findViewById(R.id.tv_agreement);
      if (tvAgreement == null) {
        missingId = "tvAgreement";
        break missingId;
      }

      TextView tvDesc = rootView.findViewById(R.id.tv_desc);
      if (tvDesc == null) {
        missingId = "tvDesc";
        break missingId;
      }

      TextView tvHintTitle = rootView.findViewById(R.id.tv_hint_title);
      if (tvHintTitle == null) {
        missingId = "tvHintTitle";
        break missingId;
      }

      return new LayoutVipPayFooterBinding((ConstraintLayout) rootView, tvAgreement, tvDesc,
          tvHintTitle);
    }
    // The message carries the binding's field name, not the resource ID name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
