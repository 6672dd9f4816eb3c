/*
 * Gives every item the same margin on all four sides, read once from the item_margin dimension, so
 * neighbouring items end up two margins apart.
 */
package com.talsanor.nameonbirthdaycake.gallery;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talsanor.nameonbirthdaycake.R;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private int margin;

    public SpacingDecoration(Context context) {
        margin = context.getResources().getDimensionPixelSize(R.dimen.item_margin);


    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(margin, margin, margin, margin);
    }
}
