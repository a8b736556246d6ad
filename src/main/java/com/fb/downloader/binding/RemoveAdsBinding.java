/*
 * Binds the remove-ads screen, inflated from R.layout.activity_remove_ads, to typed references for
 * its button, content text and toolbar, with the root LinearLayout also exposed as container.
 * inflate creates the tree and passes it to bind. bind resolves each id in order and throws on the
 * first one absent, so a returned binding always has every reference set.
 */
package com.fb.downloader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.fb.downloader.util.font.TvBold;
import com.fb.downloader.util.font.TvRegular;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public final class RemoveAdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TvBold removeAdsButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TvRegular removeAdsContent;

  @NonNull
  public final Toolbar toolbar;

  private RemoveAdsBinding(@NonNull LinearLayout rootView, @NonNull TvBold removeAdsButton,
      @NonNull LinearLayout container, @NonNull TvRegular removeAdsContent,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.removeAdsButton = removeAdsButton;
    this.container = container;
    this.removeAdsContent = removeAdsContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoveAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoveAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so root is the layout itself. parent is
    // still passed so the root's layout params are generated for that parent type, and it must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_remove_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoveAdsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.btn_remove_ads;
      TvBold removeAdsButton = rootView.findViewById(id);
      if (removeAdsButton == null) {
        break missingId;
      }

      // container is the root itself. The cast comes before the remaining lookups, so a
      // non-LinearLayout root fails with ClassCastException even when the later ids are present.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.remove_ads_content;
      TvRegular removeAdsContent = rootView.findViewById(id);
      if (removeAdsContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new RemoveAdsBinding((LinearLayout) rootView, removeAdsButton, container,
          removeAdsContent, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
