/*
 * Shows a two-column grid of cake frame drawables and opens MyFramesEditingActivity for the frame
 * the user taps, sometimes behind an interstitial ad. The interstitial and its pacing state live
 * in static fields of MySplashScreenActivity: showCount, timerFinished and countDownTimer.
 * launchWithAd reads these to choose between showing the ad and starting the editor directly. When
 * the ad is shown, the editor starts from the ad's onAdClosed callback. onCreate sizes the banner
 * from the screen height, rebuilds the shared ad request and reloads the interstitial.
 */
package com.talsanor.nameonbirthdaycake.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talsanor.nameonbirthdaycake.R;
import com.talsanor.nameonbirthdaycake.adapter.FrameListAdapter;

public class MyFramesActivity extends AppCompatActivity implements FrameListAdapter.OnFrameListClickListener {

    FrameListAdapter adapter;

    /**
     * The order of this array is the order of the grid. The adapter reports back the drawable id
     * of the tapped entry.
     */
    private int[] frameIds = {
            R.drawable.nameoncake1,
            R.drawable.nameoncake18,
            R.drawable.nameoncake21,
            R.drawable.nameoncake20,
            R.drawable.nameoncake16,
            R.drawable.nameoncake,
            R.drawable.nameoncake6,
            R.drawable.nameoncake17,
            R.drawable.nameoncake7,
            R.drawable.nameoncake9,
            R.drawable.nameoncake3,
            R.drawable.nameoncake19,
            R.drawable.nameoncake15,
            R.drawable.nameoncake12,
            R.drawable.nameoncake8,
            R.drawable.nameoncake2,
            R.drawable.nameoncake5,
            R.drawable.nameoncake10,
            R.drawable.nameoncake4,
            R.drawable.nameoncake13,
            R.drawable.nameoncake11,
            R.drawable.nameoncake14};

    RecyclerView recyclerView;
    ImageView backButton;

    @Override
    public void onFrameClicked(int frameImageId, int position) {
        Intent editorIntent = new Intent(MyFramesActivity.this, MyFramesEditingActivity.class);
        editorIntent.putExtra("frame_image", frameImageId);
        editorIntent.putExtra("data_image", "");
        launchWithAd(editorIntent);
    }
    /**
     * The listener is set first, replacing any earlier listener on the shared interstitial, so
     * closing the ad starts this intent. The ad is shown in two cases: while the timer has not
     * finished and no ad has been counted yet, or after the timer has finished and at least one
     * has been counted. For example, with showCount 1 and the minute still running, the editor
     * starts directly. Once onFinish sets timerFinished, the next tap shows the ad if it is
     * loaded.
     */
    public void launchWithAd(final Intent intent){
        if (MySplashScreenActivity.interstitialAd!=null){
            MySplashScreenActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // After the ad closes, the editor opens, the counter goes up and the timer
                    // restarts. Its ticks set timerFinished back to false, so the next ad waits
                    // another minute. A fresh load is requested for that next ad.
                    super.onAdClosed();
                    startActivity(intent);
                    MySplashScreenActivity.showCount++;
                    MySplashScreenActivity.countDownTimer.start();
                    MySplashScreenActivity.interstitialAd.loadAd(MySplashScreenActivity.adRequest);
                }
            });
        }
        else {
            // With no interstitial object at all, the editor opens straight away and the pacing
            // state is left untouched.
            startActivity(intent);
            return;
        }

        if ((!MySplashScreenActivity.timerFinished && MySplashScreenActivity.showCount == 0) || (MySplashScreenActivity.timerFinished && MySplashScreenActivity.showCount > 0)) {
            if (MySplashScreenActivity.interstitialAd!=null){
                // If the ad has not loaded yet, the editor starts directly. showCount and the
                // timer do not change, so the next tap checks the same condition again.
                if (MySplashScreenActivity.interstitialAd.isLoaded())
                    MySplashScreenActivity.interstitialAd.show();
                else
                    startActivity(intent);
            }
        } else
            startActivity(intent);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frames);

        recyclerView = findViewById(R.id.recycler_view);
        backButton = findViewById(R.id.back_press);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int h = metrics.heightPixels;
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        ViewGroup.LayoutParams params = mAdView.getLayoutParams();
        // The banner height is set to the screen height divided by 9.5. For example, 1920 px gives
        // 202 px after the float result is truncated.
        params.height = (int) (h / 9.5f);

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            mAdView.setVisibility(View.GONE);
        }
        // This replaces the shared static request, and the interstitial is reloaded on every
        // onCreate of this screen.
        MySplashScreenActivity.adRequest = new AdRequest.Builder().build();
        if (MySplashScreenActivity.interstitialAd!=null)
            MySplashScreenActivity.interstitialAd.loadAd(MySplashScreenActivity.adRequest);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setVisibility(View.VISIBLE);
        // The grid uses two columns and is filled from frameIds by FrameListAdapter, which calls
        // back onFrameClicked.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        adapter = new FrameListAdapter(this, frameIds);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
