/*
 * Wraps the training_list_item layout, whose root is itself the TextView, so getRoot and
 * tvTrainingItemName return the same view object. Both inflate overloads inflate without
 * attaching, add the root to the parent only when asked, and then pass it to bind, which builds
 * the handle.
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
 * Typed handle for training_list_item, whose only view is its root TextView.
 */
public final class TrainingListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTrainingItemName;

  private TrainingListItemBinding(@NonNull TextView rootView,
      @NonNull TextView tvTrainingItemName) {
    this.rootView = rootView;
    this.tvTrainingItemName = tvTrainingItemName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only the layout params here; attaching happens below and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.training_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainingListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with a ClassCastException.
    TextView tvTrainingItemName = (TextView) rootView;

    return new TrainingListItemBinding((TextView) rootView, tvTrainingItemName);
  }
}
