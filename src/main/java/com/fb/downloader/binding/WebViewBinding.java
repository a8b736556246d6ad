/*
 * Holds typed references into a layout with a LinearLayout root that contains a WebView, a
 * progress bar, a content RelativeLayout, a scroll container and two TvBold texts. The constructor
 * is private and the class offers only bind, so a binding comes from a tree inflated elsewhere.
 * bind checks six ids in order and throws on the first one missing, leaving no partly built
 * binding.
 */
package com.fb.downloader.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fb.downloader.util.font.TvBold;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TvBold understandButton;

  @NonNull
  public final TvBold howToDownloadTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final WebView webView;

  private WebViewBinding(@NonNull LinearLayout rootView, @NonNull TvBold understandButton,
      @NonNull TvBold howToDownloadTitle, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout contentLayout, @NonNull ScrollView scrollContainer,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.understandButton = understandButton;
    this.howToDownloadTitle = howToDownloadTitle;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.scrollContainer = scrollContainer;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // webView is looked up last. A tree with the other five ids but no webView still throws,
    // naming webView, only after those five lookups pass.
    missingId: {
      id = R.id.btn_understand;
      TvBold understandButton = rootView.findViewById(id);
      if (understandButton == null) {
        break missingId;
      }

      id = R.id.how_to_download;
      TvBold howToDownloadTitle = rootView.findViewById(id);
      if (howToDownloadTitle == null) {
        break missingId;
      }

      id = R.id.progress_load;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.relative_layout_content;
      RelativeLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      ScrollView scrollContainer = rootView.findViewById(id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a LinearLayout. The cast is the last check and fails with
      // ClassCastException, not with the missing-view message.
      return new WebViewBinding((LinearLayout) rootView, understandButton, howToDownloadTitle,
          progressBar, contentLayout, scrollContainer, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // concat joins the fixed prefix with the resolved name; for example, when the WebView is
    // absent the message ends in id/webView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
