/*
 * Holds typed references to a scroll-view root, its list and a frame container, each looked up
 * once by id in bind so callers skip repeated searches. bind checks each required child in order
 * and fails fast, naming the first id it could not find.
 */
package com.fb.downloader.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public final class ListLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final FrameLayout nativeContainer;

  private ListLayoutBinding(@NonNull NestedScrollView rootView, @NonNull RecyclerView list,
      @NonNull FrameLayout nativeContainer) {
    this.rootView = rootView;
    this.list = list;
    this.nativeContainer = nativeContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup jump straight to the error path with id still
    // holding the missing resource; a layout without native_container leaves id at
    // R.id.native_container.
    missingId: {
      id = R.id.list;
      RecyclerView list = rootView.findViewById(R.id.list);
      if (list == null) {
        break missingId;
      }

      id = R.id.native_container;
      FrameLayout nativeContainer = rootView.findViewById(R.id.native_container);
      if (nativeContainer == null) {
        break missingId;
      }

      // The cast requires the root itself to be a NestedScrollView; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ListLayoutBinding((NestedScrollView) rootView, list, nativeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
