/*
 * Binds the views of the activity_main_wear layout to typed fields: a ConstraintLayout root
 * holding a LinearLayout and a ViewPager2. Either inflate overload builds the view tree and hands
 * it to bind. bind looks up each required child by ID and builds the holder only when both are
 * found. A missing child ends in a NullPointerException that names its resource.
 */
package com.ralnelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ralnelor.R;

public final class ActivityMainWearBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout mainItemIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityMainWearBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout mainItemIndicator, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.mainItemIndicator = mainItemIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainWearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainWearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params for the
    // root. The explicit addView below attaches only when asked, so bind always receives the
    // inflated root itself.
    View root = inflater.inflate(R.layout.activity_main_wear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainWearBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last ID looked up, so a break out of this block reports exactly that view; for
    // example, if mainItemIndicator is found but viewPager is not, the message names viewPager.
    missingId: {
      id = R.id.mainItemIndicator;
      LinearLayout mainItemIndicator = ViewBindings.findChildViewById(rootView, id);
      if (mainItemIndicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new ActivityMainWearBinding((ConstraintLayout) rootView, mainItemIndicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
