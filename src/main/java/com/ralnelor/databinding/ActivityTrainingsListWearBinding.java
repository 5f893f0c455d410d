/*
 * Binds the activity_trainings_list_wear layout, a BoxInsetLayout root with one
 * WearableRecyclerView child, to typed fields. The inflate overloads build the tree and pass it to
 * bind, which either returns a holder with both views or throws when the list is absent.
 */
package com.ralnelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.wear.widget.BoxInsetLayout;
import androidx.wear.widget.WearableRecyclerView;

import com.ralnelor.R;

public final class ActivityTrainingsListWearBinding implements ViewBinding {
  @NonNull
  private final BoxInsetLayout rootView;

  @NonNull
  public final WearableRecyclerView wrvTrainings;

  private ActivityTrainingsListWearBinding(@NonNull BoxInsetLayout rootView,
      @NonNull WearableRecyclerView wrvTrainings) {
    this.rootView = rootView;
    this.wrvTrainings = wrvTrainings;
  }

  @Override
  @NonNull
  public BoxInsetLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainingsListWearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainingsListWearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params from it without
    // adding it; attaching is left to the branch below.
    View root = inflater.inflate(R.layout.activity_trainings_list_wear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainingsListWearBinding bind(@NonNull View rootView) {
    int id;
    // With a single required child, a break here can only mean wrvTrainings was not found, so the
    // exception message uses its resource name.
    missingId: {
      id = R.id.wrvTrainings;
      WearableRecyclerView wrvTrainings = ViewBindings.findChildViewById(rootView, id);
      if (wrvTrainings == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a BoxInsetLayout.
      return new ActivityTrainingsListWearBinding((BoxInsetLayout) rootView, wrvTrainings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
