/*
 * Provides typed references into layout_emergency_footer: a LottieAnimationView and three
 * TextViews under a ConstraintLayout root. Callers either inflate, or call bind on a view they
 * already have. inflate builds the tree unattached, optionally adds it to parent and then binds
 * it. bind checks the four ids in declaration order and aborts with a NullPointerException naming
 * the first one missing; otherwise it fills the final fields through the constructor.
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

import com.airbnb.lottie.LottieAnimationView;
import com.evlato.sonar.R;

/**
 * 紧急
 */
public final class LayoutEmergencyFooterBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * The animation view has the Lottie type, so the layout must use LottieAnimationView or a
     * subclass at animation_view, or bind throws ClassCastException.
     */
    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final TextView tvAdd;

    @NonNull
    public final TextView tvNotice;

    @NonNull
    public final TextView tvSend;

    public LayoutEmergencyFooterBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView animationView,
            @NonNull TextView tvAdd, @NonNull TextView tvNotice, @NonNull TextView tvSend) {
        this.root = rootView;
        this.animationView = animationView;
        this.tvAdd = tvAdd;
        this.tvNotice = tvNotice;
        this.tvSend = tvSend;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LayoutEmergencyFooterBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root is unattached and gets no
        // parent-derived LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEmergencyFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_emergency_footer, parent, false);
        // parent must be non-null here; a null parent with attachToParent true throws from
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEmergencyFooterBinding bind(@NonNull View rootView) {
        String missingId;
        missingId: {
            missingId = "animationView";
            LottieAnimationView animationView = rootView.findViewById(R.id.animation_view);
            if (animationView == null) {
                break missingId;
            }

            missingId = "tvAdd";
            TextView tvAdd = rootView.findViewById(R.id.tv_add);
            if (tvAdd == null) {
                break missingId;
            }

            missingId = "tvNotice";
            TextView tvNotice = rootView.findViewById(R.id.tv_notice);
            if (tvNotice == null) {
                break missingId;
            }

            missingId = "tvSend";
            TextView tvSend = rootView.findViewById(R.id.tv_send);
            if (tvSend == null) {
                break missingId;
            }

            return new LayoutEmergencyFooterBinding((ConstraintLayout) rootView, animationView, tvAdd, tvNotice,
                    tvSend);
        }
        // If tv_notice is absent but animation_view and tv_add are present, the message ends in
        // tvNotice.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
