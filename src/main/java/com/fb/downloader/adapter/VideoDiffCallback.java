/*
 * DiffUtil rules for the local video list. Two entries are the same item when their URIs match,
 * and unchanged when URI, name, duration, size and date all match, with two nulls counting as
 * equal. A file renamed under the same URI is therefore updated in place rather than removed and
 * re-added.
 */
package com.fb.downloader.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.fb.downloader.f.LocalVideo;

import kotlin.jvm.internal.Intrinsics;

public  final class VideoDiffCallback extends DiffUtil.ItemCallback<LocalVideo> {
    @Override
    public boolean areContentsTheSame(LocalVideo oldItem, LocalVideo newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem.getUri(), newItem.getUri()) && Intrinsics.areEqual(oldItem.getName(), newItem.getName()) && Intrinsics.areEqual(oldItem.getDuration(), newItem.getDuration()) && Intrinsics.areEqual(oldItem.getSize(), newItem.getSize()) && Intrinsics.areEqual(oldItem.getDate(), newItem.getDate());
    }

    @Override
    public boolean areItemsTheSame(LocalVideo oldItem, LocalVideo newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem.getUri(), newItem.getUri());
    }
}
