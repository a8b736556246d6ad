/*
 * Maps the how-to-download screen's view tree into one object holding eighteen typed view
 * references: buttons and titles in the app's TvBold and TvRegular text views, step images, the HD
 * and SD layouts with their size texts, and the scroll container. The constructor is private, so
 * instances come only from bind, which is given a tree inflated elsewhere whose root is a
 * LinearLayout. bind resolves the ids in a fixed order and throws as soon as one is absent, so it
 * never returns a partly filled binding.
 */
package com.fb.downloader.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fb.downloader.util.font.TvBold;
import com.fb.downloader.util.font.TvRegular;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public final class HowToDownloadBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and handed out through getRoot typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TvRegular, so the view under btn_login must be that class or a subclass; otherwise
   * the generic findViewById result fails the assignment with ClassCastException.
   */
  @NonNull
  public final TvRegular loginButton;

  @NonNull
  public final TvBold understandButton;

  @NonNull
  public final RelativeLayout hdLayout;

  @NonNull
  public final TvBold howToDownloadTitle;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView imageStep1;

  @NonNull
  public final ImageView imageStep2;

  @NonNull
  public final ImageView imageStep3;

  @NonNull
  public final ImageView picStep1;

  @NonNull
  public final ImageView picStep2;

  /**
   * Uses scroll_container, the same id WebViewBinding also requires, along with btn_understand and
   * how_to_download.
   */
  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final RelativeLayout sdLayout;

  @NonNull
  public final TvRegular titleStep1;

  @NonNull
  public final TvRegular titleStep2;

  @NonNull
  public final TvRegular titleStep3;

  @NonNull
  public final TvRegular sizeHdText;

  @NonNull
  public final TvRegular sizeSdText;

  private HowToDownloadBinding(@NonNull LinearLayout rootView, @NonNull TvRegular loginButton,
      @NonNull TvBold understandButton, @NonNull RelativeLayout hdLayout,
      @NonNull TvBold howToDownloadTitle, @NonNull ImageView image1, @NonNull ImageView image2,
      @NonNull ImageView imageStep1, @NonNull ImageView imageStep2, @NonNull ImageView imageStep3,
      @NonNull ImageView picStep1, @NonNull ImageView picStep2, @NonNull ScrollView scrollContainer,
      @NonNull RelativeLayout sdLayout, @NonNull TvRegular titleStep1,
      @NonNull TvRegular titleStep2, @NonNull TvRegular titleStep3, @NonNull TvRegular sizeHdText,
      @NonNull TvRegular sizeSdText) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.understandButton = understandButton;
    this.hdLayout = hdLayout;
    this.howToDownloadTitle = howToDownloadTitle;
    this.image1 = image1;
    this.image2 = image2;
    this.imageStep1 = imageStep1;
    this.imageStep2 = imageStep2;
    this.imageStep3 = imageStep3;
    this.picStep1 = picStep1;
    this.picStep2 = picStep2;
    this.scrollContainer = scrollContainer;
    this.sdLayout = sdLayout;
    this.titleStep1 = titleStep1;
    this.titleStep2 = titleStep2;
    this.titleStep3 = titleStep3;
    this.sizeHdText = sizeHdText;
    this.sizeSdText = sizeSdText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HowToDownloadBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Each lookup searches rootView and all its descendants, so an id may sit at any depth of the
    // layout. If btn_login is found but btn_understand is not, the block breaks with id still set
    // to btn_understand, and nothing after it is looked up.
    missingId: {
      id = R.id.btn_login;
      TvRegular loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.btn_understand;
      TvBold understandButton = rootView.findViewById(id);
      if (understandButton == null) {
        break missingId;
      }

      id = R.id.hdLayout;
      RelativeLayout hdLayout = rootView.findViewById(id);
      if (hdLayout == null) {
        break missingId;
      }

      id = R.id.how_to_download;
      TvBold howToDownloadTitle = rootView.findViewById(id);
      if (howToDownloadTitle == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.img_step_1;
      ImageView imageStep1 = rootView.findViewById(id);
      if (imageStep1 == null) {
        break missingId;
      }

      id = R.id.img_step_2;
      ImageView imageStep2 = rootView.findViewById(id);
      if (imageStep2 == null) {
        break missingId;
      }

      id = R.id.img_step_3;
      ImageView imageStep3 = rootView.findViewById(id);
      if (imageStep3 == null) {
        break missingId;
      }

      id = R.id.pic_step_1;
      ImageView picStep1 = rootView.findViewById(id);
      if (picStep1 == null) {
        break missingId;
      }

      id = R.id.pic_step_2;
      ImageView picStep2 = rootView.findViewById(id);
      if (picStep2 == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      ScrollView scrollContainer = rootView.findViewById(id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.sdLayout;
      RelativeLayout sdLayout = rootView.findViewById(id);
      if (sdLayout == null) {
        break missingId;
      }

      id = R.id.title_step_1;
      TvRegular titleStep1 = rootView.findViewById(id);
      if (titleStep1 == null) {
        break missingId;
      }

      id = R.id.title_step_2;
      TvRegular titleStep2 = rootView.findViewById(id);
      if (titleStep2 == null) {
        break missingId;
      }

      id = R.id.title_step_3;
      TvRegular titleStep3 = rootView.findViewById(id);
      if (titleStep3 == null) {
        break missingId;
      }

      id = R.id.txtSizeHD;
      TvRegular sizeHdText = rootView.findViewById(id);
      if (sizeHdText == null) {
        break missingId;
      }

      id = R.id.txtSizeSD;
      TvRegular sizeSdText = rootView.findViewById(id);
      if (sizeSdText == null) {
        break missingId;
      }

      // The root cast runs only after all eighteen lookups succeed. A root that is not a
      // LinearLayout then ends in ClassCastException rather than in the missing-view message.
      return new HowToDownloadBinding((LinearLayout) rootView, loginButton, understandButton,
          hdLayout, howToDownloadTitle, image1, image2, imageStep1, imageStep2, imageStep3, picStep1,
          picStep2, scrollContainer, sdLayout, titleStep1, titleStep2, titleStep3, sizeHdText,
          sizeSdText);
    }
    // getResourceName returns the id in its full package:type/entry form, so the message names the
    // exact resource the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
