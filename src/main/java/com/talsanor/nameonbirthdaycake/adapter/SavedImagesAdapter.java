/*
 * Binds saved-card file paths to square cells of a two-column grid, each image loaded from its
 * path through Glide. Taps on the picture, share icon and delete icon each send the cell's bound
 * position to the context, cast to SavedImageActionListener. The adapter keeps the list it was
 * given, not a copy. Positions are captured when a cell is bound, so after the host changes that
 * list it must notify the adapter, or older cells report outdated positions.
 */
package com.talsanor.nameonbirthdaycake.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talsanor.nameonbirthdaycake.R;

import java.util.ArrayList;

/**
 * Grid of saved cards with share and delete buttons. Every action is reported by position to the
 * hosting context, which must implement SavedImageActionListener.
 */
public class SavedImagesAdapter
        extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<String> imagePaths;
    private LayoutInflater inflater;
    private DisplayMetrics displayMetrics;

    public SavedImagesAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.inflater = LayoutInflater.from(context);
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on every call, so the list and the adapter's last
        // notification must agree.
        return imagePaths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SavedImageViewHolder(inflater.inflate(R.layout.saved_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        SavedImageViewHolder holder = (SavedImageViewHolder) viewHolder;
        // The cast runs on every bind, so a context without SavedImageActionListener throws
        // ClassCastException as soon as a cell is shown.
        final SavedImageActionListener listener = (SavedImageActionListener) context;
        // Square cards of half the screen width, for the two-column grid.
        holder.image.getLayoutParams().width = displayMetrics.widthPixels / 2;
        // Both sides come from the screen width. For example, a 1080-pixel-wide screen gives 540
        // by 540 pixels.
        holder.image.getLayoutParams().height = displayMetrics.widthPixels / 2;
        // Glide loads the file path asynchronously, so the cell can show its previous image
        // briefly while it is reused.
        Glide.with(context).load(imagePaths.get(position)).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // All three actions pass the same bind-time position, and the listener looks up
                // the path in its own list.
                listener.onPreviewClicked(position);
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onShareClicked(position);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onDeleteClicked(position);
            }
        });
    }

    class SavedImageViewHolder
            extends RecyclerView.ViewHolder {

        ImageView image, share, delete;

        SavedImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.saved_card);
            share = itemView.findViewById(R.id.share_card);
            delete = itemView.findViewById(R.id.delete_card);
        }
    }

    /**
     * Every callback receives an adapter position, not a file path.
     */
    public interface SavedImageActionListener {

        void onPreviewClicked(int position);

        void onShareClicked(int position);

        void onDeleteClicked(int position);
    }
}
