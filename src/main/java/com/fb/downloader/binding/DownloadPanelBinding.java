/*
 * Holds typed references to the views of a download panel whose root is a ScrollView, so callers
 * reach each child through a public final field instead of repeated lookups. Instances come only
 * from the static bind method, because the constructor is private. bind looks up twenty-one
 * children by id in a fixed order, then casts the root and hands everything to the constructor. If
 * any lookup returns null, bind stops at that child and throws a NullPointerException naming its
 * resource, so a returned binding never holds a null field.
 */
package com.fb.downloader.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.blure.complexview.ComplexView;
import com.fb.downloader.util.font.TvBold;
import com.fb.downloader.util.font.TvRegular;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public final class DownloadPanelBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as ScrollView so callers need
   * no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LottieAnimationView btnRemoveAds;

  @NonNull
  public final TvBold butDownload;

  @NonNull
  public final TvBold butPaste;

  @NonNull
  public final CardView cardMain;

  @NonNull
  public final EditText editTextLink;

  @NonNull
  public final TvBold howToDownload;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final ComplexView layout2;

  @NonNull
  public final ComplexView layout3;

  @NonNull
  public final LinearLayout layoutDownload;

  @NonNull
  public final FrameLayout layoutDownloadingContainer;

  @NonNull
  public final FrameLayout nativeAdsContainer;

  @NonNull
  public final RelativeLayout notificationCameraStatus;

  @NonNull
  public final RelativeLayout pasteLayout;

  @NonNull
  public final LinearProgressIndicator progressDownloading;

  @NonNull
  public final TvBold tvName;

  @NonNull
  public final TvRegular tvPercent;

  @NonNull
  public final RelativeLayout view3;

  @NonNull
  public final RelativeLayout view4;

  @NonNull
  public final ComplexView view5;

  /**
   * Private so that every instance comes from bind, which has already null-checked each argument.
   * Parameter order must match the call in bind, so adding a view means changing the field list,
   * this signature and that call together.
   */
  private DownloadPanelBinding(@NonNull ScrollView rootView,
      @NonNull LottieAnimationView btnRemoveAds, @NonNull TvBold butDownload,
      @NonNull TvBold butPaste, @NonNull CardView cardMain, @NonNull EditText editTextLink,
      @NonNull TvBold howToDownload, @NonNull ImageView imageView4, @NonNull ImageView ivAppIcon,
      @NonNull ComplexView layout2, @NonNull ComplexView layout3,
      @NonNull LinearLayout layoutDownload, @NonNull FrameLayout layoutDownloadingContainer,
      @NonNull FrameLayout nativeAdsContainer, @NonNull RelativeLayout notificationCameraStatus,
      @NonNull RelativeLayout pasteLayout, @NonNull LinearProgressIndicator progressDownloading,
      @NonNull TvBold tvName, @NonNull TvRegular tvPercent, @NonNull RelativeLayout view3,
      @NonNull RelativeLayout view4, @NonNull ComplexView view5) {
    // Each field is final and set once here, so a binding keeps pointing at the same view objects
    // for its whole life.
    this.rootView = rootView;
    this.btnRemoveAds = btnRemoveAds;
    this.butDownload = butDownload;
    this.butPaste = butPaste;
    this.cardMain = cardMain;
    this.editTextLink = editTextLink;
    this.howToDownload = howToDownload;
    this.imageView4 = imageView4;
    this.ivAppIcon = ivAppIcon;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layoutDownload = layoutDownload;
    this.layoutDownloadingContainer = layoutDownloadingContainer;
    this.nativeAdsContainer = nativeAdsContainer;
    this.notificationCameraStatus = notificationCameraStatus;
    this.pasteLayout = pasteLayout;
    this.progressDownloading = progressDownloading;
    this.tvName = tvName;
    this.tvPercent = tvPercent;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * rootView must be the panel's own root, because it is cast to ScrollView at the end. A view of
   * any other type passes every lookup that finds its children, then fails with ClassCastException
   * rather than the missing-view error.
   */
  @NonNull
  public static DownloadPanelBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // The labeled block lets any failed lookup jump to the error code below with one break. The
    // block cannot end normally because it finishes with a return. The label shares its name with
    // the String declared after it, which Java allows because labels have their own namespace.
    missingId: {
      id = R.id.btn_remove_ads;
      // findViewById searches rootView and its descendants, and the result's type is inferred from
      // the variable. A view that has this id but another class therefore throws
      // ClassCastException here instead of being reported as missing.
      LottieAnimationView btnRemoveAds = rootView.findViewById(id);
      if (btnRemoveAds == null) {
        break missingId;
      }

      // Checks run in declaration order, so when several views are absent only the first is named.
      // For example, a layout lacking both butDownload and tvName reports butDownload.
      id = R.id.butDownload;
      TvBold butDownload = rootView.findViewById(id);
      if (butDownload == null) {
        break missingId;
      }

      id = R.id.butPaste;
      TvBold butPaste = rootView.findViewById(id);
      if (butPaste == null) {
        break missingId;
      }

      id = R.id.cardMain;
      CardView cardMain = rootView.findViewById(id);
      if (cardMain == null) {
        break missingId;
      }

      id = R.id.editTextLink;
      EditText editTextLink = rootView.findViewById(id);
      if (editTextLink == null) {
        break missingId;
      }

      id = R.id.how_to_download;
      TvBold howToDownload = rootView.findViewById(id);
      if (howToDownload == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.ivAppIcon;
      ImageView ivAppIcon = rootView.findViewById(id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.layout2;
      ComplexView layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout3;
      ComplexView layout3 = rootView.findViewById(id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.layoutDownload;
      LinearLayout layoutDownload = rootView.findViewById(id);
      if (layoutDownload == null) {
        break missingId;
      }

      id = R.id.layout_downloading_container;
      FrameLayout layoutDownloadingContainer = rootView.findViewById(id);
      if (layoutDownloadingContainer == null) {
        break missingId;
      }

      id = R.id.native_ads_container;
      FrameLayout nativeAdsContainer = rootView.findViewById(id);
      if (nativeAdsContainer == null) {
        break missingId;
      }

      id = R.id.notification_camera_status;
      RelativeLayout notificationCameraStatus = rootView.findViewById(id);
      if (notificationCameraStatus == null) {
        break missingId;
      }

      id = R.id.pasteLayout;
      RelativeLayout pasteLayout = rootView.findViewById(id);
      if (pasteLayout == null) {
        break missingId;
      }

      id = R.id.progress_downloading;
      LinearProgressIndicator progressDownloading = rootView.findViewById(id);
      if (progressDownloading == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TvBold tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TvRegular tvPercent = rootView.findViewById(id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.view3;
      RelativeLayout view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      RelativeLayout view4 = rootView.findViewById(id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      ComplexView view5 = rootView.findViewById(id);
      if (view5 == null) {
        break missingId;
      }

      // Reached only after all twenty-one checks pass.
      return new DownloadPanelBinding((ScrollView) rootView, btnRemoveAds, butDownload, butPaste,
          cardMain, editTextLink, howToDownload, imageView4, ivAppIcon, layout2, layout3,
          layoutDownload, layoutDownloadingContainer, nativeAdsContainer, notificationCameraStatus,
          pasteLayout, progressDownloading, tvName, tvPercent, view3, view4, view5);
    }
    // id still holds the value set just before the failing break. getResourceName turns it into a
    // string of the form package:id/editTextLink when editTextLink was the missing view. It throws
    // Resources.NotFoundException itself if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never get a partly bound panel.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
