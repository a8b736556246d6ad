/*
 * Binds the video manager screen, inflated from R.layout.activity_video_manager with a
 * RelativeLayout root, to its native-ads FrameLayout, the noVideosLayout LinearLayout and the
 * RecyclerView. inflate hands the new tree to bind. bind resolves three ids in order and throws,
 * naming the first absent one.
 */
package com.fb.downloader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public final class VideoManagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout nativeAdsContainer;

  @NonNull
  public final LinearLayout noVideosLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private VideoManagerBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout nativeAdsContainer, @NonNull LinearLayout noVideosLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.nativeAdsContainer = nativeAdsContainer;
    this.noVideosLayout = noVideosLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so root is the layout itself; attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_video_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoManagerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.native_ads_container;
      FrameLayout nativeAdsContainer = rootView.findViewById(id);
      if (nativeAdsContainer == null) {
        break missingId;
      }

      id = R.id.no_videos_layout;
      LinearLayout noVideosLayout = rootView.findViewById(id);
      if (noVideosLayout == null) {
        break missingId;
      }

      // This id is taken from the androidx.preference.ktx R class rather than the app's R, so the
      // RecyclerView in the layout must carry that resource's id for the lookup to succeed.
      id = androidx.preference.ktx.R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all three views are found, so a wrong root type
      // surfaces as ClassCastException.
      return new VideoManagerBinding((RelativeLayout) rootView, nativeAdsContainer, noVideosLayout,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
