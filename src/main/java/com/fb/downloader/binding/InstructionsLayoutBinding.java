/*
 * Gives typed access to the views of an instructions screen whose root is a LinearLayout, with a
 * ScrollView among its children. The static bind method is the only entry point. It resolves
 * twenty children by id in a fixed order, stops at the first one that is absent, and throws a
 * NullPointerException naming that id. When every lookup succeeds, it casts the root and passes
 * all references to the private constructor, whose fields then never change.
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

public final class InstructionsLayoutBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot hands callers the concrete class; bind's cast fails for any
   * other root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowStep1;

  @NonNull
  public final TvRegular btnDownload;

  @NonNull
  public final TvRegular btnPasteUrl;

  @NonNull
  public final TvBold btnUnderstand;

  @NonNull
  public final RelativeLayout hdLayout;

  @NonNull
  public final TvBold howToDownload;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final ImageView imgStep1;

  @NonNull
  public final ImageView imgStep2;

  @NonNull
  public final ImageView imgStep3;

  @NonNull
  public final ImageView picStep1;

  @NonNull
  public final ImageView picStep2;

  /**
   * Unlike the download panel, the ScrollView here is a child found by id rather than the root.
   * Scrolling code must therefore go through this field, not getRoot.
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
  public final TvRegular txtSizeHD;

  @NonNull
  public final TvRegular txtSizeSD;

  /**
   * Callable only from bind, after every argument has passed its null check. The parameter order
   * must match the call in bind exactly.
   */
  private InstructionsLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowStep1,
      @NonNull TvRegular btnDownload, @NonNull TvRegular btnPasteUrl,
      @NonNull TvBold btnUnderstand, @NonNull RelativeLayout hdLayout,
      @NonNull TvBold howToDownload, @NonNull ImageView img1, @NonNull ImageView img2,
      @NonNull ImageView imgStep1, @NonNull ImageView imgStep2, @NonNull ImageView imgStep3,
      @NonNull ImageView picStep1, @NonNull ImageView picStep2, @NonNull ScrollView scrollContainer,
      @NonNull RelativeLayout sdLayout, @NonNull TvRegular titleStep1, @NonNull TvRegular titleStep2,
      @NonNull TvRegular titleStep3, @NonNull TvRegular txtSizeHD, @NonNull TvRegular txtSizeSD) {
    this.rootView = rootView;
    this.arrowStep1 = arrowStep1;
    this.btnDownload = btnDownload;
    this.btnPasteUrl = btnPasteUrl;
    this.btnUnderstand = btnUnderstand;
    this.hdLayout = hdLayout;
    this.howToDownload = howToDownload;
    this.img1 = img1;
    this.img2 = img2;
    this.imgStep1 = imgStep1;
    this.imgStep2 = imgStep2;
    this.imgStep3 = imgStep3;
    this.picStep1 = picStep1;
    this.picStep2 = picStep2;
    this.scrollContainer = scrollContainer;
    this.sdLayout = sdLayout;
    this.titleStep1 = titleStep1;
    this.titleStep2 = titleStep2;
    this.titleStep3 = titleStep3;
    this.txtSizeHD = txtSizeHD;
    this.txtSizeSD = txtSizeSD;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Pass the inflated instructions root itself. A root that is not a LinearLayout throws
   * ClassCastException only after all twenty lookups have succeeded.
   */
  @NonNull
  public static InstructionsLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // findViewById returns the first match in rootView or its descendants, typed by the
      // variable. A matching view of another class throws ClassCastException here.
      id = R.id.arrow_step_1;
      ImageView arrowStep1 = rootView.findViewById(id);
      if (arrowStep1 == null) {
        break missingId;
      }

      id = R.id.btn_download;
      TvRegular btnDownload = rootView.findViewById(id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_paste_url;
      TvRegular btnPasteUrl = rootView.findViewById(id);
      if (btnPasteUrl == null) {
        break missingId;
      }

      id = R.id.btn_understand;
      TvBold btnUnderstand = rootView.findViewById(id);
      if (btnUnderstand == null) {
        break missingId;
      }

      // hdLayout, sdLayout, img1, img2, howToDownload, txtSizeHD and txtSizeSD use the same R.id
      // constants as other bindings. Each lookup only searches this rootView, so layouts that
      // reuse an id do not interfere.
      id = R.id.hdLayout;
      RelativeLayout hdLayout = rootView.findViewById(id);
      if (hdLayout == null) {
        break missingId;
      }

      id = R.id.how_to_download;
      TvBold howToDownload = rootView.findViewById(id);
      if (howToDownload == null) {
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

      id = R.id.img_step_1;
      ImageView imgStep1 = rootView.findViewById(id);
      if (imgStep1 == null) {
        break missingId;
      }

      id = R.id.img_step_2;
      ImageView imgStep2 = rootView.findViewById(id);
      if (imgStep2 == null) {
        break missingId;
      }

      id = R.id.img_step_3;
      ImageView imgStep3 = rootView.findViewById(id);
      if (imgStep3 == null) {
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

      // When several views are missing, the error names only the first in this order. For example,
      // a layout lacking scroll_container and txtSizeSD reports scroll_container.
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
      TvRegular txtSizeHD = rootView.findViewById(id);
      if (txtSizeHD == null) {
        break missingId;
      }

      id = R.id.txtSizeSD;
      TvRegular txtSizeSD = rootView.findViewById(id);
      if (txtSizeSD == null) {
        break missingId;
      }

      // The cast of the root runs only here, after all lookups.
      return new InstructionsLayoutBinding((LinearLayout) rootView, arrowStep1, btnDownload,
          btnPasteUrl, btnUnderstand, hdLayout, howToDownload, img1, img2, imgStep1, imgStep2,
          imgStep3, picStep1, picStep2, scrollContainer, sdLayout, titleStep1, titleStep2,
          titleStep3, txtSizeHD, txtSizeSD);
    }
    // id holds the id whose lookup broke out. getResourceName gives a string of the form
    // package:id/img_step_2 if that view was absent, and throws Resources.NotFoundException if the
    // id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
