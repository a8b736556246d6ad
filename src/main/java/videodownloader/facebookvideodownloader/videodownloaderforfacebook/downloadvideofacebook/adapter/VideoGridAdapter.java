/*
 * Adapts a list of downloaded videos to a grid. Each cell is inflated at a fixed square size and
 * shows the title and a thumbnail that Glide loads from the local file. A tap plays the video
 * through VideoListAdapter.play, so both views start playback the same way. The list is stored as
 * given, not copied, so changes to it appear only after the caller notifies the adapter.
 */
package videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.model.VideoItem;

/**
 * The video manager's grid: square cells, three to a row of the given width; a tap plays the
 * video.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.ViewHolder> {
    private final Context context;
    private final List<VideoItem> videos;
    private final int cellSize;

    public VideoGridAdapter(Context context, List<VideoItem> videos, int rowWidth) {
        this.context = context;
        this.videos = videos;
        // This uses integer division: a 1080 px row gives 360 px cells, and a 1000 px row gives
        // 333 px with 1 px left over. The three fit in a row only if the grid's layout manager
        // also has three columns.
        this.cellSize = rowWidth / 3;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.grid_img);
            name = view.findViewById(R.id.grid_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_video, parent, false);
        // The view is inflated without attaching, and these params then replace the layout's own
        // size with the square cell size.
        view.setLayoutParams(new RecyclerView.LayoutParams(cellSize, cellSize));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoItem video = videos.get(position);
        holder.name.setText(video.getTitle());
        // Glide reads a frame from the video file itself and shows the placeholder until that is
        // ready.
        Glide.with(context).load(new File(video.getPath())).placeholder(R.drawable.ic_image_holder).into(holder.image);
        // The listener is set again on every bind, so a recycled cell plays its current video
        // rather than an earlier one.
        holder.itemView.setOnClickListener(view -> VideoListAdapter.play(context, video));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
