/*
 * Binds an item view made of a Guideline, an ImageView and a TextView under a ConstraintLayout
 * root. bind looks up guideline, ivIcon and tvName in that order and stops with a
 * NullPointerException at the first one not found. The constructor keeps all four references
 * final. bind is the only way in from a View, since there is no inflate method.
 */
package com.evlato.puma.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evlato.sonar.R;

/**
 * item 底部tab栏
 */
public final class ItemBottomTabBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvName;

    public ItemBottomTabBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
            @NonNull ImageView ivIcon, @NonNull TextView tvName) {
        this.root = rootView;
        this.guideline = guideline;
        this.ivIcon = ivIcon;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemBottomTabBinding bind(@NonNull View rootView) {
        String missingId;
        missingId: {
            missingId = "guideline";
            // The Guideline is required like any visible child, so removing it from the layout
            // makes every bind fail.
            Guideline guideline = rootView.findViewById(R.id.guideline);
            if (guideline == null) {
                break missingId;
            }

            missingId = "ivIcon";
            ImageView ivIcon = rootView.findViewById(R.id.iv_icon);
            if (ivIcon == null) {
                break missingId;
            }

            missingId = "tvName";
            TextView tvName = rootView.findViewById(R.id.tv_name);
            if (tvName == null) {
                break missingId;
            }

            // The cast runs last, so a root that is not a ConstraintLayout but has all three
            // children throws ClassCastException instead of the missing-view message.
            return new ItemBottomTabBinding((ConstraintLayout) rootView, guideline, ivIcon, tvName);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
