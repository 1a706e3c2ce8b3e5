/*
 * Wraps the activity_webview layout so callers get typed references to its title bar, no-data
 * panel, progress bar, text view and PumaWebView. Either inflate overload builds the view tree and
 * hands its root to bind. bind finds each child by id in a fixed order and builds the instance.
 * bind can also be called on a tree inflated elsewhere. After construction the binding only holds
 * the references it was given.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evlato.puma.view.webview.PumaWebView;
import com.evlato.sonar.R;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds the nested binding for the included title bar rather than the raw included view, so the
   * title bar's children are reached through this object.
   */
  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  @NonNull
  public final LinearLayout llNodata;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView;

  @NonNull
  public final PumaWebView webView;

  public ActivityWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull IncludeTitleBarBinding includeTitleBar, @NonNull LinearLayout llNodata,
      @NonNull ProgressBar progressBar, @NonNull TextView textView, @NonNull PumaWebView webView) {
    this.rootView = rootView;
    this.includeTitleBar = includeTitleBar;
    this.llNodata = llNodata;
    this.progressBar = progressBar;
    this.textView = textView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit it, while false stops the
    // inflater from attaching; attaching happens below, and only on request.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    // When attachToParent is true, parent is dereferenced, so it must be non-null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found.
    String missingId;
    // A failed lookup breaks out of this block to the throw below, and success returns from inside
    // it. For example, if only the webView id is absent, missingId is still "webView" at the
    // break, so the message ends in "webView".
    missing: {
      missingId = "includeTitleBar";
      View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
      if (includeTitleBar == null) {
        break missing;
      }
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      missingId = "llNodata";
      LinearLayout llNodata = rootView.findViewById(R.id.ll_nodata);
      if (llNodata == null) {
        break missing;
      }

      missingId = "progressBar";
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        break missing;
      }

      missingId = "textView";
      TextView textView = rootView.findViewById(R.id.textView);
      if (textView == null) {
        break missing;
      }

      missingId = "webView";
      PumaWebView webView = rootView.findViewById(R.id.webView);
      if (webView == null) {
        break missing;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityWebviewBinding((RelativeLayout) rootView, binding_includeTitleBar,
          llNodata, progressBar, textView, webView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
