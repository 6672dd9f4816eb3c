package com.talsanor.nameonbirthdaycake.adapter;
import android.content.Context; import android.view.ViewGroup; import androidx.recyclerview.widget.RecyclerView;
public class FrameListAdapter extends RecyclerView.Adapter { // SKELETON
    public FrameListAdapter(Context c, int[] ids) {}
    public int getItemCount() { return 0; }
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) { return null; }
    public void onBindViewHolder(RecyclerView.ViewHolder h, int p) {}
    public interface OnFrameListClickListener { void onFrameClicked(int frameImageId, int position); }
}
