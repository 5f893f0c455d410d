/*
 * Binds the exercises list layout: it finds the list, its empty-state text, the training name
 * text, the add button and the ad banner by id, and keeps them as typed final references. Either
 * inflate method creates the views and then defers to bind. bind does all the lookups and builds
 * the instance only if every view is present; otherwise it throws, naming the first id it could
 * not find.
 */
package com.ralnelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnelor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Each field refers to a view inside the tree rooted at rootView, so an instance must not outlive
 * the view hierarchy it was bound to.
 */
public final class FragmentExercisesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding wrapping the view found under adBanner, not the view itself.
   */
  @NonNull
  public final AdViewBinding adBanner;

  @NonNull
  public final FloatingActionButton fabExercisesNew;

  @NonNull
  public final RecyclerView rvExercises;

  @NonNull
  public final TextView tvExercisesEmpty;

  @NonNull
  public final TextView tvExercisesTrainingName;

  /**
   * Only bind calls this, after confirming that each argument was found.
   */
  private FragmentExercisesListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdViewBinding adBanner, @NonNull FloatingActionButton fabExercisesNew,
      @NonNull RecyclerView rvExercises, @NonNull TextView tvExercisesEmpty,
      @NonNull TextView tvExercisesTrainingName) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.fabExercisesNew = fabExercisesNew;
    this.rvExercises = rvExercises;
    this.tvExercisesEmpty = tvExercisesEmpty;
    this.tvExercisesTrainingName = tvExercisesTrainingName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExercisesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExercisesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root and bind searches from
    // it; the parent only provides layout params.
    View root = inflater.inflate(R.layout.fragment_exercises_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the ids in declaration order. If fabExercisesNew and rvExercises are both missing,
   * the block is left at fabExercisesNew, and only that name appears in the exception.
   */
  @NonNull
  public static FragmentExercisesListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.adBanner;
      View adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }
      AdViewBinding binding_adBanner = AdViewBinding.bind(adBanner);

      id = R.id.fabExercisesNew;
      FloatingActionButton fabExercisesNew = ViewBindings.findChildViewById(rootView, id);
      if (fabExercisesNew == null) {
        break missingId;
      }

      id = R.id.rvExercises;
      RecyclerView rvExercises = ViewBindings.findChildViewById(rootView, id);
      if (rvExercises == null) {
        break missingId;
      }

      id = R.id.tvExercisesEmpty;
      TextView tvExercisesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvExercisesEmpty == null) {
        break missingId;
      }

      id = R.id.tvExercisesTrainingName;
      TextView tvExercisesTrainingName = ViewBindings.findChildViewById(rootView, id);
      if (tvExercisesTrainingName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentExercisesListBinding((ConstraintLayout) rootView, binding_adBanner,
          fabExercisesNew, rvExercises, tvExercisesEmpty, tvExercisesTrainingName);
    }
    // id still holds the last id assigned before the break, which is the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
