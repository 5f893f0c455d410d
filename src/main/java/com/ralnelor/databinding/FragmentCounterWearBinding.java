/*
 * Binds the fragment_counter_wear layout to typed fields: three ImageView controls, two divider
 * views, two guidelines and five TextViews under a ConstraintLayout root. The inflate overloads
 * create the tree and pass it to bind. bind looks up each child by ID in a fixed order, stops at
 * the first one that is absent and throws a NullPointerException naming it. The root is cast once
 * for counterLayout and again for the root field, so both fields refer to the same object. Only
 * glHorizontal60 may be null after binding.
 */
package com.ralnelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnelor.R;

public final class FragmentCounterWearBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btCounterPause;

  @NonNull
  public final ImageView btCounterStart;

  @NonNull
  public final ImageView btCounterStop;

  @NonNull
  public final ConstraintLayout counterLayout;

  @NonNull
  public final View dividerExerciseInfo;

  @NonNull
  public final View dividerTrainingInfo;

  @NonNull
  public final Guideline glCenterVertical;

  /**
   * Null when the bound layout has no view with this ID; callers must check before use.
   */
  @Nullable
  public final Guideline glHorizontal60;

  @NonNull
  public final TextView tvCounterDown;

  @NonNull
  public final TextView tvCounterExerciseInfo;

  @NonNull
  public final TextView tvCounterTotalTime;

  @NonNull
  public final TextView tvCounterTrainingName;

  @NonNull
  public final TextView tvCounterTrainingTime;

  /**
   * Takes views already resolved by bind; it does no lookups or checks of its own.
   */
  private FragmentCounterWearBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btCounterPause, @NonNull ImageView btCounterStart,
      @NonNull ImageView btCounterStop, @NonNull ConstraintLayout counterLayout,
      @NonNull View dividerExerciseInfo, @NonNull View dividerTrainingInfo,
      @NonNull Guideline glCenterVertical, @Nullable Guideline glHorizontal60,
      @NonNull TextView tvCounterDown, @NonNull TextView tvCounterExerciseInfo,
      @NonNull TextView tvCounterTotalTime, @NonNull TextView tvCounterTrainingName,
      @NonNull TextView tvCounterTrainingTime) {
    this.rootView = rootView;
    this.btCounterPause = btCounterPause;
    this.btCounterStart = btCounterStart;
    this.btCounterStop = btCounterStop;
    this.counterLayout = counterLayout;
    this.dividerExerciseInfo = dividerExerciseInfo;
    this.dividerTrainingInfo = dividerTrainingInfo;
    this.glCenterVertical = glCenterVertical;
    this.glHorizontal60 = glHorizontal60;
    this.tvCounterDown = tvCounterDown;
    this.tvCounterExerciseInfo = tvCounterExerciseInfo;
    this.tvCounterTotalTime = tvCounterTotalTime;
    this.tvCounterTrainingName = tvCounterTrainingName;
    this.tvCounterTrainingTime = tvCounterTrainingTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCounterWearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCounterWearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout params for the root. addView below does
    // the attaching, so bind sees the inflated root whether or not it is attached.
    View root = inflater.inflate(R.layout.fragment_counter_wear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCounterWearBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so the code after this block knows which view was
    // missing. For example, if both btCounterStop and tvCounterDown are absent, the message names
    // btCounterStop because it is checked first.
    missingId: {
      id = R.id.btCounterPause;
      ImageView btCounterPause = ViewBindings.findChildViewById(rootView, id);
      if (btCounterPause == null) {
        break missingId;
      }

      id = R.id.btCounterStart;
      ImageView btCounterStart = ViewBindings.findChildViewById(rootView, id);
      if (btCounterStart == null) {
        break missingId;
      }

      id = R.id.btCounterStop;
      ImageView btCounterStop = ViewBindings.findChildViewById(rootView, id);
      if (btCounterStop == null) {
        break missingId;
      }

      // No lookup is needed for counterLayout: it is the root view itself, cast to
      // ConstraintLayout. The cast throws ClassCastException if the root has another type.
      ConstraintLayout counterLayout = (ConstraintLayout) rootView;

      id = R.id.dividerExerciseInfo;
      View dividerExerciseInfo = ViewBindings.findChildViewById(rootView, id);
      if (dividerExerciseInfo == null) {
        break missingId;
      }

      id = R.id.dividerTrainingInfo;
      View dividerTrainingInfo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTrainingInfo == null) {
        break missingId;
      }

      id = R.id.glCenterVertical;
      Guideline glCenterVertical = ViewBindings.findChildViewById(rootView, id);
      if (glCenterVertical == null) {
        break missingId;
      }

      // Optional view; not required to be present.
      Guideline glHorizontal60 = ViewBindings.findChildViewById(rootView, R.id.glHorizontal60);

      // id was never set for glHorizontal60, so it still holds the glCenterVertical ID until this
      // assignment; the optional lookup can never be reported as missing.
      id = R.id.tvCounterDown;
      TextView tvCounterDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCounterDown == null) {
        break missingId;
      }

      id = R.id.tvCounterExerciseInfo;
      TextView tvCounterExerciseInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCounterExerciseInfo == null) {
        break missingId;
      }

      id = R.id.tvCounterTotalTime;
      TextView tvCounterTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCounterTotalTime == null) {
        break missingId;
      }

      id = R.id.tvCounterTrainingName;
      TextView tvCounterTrainingName = ViewBindings.findChildViewById(rootView, id);
      if (tvCounterTrainingName == null) {
        break missingId;
      }

      id = R.id.tvCounterTrainingTime;
      TextView tvCounterTrainingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCounterTrainingTime == null) {
        break missingId;
      }

      // Every required lookup has succeeded by here; glHorizontal60 is passed exactly as found,
      // possibly null.
      return new FragmentCounterWearBinding((ConstraintLayout) rootView, btCounterPause,
          btCounterStart, btCounterStop, counterLayout, dividerExerciseInfo, dividerTrainingInfo,
          glCenterVertical, glHorizontal60, tvCounterDown, tvCounterExerciseInfo, tvCounterTotalTime,
          tvCounterTrainingName, tvCounterTrainingTime);
    }
    // getResourceName turns the integer ID into its package:type/entry form so the error message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
