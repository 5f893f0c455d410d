/*
 * Binds ad_view, a FrameLayout that wraps one AdView. Other bindings call bind on their included
 * copy of this layout, so this single check for adView runs whenever those layouts are bound.
 */
package com.ralnelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnelor.R;
import com.google.android.gms.ads.AdView;

/**
 * Typed handle to the banner of ad_view, which other layouts include as adBanner.
 */
public final class AdViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The banner view itself, found as a child of the frame.
   */
  @NonNull
  public final AdView adView;

  private AdViewBinding(@NonNull FrameLayout rootView, @NonNull AdView adView) {
    this.rootView = rootView;
    this.adView = adView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so the inflater can use parent for layout params; addView then
    // attaches only on request, and needs a non-null parent.
    View root = inflater.inflate(R.layout.ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adView;
      // The only required child; if it is absent, the label block is left and the exception below
      // names adView.
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new AdViewBinding((FrameLayout) rootView, adView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
