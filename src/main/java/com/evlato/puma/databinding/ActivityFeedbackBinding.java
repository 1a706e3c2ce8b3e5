/*
 * Binds the feedback layout. inflate builds the tree from R.layout.activity_feedback and passes it
 * to bind, which resolves a content container, an input field, the title bar include, the commit
 * text and a content text by id. Ids come from two resource sets, this app's R and
 * cn.lannenia.base.R, and the layout must carry each one as shown. The first absent view ends bind
 * with a NullPointerException naming its field.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlato.sonar.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvContent;

  public ActivityFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull EditText etContent,
      @NonNull IncludeTitleBarBinding includeTitleBar, @NonNull TextView tvCommit,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.etContent = etContent;
    this.includeTitleBar = includeTitleBar;
    this.tvCommit = tvCommit;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Attachment, when asked for, is done afterwards by addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Lookups run in a fixed order: clContent, etContent, includeTitleBar, tvCommit, tvContent.
    // The first null sets missingId and breaks out, so if only tvCommit is absent, the message
    // ends with tvCommit.
    missingId: {
      id = R.id.cl_content;
      // clContent is looked up as a ConstraintLayout, and the root cast below also requires
      // ConstraintLayout, so both views need that type.
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        missingId = "clContent";
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        missingId = "etContent";
        break missingId;
      }

      id = R.id.include_title_bar;
      View includeTitleBar = rootView.findViewById(id);
      if (includeTitleBar == null) {
        missingId = "includeTitleBar";
        break missingId;
      }
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      id = R.id.tv_commit;
      TextView tvCommit = rootView.findViewById(id);
      if (tvCommit == null) {
        missingId = "tvCommit";
        break missingId;
      }

      // tvContent is looked up by an id from cn.lannenia.base, unlike the ids around it, so the layout
      // must use that shared id.
      id = cn.lannenia.base.R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        missingId = "tvContent";
        break missingId;
      }

      // Only reached when all five lookups succeeded.
      return new ActivityFeedbackBinding((ConstraintLayout) rootView, clContent, etContent,
          binding_includeTitleBar, tvCommit, tvContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
