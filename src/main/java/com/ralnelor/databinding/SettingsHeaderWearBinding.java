/*
 * Binds the settings_header_wear layout to typed fields: a LinearLayout root and a TextView within
 * it. bind, reached directly or through inflate, exposes the root both as rootView and as
 * llBeverageItem. It fails with a NullPointerException naming tvSettings when that view is absent.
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

public final class SettingsHeaderWearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBeverageItem;

  @NonNull
  public final TextView tvSettings;

  private SettingsHeaderWearBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBeverageItem, @NonNull TextView tvSettings) {
    this.rootView = rootView;
    this.llBeverageItem = llBeverageItem;
    this.tvSettings = tvSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsHeaderWearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsHeaderWearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching happens in the branch
    // below when requested.
    View root = inflater.inflate(R.layout.settings_header_wear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsHeaderWearBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // llBeverageItem needs no lookup because it is the root itself. This cast, and the one in
      // the return, throw ClassCastException for a root that is not a LinearLayout.
      LinearLayout llBeverageItem = (LinearLayout) rootView;

      id = R.id.tvSettings;
      // tvSettings is the only required lookup, so it is the only ID the exception can name.
      TextView tvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      return new SettingsHeaderWearBinding((LinearLayout) rootView, llBeverageItem, tvSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
