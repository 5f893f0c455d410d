/*
 * Wraps the view tree of the counter layout and gives typed, non-null references to its required
 * child views, plus a nested binding for the ad banner. Callers either inflate the layout with one
 * of the two inflate methods or pass an already inflated root to bind. Both paths end in bind,
 * which looks up every child by id and only then calls the private constructor. The object holds
 * nothing but final references, so it stays tied to the one view tree it was built from.
 */
package com.ralnelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnelor.R;
import com.ralnelor.view.TextViewWithoutPadding;

public final class FragmentCounterBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout; getRoot hands it out to meet the ViewBinding
   * contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding built from the view with id adBanner rather than the raw view, so the
   * banner's own children are reached through that binding's fields.
   */
  @NonNull
  public final AdViewBinding adBanner;

  @NonNull
  public final View counterBackground;

  @NonNull
  public final View dividerMiddle;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivCounterPause;

  @NonNull
  public final ImageView ivCounterStart;

  @NonNull
  public final ImageView ivCounterStop;

  @NonNull
  public final Spinner spCounterTrainings;

  @NonNull
  public final TextViewWithoutPadding tvCounterDown;

  @NonNull
  public final TextView tvCounterExerciseInfo;

  @NonNull
  public final TextViewWithoutPadding tvCounterTotalTime;

  @NonNull
  public final TextView tvCounterTrainingTime;

  /**
   * Private, so bind is the only way to build an instance, and every field has been found before
   * the object exists.
   */
  private FragmentCounterBinding(@NonNull ConstraintLayout rootView, @NonNull AdViewBinding adBanner,
      @NonNull View counterBackground, @NonNull View dividerMiddle, @NonNull View dividerTop,
      @NonNull Guideline guideline, @NonNull ImageView ivCounterPause,
      @NonNull ImageView ivCounterStart, @NonNull ImageView ivCounterStop,
      @NonNull Spinner spCounterTrainings, @NonNull TextViewWithoutPadding tvCounterDown,
      @NonNull TextView tvCounterExerciseInfo, @NonNull TextViewWithoutPadding tvCounterTotalTime,
      @NonNull TextView tvCounterTrainingTime) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.counterBackground = counterBackground;
    this.dividerMiddle = dividerMiddle;
    this.dividerTop = dividerTop;
    this.guideline = guideline;
    this.ivCounterPause = ivCounterPause;
    this.ivCounterStart = ivCounterStart;
    this.ivCounterStop = ivCounterStop;
    this.spCounterTrainings = spCounterTrainings;
    this.tvCounterDown = tvCounterDown;
    this.tvCounterExerciseInfo = tvCounterExerciseInfo;
    this.tvCounterTotalTime = tvCounterTotalTime;
    this.tvCounterTrainingTime = tvCounterTrainingTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the layout params on the XML root that need a parent are not resolved, and
   * the root is returned detached.
   */
  @NonNull
  public static FragmentCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent only supplies layout params. Passing
    // true would make inflate return the parent instead of the layout root, and bind would then
    // search from the wrong view. The child is added by hand below when the caller asks for it.
    View root = inflater.inflate(R.layout.fragment_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so inflating and binding an existing root produce the same
    // checks.
    return bind(root);
  }

  /**
   * Checks required children in a fixed order, and the first absent one stops the search, so only
   * that id is reported even when several are missing. For example, if dividerMiddle and guideline
   * are both absent, id still holds R.id.dividerMiddle when the block is left, and the message
   * names dividerMiddle.
   */
  @NonNull
  public static FragmentCounterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.adBanner;
      View adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }
      // Converts the banner to its nested binding before the later lookups run, so any failure
      // inside that call comes ahead of the checks on the remaining ids.
      AdViewBinding binding_adBanner = AdViewBinding.bind(adBanner);

      id = R.id.counterBackground;
      View counterBackground = ViewBindings.findChildViewById(rootView, id);
      if (counterBackground == null) {
        break missingId;
      }

      id = R.id.dividerMiddle;
      View dividerMiddle = ViewBindings.findChildViewById(rootView, id);
      if (dividerMiddle == null) {
        break missingId;
      }

      id = R.id.dividerTop;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.guideline;
      // findChildViewById is generic in its return type, so this assignment casts. A view of
      // another class under this id throws ClassCastException here instead of the missing-view
      // message.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivCounterPause;
      ImageView ivCounterPause = ViewBindings.findChildViewById(rootView, id);
      if (ivCounterPause == null) {
        break missingId;
      }

      id = R.id.ivCounterStart;
      ImageView ivCounterStart = ViewBindings.findChildViewById(rootView, id);
      if (ivCounterStart == null) {
        break missingId;
      }

      id = R.id.ivCounterStop;
      ImageView ivCounterStop = ViewBindings.findChildViewById(rootView, id);
      if (ivCounterStop == null) {
        break missingId;
      }

      id = R.id.spCounterTrainings;
      Spinner spCounterTrainings = ViewBindings.findChildViewById(rootView, id);
      if (spCounterTrainings == null) {
        break missingId;
      }

      id = R.id.tvCounterDown;
      TextViewWithoutPadding tvCounterDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCounterDown == null) {
        break missingId;
      }

      id = R.id.tvCounterExerciseInfo;
      TextView tvCounterExerciseInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCounterExerciseInfo == null) {
        break missingId;
      }

      id = R.id.tvCounterTotalTime;
      TextViewWithoutPadding tvCounterTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCounterTotalTime == null) {
        break missingId;
      }

      id = R.id.tvCounterTrainingTime;
      TextView tvCounterTrainingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCounterTrainingTime == null) {
        break missingId;
      }

      // Assumes the layout's root is a ConstraintLayout; a root of another type throws
      // ClassCastException here, even after every lookup succeeded.
      return new FragmentCounterBinding((ConstraintLayout) rootView, binding_adBanner,
          counterBackground, dividerMiddle, dividerTop, guideline, ivCounterPause, ivCounterStart,
          ivCounterStop, spCounterTrainings, tvCounterDown, tvCounterExerciseInfo,
          tvCounterTotalTime, tvCounterTrainingTime);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message shows a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as a NullPointerException, which fits the non-null promise of every
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
