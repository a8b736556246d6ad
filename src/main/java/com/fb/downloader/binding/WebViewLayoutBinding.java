/*
 * Binds the views of a screen built around a WebView, with a FrameLayout root. The static bind
 * method looks up nine children by id in order. It stops at the first absent one with a
 * NullPointerException naming it; otherwise it casts the root and passes all references to the
 * private constructor. The fields are final, so the binding keeps the same views for its lifetime.
 */
package com.fb.downloader.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.github.jorgecastilloprz.FABProgressCircle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public final class WebViewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final RelativeLayout contentMovieMain;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FABProgressCircle fabProgressCircle;

  @NonNull
  public final RelativeLayout frameContent;

  @NonNull
  public final ImageView imgCloud;

  @NonNull
  public final ProgressBar progressLoad;

  @NonNull
  public final RelativeLayout relativeLayoutContent;

  @NonNull
  public final WebView webView;

  /**
   * Only bind calls this, with every view already null-checked. Keep the parameter order in step
   * with that call.
   */
  private WebViewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bannerContainer, @NonNull RelativeLayout contentMovieMain,
      @NonNull FloatingActionButton fab, @NonNull FABProgressCircle fabProgressCircle,
      @NonNull RelativeLayout frameContent, @NonNull ImageView imgCloud,
      @NonNull ProgressBar progressLoad, @NonNull RelativeLayout relativeLayoutContent,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.contentMovieMain = contentMovieMain;
    this.fab = fab;
    this.fabProgressCircle = fabProgressCircle;
    this.frameContent = frameContent;
    this.imgCloud = imgCloud;
    this.progressLoad = progressLoad;
    this.relativeLayoutContent = relativeLayoutContent;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the FrameLayout root itself. Its cast comes after all nine lookups, so a
   * wrong root type shows up as ClassCastException, not as a missing view.
   */
  @NonNull
  public static WebViewLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.banner_container;
      FrameLayout bannerContainer = rootView.findViewById(id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.content_movie_main;
      RelativeLayout contentMovieMain = rootView.findViewById(id);
      if (contentMovieMain == null) {
        break missingId;
      }

      // fab and fabProgressCircle are separate required lookups. A layout with only one of them
      // fails at whichever is absent.
      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fabProgressCircle;
      FABProgressCircle fabProgressCircle = rootView.findViewById(id);
      if (fabProgressCircle == null) {
        break missingId;
      }

      id = R.id.frame_content;
      RelativeLayout frameContent = rootView.findViewById(id);
      if (frameContent == null) {
        break missingId;
      }

      id = R.id.img_cloud;
      ImageView imgCloud = rootView.findViewById(id);
      if (imgCloud == null) {
        break missingId;
      }

      id = R.id.progress_load;
      ProgressBar progressLoad = rootView.findViewById(id);
      if (progressLoad == null) {
        break missingId;
      }

      id = R.id.relative_layout_content;
      RelativeLayout relativeLayoutContent = rootView.findViewById(id);
      if (relativeLayoutContent == null) {
        break missingId;
      }

      // A view with this id that is not a WebView throws ClassCastException here rather than the
      // missing-view error.
      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new WebViewLayoutBinding((FrameLayout) rootView, bannerContainer, contentMovieMain,
          fab, fabProgressCircle, frameContent, imgCloud, progressLoad, relativeLayoutContent,
          webView);
    }
    // id holds the failing lookup's id. For example, an absent banner_container yields a message
    // ending in package:id/banner_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
