/*
 * Shows a full-screen menu screen whose two text views each open another activity, then requests a
 * banner ad and hides it when the device has no network. The window settings are applied before
 * the layout is set. The button handlers share no state.
 */
package com.talsanor.nameonbirthdaycake.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talsanor.nameonbirthdaycake.R;

/**
 * Reached from the start page. One button opens the cake frames, the other the saved cards.
 */
public class FrontPageActivity extends AppCompatActivity {
    TextView framesButton;
    TextView savedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; Android throws an
        // AndroidRuntimeException if the content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_front_page);

        framesButton = findViewById(R.id.frames_button);
        framesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap starts a new activity on top of this one, which stays on the back stack
                // because it is never finished.
                startActivity(new Intent(FrontPageActivity.this, MyFramesActivity.class));
            }
        });
        savedButton = findViewById(R.id.saved_button);
        savedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(FrontPageActivity.this, SavedImagesGalleryActivity.class));
            }
        });
        //<----------------------display Ads Code Start---------------------------->
        AdView mAdView = findViewById(R.id.adView);
        // The ad is requested before connectivity is checked, so a request is made even when the
        // banner is then hidden.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The banner stays hidden when no network is active or connecting.
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as not connected, and the null check keeps
        // isConnectedOrConnecting from being called on null.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            mAdView.setVisibility(View.GONE);
        }
        //<----------------------display Ads Code End---------------------------->
    }
}
