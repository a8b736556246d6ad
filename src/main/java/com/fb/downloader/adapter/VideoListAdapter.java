package com.fb.downloader.adapter;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.b_2;
import com.fb.downloader.binding.LocalVideoItemBinding;
import com.fb.downloader.f.LocalVideo;

import d.c0.c.p;
import d.c0.c.q;
import d.c0.d.l;
import d.v;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public final class VideoListAdapter extends ListAdapter<LocalVideo, VideoListAdapter.VideoViewHolder> {
    /**
     * Both listeners are optional and may stay null.
     */
    private p<? super Integer, ? super LocalVideo, v> itemClickListener;
    private q<? super Integer, ? super LocalVideo, ? super MenuItem, v> itemMenuClickListener;

    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        private final LocalVideoItemBinding binding;

        public VideoViewHolder(LocalVideoItemBinding binding) {
            super(binding.getRoot());
            l.e(binding, "binding");
            this.binding = binding;
        }

        /**
         * The listener is read at click time, so one set after binding still works. With no
         * listener, clicks are ignored.
         */
        private static final void onItemClicked(VideoListAdapter this$0, int position, LocalVideo item, View view) {
            l.e(this$0, "this$0");
            l.e(item, "$item");
            p itemClickListener = this$0.getItemClickListener();
            if (itemClickListener != null) {
                itemClickListener.invoke(Integer.valueOf(position), item);
            }
        }

        private static final void showPopupMenu(VideoListAdapter this$0, int position, LocalVideo item, View view) {
            l.e(this$0, "this$0");
            l.e(item, "$item");
            PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
            popupMenu.getMenuInflater().inflate(R.menu.context_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(menuItem -> onMenuItemClicked(this$0, position, item, menuItem));
            popupMenu.show();
        }

        private static final boolean onMenuItemClicked(VideoListAdapter this$0, int position, LocalVideo item, MenuItem menuItem) {
            l.e(this$0, "this$0");
            l.e(item, "$item");
            l.e(menuItem, "menuItem");
            q itemMenuClickListener = this$0.getItemMenuClickListener();
            if (itemMenuClickListener != null) {
                itemMenuClickListener.h(Integer.valueOf(position), item, menuItem);
            }
            // The item is reported as not handled, whether or not a listener ran.
            return false;
        }

        public final void bind(final LocalVideo item, final int position) {
            l.e(item, "item");
            this.binding.itemName.setText(item.getName());
            this.binding.itemDate.setText(l.l("Date ", item.getDate()));
            // The duration and size line is shown only when the q check fails for both values.
            // Otherwise it is hidden.
            if (!d.h0.g.q(item.getDuration()) && !d.h0.g.q(item.getSize())) {
                this.binding.itemDuration.setVisibility(0);
                this.binding.itemDuration.setText("Duration: " + ((Object) item.getDuration()) + "  Size: " + ((Object) item.getSize()));
            } else {
                // INVISIBLE (4), not GONE, keeps the row the same height whether or not the
                // duration line shows.
                this.binding.itemDuration.setVisibility(4);
            }
            // The image is loaded from the video path, with a placeholder shown until it is ready.
            com.bumptech.glide.j requestBuilder = (com.bumptech.glide.j) ((com.bumptech.glide.j) b_2.t(this.itemView.getContext()).b().v0(item.getPath()).U(R.drawable.ic_image_holder)).e(com.bumptech.glide.load.n.j.a_4);
            requestBuilder.t0(this.binding.imgItem);
            VideoListAdapter videoListAdapter = VideoListAdapter.this;
            // The position is the one captured at bind time and is not re-read when the click
            // happens.
            this.binding.getRoot().setOnClickListener(view -> onItemClicked(videoListAdapter, position, item, view));
            this.binding.btnMenu.setOnClickListener(view -> showPopupMenu(videoListAdapter, position, item, view));
        }
    }

    public VideoListAdapter() {
        super(new VideoDiffCallback());
    }

    public final p<Integer, LocalVideo, v> getItemClickListener() {
        return (p<Integer, LocalVideo, v>) this.itemClickListener;
    }

    public final q<Integer, LocalVideo, MenuItem, v> getItemMenuClickListener() {
        return (q<Integer, LocalVideo, MenuItem, v>) this.itemMenuClickListener;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        l.e(holder, "holder");
        LocalVideo item = getItem(position);
        l.d(item, "getItem(position)");
        holder.bind(item, position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int i2) {
        l.e(parent, "parent");
        LocalVideoItemBinding binding = LocalVideoItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        l.d(binding, "inflate(\n            LayoutInflater.from(parent.context),\n            parent,\n            false\n        )");
        return new VideoViewHolder(binding);
    }

    public final void setItemClickListener(p<? super Integer, ? super LocalVideo, v> pVar) {
        this.itemClickListener = pVar;
    }

    public final void setItemMenuClickListener(q<? super Integer, ? super LocalVideo, ? super MenuItem, v> qVar) {
        this.itemMenuClickListener = qVar;
    }
}
