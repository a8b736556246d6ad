/*
 * Gathers the rating dialog's views: the rate and remind buttons, five star images, close and
 * emoji images, a description text and several layouts. bind looks each one up by id in a fixed
 * order and throws on the first one missing. rootContainer is not looked up but is the root
 * itself, so it and getRoot return the same object.
 */
package com.fb.downloader.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fb.downloader.util.font.TvBold;
import com.fb.downloader.util.font.TvRegular;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public final class RateDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TvBold butRate;

  @NonNull
  public final TvRegular butRemind;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final ImageView image5;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView emojiImage;

  @NonNull
  public final LinearLayout luContainer;

  /**
   * Same object as rootView, filled from the cast root rather than from an id lookup.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final TvRegular description;

  private RateDialogBinding(@NonNull RelativeLayout rootView, @NonNull TvBold butRate,
      @NonNull TvRegular butRemind, @NonNull RelativeLayout container, @NonNull ImageView image1,
      @NonNull ImageView image2, @NonNull ImageView image3, @NonNull ImageView image4,
      @NonNull ImageView image5, @NonNull ImageView closeImage, @NonNull ImageView emojiImage,
      @NonNull LinearLayout luContainer, @NonNull RelativeLayout rootContainer,
      @NonNull TvRegular description) {
    this.rootView = rootView;
    this.butRate = butRate;
    this.butRemind = butRemind;
    this.container = container;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.closeImage = closeImage;
    this.emojiImage = emojiImage;
    this.luContainer = luContainer;
    this.rootContainer = rootContainer;
    this.description = description;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id it is about to search for before searching. Breaking out of the
    // block therefore lets the code below report exactly which view was absent.
    missingId: {
      id = R.id.but_rate;
      TvBold butRate = rootView.findViewById(R.id.but_rate);
      if (butRate == null) {
        break missingId;
      }

      id = R.id.but_remind;
      TvRegular butRemind = rootView.findViewById(R.id.but_remind);
      if (butRemind == null) {
        break missingId;
      }

      id = R.id.e8;
      RelativeLayout container = rootView.findViewById(R.id.e8);
      if (container == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView image1 = rootView.findViewById(R.id.img1);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView image2 = rootView.findViewById(R.id.img2);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.img3;
      ImageView image3 = rootView.findViewById(R.id.img3);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.img4;
      ImageView image4 = rootView.findViewById(R.id.img4);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.img5;
      ImageView image5 = rootView.findViewById(R.id.img5);
      if (image5 == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView closeImage = rootView.findViewById(R.id.img_close);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.img_emoji;
      ImageView emojiImage = rootView.findViewById(R.id.img_emoji);
      if (emojiImage == null) {
        break missingId;
      }

      id = R.id.lu;
      LinearLayout luContainer = rootView.findViewById(R.id.lu);
      if (luContainer == null) {
        break missingId;
      }

      // There is no lookup for rootContainer, because the root is cast directly. This step cannot
      // fail with a missing id, but it throws ClassCastException if the root is not a
      // RelativeLayout.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.txt_desc;
      TvRegular description = rootView.findViewById(R.id.txt_desc);
      if (description == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so rootView and rootContainer hold the same
      // reference.
      return new RateDialogBinding((RelativeLayout) rootView, butRate, butRemind, container, image1,
          image2, image3, image4, image5, closeImage, emojiImage, luContainer, rootContainer,
          description);
    }
    // Reached only through a break, where id holds the last id tried, the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
