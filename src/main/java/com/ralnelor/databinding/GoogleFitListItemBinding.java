/*
 * Binds google_fit_list_item, whose root is itself the one named view. bind therefore does no
 * child lookup: it checks that the root is not null and casts it to TextView for both fields.
 */
package com.ralnelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralnelor.R;

/**
 * Typed handle for google_fit_list_item, whose only view is its root TextView.
 */
public final class GoogleFitListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as rootView, exposed under the view's own id name.
   */
  @NonNull
  public final TextView tvGoogleFitExercise;

  private GoogleFitListItemBinding(@NonNull TextView rootView,
      @NonNull TextView tvGoogleFitExercise) {
    this.rootView = rootView;
    this.tvGoogleFitExercise = tvGoogleFitExercise;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleFitListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleFitListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; addView attaches on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.google_fit_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleFitListItemBinding bind(@NonNull View rootView) {
    // This explicit check replaces the missing-id path, since there are no children to look up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    TextView tvGoogleFitExercise = (TextView) rootView;

    return new GoogleFitListItemBinding((TextView) rootView, tvGoogleFitExercise);
  }
}
