/*
 * Binds a list of folder summaries to cards that show the folder's cover image loaded with Glide,
 * its name and its media count. Tapping a cover reports the folder's path and name to the listener
 * given at construction. Each card's size is set from the screen width when its holder is created.
 */
package com.talsanor.nameonbirthdaycake.gallery;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talsanor.nameonbirthdaycake.R;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    private Context context;
    /**
     * Stored by reference, so the adapter shows whatever the caller's list holds when it is bound.
     */
    private ArrayList<FolderItem> folders;
    private FolderSelectListener listener;

    public FolderAdapter(ArrayList<FolderItem> folders, Context context, FolderSelectListener listener) {
        this.folders = folders;
        this.context = context;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createFolderHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(final FolderAdapter.FolderViewHolder holder, final int position) {
        bindFolder(holder, position);
    }

    public void bindFolder(FolderAdapter.FolderViewHolder holder, final int position) {
        final FolderItem folder = folders.get(position);
        Glide.with(context).load(folder.getCoverPath())
                .apply(new RequestOptions().centerCrop()).into(holder.folderImage);
        // Appending "" turns a null name into the text "null", which the check below replaces with
        // the all-photos string.
        String folderName = folder.getFolderName() + "";
        // For example, a count of 5 shows as "5 Media".
        String size = folder.getMediaCount() + " Media";
        holder.folderSize.setText(size);
        if (folderName.equals("null")) {
            holder.folderName.setText(R.string.all_photos);
        } else {
            holder.folderName.setText(folderName);
        }

        // Each bind sets a new listener, replacing the one left from the holder's previous
        // position.
        holder.folderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFolderSelected(folder.getFolderPath(), folder.getFolderName());
                // Uses the position captured at bind time, and sets the description only once the
                // cover is clicked.
                holder.folderImage.setContentDescription("Gallery Images " + (position));
            }
        });
    }

    public FolderViewHolder createFolderHolder(ViewGroup viewGroup, int viewType) {

        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.picture_folder_item, viewGroup, false);
        return new FolderViewHolder(view);
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView folderImage;
        TextView folderName, folderSize;
        CardView folderCard;

        public FolderViewHolder(View itemView) {
            super(itemView);

            folderImage = itemView.findViewById(R.id.folderPic);
            folderName = itemView.findViewById(R.id.folderName);
            folderSize = itemView.findViewById(R.id.folderSize);
            folderCard = itemView.findViewById(R.id.folderCard);
            // Each card is a square half the screen width, for example 540 by 540 px on a 1080 px
            // screen.
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            folderCard.getLayoutParams().width = displayMetrics.widthPixels / 2;
            folderCard.getLayoutParams().height = (displayMetrics.widthPixels) / 2;


        }
    }
}
