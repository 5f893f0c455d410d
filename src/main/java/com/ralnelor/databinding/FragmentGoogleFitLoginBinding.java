/*
 * Binds the fitness sign-in layout: it finds a connect button, an image, a presentation text and
 * an ad banner, and exposes them as typed final references. The inflate methods create the views
 * and pass the root to bind. bind looks up every id before constructing the binding and throws if
 * any is missing.
 */
package com.ralnelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnelor.R;

/**
 * An instance is valid only as long as the view tree it was bound from.
 */
public final class FragmentGoogleFitLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested banner binding, built from the adBanner view rather than stored as that view.
   */
  @NonNull
  public final AdViewBinding adBanner;

  @NonNull
  public final Button btGoogleFitConnect;

  @NonNull
  public final ImageView ivGoogleFit;

  @NonNull
  public final TextView tvGoogleFitPresentation;

  /**
   * Reached only from bind, once all four children have been found.
   */
  private FragmentGoogleFitLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdViewBinding adBanner, @NonNull Button btGoogleFitConnect,
      @NonNull ImageView ivGoogleFit, @NonNull TextView tvGoogleFitPresentation) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.btGoogleFitConnect = btGoogleFitConnect;
    this.ivGoogleFit = ivGoogleFit;
    this.tvGoogleFitPresentation = tvGoogleFitPresentation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoogleFitLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoogleFitLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so that the layout root, not the parent, is passed to bind; the
    // parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_google_fit_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in order: adBanner, btGoogleFitConnect, ivGoogleFit, tvGoogleFitPresentation.
   * If only ivGoogleFit is missing, the first two lookups pass and the exception names
   * ivGoogleFit.
   */
  @NonNull
  public static FragmentGoogleFitLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.adBanner;
      View adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }
      AdViewBinding binding_adBanner = AdViewBinding.bind(adBanner);

      id = R.id.btGoogleFitConnect;
      Button btGoogleFitConnect = ViewBindings.findChildViewById(rootView, id);
      if (btGoogleFitConnect == null) {
        break missingId;
      }

      id = R.id.ivGoogleFit;
      ImageView ivGoogleFit = ViewBindings.findChildViewById(rootView, id);
      if (ivGoogleFit == null) {
        break missingId;
      }

      id = R.id.tvGoogleFitPresentation;
      TextView tvGoogleFitPresentation = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleFitPresentation == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; another root type throws ClassCastException.
      return new FragmentGoogleFitLoginBinding((ConstraintLayout) rootView, binding_adBanner,
          btGoogleFitConnect, ivGoogleFit, tvGoogleFitPresentation);
    }
    // Converts the id of the failed lookup into a readable resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
