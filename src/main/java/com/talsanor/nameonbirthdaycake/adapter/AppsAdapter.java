/*
 * Fills a RecyclerView with a fixed list of five app shortcuts, each showing an icon and a title.
 * Names, links and icons are parallel arrays read at the same position, and the item count comes
 * from the icon array. Tapping an icon sends a view intent for that row's link through the context
 * given to the constructor. Each row's sizes are set from the screen width captured at
 * construction.
 */
package com.talsanor.nameonbirthdaycake.adapter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsanor.nameonbirthdaycake.R;

public class AppsAdapter
        extends RecyclerView.Adapter {

    private Context context;
    /**
     * appNames, appLinks and appIcons must keep the same length and order, because one position
     * indexes all three; a shorter names or links array would throw ArrayIndexOutOfBoundsException
     * on bind or tap.
     */
    private String[] appNames = {"More Apps", "Video Crop", "Pencil Sketch", "Background Eraser", "Name Ringtone Maker"};
    private String[] appLinks = {"market://search?q=pub:ExampleStudio&hl=en",
            "https://play.google.com/store/apps/details?id=com.example.videocropmaster",
            "https://play.google.com/store/apps/details?id=com.example.pencil.sketch.master.pencilsketchmaster",
            "https://play.google.com/store/apps/details?id=com.example.backgrounderaser",
            "https://play.google.com/store/apps/details?id=com.example.my.caller.name.ringtone.maker.mycallernameringtonemaker"};
    private int[] appIcons = {R.mipmap.more_apps, R.mipmap.video_crop, R.mipmap.pencil_sketch, R.mipmap.background_eraser, R.mipmap.name_ringtone};
    private LayoutInflater inflater;
    private DisplayMetrics displayMetrics;
    /**
     * A color value rather than a resource id, since it is passed straight to setTextColor for
     * every title.
     */
    private int textColor;

    public AppsAdapter(Context context, int textColor) {
        this.context = context;
        this.textColor=textColor;
        this.inflater = LayoutInflater.from(context);
        // Metrics are read once here, so every row is sized from the screen as it was when the
        // adapter was built.
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
        return appIcons.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindAppView((AppViewHolder) holder, position);
    }

    /**
     * Sets the row's title, color and icon, then attaches a new click listener that captures this
     * position, so a recycled holder opens the link of the row it currently shows.
     */
    public void bindAppView(final AppViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.title.setText(appNames[position]);
        holder.title.setTextColor(textColor);

        holder.icon.setImageResource(appIcons[position]);
        holder.icon.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {


                // The first link uses the market scheme and the others use https. If no installed
                // app handles the URI, nothing opens.
                Uri uri = Uri.parse(appLinks[position]);
                Intent goMarket = new Intent(Intent.ACTION_VIEW);
                goMarket.setData(uri);
                try {
                    context.startActivity(goMarket);
                } catch (ActivityNotFoundException e) {
                    // The exception is printed and swallowed, so the click handler returns
                    // normally.
                    e.printStackTrace();
                }
            }
        });
        // The icon becomes a square of widthPixels / 4.5, e.g. 1080 / 4.5 = 240 pixels per side;
        // the title gets the same width.
        holder.icon.getLayoutParams().width = (int) (displayMetrics.widthPixels / 4.5f);
        holder.icon.getLayoutParams().height = (int) (displayMetrics.widthPixels / 4.5f);
        holder.title.getLayoutParams().width = (int) (displayMetrics.widthPixels / 4.5f);

    }

    public AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the item root's own layout_ attributes have nothing to resolve
        // against; the child views are sized in bindAppView instead.
        View view = inflater.inflate(R.layout.apps_list, null);
        AppViewHolder holder = new AppViewHolder(view);
        return holder;
    }

    class AppViewHolder
            extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;

        AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            title = itemView.findViewById(R.id.app_text);
        }
    }
}
