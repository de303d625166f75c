/*
 * Binds templates to RecyclerView rows, with null entries as ad slots. getItemViewType tells the
 * two apart, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * template rows: the root view, used as a TextView, gets the title, and a tap handler reports the
 * current position and the item. The list is held by reference, so callers such as the search
 * screen refill it and then call notifyDataSetChanged.
 */
package mediakit.video.editor.app.shared.common.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.like.video.editior.maker.free.R;

import mediakit.video.editor.app.shared.common.core.model.VideoItem;

import java.util.ArrayList;

/**
 * Template cells showing their titles. A null entry is the ad slot that the template screen leaves
 * after every fourth template, and shows an ad placeholder.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnVideoClickListener {
        void onVideoClick(int position, VideoItem videoItem);
    }

    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_AD = 1;

    private final ArrayList<VideoItem> videos;
    private final Context context;
    private final OnVideoClickListener listener;

    public VideoGridAdapter(ArrayList<VideoItem> videos, Context context, OnVideoClickListener listener) {
        this.videos = videos;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a list [t0, t1, t2, t3, null, t4] gives type 1 at position 4 and type 0
        // everywhere else.
        return videos.get(position) == null ? TYPE_AD : TYPE_VIDEO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_AD ? R.layout.like_video_item_ad : R.layout.like_video_item_video;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoItem video = videos.get(position);
        // Ad rows get no text and no click listener here, so what they show comes from the ad
        // layout itself. Separate view types keep an ad holder from being reused for a template
        // row.
        if (video != null) {
            ((TextView) holder.itemView).setText(video.getTitle());
            holder.itemView.setOnClickListener(view -> listener.onVideoClick(holder.getAdapterPosition(), video));
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
