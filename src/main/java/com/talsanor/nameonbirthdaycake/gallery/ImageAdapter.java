package com.talsanor.nameonbirthdaycake.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talsanor.nameonbirthdaycake.R;

import java.util.ArrayList;

/**
 * Binds each ImageItem of a folder to a card in the grid; taps go to the listener.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
    private ArrayList<ImageItem> images;
    private Context context;
    private FolderSelectListener listener;

    public ImageAdapter(ArrayList<ImageItem> images, Context context, FolderSelectListener listener) {
        this.images = images;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        // The image view's centerCrop scale type is applied by Glide too.
        Glide.with(context).load(images.get(position).getPath()).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list goes along; the listener picks the item by position.
                listener.onImageSelected(holder, position, images);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
