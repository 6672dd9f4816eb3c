/*
 * Entry screen with a start button and a horizontal list of apps from AppsAdapter. Tapping start
 * plays a button animation, and when it ends, FrontPageActivity opens. The interstitial from
 * MySplashScreenActivity's static fields is shown first if it is due and loaded. onCreate
 * initialises the Mobile Ads SDK, loads the banner, stores a fresh shared ad request and reloads
 * the interstitial with it.
 */
package com.talsanor.nameonbirthdaycake.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.talsanor.nameonbirthdaycake.R;
import com.talsanor.nameonbirthdaycake.adapter.AppsAdapter;

public class StartPageActivity extends AppCompatActivity {
    TextView startButton;
    RecyclerView appsRecyclerView;
    LinearLayoutManager layoutManager;
    AppsAdapter appsAdapter = null;
    /**
     * Handed unchanged to AppsAdapter as the colour of the app titles.
     */
    int textColor = Color.WHITE;

    /**
     * Does not finish this activity, so back from the front page returns here.
     */
    private void openFrontPage() {
        Intent intent = new Intent(this, FrontPageActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_page);

        startButton = findViewById(R.id.start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new animation instance is loaded on every tap.
                final Animation buttonAnimation = AnimationUtils.loadAnimation(StartPageActivity.this, R.anim.button_anim);

                startButton.startAnimation(buttonAnimation);
                // The listener is attached right after starting, but the animation runs on later
                // frames, so onAnimationEnd still fires.
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(final Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(final Animation animation) {
                        // Check if the ad is available first
                        if (MySplashScreenActivity.interstitialAd != null) {
                            // Navigation moves into onAdClosed, so after a shown ad the front page
                            // opens only once the ad closes. showCount then goes up and the timer
                            // restarts.
                            MySplashScreenActivity.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    // Go to new page intent
                                    openFrontPage();

                                    // Increase show count and restart the timer
                                    MySplashScreenActivity.showCount++;
                                    MySplashScreenActivity.countDownTimer.start();

                                    // Reload interstitial ad
                                    MySplashScreenActivity.interstitialAd.loadAd(MySplashScreenActivity.adRequest);
                                }
                            });
                        } else {
                            // Go to new page intent
                            openFrontPage();
                            return;
                        }

                        // Show ad on first use, or when the timer has finished after an earlier show
                        if ((!MySplashScreenActivity.timerFinished && MySplashScreenActivity.showCount == 0) || (MySplashScreenActivity.timerFinished && MySplashScreenActivity.showCount > 0)) {
                            if (MySplashScreenActivity.interstitialAd == null)
                                return;

                            // Show interstitial ad if loaded
                            if (MySplashScreenActivity.interstitialAd.isLoaded()) {
                                MySplashScreenActivity.interstitialAd.show();
                                return;
                            }
                        }
                        // Reached when the ad is not due or not loaded yet.
                        openFrontPage();
                    }
                });
            }
        });

        // Nothing waits for initialisation to complete, and the banner load below starts right
        // away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Replaces the shared request that every onAdClosed handler reuses to reload the
        // interstitial.
        MySplashScreenActivity.adRequest = new AdRequest.Builder().build();

        // Load interstitial ad
        if (MySplashScreenActivity.interstitialAd != null) {
            MySplashScreenActivity.interstitialAd.loadAd(MySplashScreenActivity.adRequest);
        }

        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context
                .CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // When offline, the banner is hidden, although its load was already requested above.
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            mAdView.setVisibility(View.GONE);
        }

        appsRecyclerView = findViewById(R.id.recycler_apps);
        // Horizontal and not reversed, so the apps scroll sideways starting from the left.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        // Set layout manager to position the items

        appsRecyclerView.setLayoutManager(layoutManager);

        // The adapter builds its items using this activity as the context.
        appsAdapter = new AppsAdapter(this, textColor);

        // Attach the adapter to the recyclerview to populate items
        appsRecyclerView.setAdapter(appsAdapter);
    }
}
