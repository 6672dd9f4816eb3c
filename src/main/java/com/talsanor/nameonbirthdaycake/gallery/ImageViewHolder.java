/*
 * Holds the image and card views of one grid cell, looked up once by id when the holder is
 * created.
 */
package com.talsanor.nameonbirthdaycake.gallery;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talsanor.nameonbirthdaycake.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public CardView cardView;

    ImageViewHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.image);
        cardView = view.findViewById(R.id.card);
    }
}
