/*
 * Binds google_fit_list_header, a LinearLayout with two text columns for exercises and time. bind
 * finds tvGoogleFitExercises, then tvGoogleFitTime, and builds the instance only when both exist.
 * A missing view raises a NullPointerException naming it, and the first one in that order is named
 * when both are absent.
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

/**
 * Typed handles for the header row of google_fit_list_header.
 */
public final class GoogleFitListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Label for the exercises column; its text comes from the layout or from callers, not from this
   * object.
   */
  @NonNull
  public final TextView tvGoogleFitExercises;

  @NonNull
  public final TextView tvGoogleFitTime;

  private GoogleFitListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvGoogleFitExercises, @NonNull TextView tvGoogleFitTime) {
    this.rootView = rootView;
    this.tvGoogleFitExercises = tvGoogleFitExercises;
    this.tvGoogleFitTime = tvGoogleFitTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleFitListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleFitListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent set layout params; addView attaches only on
    // request, so parent must be non-null then.
    View root = inflater.inflate(R.layout.google_fit_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleFitListHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it on the missing view.
      id = R.id.tvGoogleFitExercises;
      TextView tvGoogleFitExercises = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleFitExercises == null) {
        break missingId;
      }

      id = R.id.tvGoogleFitTime;
      TextView tvGoogleFitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleFitTime == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another type throws ClassCastException.
      return new GoogleFitListHeaderBinding((LinearLayout) rootView, tvGoogleFitExercises,
          tvGoogleFitTime);
    }
    // Runs only after a break. The message carries the resource name, not the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
