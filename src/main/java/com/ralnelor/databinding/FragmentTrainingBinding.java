/*
 * Binds the training editor layout: it finds four text input fields, two buttons and an ad banner
 * under a LinearLayout root, and keeps them as typed final references. Inflating and binding an
 * existing view both end in bind, which resolves each id in turn. bind constructs the binding only
 * when none of them is missing and otherwise throws naming the first absent id.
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
 * Unlike the other layouts bound here, the root type is LinearLayout, and getRoot returns that
 * type.
 */
public final class FragmentTrainingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdViewBinding adBanner;

  @NonNull
  public final Button btTrainingExercises;

  @NonNull
  public final Button btTrainingSave;

  /**
   * A TextInputLayout container rather than the text field itself; the typed text is reached
   * through the EditText it wraps.
   */
  @NonNull
  public final TextInputLayout tfTrainingDuration;

  @NonNull
  public final TextInputLayout tfTrainingExerciseTime;

  @NonNull
  public final TextInputLayout tfTrainingName;

  @NonNull
  public final TextInputLayout tfTrainingRestTime;

  /**
   * Private, so bind's checks always run before an instance exists.
   */
  private FragmentTrainingBinding(@NonNull LinearLayout rootView, @NonNull AdViewBinding adBanner,
      @NonNull Button btTrainingExercises, @NonNull Button btTrainingSave,
      @NonNull TextInputLayout tfTrainingDuration, @NonNull TextInputLayout tfTrainingExerciseTime,
      @NonNull TextInputLayout tfTrainingName, @NonNull TextInputLayout tfTrainingRestTime) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.btTrainingExercises = btTrainingExercises;
    this.btTrainingSave = btTrainingSave;
    this.tfTrainingDuration = tfTrainingDuration;
    this.tfTrainingExerciseTime = tfTrainingExerciseTime;
    this.tfTrainingName = tfTrainingName;
    this.tfTrainingRestTime = tfTrainingRestTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is neither attached nor given parent-dependent layout params.
   */
  @NonNull
  public static FragmentTrainingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrainingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the returned view is the layout root for bind; the parent, if
    // given, only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_training, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first absent id in lookup order. With tfTrainingName and tfTrainingRestTime both
   * missing, the block exits at tfTrainingName, because it is looked up first, and only that id is
   * reported.
   */
  @NonNull
  public static FragmentTrainingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.adBanner;
      View adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }
      // Converted to the nested banner binding before any of the form views are looked up.
      AdViewBinding binding_adBanner = AdViewBinding.bind(adBanner);

      id = R.id.btTrainingExercises;
      Button btTrainingExercises = ViewBindings.findChildViewById(rootView, id);
      if (btTrainingExercises == null) {
        break missingId;
      }

      id = R.id.btTrainingSave;
      Button btTrainingSave = ViewBindings.findChildViewById(rootView, id);
      if (btTrainingSave == null) {
        break missingId;
      }

      id = R.id.tfTrainingDuration;
      TextInputLayout tfTrainingDuration = ViewBindings.findChildViewById(rootView, id);
      if (tfTrainingDuration == null) {
        break missingId;
      }

      id = R.id.tfTrainingExerciseTime;
      TextInputLayout tfTrainingExerciseTime = ViewBindings.findChildViewById(rootView, id);
      if (tfTrainingExerciseTime == null) {
        break missingId;
      }

      id = R.id.tfTrainingName;
      TextInputLayout tfTrainingName = ViewBindings.findChildViewById(rootView, id);
      if (tfTrainingName == null) {
        break missingId;
      }

      id = R.id.tfTrainingRestTime;
      TextInputLayout tfTrainingRestTime = ViewBindings.findChildViewById(rootView, id);
      if (tfTrainingRestTime == null) {
        break missingId;
      }

      // Casts to LinearLayout; a layout whose root is another type fails here with
      // ClassCastException.
      return new FragmentTrainingBinding((LinearLayout) rootView, binding_adBanner,
          btTrainingExercises, btTrainingSave, tfTrainingDuration, tfTrainingExerciseTime,
          tfTrainingName, tfTrainingRestTime);
    }
    // id holds the value from the step that broke out, so the name matches the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
