/*
 * Binds the fitness history layout: it finds previous and next buttons, a period radio group with
 * day and month buttons, two period labels, an exercises list and an ad banner. Inflation through
 * either inflate method and binding an existing root both converge on bind. bind resolves each id
 * in turn and calls the private constructor only when all are present. Otherwise it throws a
 * NullPointerException that names the first missing id.
 */
package com.ralnelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnelor.R;

/**
 * Holds only final view references, so the binding has no state beyond the view tree it was bound
 * to.
 */
public final class FragmentGoogleFitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the banner view, produced by AdViewBinding.bind inside bind.
   */
  @NonNull
  public final AdViewBinding adBanner;

  @NonNull
  public final ImageButton ivGoogleFitNext;

  @NonNull
  public final ImageButton ivGoogleFitPrevious;

  @NonNull
  public final RadioButton rbGoogleFitDay;

  @NonNull
  public final RadioButton rbGoogleFitMonth;

  @NonNull
  public final RadioGroup rgGoogleFitPeriod;

  @NonNull
  public final RecyclerView rvGoogleFitExercises;

  @NonNull
  public final TextView tvGoogleFitPeriod;

  @NonNull
  public final TextView tvGoogleFitSubPeriod;

  /**
   * Private, so the only instances are those bind returns after every lookup succeeds.
   */
  private FragmentGoogleFitBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdViewBinding adBanner, @NonNull ImageButton ivGoogleFitNext,
      @NonNull ImageButton ivGoogleFitPrevious, @NonNull RadioButton rbGoogleFitDay,
      @NonNull RadioButton rbGoogleFitMonth, @NonNull RadioGroup rgGoogleFitPeriod,
      @NonNull RecyclerView rvGoogleFitExercises, @NonNull TextView tvGoogleFitPeriod,
      @NonNull TextView tvGoogleFitSubPeriod) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.ivGoogleFitNext = ivGoogleFitNext;
    this.ivGoogleFitPrevious = ivGoogleFitPrevious;
    this.rbGoogleFitDay = rbGoogleFitDay;
    this.rbGoogleFitMonth = rbGoogleFitMonth;
    this.rgGoogleFitPeriod = rgGoogleFitPeriod;
    this.rvGoogleFitExercises = rvGoogleFitExercises;
    this.tvGoogleFitPeriod = tvGoogleFitPeriod;
    this.tvGoogleFitSubPeriod = tvGoogleFitSubPeriod;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached; parent-dependent layout params on the
   * root are not applied.
   */
  @NonNull
  public static FragmentGoogleFitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoogleFitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root itself; attaching, when
    // requested, happens in the next step.
    View root = inflater.inflate(R.layout.fragment_google_fit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order fixes which id is reported: with rbGoogleFitDay and rvGoogleFitExercises both
   * absent, the search stops at rbGoogleFitDay and the message names only it.
   */
  @NonNull
  public static FragmentGoogleFitBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.adBanner;
      View adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }
      AdViewBinding binding_adBanner = AdViewBinding.bind(adBanner);

      id = R.id.ivGoogleFitNext;
      ImageButton ivGoogleFitNext = ViewBindings.findChildViewById(rootView, id);
      if (ivGoogleFitNext == null) {
        break missingId;
      }

      id = R.id.ivGoogleFitPrevious;
      ImageButton ivGoogleFitPrevious = ViewBindings.findChildViewById(rootView, id);
      if (ivGoogleFitPrevious == null) {
        break missingId;
      }

      id = R.id.rbGoogleFitDay;
      // The search covers descendants at any depth below rootView, so the buttons are found
      // wherever they sit among the root's children, while rootView itself is never matched.
      RadioButton rbGoogleFitDay = ViewBindings.findChildViewById(rootView, id);
      if (rbGoogleFitDay == null) {
        break missingId;
      }

      id = R.id.rbGoogleFitMonth;
      RadioButton rbGoogleFitMonth = ViewBindings.findChildViewById(rootView, id);
      if (rbGoogleFitMonth == null) {
        break missingId;
      }

      id = R.id.rgGoogleFitPeriod;
      // The radio group is checked after its buttons, so a layout missing both the group and a
      // button reports the button first.
      RadioGroup rgGoogleFitPeriod = ViewBindings.findChildViewById(rootView, id);
      if (rgGoogleFitPeriod == null) {
        break missingId;
      }

      id = R.id.rvGoogleFitExercises;
      RecyclerView rvGoogleFitExercises = ViewBindings.findChildViewById(rootView, id);
      if (rvGoogleFitExercises == null) {
        break missingId;
      }

      id = R.id.tvGoogleFitPeriod;
      TextView tvGoogleFitPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleFitPeriod == null) {
        break missingId;
      }

      id = R.id.tvGoogleFitSubPeriod;
      TextView tvGoogleFitSubPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleFitSubPeriod == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fails with ClassCastException if the layout root has any other
      // type.
      return new FragmentGoogleFitBinding((ConstraintLayout) rootView, binding_adBanner,
          ivGoogleFitNext, ivGoogleFitPrevious, rbGoogleFitDay, rbGoogleFitMonth, rgGoogleFitPeriod,
          rvGoogleFitExercises, tvGoogleFitPeriod, tvGoogleFitSubPeriod);
    }
    // Turns the numeric id kept from the failed step into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
