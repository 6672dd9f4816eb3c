/*
 * A RecyclerView that always uses a grid layout. When a columnWidth attribute is given, each
 * measure sets the column count to as many columns as fit the measured width, with at least one.
 * Without the attribute the grid keeps one column.
 */
package com.talsanor.nameonbirthdaycake.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitRecyclerView extends RecyclerView {

    private GridLayoutManager layoutManager;
    /**
     * -1 means no column width came from layout, and then the span count is never changed.
     */
    private int columnWidth = -1;

    public AutoFitRecyclerView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public AutoFitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AutoFitRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            int[] attrsArray = {
                    android.R.attr.columnWidth
            };
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }
        // Each constructor installs a fresh one-column grid, replacing any layout manager set
        // earlier.
        layoutManager = new GridLayoutManager(getContext(), 1);
        setLayoutManager(layoutManager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (columnWidth > 0) {
            // For example, a width of 1080 px with 300 px columns gives 3 columns, and a width
            // under 300 px still gives 1.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            layoutManager.setSpanCount(spanCount);
        }
    }

}
