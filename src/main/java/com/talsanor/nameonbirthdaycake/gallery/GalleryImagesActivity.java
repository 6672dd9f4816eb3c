/*
 * Lists the device's image folders. On create it asks for storage read permission if that is
 * missing, queries the media store once, and groups the images by the directory part of their
 * paths. The groups are shown in a two-column grid, or an empty-list message appears when none are
 * found. Picking a folder opens ImageDisplay with the folder's path and name, hands on this
 * screen's result target, and closes this screen. A banner ad is requested and hidden when no
 * network is active.
 */
package com.talsanor.nameonbirthdaycake.gallery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talsanor.nameonbirthdaycake.R;

import java.util.ArrayList;

public class GalleryImagesActivity extends AppCompatActivity implements FolderSelectListener {
    RecyclerView folderList;
    LinearLayoutManager layoutManager;
    ImageView backButton;
    TextView emptyText;

    /**
     * Builds one FolderItem per distinct directory string. The first image in a directory creates
     * the item; each later image raises the count and replaces the cover, so the cover ends up
     * being the last image the cursor returns for that folder.
     */
    private ArrayList<FolderItem> loadFolders() {
        ArrayList<FolderItem> folders = new ArrayList<>();
        ArrayList<String> storePath = new ArrayList<>();
        String[] neededColumns = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID,
        };
        Uri mediaStorage = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            // No selection or sort order, so all external images come in provider order. Before
            // the storage permission is granted the provider refuses, and the list stays empty.
            cursor = getContentResolver().query(mediaStorage, neededColumns, null, null, null);
            // With a null or empty cursor the first getString call throws, and the catch below
            // leaves the list empty.
            if (cursor != null) {
                cursor.moveToFirst();
            }
            do {
                FolderItem folder = new FolderItem();
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                String folderName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // The directory is the path with the file name removed, for example
                // /sdcard/DCIM/Camera/a.jpg gives /sdcard/DCIM/Camera/ with its trailing slash;
                // replace removes every occurrence of the name.
                String filePath = path.replace(name, "");

                // storePath holds the same paths as folders, in the same order, for the contains
                // test; the else branch then scans folders for the matching path.
                if (!storePath.contains(filePath)) {
                    storePath.add(filePath);
                    folder.setFolderPath(filePath);
                    folder.setFolderName(folderName);
                    folder.setCoverPath(path);
                    folder.incrementCount();
                    folders.add(folder);
                } else {
                    for (int j = 0; j < folders.size(); j++) {
                        if (folders.get(j).getFolderPath().equals(filePath)) {
                            folders.get(j).setCoverPath(path);
                            folders.get(j).incrementCount();
                        }
                    }
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        catch (Exception e){
            // A failure partway through keeps the folders gathered up to that point.
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }
        int size = folders.size();
        for (int i = 0; i < size; i++) {
            Log.d("picture folders", folders.get(i).getFolderName() + " and path = " + folders.get(i).getFolderPath() + " " + folders.get(i).getMediaCount());
        }
        return folders;
    }

    /**
     * Makes the status bar black; translucency must be off and system bar backgrounds on for the
     * color to apply.
     */
    private void setupStatusBar() {
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.black));
    }

    /**
     * Left empty, because this screen only reacts to folder picks.
     */
    @Override
    public void onImageSelected(ImageViewHolder holder, int position, ArrayList<ImageItem> list) {

    }

    @Override
    public void onFolderSelected(String folderPath, String folderName) {
        Intent intent = new Intent(GalleryImagesActivity.this, ImageDisplay.class);
        intent.putExtra("folderPath", folderPath);
        intent.putExtra("folderName", folderName);
        // Hands this screen's result target to ImageDisplay; finish then removes this screen, so
        // going back from the image grid does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_images);
        // The request is answered asynchronously, so loadFolders below runs without waiting for
        // the user's choice.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);

        }
        emptyText = findViewById(R.id.empty);
        backButton = findViewById(R.id.back_press);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        final ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // The ad was already requested above; with no active or connecting network the banner is
        // only hidden.
        if (info == null || !info.isConnectedOrConnecting()) {
            mAdView.setVisibility(View.GONE);
        }
        folderList = findViewById(R.id.folderRecycler);
        folderList.addItemDecoration(new SpacingDecoration(this));

        folderList.hasFixedSize();
        ArrayList<FolderItem> folders = loadFolders();
        // An empty list leaves the recycler without an adapter or layout manager and shows only
        // the message.
        if (folders.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            FolderAdapter folderAdapter = new FolderAdapter(folders, this, this);
            layoutManager = new GridLayoutManager(this, 2);
            folderList.setLayoutManager(layoutManager);
            folderList.setAdapter(folderAdapter);
        }
        setupStatusBar();

    }
}
