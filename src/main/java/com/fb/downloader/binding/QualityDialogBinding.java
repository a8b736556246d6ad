/*
 * Binds the views of a quality-choice dialog whose root is a RelativeLayout. The static bind
 * method resolves sixteen children by id, and the private constructor stores them in public final
 * fields. rootLayout is not looked up: it is the root itself, cast. The first lookup that returns
 * null ends bind with a NullPointerException naming that resource, so a returned binding has no
 * null fields.
 */
package com.fb.downloader.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.fb.downloader.util.font.ButtonRegular;
import com.fb.downloader.util.font.TvBold;
import com.fb.downloader.util.font.TvRegular;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public final class QualityDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ButtonRegular butWatch;

  @NonNull
  public final CardView cardHD;

  @NonNull
  public final CardView cardSD;

  /**
   * Filled from R.id.e8, not from an id matching the field name as the other fields are, so search
   * by that id when tracing it.
   */
  @NonNull
  public final RelativeLayout innerLayout;

  @NonNull
  public final LinearLayout hdContentView;

  @NonNull
  public final RelativeLayout hdLayout;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final ImageView imgClose;

  /**
   * Points at the same object as rootView and getRoot, since bind fills it by casting the root
   * rather than by lookup.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final FrameLayout nativeAdsContainer;

  @NonNull
  public final ProgressBar progressLoad;

  @NonNull
  public final RelativeLayout sdLayout;

  @NonNull
  public final TvRegular tvSdTitle;

  @NonNull
  public final TvBold txtDesc;

  @NonNull
  public final TvRegular txtSizeHD;

  @NonNull
  public final TvRegular txtSizeSD;

  /**
   * Private; only bind constructs it, after all sixteen lookups have been null-checked. rootView
   * and rootLayout receive the same object.
   */
  private QualityDialogBinding(@NonNull RelativeLayout rootView, @NonNull ButtonRegular butWatch,
      @NonNull CardView cardHD, @NonNull CardView cardSD, @NonNull RelativeLayout innerLayout,
      @NonNull LinearLayout hdContentView, @NonNull RelativeLayout hdLayout,
      @NonNull ImageView img1, @NonNull ImageView img2, @NonNull ImageView imgClose,
      @NonNull RelativeLayout rootLayout, @NonNull FrameLayout nativeAdsContainer,
      @NonNull ProgressBar progressLoad, @NonNull RelativeLayout sdLayout,
      @NonNull TvRegular tvSdTitle, @NonNull TvBold txtDesc, @NonNull TvRegular txtSizeHD,
      @NonNull TvRegular txtSizeSD) {
    this.rootView = rootView;
    this.butWatch = butWatch;
    this.cardHD = cardHD;
    this.cardSD = cardSD;
    this.innerLayout = innerLayout;
    this.hdContentView = hdContentView;
    this.hdLayout = hdLayout;
    this.img1 = img1;
    this.img2 = img2;
    this.imgClose = imgClose;
    this.rootLayout = rootLayout;
    this.nativeAdsContainer = nativeAdsContainer;
    this.progressLoad = progressLoad;
    this.sdLayout = sdLayout;
    this.tvSdTitle = tvSdTitle;
    this.txtDesc = txtDesc;
    this.txtSizeHD = txtSizeHD;
    this.txtSizeSD = txtSizeSD;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Pass the dialog's own root. It is cast to RelativeLayout partway through the checks, so a root
   * of another type throws ClassCastException before nativeAdsContainer and the later views are
   * looked up.
   */
  @NonNull
  public static QualityDialogBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.butWatch;
      ButtonRegular butWatch = rootView.findViewById(id);
      if (butWatch == null) {
        break missingId;
      }

      id = R.id.cardHD;
      CardView cardHD = rootView.findViewById(id);
      if (cardHD == null) {
        break missingId;
      }

      id = R.id.cardSD;
      CardView cardSD = rootView.findViewById(id);
      if (cardSD == null) {
        break missingId;
      }

      id = R.id.e8;
      RelativeLayout innerLayout = rootView.findViewById(id);
      if (innerLayout == null) {
        break missingId;
      }

      id = R.id.hdContentView;
      LinearLayout hdContentView = rootView.findViewById(id);
      if (hdContentView == null) {
        break missingId;
      }

      id = R.id.hdLayout;
      RelativeLayout hdLayout = rootView.findViewById(id);
      if (hdLayout == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = rootView.findViewById(id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      // No null check is needed because rootView is annotated non-null. This cast is what fails
      // first for a root of the wrong type.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.native_ads_container;
      FrameLayout nativeAdsContainer = rootView.findViewById(id);
      if (nativeAdsContainer == null) {
        break missingId;
      }

      id = R.id.progress_load;
      ProgressBar progressLoad = rootView.findViewById(id);
      if (progressLoad == null) {
        break missingId;
      }

      id = R.id.sdLayout;
      RelativeLayout sdLayout = rootView.findViewById(id);
      if (sdLayout == null) {
        break missingId;
      }

      id = R.id.tv_sd_title;
      TvRegular tvSdTitle = rootView.findViewById(id);
      if (tvSdTitle == null) {
        break missingId;
      }

      id = R.id.txt_desc;
      TvBold txtDesc = rootView.findViewById(id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txtSizeHD;
      TvRegular txtSizeHD = rootView.findViewById(id);
      if (txtSizeHD == null) {
        break missingId;
      }

      id = R.id.txtSizeSD;
      TvRegular txtSizeSD = rootView.findViewById(id);
      if (txtSizeSD == null) {
        break missingId;
      }

      // The cast repeated here targets the same object already cast for rootLayout, so it cannot
      // fail once that one succeeded.
      return new QualityDialogBinding((RelativeLayout) rootView, butWatch, cardHD, cardSD,
          innerLayout, hdContentView, hdLayout, img1, img2, imgClose, rootLayout,
          nativeAdsContainer, progressLoad, sdLayout, tvSdTitle, txtDesc, txtSizeHD, txtSizeSD);
    }
    // id holds the last id assigned before the failing break. For example, a dialog lacking
    // progress_load yields a message ending in a name of the form package:id/progress_load.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
