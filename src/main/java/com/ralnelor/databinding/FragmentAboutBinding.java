/*
 * Binds fragment_about, a LinearLayout with invite, privacy policy and rate buttons and a version
 * label. bind looks up the four views in that order and builds the instance only when all are
 * present. The first absent one ends the lookups with a NullPointerException naming its resource.
 * Because of that order, a layout missing both btAboutRate and tvAboutVersion reports btAboutRate.
 */
package com.ralnelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnelor.R;

/**
 * Typed handles to the views with an id in fragment_about.
 */
public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btAboutInvite;

  @NonNull
  public final Button btAboutPrivacyPolicy;

  @NonNull
  public final Button btAboutRate;

  /**
   * Only a reference to the label; the version text it shows is set by callers.
   */
  @NonNull
  public final TextView tvAboutVersion;

  /**
   * Private, so every instance comes from bind with all four views already checked for null.
   */
  private FragmentAboutBinding(@NonNull LinearLayout rootView, @NonNull Button btAboutInvite,
      @NonNull Button btAboutPrivacyPolicy, @NonNull Button btAboutRate,
      @NonNull TextView tvAboutVersion) {
    this.rootView = rootView;
    this.btAboutInvite = btAboutInvite;
    this.btAboutPrivacyPolicy = btAboutPrivacyPolicy;
    this.btAboutRate = btAboutRate;
    this.tvAboutVersion = tvAboutVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the view is attached by addView on request, so parent
    // must be non-null then.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the view that failed.
      id = R.id.btAboutInvite;
      Button btAboutInvite = ViewBindings.findChildViewById(rootView, id);
      if (btAboutInvite == null) {
        break missingId;
      }

      id = R.id.btAboutPrivacyPolicy;
      Button btAboutPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btAboutPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btAboutRate;
      Button btAboutRate = ViewBindings.findChildViewById(rootView, id);
      if (btAboutRate == null) {
        break missingId;
      }

      id = R.id.tvAboutVersion;
      TextView tvAboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutVersion == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another type throws ClassCastException.
      return new FragmentAboutBinding((LinearLayout) rootView, btAboutInvite, btAboutPrivacyPolicy,
          btAboutRate, tvAboutVersion);
    }
    // Reached only after a break; getResourceName gives the readable id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
