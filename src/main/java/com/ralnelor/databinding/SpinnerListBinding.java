/*
 * Wraps the spinner_list layout, whose root is itself the TextView, so getRoot and tvSpinnerList
 * return the same view object. Both inflate overloads inflate without attaching, add the root to
 * the parent only when asked, and then hand it to bind, which builds the handle.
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
 * Typed handle for spinner_list, whose only view is its root TextView.
 */
public final class SpinnerListBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvSpinnerList;

  private SpinnerListBinding(@NonNull TextView rootView, @NonNull TextView tvSpinnerList) {
    this.rootView = rootView;
    this.tvSpinnerList = tvSpinnerList;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params, with attaching left off; the view is added
    // below only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.spinner_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with a ClassCastException.
    TextView tvSpinnerList = (TextView) rootView;

    return new SpinnerListBinding((TextView) rootView, tvSpinnerList);
  }
}
