/*
 * Binds the fragment_settings_wear layout, a BoxInsetLayout root with one WearableRecyclerView, to
 * typed fields. inflate creates the tree and defers to bind, which returns a holder only when
 * wrvSettings is present under the root.
 */
package com.ralnelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.wear.widget.BoxInsetLayout;
import androidx.wear.widget.WearableRecyclerView;

import com.ralnelor.R;

public final class FragmentSettingsWearBinding implements ViewBinding {
  @NonNull
  private final BoxInsetLayout rootView;

  @NonNull
  public final WearableRecyclerView wrvSettings;

  private FragmentSettingsWearBinding(@NonNull BoxInsetLayout rootView,
      @NonNull WearableRecyclerView wrvSettings) {
    this.rootView = rootView;
    this.wrvSettings = wrvSettings;
  }

  @Override
  @NonNull
  public BoxInsetLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsWearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsWearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is requested, so the parent only shapes
    // layout params and addView does the attaching.
    View root = inflater.inflate(R.layout.fragment_settings_wear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsWearBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wrvSettings;
      // The lookup searches below the root. A null result sends control past the block to the
      // exception, which reports wrvSettings by resource name.
      WearableRecyclerView wrvSettings = ViewBindings.findChildViewById(rootView, id);
      if (wrvSettings == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a BoxInsetLayout.
      return new FragmentSettingsWearBinding((BoxInsetLayout) rootView, wrvSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
