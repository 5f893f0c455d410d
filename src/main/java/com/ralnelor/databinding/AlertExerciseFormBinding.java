/*
 * Binds alert_exercise_form, a LinearLayout holding a text input field and a save button. bind
 * looks up btExerciseSave before tfExerciseName, and this order decides which id the
 * NullPointerException names when both are absent. An instance is built only after both lookups
 * succeed.
 */
package com.ralnelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnelor.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Typed handles to the views with an id in alert_exercise_form.
 */
public final class AlertExerciseFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btExerciseSave;

  /**
   * The TextInputLayout wrapper rather than the edit text; the typed text is reached through its
   * getEditText.
   */
  @NonNull
  public final TextInputLayout tfExerciseName;

  private AlertExerciseFormBinding(@NonNull LinearLayout rootView, @NonNull Button btExerciseSave,
      @NonNull TextInputLayout tfExerciseName) {
    this.rootView = rootView;
    this.btExerciseSave = btExerciseSave;
    this.tfExerciseName = tfExerciseName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertExerciseFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertExerciseFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the view is attached by addView only when asked, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_exercise_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertExerciseFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup so a break leaves it naming the view that failed.
      id = R.id.btExerciseSave;
      Button btExerciseSave = ViewBindings.findChildViewById(rootView, id);
      if (btExerciseSave == null) {
        break missingId;
      }

      id = R.id.tfExerciseName;
      TextInputLayout tfExerciseName = ViewBindings.findChildViewById(rootView, id);
      if (tfExerciseName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another type throws ClassCastException.
      return new AlertExerciseFormBinding((LinearLayout) rootView, btExerciseSave, tfExerciseName);
    }
    // Runs only after a break. getResourceName turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
