/*
 * Binds alert_import_exercises, a LinearLayout holding a spinner of trainings and an import
 * button. bind checks btImportExercises first and spImportExercisesTrainings second, and it builds
 * the instance only when both are present. If one is absent, a NullPointerException names it; if
 * both are absent, it names the button, because that lookup comes first.
 */
package com.ralnelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnelor.R;

/**
 * Typed handles to the views with an id in alert_import_exercises.
 */
public final class AlertImportExercisesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btImportExercises;

  /**
   * The Spinner itself; its choices come from whatever adapter a caller sets, and this object
   * holds no selection state.
   */
  @NonNull
  public final Spinner spImportExercisesTrainings;

  private AlertImportExercisesBinding(@NonNull LinearLayout rootView,
      @NonNull Button btImportExercises, @NonNull Spinner spImportExercisesTrainings) {
    this.rootView = rootView;
    this.btImportExercises = btImportExercises;
    this.spImportExercisesTrainings = spImportExercisesTrainings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertImportExercisesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertImportExercisesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params; addView then
    // attaches only on request, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.alert_import_exercises, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertImportExercisesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it on the view that was not found.
      id = R.id.btImportExercises;
      Button btImportExercises = ViewBindings.findChildViewById(rootView, id);
      if (btImportExercises == null) {
        break missingId;
      }

      id = R.id.spImportExercisesTrainings;
      Spinner spImportExercisesTrainings = ViewBindings.findChildViewById(rootView, id);
      if (spImportExercisesTrainings == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another type throws ClassCastException.
      return new AlertImportExercisesBinding((LinearLayout) rootView, btImportExercises,
          spImportExercisesTrainings);
    }
    // Reached only after a break. The message carries the full resource name of the missing id,
    // not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
