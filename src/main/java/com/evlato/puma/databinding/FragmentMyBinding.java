/*
 * Gives typed access to the fragment_my layout: its ConstraintLayout root, a PullRefreshLayout and
 * a RecyclerView. inflate builds the tree from fragment_my without letting the inflater attach it,
 * adds it to parent itself when asked, and passes the root to bind. bind looks the two children up
 * in order and stops at the first absent one with a NullPointerException naming it. Otherwise the
 * constructor stores the three references in final fields.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.lannenia.common.pullrefresh.PullRefreshLayout;

import com.evlato.sonar.R;

/**
 * Fragment我的
 */
public final class FragmentMyBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final PullRefreshLayout pullRefresh;

    @NonNull
    public final RecyclerView recyclerView;

    public FragmentMyBinding(@NonNull ConstraintLayout rootView, @NonNull PullRefreshLayout pullRefresh,
            @NonNull RecyclerView recyclerView) {
        this.root = rootView;
        this.pullRefresh = pullRefresh;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is passed only so the root gets LayoutParams from its layout_ attributes;
        // attaching is done separately below.
        View root = inflater.inflate(R.layout.fragment_my, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyBinding bind(@NonNull View rootView) {
        String missingId;
        missingId: {
            missingId = "pullRefresh";
            PullRefreshLayout pullRefresh = rootView.findViewById(R.id.pull_refresh);
            if (pullRefresh == null) {
                break missingId;
            }

            missingId = "recyclerview";
            // This id comes from cn.lannenia.base.R, not this module's R, so the layout must use that
            // library's id.
            RecyclerView recyclerView = rootView.findViewById(cn.lannenia.base.R.id.recyclerview);
            if (recyclerView == null) {
                break missingId;
            }

            // Reached only when both lookups succeed, and the cast requires rootView itself to be
            // a ConstraintLayout.
            return new FragmentMyBinding((ConstraintLayout) rootView, pullRefresh, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
