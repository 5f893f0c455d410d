/*
 * Binds content_main, a FrameLayout holding a fragment container and a progress overlay. bind
 * looks up navHostFragment, then rlProgress, and builds the instance only when both are found. A
 * missing view raises a NullPointerException with its resource name; when both are missing,
 * navHostFragment is named.
 */
package com.ralnelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnelor.R;

/**
 * Typed handles to the views of content_main: the navigation host and the progress overlay.
 */
public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The FragmentContainerView that hosts fragments; this binding only holds the reference and
   * manages no fragments itself.
   */
  @NonNull
  public final FragmentContainerView navHostFragment;

  /**
   * The progress overlay's container; showing or hiding it is done by callers through this
   * reference.
   */
  @NonNull
  public final RelativeLayout rlProgress;

  private ContentMainBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView navHostFragment, @NonNull RelativeLayout rlProgress) {
    this.rootView = rootView;
    this.navHostFragment = navHostFragment;
    this.rlProgress = rlProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent shape the layout params; addView attaches
    // only on request, so parent must be non-null then.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the failed view.
      id = R.id.navHostFragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.rlProgress;
      RelativeLayout rlProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlProgress == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; another type throws ClassCastException.
      return new ContentMainBinding((FrameLayout) rootView, navHostFragment, rlProgress);
    }
    // Reached only after a break; getResourceName gives the readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
