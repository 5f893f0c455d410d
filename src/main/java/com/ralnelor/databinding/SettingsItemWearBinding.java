/*
 * Binds the settings_item_wear layout to typed fields: a CheckBox and a TextView inside a
 * LinearLayout root. bind, called directly or by inflate, looks up cbSettings and then tvSettings
 * and builds the holder only if both exist. The root is exposed twice, as rootView and as
 * llBeverageItem. A missing child ends in a NullPointerException naming the first one not found.
 */
package com.ralnelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnelor.R;

public final class SettingsItemWearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbSettings;

  @NonNull
  public final LinearLayout llBeverageItem;

  @NonNull
  public final TextView tvSettings;

  private SettingsItemWearBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbSettings,
      @NonNull LinearLayout llBeverageItem, @NonNull TextView tvSettings) {
    this.rootView = rootView;
    this.cbSettings = cbSettings;
    this.llBeverageItem = llBeverageItem;
    this.tvSettings = tvSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemWearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemWearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root proper layout params; the
    // branch below attaches when requested.
    View root = inflater.inflate(R.layout.settings_item_wear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemWearBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cbSettings;
      CheckBox cbSettings = ViewBindings.findChildViewById(rootView, id);
      if (cbSettings == null) {
        break missingId;
      }

      // The root itself becomes llBeverageItem without a lookup. It is cast only after cbSettings
      // is found, so a missing checkbox is reported before a wrong root type.
      LinearLayout llBeverageItem = (LinearLayout) rootView;

      id = R.id.tvSettings;
      TextView tvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      return new SettingsItemWearBinding((LinearLayout) rootView, cbSettings, llBeverageItem,
          tvSettings);
    }
    // If both children are missing, id still holds the cbSettings ID, so that is the name
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
