/*
 * Shows the given frame drawable ids as a two-column grid, one cell per array entry, each loaded
 * through Glide. A tap casts the context to OnFrameListClickListener and passes it the drawable id
 * and position. The array is held as given, and both the cell count and the tap values read from
 * it.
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

/**
 * Grid of frame drawables. A tap reports the frame's id and position to the hosting context, which
 * must implement OnFrameListClickListener.
 */
public class FrameListAdapter
        extends RecyclerView.Adapter {

    private Context context;
    private int[] frameIds;
    private LayoutInflater inflater;
    private DisplayMetrics displayMetrics;

    public FrameListAdapter(Context context, int[] frameIds) {
        this.context = context;
        this.frameIds = frameIds;
        this.inflater = LayoutInflater.from(context);
        // The metrics are read once here and reused for every cell's width.
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
        // One cell per drawable id, so an empty array shows an empty grid.
        return frameIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameViewHolder(inflater.inflate(R.layout.frame_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ImageView frame = ((FrameViewHolder) holder).frame;
        // Two columns, so each cell is half the screen width.
        frame.getLayoutParams().width = displayMetrics.widthPixels / 2;
        // For example, on a 1080-pixel-wide screen the cell is 540 pixels wide, and Glide loads
        // the drawable into it off the main thread.
        Glide.with(context).load(frameIds[position]).into(frame);
        frame.setOnClickListener(new View.OnClickListener() {
            // The position is the one captured at bind time. The cast happens only when a cell is
            // tapped, so a context without the interface fails with ClassCastException then.
            public void onClick(View v) {
                ((OnFrameListClickListener) context).onFrameClicked(frameIds[position], position);
            }
        });
    }

    class FrameViewHolder
            extends RecyclerView.ViewHolder {

        ImageView frame;

        FrameViewHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.frame);
        }
    }

    /**
     * frameImageId is the array value at position, not a view id.
     */
    public interface OnFrameListClickListener {

        void onFrameClicked(int frameImageId, int position);
    }
}
