package com.talsanor.nameonbirthdaycake.gallery;
import android.content.Context; import android.view.ViewGroup; import androidx.recyclerview.widget.RecyclerView; import java.util.ArrayList;
public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> { // SKELETON
    public ImageAdapter(ArrayList<ImageItem> images, Context context, FolderSelectListener listener) {}
    public int getItemCount() { return 0; }
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return null; }
    public void onBindViewHolder(ImageViewHolder holder, int position) {}
}
