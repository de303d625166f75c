/*
 * Binds saved videos to RecyclerView rows for a caller that owns both the list and the click
 * listener. Each row is one inflated item layout whose root is used directly as a TextView showing
 * the file name. A tap reports the row's current position and the MyVideoItem bound to it. The
 * list is held by reference, so the caller changes it and then notifies the adapter.
 */
package mediakit.video.editor.app.shared.common.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.like.video.editior.maker.free.R;

import mediakit.video.editor.app.shared.common.core.model.MyVideoItem;

import java.util.ArrayList;

/**
 * Cells of the saved videos, each showing its file name.
 */
public class MyVideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnMyVideoClickListener {
        void onVideoClick(int position, MyVideoItem video);
    }

    private final ArrayList<MyVideoItem> videos;
    private final Context context;
    private final OnMyVideoClickListener listener;

    public MyVideoGridAdapter(ArrayList<MyVideoItem> videos, Context context, OnMyVideoClickListener listener) {
        this.videos = videos;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract; only
        // itemView is kept.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.like_video_item_video, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyVideoItem video = videos.get(position);
        ((TextView) holder.itemView).setText(video.name);
        // getAdapterPosition is read at tap time, so it gives where the row is now, not where it
        // was when it was bound.
        holder.itemView.setOnClickListener(view -> listener.onVideoClick(holder.getAdapterPosition(), video));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
