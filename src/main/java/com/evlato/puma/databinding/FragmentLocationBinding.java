/*
 * Binds the location fragment layout, which holds a TextureMapView, a CardView, a NetImageView
 * avatar, several image and text views, a LinearLayout and a plain line view. Every id here comes
 * from this module's R, none from the base library. bind resolves all eighteen children in a fixed
 * order, so a renamed or deleted id in the layout fails at the first lookup that misses it. Only
 * the three-argument inflate exists; it inflates, optionally attaches, then binds.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.lannenia.common.image.NetImageView;

import com.amap.api.maps.TextureMapView;
import com.evlato.sonar.R;

public final class FragmentLocationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cvInfo;

  /**
   * NetImageView comes from the common library; the layout's iv_avatar must be that class or a
   * subclass, or bind's assignment throws ClassCastException.
   */
  @NonNull
  public final NetImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEndTitleVipTip;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivStartTitleVipTip;

  @NonNull
  public final LinearLayout llTop;

  /**
   * bind only locates the TextureMapView; nothing in this file calls any of its lifecycle methods.
   */
  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvEndTitle;

  @NonNull
  public final TextView tvNoLocation;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvStartTitle;

  @NonNull
  public final TextView tvSwitch;

  @NonNull
  public final TextView tvTrace;

  @NonNull
  public final TextView tvUserName;

  /**
   * Declared as a plain View, so a widget of any type with id view_line1 satisfies the lookup.
   */
  @NonNull
  public final View viewLine1;

  /**
   * Takes nineteen views in field order, root first. Swapping two of the same type, such as two
   * TextViews, still compiles but wires the wrong views; in this file only bind calls it.
   */
  public FragmentLocationBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvInfo,
      @NonNull NetImageView ivAvatar, @NonNull ImageView ivBack,
      @NonNull ImageView ivEndTitleVipTip, @NonNull ImageView ivLine,
      @NonNull ImageView ivLocation, @NonNull ImageView ivStartTitleVipTip,
      @NonNull LinearLayout llTop, @NonNull TextureMapView mapView,
      @NonNull TextView tvEndDate, @NonNull TextView tvEndTitle, @NonNull TextView tvNoLocation,
      @NonNull TextView tvStartDate, @NonNull TextView tvStartTitle, @NonNull TextView tvSwitch,
      @NonNull TextView tvTrace, @NonNull TextView tvUserName, @NonNull View viewLine1) {
    this.rootView = rootView;
    this.cvInfo = cvInfo;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivEndTitleVipTip = ivEndTitleVipTip;
    this.ivLine = ivLine;
    this.ivLocation = ivLocation;
    this.ivStartTitleVipTip = ivStartTitleVipTip;
    this.llTop = llTop;
    this.mapView = mapView;
    this.tvEndDate = tvEndDate;
    this.tvEndTitle = tvEndTitle;
    this.tvNoLocation = tvNoLocation;
    this.tvStartDate = tvStartDate;
    this.tvStartTitle = tvStartTitle;
    this.tvSwitch = tvSwitch;
    this.tvTrace = tvTrace;
    this.tvUserName = tvUserName;
    this.viewLine1 = viewLine1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but never attaches through the inflater. addView
    // attaches when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Lookups follow field order, and the block exits at the first null. For example, a layout
    // missing map_view but having every earlier id reports mapView, and the nine lookups after it
    // never run.
    missingId: {
      id = R.id.cv_info;
      CardView cvInfo = rootView.findViewById(id);
      if (cvInfo == null) {
        missingId = "cvInfo";
        break missingId;
      }

      id = R.id.iv_avatar;
      NetImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        missingId = "ivAvatar";
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        missingId = "ivBack";
        break missingId;
      }

      id = R.id.iv_end_title_vip_tip;
      ImageView ivEndTitleVipTip = rootView.findViewById(id);
      if (ivEndTitleVipTip == null) {
        missingId = "ivEndTitleVipTip";
        break missingId;
      }

      id = R.id.iv_line;
      ImageView ivLine = rootView.findViewById(id);
      if (ivLine == null) {
        missingId = "ivLine";
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = rootView.findViewById(id);
      if (ivLocation == null) {
        missingId = "ivLocation";
        break missingId;
      }

      id = R.id.iv_start_title_vip_tip;
      ImageView ivStartTitleVipTip = rootView.findViewById(id);
      if (ivStartTitleVipTip == null) {
        missingId = "ivStartTitleVipTip";
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = rootView.findViewById(id);
      if (llTop == null) {
        missingId = "llTop";
        break missingId;
      }

      id = R.id.map_view;
      // Any other map class placed under map_view fails this assignment with ClassCastException,
      // since the variable is typed TextureMapView.
      TextureMapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        missingId = "mapView";
        break missingId;
      }

      id = R.id.tv_end_date;
      TextView tvEndDate = rootView.findViewById(id);
      if (tvEndDate == null) {
        missingId = "tvEndDate";
        break missingId;
      }

      id = R.id.tv_end_title;
      TextView tvEndTitle = rootView.findViewById(id);
      if (tvEndTitle == null) {
        missingId = "tvEndTitle";
        break missingId;
      }

      id = R.id.tv_no_location;
      TextView tvNoLocation = rootView.findViewById(id);
      if (tvNoLocation == null) {
        missingId = "tvNoLocation";
        break missingId;
      }

      id = R.id.tv_start_date;
      TextView tvStartDate = rootView.findViewById(id);
      if (tvStartDate == null) {
        missingId = "tvStartDate";
        break missingId;
      }

      id = R.id.tv_start_title;
      TextView tvStartTitle = rootView.findViewById(id);
      if (tvStartTitle == null) {
        missingId = "tvStartTitle";
        break missingId;
      }

      id = R.id.tv_switch;
      TextView tvSwitch = rootView.findViewById(id);
      if (tvSwitch == null) {
        missingId = "tvSwitch";
        break missingId;
      }

      id = R.id.tv_trace;
      TextView tvTrace = rootView.findViewById(id);
      if (tvTrace == null) {
        missingId = "tvTrace";
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        missingId = "tvUserName";
        break missingId;
      }

      id = R.id.view_line1;
      View viewLine1 = rootView.findViewById(id);
      if (viewLine1 == null) {
        missingId = "viewLine1";
        break missingId;
      }

      // All eighteen lookups passed; the cast still requires the layout root itself to be a
      // ConstraintLayout.
      return new FragmentLocationBinding((ConstraintLayout) rootView, cvInfo, ivAvatar, ivBack,
          ivEndTitleVipTip, ivLine, ivLocation, ivStartTitleVipTip, llTop, mapView,
          tvEndDate, tvEndTitle, tvNoLocation, tvStartDate, tvStartTitle, tvSwitch, tvTrace,
          tvUserName, viewLine1);
    }
    // missingId carries the camel-case field name, not the layout id; for example,
    // ivEndTitleVipTip stands for iv_end_title_vip_tip.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
