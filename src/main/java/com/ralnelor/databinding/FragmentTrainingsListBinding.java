/*
 * Binds the trainings list layout: it finds the list, its empty-state text, the add button and an
 * ad banner, and holds them as typed final references. Both inflate methods hand the inflated root
 * to bind. bind resolves each id before calling the private constructor and throws a
 * NullPointerException with the first missing id's name.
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
 * Every field points into the view tree under rootView, so the binding is tied to that one tree.
 */
public final class FragmentTrainingsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Banner exposed as its own nested binding, made from the adBanner view inside bind.
   */
  @NonNull
  public final AdViewBinding adBanner;

  @NonNull
  public final FloatingActionButton fabTrainingsNew;

  @NonNull
  public final RecyclerView rvTrainings;

  @NonNull
  public final TextView tvTrainingsEmpty;

  /**
   * Only bind creates instances, after all lookups have passed.
   */
  private FragmentTrainingsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdViewBinding adBanner, @NonNull FloatingActionButton fabTrainingsNew,
      @NonNull RecyclerView rvTrainings, @NonNull TextView tvTrainingsEmpty) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.fabTrainingsNew = fabTrainingsNew;
    this.rvTrainings = rvTrainings;
    this.tvTrainingsEmpty = tvTrainingsEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrainingsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrainingsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root; attaching to the parent is
    // done afterwards, only on request.
    View root = inflater.inflate(R.layout.fragment_trainings_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up adBanner, fabTrainingsNew, rvTrainings and tvTrainingsEmpty in that order. If both
   * rvTrainings and tvTrainingsEmpty are absent, the exception names rvTrainings.
   */
  @NonNull
  public static FragmentTrainingsListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.adBanner;
      View adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }
      AdViewBinding binding_adBanner = AdViewBinding.bind(adBanner);

      id = R.id.fabTrainingsNew;
      FloatingActionButton fabTrainingsNew = ViewBindings.findChildViewById(rootView, id);
      if (fabTrainingsNew == null) {
        break missingId;
      }

      id = R.id.rvTrainings;
      RecyclerView rvTrainings = ViewBindings.findChildViewById(rootView, id);
      if (rvTrainings == null) {
        break missingId;
      }

      id = R.id.tvTrainingsEmpty;
      TextView tvTrainingsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingsEmpty == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException at this
      // cast.
      return new FragmentTrainingsListBinding((ConstraintLayout) rootView, binding_adBanner,
          fabTrainingsNew, rvTrainings, tvTrainingsEmpty);
    }
    // Resolves the failed id to its package:type/entry name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
