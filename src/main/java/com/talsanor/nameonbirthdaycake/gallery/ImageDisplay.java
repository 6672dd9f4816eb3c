/*
 * Shows the images of one folder, whose path arrives as the folderPath extra, in a two-column grid
 * in the reverse of the provider's order. It queries the media store for paths containing the
 * folder path, keeps the files directly inside that folder, and reverses their order. Tapping an
 * image opens ImageCropSelectionActivity with the image path as the img extra, hands on this
 * screen's result target, and closes this screen.
 */
package com.talsanor.nameonbirthdaycake.gallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talsanor.nameonbirthdaycake.R;
import com.talsanor.nameonbirthdaycake.activity.ImageCropSelectionActivity;

import java.util.ArrayList;

public class ImageDisplay extends AppCompatActivity implements FolderSelectListener {
    RecyclerView imageGrid;
    ArrayList<ImageItem> images;
    LinearLayoutManager layoutManager;
    ImageView backButton;
    String folderPath;
    ProgressBar loader;

    /**
     * Returns the matching images in reverse query order. A null cursor gives an empty list, and
     * an exception during the scan returns the images gathered so far in their unreversed order.
     */
    public ArrayList<ImageItem> loadImages(String folderPathread) {
        ArrayList<ImageItem> imageList = new ArrayList<>();
        Uri fileStorage = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] neededColumns = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID,
        };
        // LIKE with % on both sides matches any path containing folderPathread, subfolders too;
        // the loop keeps only the folder's own images, as the gallery counts them.
        Cursor cursor = getContentResolver().query(fileStorage, neededColumns, MediaStore.Images.Media.DATA + " like ? ", new String[]{"%" + folderPathread + "%"}, null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                do {
                    ImageItem imageItem = new ImageItem();
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    imageItem.setDisplayName(name);
                    imageItem.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                    // The size column is kept as text, as the cursor returns it.
                    imageItem.setSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
                    // Removing the file name must leave exactly folderPathread. For example, with
                    // "/p/a/" as the folder, "/p/a/x.jpg" matches and "/p/a/b/y.jpg" does not.
                    if (imageItem.getPath().replace(name, "").equals(folderPathread))
                        imageList.add(imageItem);
                } while (cursor.moveToNext());
                cursor.close();
                ArrayList<ImageItem> display = new ArrayList<>();
                // Copies backwards, so the last row returned comes first.
                for (int i = imageList.size() - 1; -1 < i; i--) {
                    display.add(imageList.get(i));
                }
                return display;
            } catch (Exception e) {
                e.printStackTrace();
                cursor.close();
            }
        }
        return imageList;
    }

    @Override
    public void onImageSelected(ImageViewHolder holder, int position, ArrayList<ImageItem> list) {
        // Passes the chosen file's path; the forward-result flag hands this screen's result target
        // to the crop screen, and finish removes this screen from the back stack.
        Intent intent = new Intent(ImageDisplay.this, ImageCropSelectionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("img", list.get(position).getPath());
        startActivity(intent);
        finish();
    }

    @Override
    public void onFolderSelected(String folderPath, String folderName) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);
        backButton = findViewById(R.id.back_press);
        Intent intent = getIntent();
        // Without the extra, folderPath stays null, and the query argument becomes the text
        // "%null%".
        if (intent != null) {
            folderPath = intent.getStringExtra("folderPath");
        }
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        final ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnectedOrConnecting()) {
            mAdView.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        images = new ArrayList<>();
        imageGrid = findViewById(R.id.recycler);
        imageGrid.addItemDecoration(new SpacingDecoration(this));
        imageGrid.hasFixedSize();
        loader = findViewById(R.id.loader);
        // images was just set to a new empty list, so this block always runs, and loading happens
        // on the calling thread.
        if(images.isEmpty()) {
            loader.setVisibility(View.VISIBLE);
                images = loadImages(folderPath);
                System.out.println("foldePath " + folderPath);
                imageGrid.setAdapter(new ImageAdapter(images, this, this));
                layoutManager = new GridLayoutManager(this, 2);
                imageGrid.setLayoutManager(layoutManager);
                loader.setVisibility(View.GONE);
        }
    }
}
