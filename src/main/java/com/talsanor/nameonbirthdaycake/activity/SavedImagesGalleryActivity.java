/*
 * Lists the greeting-card images saved in the cards folder on external storage in a two-column
 * grid, with the newest first. Taps on share, delete and preview in the grid come back through
 * SavedImagesAdapter's listener interface. onCreate calls loadImages, which refills the static
 * savedImagePaths list from disk. The adapter and every action method then index into that same
 * list by position. Deleting removes the file and restarts the activity, so the grid is rebuilt
 * from disk. Preview opens ImagePreviewActivity, sometimes after the interstitial held in
 * MySplashScreenActivity's static fields, and then finishes this activity.
 */
package com.talsanor.nameonbirthdaycake.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talsanor.nameonbirthdaycake.R;
import com.talsanor.nameonbirthdaycake.adapter.SavedImagesAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class SavedImagesGalleryActivity extends AppCompatActivity implements SavedImagesAdapter.SavedImageActionListener {
    /**
     * The cards' folder under external storage, and the name part that marks a file as a card.
     * MyFramesEditingActivity saves its cards there under such names.
     */
    static final String CARDS_FOLDER = "/Moonbeam Name On Birthday Greeting Cards//.Frames/";
    static final String CARD_NAME_PREFIX = "image_Greeting Cards_";
    /**
     * This list is static and shared. loadImages clears and refills it, the adapter receives this
     * same instance, and positions from the adapter index straight into it. Its contents stay
     * until the next loadImages call, even after the activity ends.
     */
    public static ArrayList<String> savedImagePaths = new ArrayList<>();

    SavedImagesAdapter galleryAdapter;

    TextView emptyView;
    ImageView backButton;

    /**
     * Raw listing of the cards folder from the last loadImages call, sorted in place. Only its
     * matching entries reach savedImagePaths.
     */
    private File[] imageFiles;

    /**
     * Filled only in onCreate. The delete dialog sizes every one of its parts from it.
     */
    private DisplayMetrics displayMetrics;

    /**
     * Sends the image at this list position to another app through a chooser. The position must be
     * valid in savedImagePaths.
     */
    public void shareImage(String mediaType, int position) {
        Uri imageUri;
        File file = new File(savedImagePaths.get(position));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mediaType);
        // From API 23 upward, a content URI from the FileProvider registered under packageName +
        // ".provider" is used. On API 22 and below, a plain file URI is passed.
        if (Build.VERSION.SDK_INT > 22) {
            imageUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        // Every app able to handle the SEND intent gets access, so whichever one is picked in the
        // chooser can open the URI.
        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            grantUriPermission(resolveInfo.activityInfo.packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(intent, "Share to"));
    }

    @Override
    public void onDeleteClicked(final int position) {
        final Dialog dialog = new Dialog(this);
        // It must be requested before setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_delete);
        // Back and outside taps do not close the dialog. Only the two buttons do.
        dialog.setCancelable(false);
        LinearLayout dialogBox = dialog.findViewById(R.id.edittext_dialog);
        // The box is the full screen width and the height divided by 3.5. On a 1080x1920 screen
        // that is 1080 by 548 pixels, since 1920 / 3.5 = 548.57 is truncated.
        dialogBox.setLayoutParams(new RelativeLayout.LayoutParams(this.displayMetrics.widthPixels, (int) (this.displayMetrics.heightPixels / 3.5f)));
        TextView messageText = dialog.findViewById(R.id.text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A 12 dp bottom margin converted to pixels, for example 36 px at density 3.
        layoutParams.setMargins(0, 0, 0, (int) (12.0f * getResources().getDisplayMetrics().density));
        messageText.setLayoutParams(layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView negativeButton = dialog.findViewById(R.id.negative_button);
        TextView positiveButton = dialog.findViewById(R.id.positive_button);
        // Both buttons are squares whose side is the screen width divided by 5.5. On a 1080-wide
        // screen that is 196 px.
        negativeButton.getLayoutParams().width = (int) (this.displayMetrics.widthPixels / 5.5f);
        negativeButton.getLayoutParams().height = (int) (this.displayMetrics.widthPixels / 5.5f);
        positiveButton.getLayoutParams().width = (int) (this.displayMetrics.widthPixels / 5.5f);
        positiveButton.getLayoutParams().height = (int) (this.displayMetrics.widthPixels / 5.5f);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                File file = new File(savedImagePaths.get(position));
                // If the file is already gone, nothing else happens, and the list and grid stay as
                // they are.
                if (file.exists()) {
                    file.delete();
                    // Removal is by value, so the first entry equal to that path is removed.
                    savedImagePaths.remove(savedImagePaths.get(position));
                    // Restarting the activity rebuilds the grid from disk through onCreate and
                    // loadImages. The adapter is never told about the single removal.
                    Intent intent = new Intent(SavedImagesGalleryActivity.this, SavedImagesGalleryActivity.class);
                    SavedImagesGalleryActivity.this.startActivity(intent);
                    SavedImagesGalleryActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    SavedImagesGalleryActivity.this.finish();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onShareClicked(int position) {
        // Shares with a wildcard image MIME type and leaves the file's actual format to the
        // receiving app.
        shareImage("image/*", position);
    }

    @Override
    public androidx.appcompat.app.ActionBar getSupportActionBar() {
        // Returns the action bar held by the AppCompat delegate.
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void onPreviewClicked(int position) {
        // Define the intent prior to interstital ad
        final Intent intent = new Intent(this, ImagePreviewActivity.class);
        // The chosen file's path goes to the preview under the "path" key.
        intent.putExtra("path", savedImagePaths.get(position));
        // Check if the ad is available first
        if (MySplashScreenActivity.interstitialAd != null) {
            // The listener is attached before the code decides whether to show the ad. Once a
            // shown ad closes, it handles navigation, showCount and the timer restart. If no ad is
            // shown, the code below navigates directly.
            MySplashScreenActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Go to new page intent
                    startActivity(intent);
                    finish();

                    // Increase show count and restart the timer
                    MySplashScreenActivity.showCount++;
                    MySplashScreenActivity.countDownTimer.start();

                    // Reload interstitial ad
                    MySplashScreenActivity.interstitialAd.loadAd(MySplashScreenActivity.adRequest);
                }
            });
        } else {
            // Go to new page intent
            startActivity(intent);
            finish();
            return;
        }

        // Show ad on first use, or when the timer has finished after an earlier show
        if ((!MySplashScreenActivity.timerFinished && MySplashScreenActivity.showCount == 0) || (MySplashScreenActivity.timerFinished && MySplashScreenActivity.showCount > 0)) {
            if (MySplashScreenActivity.interstitialAd == null) return;

            // Show interstitial ad if loaded
            if (MySplashScreenActivity.interstitialAd.isLoaded()) {
                // When the ad is shown, this method returns without navigating, and onAdClosed
                // above opens the preview.
                MySplashScreenActivity.interstitialAd.show();
                return;
            }
        }
        // Reached when the ad is not due or has not finished loading.
        startActivity(intent);
        finish();
    }

    /**
     * Rebuilds savedImagePaths from the cards folder. If the folder does not exist, the list stays
     * empty and onCreate shows the empty view.
     */
    public void loadImages() {
        // Removing every element of the list from itself empties it, so repeated calls never add
        // the same paths twice.
        savedImagePaths.removeAll(savedImagePaths);

        String sdCardRoot = String.valueOf(Environment.getExternalStorageDirectory());
        // java.io.File collapses the doubled slash in CARDS_FOLDER, so the path resolves as if it
        // had a single separator.
        File directory = new File(sdCardRoot + CARDS_FOLDER);
        if (directory.isDirectory()) {
            imageFiles = directory.listFiles();

            // Newest files first
            Arrays.sort(this.imageFiles, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    // Sorts by modification time in descending order. Equal times compare as 0,
                    // and Arrays.sort on objects is stable, so such files keep their listing
                    // order.
                    return f1.lastModified() > f2.lastModified() ? -1 : (f1.lastModified() < f2.lastModified() ? 1 : 0);
                }
            });

            for (File imageFile : this.imageFiles) {
                String absolutePath = imageFile.getAbsolutePath();
                // Only files whose full path contains CARD_NAME_PREFIX, ignoring case, are
                // listed. Everything else in the folder is skipped.
                if (absolutePath.toLowerCase().contains(CARD_NAME_PREFIX.toLowerCase())) {
                    savedImagePaths.add(imageFile.getAbsolutePath());
                } else {
                    // Skipped files only produce a line on standard output.
                    System.out.println("not found");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key and the on-screen back arrow both simply finish this activity.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);

        backButton = findViewById(R.id.back_press);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Filled here before any grid item exists, so a delete tap always finds the screen size
        // ready.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The list must be loaded before the size check below chooses between the grid and the
        // empty view.
        loadImages();

        emptyView = findViewById(R.id.textempty);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        AdView mAdView = findViewById(R.id.adView);
        // The banner request is made whether or not a network is present. When offline, the view
        // is only hidden.
        mAdView.loadAd(new AdRequest.Builder().build());

        // Check if it's connected to a network
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context
                .CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            mAdView.setVisibility(View.GONE);
        }

        // Load interstitial ad
        MySplashScreenActivity.adRequest = new AdRequest.Builder().build();
        if (MySplashScreenActivity.interstitialAd != null) {
            MySplashScreenActivity.interstitialAd.loadAd(MySplashScreenActivity.adRequest);
        }
        // For a non-empty list, the empty text is hidden and a two-column grid is bound to the
        // same static list. This activity receives the grid's share, delete and preview callbacks.
        if (savedImagePaths.size() != 0) {
            emptyView.setVisibility(View.INVISIBLE);
            recyclerView.setHasFixedSize(true);
            recyclerView.setVisibility(View.VISIBLE);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            galleryAdapter = new SavedImagesAdapter(this, savedImagePaths);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(galleryAdapter);
            return;
        }
        // For an empty list, only the empty text is made visible, and the grid keeps the
        // visibility the layout gives it.
        emptyView.setVisibility(View.VISIBLE);
    }
}
