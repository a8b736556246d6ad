/*
 * Binds a settings row made of an icon, a toggle image and a title text. inflate creates the row
 * from item_setting and passes it to bind. bind finds the three children by id and throws a
 * NullPointerException naming the first one absent.
 */
package com.fb.downloader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fb.downloader.util.font.TvRegular;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public final class SettingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgSetting;

  @NonNull
  public final ImageView imgToggle;

  @NonNull
  public final TvRegular titleSetting;

  private SettingItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgSetting,
      @NonNull ImageView imgToggle, @NonNull TvRegular titleSetting) {
    this.rootView = rootView;
    this.imgSetting = imgSetting;
    this.imgToggle = imgToggle;
    this.titleSetting = titleSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. The view is attached separately below, so bind sees
    // the same root whether or not it is attached.
    View root = inflater.inflate(R.layout.item_setting, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingItemBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id gets reported: if both image_toggle and title_setting
    // are missing, the message names image_toggle.
    missingId: {
      id = R.id.image_setting;
      ImageView imgSetting = rootView.findViewById(R.id.image_setting);
      if (imgSetting == null) {
        break missingId;
      }

      id = R.id.image_toggle;
      ImageView imgToggle = rootView.findViewById(R.id.image_toggle);
      if (imgToggle == null) {
        break missingId;
      }

      id = R.id.title_setting;
      TvRegular titleSetting = rootView.findViewById(R.id.title_setting);
      if (titleSetting == null) {
        break missingId;
      }

      // The root must be a LinearLayout, as the cast demands; otherwise ClassCastException is
      // thrown instead.
      return new SettingItemBinding((LinearLayout) rootView, imgSetting, imgToggle, titleSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
