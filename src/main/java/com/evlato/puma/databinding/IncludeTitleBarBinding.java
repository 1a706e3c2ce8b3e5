/*
 * Wraps an already inflated view: bind finds an ImageView and two TextViews under a
 * ConstraintLayout root and stores them, with the root, in final fields. There is no inflate here,
 * so callers pass a root they already have to bind. Lookups run in order, and the first absent
 * view ends the call with a NullPointerException naming its field.
 */
package com.evlato.puma.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlato.sonar.R;

/**
 * TitleBar
 */
public final class IncludeTitleBarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvAction;

    @NonNull
    public final TextView tvTitle;

    public IncludeTitleBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
            @NonNull TextView tvAction, @NonNull TextView tvTitle) {
        this.root = rootView;
        this.ivBack = ivBack;
        this.tvAction = tvAction;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static IncludeTitleBarBinding bind(@NonNull View rootView) {
        String missingId;
        missingId: {
            missingId = "ivBack";
            ImageView ivBack = rootView.findViewById(R.id.iv_back);
            if (ivBack == null) {
                break missingId;
            }

            missingId = "tvAction";
            TextView tvAction = rootView.findViewById(R.id.tv_action);
            if (tvAction == null) {
                break missingId;
            }

            missingId = "tvTitle";
            // tv_title resolves through cn.lannenia.base.R, unlike the other two ids, so renaming it
            // in this module's layout alone will not break the match.
            TextView tvTitle = rootView.findViewById(cn.lannenia.base.R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            return new IncludeTitleBarBinding((ConstraintLayout) rootView, ivBack, tvAction, tvTitle);
        }
        // For example, with no tv_action view the message reads 'Missing required view with ID:
        // tvAction'.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
