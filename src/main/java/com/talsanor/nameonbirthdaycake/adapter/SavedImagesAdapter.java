package com.talsanor.nameonbirthdaycake.adapter;
import android.content.Context; import android.view.ViewGroup; import androidx.recyclerview.widget.RecyclerView; import java.util.ArrayList;
public class SavedImagesAdapter extends RecyclerView.Adapter { // SKELETON
    public SavedImagesAdapter(Context c, ArrayList<String> paths) {}
    public int getItemCount() { return 0; }
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) { return null; }
    public void onBindViewHolder(RecyclerView.ViewHolder h, int p) {}
    public interface SavedImageActionListener { void onPreviewClicked(int i); void onShareClicked(int i); void onDeleteClicked(int i); }
}
