/*
 * Binds the care fragment layout: a csTitle group, three image views, a PullRefreshLayout, a
 * RecyclerView and a title text view. Only the three-argument inflate exists, so callers always
 * pass the parent and the attach flag. inflate hands the root to bind, which checks every child in
 * order and throws on the first one absent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.lannenia.common.pullrefresh.PullRefreshLayout;

import com.evlato.sonar.R;

public final class FragmentCareBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout csTitle;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivNotice;

  @NonNull
  public final ImageView ivRedPoint;

  @NonNull
  public final PullRefreshLayout pullRefresh;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the seven children and the root unchecked; bind calls it only once each has been found.
   */
  public FragmentCareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout csTitle, @NonNull ImageView ivHelp, @NonNull ImageView ivNotice,
      @NonNull ImageView ivRedPoint, @NonNull PullRefreshLayout pullRefresh,
      @NonNull RecyclerView rvList, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.csTitle = csTitle;
    this.ivHelp = ivHelp;
    this.ivNotice = ivNotice;
    this.ivRedPoint = ivRedPoint;
    this.pullRefresh = pullRefresh;
    this.rvList = rvList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; addView does that only when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_care, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCareBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // A break jumps to the throw with the name set just before it. For example, if iv_notice is
    // absent, ivHelp has already been found, but the message ends in ivNotice and no later id is
    // tried.
    missingId: {
      id = R.id.cs_title;
      ConstraintLayout csTitle = rootView.findViewById(id);
      if (csTitle == null) {
        missingId = "csTitle";
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = rootView.findViewById(id);
      if (ivHelp == null) {
        missingId = "ivHelp";
        break missingId;
      }

      id = R.id.iv_notice;
      ImageView ivNotice = rootView.findViewById(id);
      if (ivNotice == null) {
        missingId = "ivNotice";
        break missingId;
      }

      id = R.id.iv_red_point;
      ImageView ivRedPoint = rootView.findViewById(id);
      if (ivRedPoint == null) {
        missingId = "ivRedPoint";
        break missingId;
      }

      // The pull_refresh view must be a PullRefreshLayout from cn.lannenia.common, or assignment fails
      // with a cast error.
      id = R.id.pull_refresh;
      PullRefreshLayout pullRefresh = rootView.findViewById(id);
      if (pullRefresh == null) {
        missingId = "pullRefresh";
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        missingId = "rvList";
        break missingId;
      }

      // tv_title is the only id here taken from cn.lannenia.base.R; all others are module ids.
      id = cn.lannenia.base.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }

      // All seven children were found; the cast now requires the root itself to be a
      // ConstraintLayout.
      return new FragmentCareBinding((ConstraintLayout) rootView, csTitle, ivHelp, ivNotice,
          ivRedPoint, pullRefresh, rvList, tvTitle);
    }
    // Only reachable through a break, so missingId is always assigned here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
