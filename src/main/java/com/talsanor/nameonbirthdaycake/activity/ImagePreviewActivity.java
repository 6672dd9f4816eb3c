/*
 * Shows a saved image full screen: the file path comes from the "path" extra and Glide loads it
 * into the image view, with a back button and a banner ad that is hidden when offline.
 */
package com.talsanor.nameonbirthdaycake.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talsanor.nameonbirthdaycake.R;

public class ImagePreviewActivity extends AppCompatActivity {

    ImageView previewImage;
    String imagePath;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_image_preview);

        backButton = findViewById(R.id.back_press);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        previewImage = findViewById(R.id.saved_image);
        // The launching intent must supply a "path" string extra, because getExtras() is null for
        // an intent with no extras.
        imagePath = getIntent().getExtras().getString("path");
        // Glide loads asynchronously. Because it is bound to the application context, the request
        // follows the application's lifecycle rather than this activity's.
        Glide.with(getApplicationContext()).load(imagePath).into(previewImage);
        //<----------------------display Ads Code Start---------------------------->
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is requested unconditionally, and only hidden afterwards if no network is
        // active or connecting.
        mAdView.loadAd(adRequest);

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            mAdView.setVisibility(View.GONE);
        }
        //<----------------------display Ads Code End---------------------------->
    }
}
