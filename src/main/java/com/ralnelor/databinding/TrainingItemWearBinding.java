/*
 * Binds the training_item_wear layout, a LinearLayout root with one TextView, to typed fields.
 * inflate builds the tree and calls bind, which exposes the root as both rootView and
 * llBeverageItem. bind throws a NullPointerException naming tvTrainingItem if that view cannot be
 * found.
 */
package com.ralnelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnelor.R;

public final class TrainingItemWearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBeverageItem;

  @NonNull
  public final TextView tvTrainingItem;

  private TrainingItemWearBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBeverageItem, @NonNull TextView tvTrainingItem) {
    this.rootView = rootView;
    this.llBeverageItem = llBeverageItem;
    this.tvTrainingItem = tvTrainingItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainingItemWearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainingItemWearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false while giving the parent keeps its layout params on the root;
    // addView below attaches only when asked.
    View root = inflater.inflate(R.layout.training_item_wear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainingItemWearBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup for llBeverageItem: it is the root cast to LinearLayout, which throws
      // ClassCastException if the root has another type.
      LinearLayout llBeverageItem = (LinearLayout) rootView;

      id = R.id.tvTrainingItem;
      TextView tvTrainingItem = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingItem == null) {
        break missingId;
      }

      // Reached only when tvTrainingItem was found; both layout arguments are the same root
      // object.
      return new TrainingItemWearBinding((LinearLayout) rootView, llBeverageItem, tvTrainingItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
