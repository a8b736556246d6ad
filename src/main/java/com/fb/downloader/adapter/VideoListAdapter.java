/*
 * ListAdapter for local videos. Submitted lists are diffed with VideoDiffCallback. Each row shows
 * name, date, an optional duration-and-size line and a Glide thumbnail. Row taps go to
 * itemClickListener with position and item. The menu button opens a popup from
 * R.menu.context_menu, and its choices go to itemMenuClickListener with position, item and menu
 * item. Either listener may be null, which drops the matching taps, though the popup still opens.
 */
package com.fb.downloader.adapter;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fb.downloader.binding.LocalVideoItemBinding;
import com.fb.downloader.f.LocalVideo;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;
import kotlin.text.StringsKt;

public final class VideoListAdapter extends ListAdapter<LocalVideo, VideoListAdapter.VideoViewHolder> {
    /**
     * Gets the adapter position read at click time together with the bound LocalVideo.
     */
    private Function2<? super Integer, ? super LocalVideo, Unit> itemClickListener;
    private Function3<? super Integer, ? super LocalVideo, ? super MenuItem, Unit> itemMenuClickListener;

    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        private final LocalVideoItemBinding binding;

        public VideoViewHolder(LocalVideoItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        /**
         * position is RecyclerView.NO_POSITION (-1) when the row had no adapter position at click
         * time; it is passed on unchanged.
         */
        private static final void onItemClicked(VideoListAdapter adapter, int position, LocalVideo item, View view) {
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNullParameter(item, "$item");
            Function2 itemClickListener = adapter.getItemClickListener();
            if (itemClickListener != null) {
                itemClickListener.invoke(Integer.valueOf(position), item);
            }
        }

        private static final void showPopupMenu(VideoListAdapter adapter, int position, LocalVideo item, View view) {
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNullParameter(item, "$item");
            // A new menu is built on each tap, anchored to the tapped menu button.
            PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
            popupMenu.getMenuInflater().inflate(R.menu.context_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(menuItem -> onMenuItemClicked(adapter, position, item, menuItem));
            popupMenu.show();
        }

        private static final boolean onMenuItemClicked(VideoListAdapter adapter, int position, LocalVideo item, MenuItem menuItem) {
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNullParameter(item, "$item");
            Intrinsics.checkNotNullParameter(menuItem, "menuItem");
            Function3 itemMenuClickListener = adapter.getItemMenuClickListener();
            if (itemMenuClickListener != null) {
                itemMenuClickListener.invoke(Integer.valueOf(position), item, menuItem);
            }
            return false;
        }

        public final void bind(final LocalVideo item, final int position) {
            Intrinsics.checkNotNullParameter(item, "item");
            this.binding.itemName.setText(item.getName());
            this.binding.itemDate.setText(Intrinsics.stringPlus("Date ", item.getDate()));
            // The duration and size line is shown only when the isBlank check fails for both values.
            // Otherwise it is hidden.
            if (!StringsKt.isBlank(item.getDuration()) && !StringsKt.isBlank(item.getSize())) {
                this.binding.itemDuration.setVisibility(View.VISIBLE);
                // For example, duration "01:20" and size "5 MB" give "Duration: 01:20  Size: 5
                // MB", with two spaces before Size.
                this.binding.itemDuration.setText("Duration: " + item.getDuration() + "  Size: " + item.getSize());
            } else {
                // INVISIBLE, not GONE, keeps the row the same height whether or not the
                // duration line shows.
                this.binding.itemDuration.setVisibility(View.INVISIBLE);
            }
            // Loads from the item's URI as a Bitmap. ic_image_holder shows until the result
            // arrives. DiskCacheStrategy.ALL keeps both source and decoded data on disk.
            RequestBuilder<android.graphics.Bitmap> requestBuilder = Glide.with(this.itemView.getContext()).asBitmap().load(item.getUri()).placeholder(R.drawable.ic_image_holder).diskCacheStrategy(DiskCacheStrategy.ALL);
            // into replaces any earlier request on this ImageView, so a recycled row stops loading
            // the previous item's image.
            requestBuilder.into(this.binding.imgItem);
            // The position is read when the click happens, so a row moved since binding reports
            // where it is now.
            this.binding.getRoot().setOnClickListener(view -> onItemClicked(VideoListAdapter.this, getBindingAdapterPosition(), item, view));
            this.binding.btnMenu.setOnClickListener(view -> showPopupMenu(VideoListAdapter.this, getBindingAdapterPosition(), item, view));
        }
    }

    public VideoListAdapter() {
        // Drives the diffing that submitList performs between old and new lists.
        super(new VideoDiffCallback());
    }

    public final Function2<Integer, LocalVideo, Unit> getItemClickListener() {
        return (Function2<Integer, LocalVideo, Unit>) this.itemClickListener;
    }

    public final Function3<Integer, LocalVideo, MenuItem, Unit> getItemMenuClickListener() {
        return (Function3<Integer, LocalVideo, MenuItem, Unit>) this.itemMenuClickListener;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Read from the list most recently applied by submitList.
        LocalVideo item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(position)");
        holder.bind(item, position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LocalVideoItemBinding binding = LocalVideoItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n            LayoutInflater.from(parent.context),\n            parent,\n            false\n        )");
        return new VideoViewHolder(binding);
    }

    public final void setItemClickListener(Function2<? super Integer, ? super LocalVideo, Unit> listener) {
        this.itemClickListener = listener;
    }

    public final void setItemMenuClickListener(Function3<? super Integer, ? super LocalVideo, ? super MenuItem, Unit> listener) {
        this.itemMenuClickListener = listener;
    }
}
