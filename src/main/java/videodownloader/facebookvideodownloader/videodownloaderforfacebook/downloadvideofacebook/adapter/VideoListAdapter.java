/*
 * Adapts the downloaded-video list to rows built from a generated view binding, filling each row's
 * title, date, size and a thumbnail taken from the file. A tap on a row starts the local player
 * with the file path. The menu button inflates the context menu in a popup and hands the chosen
 * item to the listener together with the row's video, and the listener decides what each action
 * does. The static play helper is package-visible so the grid adapter can start playback the same
 * way.
 */
package videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fb.downloader.binding.LocalVideoItemBinding;

import java.io.File;
import java.util.List;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.activity.LocalPlayerActivity;
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.model.VideoItem;

/**
 * The video manager's list: a tap plays the video, the row's menu button offers the context menu's
 * actions to the listener.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
    public interface OnMenuItemClickListener {
        void onMenuItemClick(VideoItem video, MenuItem item);
    }

    private final Context context;
    private final List<VideoItem> videos;
    private final OnMenuItemClickListener menuListener;

    public VideoListAdapter(Context context, List<VideoItem> videos, OnMenuItemClickListener menuListener) {
        this.context = context;
        this.videos = videos;
        this.menuListener = menuListener;
    }

    /**
     * Plays the video's file in the local player.
     */
    static void play(Context context, VideoItem video) {
        // No new-task flag is added, so the context has to be an activity context. Both adapters
        // pass the context they were built with.
        Intent intent = new Intent(context, LocalPlayerActivity.class);
        // Under video_uri this passes the plain file path string, not a content uri.
        intent.putExtra("video_uri", video.getPath());
        intent.putExtra("video_name", video.getTitle());
        context.startActivity(intent);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LocalVideoItemBinding binding;

        ViewHolder(LocalVideoItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LocalVideoItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoItem video = videos.get(position);
        holder.binding.itemName.setText(video.getTitle());
        // Date and size are shown as strings already formatted by whoever built the item, and the
        // size text goes into the view named itemDuration.
        holder.binding.itemDate.setText("Date " + video.getDate());
        holder.binding.itemDuration.setText("Size: " + video.getSize());
        Glide.with(context).load(new File(video.getPath())).placeholder(R.drawable.ic_image_holder).into(holder.binding.imgItem);
        // Both click listeners are set again on each bind, so a recycled row acts on the video it
        // shows now.
        holder.itemView.setOnClickListener(view -> play(context, video));
        holder.binding.btnMenu.setOnClickListener(view -> {
            // A new popup is built on every press and anchored to the button that was pressed.
            PopupMenu popupMenu = new PopupMenu(context, view);
            popupMenu.getMenuInflater().inflate(R.menu.context_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> {
                // The lambda captures the video from this bind, so the choice is reported for the
                // row whose button opened the menu.
                menuListener.onMenuItemClick(video, item);
                // Returning true marks the click as handled, whatever the listener did with it.
                return true;
            });
            popupMenu.show();
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
