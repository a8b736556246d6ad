/*
 * Wraps one card row that shows a video's thumbnail, author image, name, date and duration, plus a
 * menu button. inflate builds the card from the item layout and hands it to bind. bind resolves
 * all six children by id and either returns the filled binding or throws, naming the first id it
 * could not find.
 */
package com.fb.downloader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.fb.downloader.util.font.TvBold;
import com.fb.downloader.util.font.TvRegular;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public final class LocalVideoItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final ImageView imgAuthor;

  @NonNull
  public final TvRegular itemDate;

  @NonNull
  public final TvRegular itemDuration;

  @NonNull
  public final ImageView imgItem;

  @NonNull
  public final TvBold itemName;

  private LocalVideoItemBinding(@NonNull CardView rootView, @NonNull ImageView btnMenu,
      @NonNull ImageView imgAuthor, @NonNull TvRegular itemDate, @NonNull TvRegular itemDuration,
      @NonNull ImageView imgItem, @NonNull TvBold itemName) {
    this.rootView = rootView;
    this.btnMenu = btnMenu;
    this.imgAuthor = imgAuthor;
    this.itemDate = itemDate;
    this.itemDuration = itemDuration;
    this.imgItem = imgItem;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so parent only supplies layout params. The view is added
    // below only on request, and bind then works the same on a detached or attached root.
    View root = inflater.inflate(R.layout.item_local_video, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalVideoItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null leaves id pointing at that view. A layout
    // missing both item_duration and item_img fails with item_duration, because that one is
    // checked first.
    missingId: {
      id = R.id.btn_menu;
      ImageView btnMenu = rootView.findViewById(R.id.btn_menu);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.img_author;
      ImageView imgAuthor = rootView.findViewById(R.id.img_author);
      if (imgAuthor == null) {
        break missingId;
      }

      id = R.id.item_date;
      TvRegular itemDate = rootView.findViewById(R.id.item_date);
      if (itemDate == null) {
        break missingId;
      }

      id = R.id.item_duration;
      TvRegular itemDuration = rootView.findViewById(R.id.item_duration);
      if (itemDuration == null) {
        break missingId;
      }

      id = R.id.item_img;
      ImageView imgItem = rootView.findViewById(R.id.item_img);
      if (imgItem == null) {
        break missingId;
      }

      id = R.id.item_name;
      TvBold itemName = rootView.findViewById(R.id.item_name);
      if (itemName == null) {
        break missingId;
      }

      return new LocalVideoItemBinding((CardView) rootView, btnMenu, imgAuthor, itemDate,
          itemDuration, imgItem, itemName);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
