/*
 * Holds direct references to every view with an id in the activity_fit layout, so callers avoid
 * repeated findViewById lookups. A caller either inflates the layout through one of the two
 * inflate methods or hands an existing root to bind, and both routes end in bind. bind looks up
 * each of the eighteen child views under the root in a fixed order, wraps the included banner in
 * its own binding, and only then calls the private constructor. The first view that is absent
 * stops the lookups and raises a NullPointerException that names its id, so an instance exists
 * only when every view was found.
 */
package com.ralnelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnelor.R;

/**
 * Typed handles to the views with an id in activity_fit.
 */
public final class ActivityFitBinding implements ViewBinding {
  /**
   * Same object that bind received, cast to LinearLayout; getRoot returns it and every public
   * field sits somewhere beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included banner layout rather than a plain view; its adView field
   * reaches the banner inside.
   */
  @NonNull
  public final AdViewBinding adBanner;

  @NonNull
  public final Button btFitConnect;

  @NonNull
  public final LinearLayout exercisesLayout;

  @NonNull
  public final LinearLayout googleFitPresentationLayout;

  @NonNull
  public final ImageView ivFitNext;

  @NonNull
  public final ImageView ivFitPrevious;

  @NonNull
  public final ProgressBar pbFitLoad;

  @NonNull
  public final RadioButton rbFitPeriodDay;

  @NonNull
  public final RadioButton rbFitPeriodMonth;

  @NonNull
  public final RadioButton rbFitPeriodWeek;

  /**
   * The three period radio buttons and their group are held as separate fields; which button is
   * checked lives in the views, not in this object.
   */
  @NonNull
  public final RadioGroup rgFitPeriod;

  @NonNull
  public final RecyclerView rvFitExercises;

  @NonNull
  public final TextView tvChooseInfo;

  @NonNull
  public final TextView tvChooseSubInfo;

  @NonNull
  public final TextView tvFitEmptyExercises;

  @NonNull
  public final TextView tvFitHour;

  @NonNull
  public final TextView tvFitMinute;

  @NonNull
  public final TextView tvFitNumber;

  /**
   * Private, so bind is the only way to build an instance, and bind passes only values it has
   * already checked for null.
   */
  private ActivityFitBinding(@NonNull LinearLayout rootView, @NonNull AdViewBinding adBanner,
      @NonNull Button btFitConnect, @NonNull LinearLayout exercisesLayout,
      @NonNull LinearLayout googleFitPresentationLayout, @NonNull ImageView ivFitNext,
      @NonNull ImageView ivFitPrevious, @NonNull ProgressBar pbFitLoad,
      @NonNull RadioButton rbFitPeriodDay, @NonNull RadioButton rbFitPeriodMonth,
      @NonNull RadioButton rbFitPeriodWeek, @NonNull RadioGroup rgFitPeriod,
      @NonNull RecyclerView rvFitExercises, @NonNull TextView tvChooseInfo,
      @NonNull TextView tvChooseSubInfo, @NonNull TextView tvFitEmptyExercises,
      @NonNull TextView tvFitHour, @NonNull TextView tvFitMinute, @NonNull TextView tvFitNumber) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.btFitConnect = btFitConnect;
    this.exercisesLayout = exercisesLayout;
    this.googleFitPresentationLayout = googleFitPresentationLayout;
    this.ivFitNext = ivFitNext;
    this.ivFitPrevious = ivFitPrevious;
    this.pbFitLoad = pbFitLoad;
    this.rbFitPeriodDay = rbFitPeriodDay;
    this.rbFitPeriodMonth = rbFitPeriodMonth;
    this.rbFitPeriodWeek = rbFitPeriodWeek;
    this.rgFitPeriod = rgFitPeriod;
    this.rvFitExercises = rvFitExercises;
    this.tvChooseInfo = tvChooseInfo;
    this.tvChooseSubInfo = tvChooseSubInfo;
    this.tvFitEmptyExercises = tvFitEmptyExercises;
    this.tvFitHour = tvFitHour;
    this.tvFitMinute = tvFitMinute;
    this.tvFitNumber = tvFitNumber;
  }

  /**
   * This is the view to show or attach; it is the LinearLayout that bind cast from its argument.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is attached nowhere, so
   * the caller must place it, for example with setContentView.
   */
  @NonNull
  public static ActivityFitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params that suit
    // parent without adding the view; the addView below does the attaching. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_fit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFitBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // Any failed lookup leaves this labeled block by break. Reaching the end of the block returns,
    // so the code after it runs only on failure.
    missingId: {
      id = R.id.adBanner;
      View adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }
      // Binding the include also checks its inner adView. If that is absent, AdViewBinding.bind
      // throws naming adView instead of adBanner, before btFitConnect is looked up.
      AdViewBinding binding_adBanner = AdViewBinding.bind(adBanner);

      id = R.id.btFitConnect;
      Button btFitConnect = ViewBindings.findChildViewById(rootView, id);
      if (btFitConnect == null) {
        break missingId;
      }

      id = R.id.exercisesLayout;
      LinearLayout exercisesLayout = ViewBindings.findChildViewById(rootView, id);
      if (exercisesLayout == null) {
        break missingId;
      }

      id = R.id.googleFitPresentationLayout;
      LinearLayout googleFitPresentationLayout = ViewBindings.findChildViewById(rootView, id);
      if (googleFitPresentationLayout == null) {
        break missingId;
      }

      id = R.id.ivFitNext;
      ImageView ivFitNext = ViewBindings.findChildViewById(rootView, id);
      if (ivFitNext == null) {
        break missingId;
      }

      id = R.id.ivFitPrevious;
      ImageView ivFitPrevious = ViewBindings.findChildViewById(rootView, id);
      if (ivFitPrevious == null) {
        break missingId;
      }

      id = R.id.pbFitLoad;
      ProgressBar pbFitLoad = ViewBindings.findChildViewById(rootView, id);
      if (pbFitLoad == null) {
        break missingId;
      }

      id = R.id.rbFitPeriodDay;
      RadioButton rbFitPeriodDay = ViewBindings.findChildViewById(rootView, id);
      if (rbFitPeriodDay == null) {
        break missingId;
      }

      id = R.id.rbFitPeriodMonth;
      RadioButton rbFitPeriodMonth = ViewBindings.findChildViewById(rootView, id);
      if (rbFitPeriodMonth == null) {
        break missingId;
      }

      id = R.id.rbFitPeriodWeek;
      RadioButton rbFitPeriodWeek = ViewBindings.findChildViewById(rootView, id);
      if (rbFitPeriodWeek == null) {
        break missingId;
      }

      id = R.id.rgFitPeriod;
      RadioGroup rgFitPeriod = ViewBindings.findChildViewById(rootView, id);
      if (rgFitPeriod == null) {
        break missingId;
      }

      id = R.id.rvFitExercises;
      RecyclerView rvFitExercises = ViewBindings.findChildViewById(rootView, id);
      if (rvFitExercises == null) {
        break missingId;
      }

      id = R.id.tvChooseInfo;
      TextView tvChooseInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseInfo == null) {
        break missingId;
      }

      id = R.id.tvChooseSubInfo;
      TextView tvChooseSubInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseSubInfo == null) {
        break missingId;
      }

      id = R.id.tvFitEmptyExercises;
      TextView tvFitEmptyExercises = ViewBindings.findChildViewById(rootView, id);
      if (tvFitEmptyExercises == null) {
        break missingId;
      }

      id = R.id.tvFitHour;
      TextView tvFitHour = ViewBindings.findChildViewById(rootView, id);
      if (tvFitHour == null) {
        break missingId;
      }

      id = R.id.tvFitMinute;
      TextView tvFitMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvFitMinute == null) {
        break missingId;
      }

      id = R.id.tvFitNumber;
      TextView tvFitNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvFitNumber == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other type fails here
      // with ClassCastException rather than the missing-view exception.
      return new ActivityFitBinding((LinearLayout) rootView, binding_adBanner, btFitConnect,
          exercisesLayout, googleFitPresentationLayout, ivFitNext, ivFitPrevious, pbFitLoad,
          rbFitPeriodDay, rbFitPeriodMonth, rbFitPeriodWeek, rgFitPeriod, rvFitExercises,
          tvChooseInfo, tvChooseSubInfo, tvFitEmptyExercises, tvFitHour, tvFitMinute, tvFitNumber);
    }
    // getResourceName turns the numeric id into its full resource name for the message. Only the
    // first absent view in lookup order is reported: if both tvFitHour and tvFitNumber are
    // missing, the message names tvFitHour.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
