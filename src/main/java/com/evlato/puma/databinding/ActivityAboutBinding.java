/*
 * Binds the about screen layout to typed fields. inflate turns R.layout.activity_about into a view
 * tree and always ends in bind, which looks up each required child by id and wraps the tree in one
 * ActivityAboutBinding. Callers either use inflate or call bind directly on a tree they inflated
 * themselves. All fields are final and set once in the constructor, so one instance holds a fixed
 * set of view references for one inflated tree.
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

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvIntroduce;

  @NonNull
  public final TextView tvVersion;

  public ActivityAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeTitleBarBinding includeTitleBar, @NonNull ImageView ivLogo,
      @NonNull TextView tvFeedback, @NonNull TextView tvIntroduce, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.includeTitleBar = includeTitleBar;
    this.ivLogo = ivLogo;
    this.tvFeedback = tvFeedback;
    this.tvIntroduce = tvIntroduce;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the parent's layout params on the
    // root while attaching only when asked. If attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each lookup sets missingId and then breaks out of this labeled block, so the first absent
    // view in the order shown is the one named in the exception. For example, with both ivLogo and
    // tvVersion absent, the message ends in ivLogo.
    missingId: {
      id = R.id.include_title_bar;
      View includeTitleBar = rootView.findViewById(id);
      if (includeTitleBar == null) {
        missingId = "includeTitleBar";
        break missingId;
      }
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        missingId = "ivLogo";
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = rootView.findViewById(id);
      if (tvFeedback == null) {
        missingId = "tvFeedback";
        break missingId;
      }

      id = R.id.tv_introduce;
      TextView tvIntroduce = rootView.findViewById(id);
      if (tvIntroduce == null) {
        missingId = "tvIntroduce";
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        missingId = "tvVersion";
        break missingId;
      }

      return new ActivityAboutBinding((ConstraintLayout) rootView, binding_includeTitleBar, ivLogo,
          tvFeedback, tvIntroduce, tvVersion);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
