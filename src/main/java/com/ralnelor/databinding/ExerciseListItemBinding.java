/*
 * Binds one row of exercise_list_item: a LinearLayout with a checkbox and the exercise name. bind
 * finds cbExercise, then tvExerciseName, and throws a NullPointerException naming the first one
 * that is absent. Each inflated row gets its own instance, so the fields always refer to that
 * row's views.
 */
package com.ralnelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnelor.R;

/**
 * Typed handles for one row of exercise_list_item.
 */
public final class ExerciseListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbExercise;

  @NonNull
  public final TextView tvExerciseName;

  private ExerciseListItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbExercise,
      @NonNull TextView tvExerciseName) {
    this.rootView = rootView;
    this.cbExercise = cbExercise;
    this.tvExerciseName = tvExerciseName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExerciseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * In a RecyclerView adapter this is called with attachToParent false, because the RecyclerView
   * adds the rows itself; parent still supplies the layout params.
   */
  @NonNull
  public static ExerciseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by addView only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.exercise_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExerciseListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the current lookup so that a break leaves it on the missing view.
      id = R.id.cbExercise;
      CheckBox cbExercise = ViewBindings.findChildViewById(rootView, id);
      if (cbExercise == null) {
        break missingId;
      }

      id = R.id.tvExerciseName;
      TextView tvExerciseName = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another type throws ClassCastException.
      return new ExerciseListItemBinding((LinearLayout) rootView, cbExercise, tvExerciseName);
    }
    // Only after a break; the message names the missing id's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
