/*
 * Plays a one-second zoom on the splash image, then creates the app-wide interstitial ad and moves
 * on to StartPageActivity. Its public static fields hold the interstitial, the current ad request,
 * a counter of counted showings and a one-minute countdown whose finish flag MyFramesActivity
 * reads to pace later interstitials. The timer must be created in onCreate before
 * loadInterstitialAd runs, because that method starts it.
 */
package com.talsanor.nameonbirthdaycake.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talsanor.nameonbirthdaycake.R;

public class MySplashScreenActivity extends AppCompatActivity {

    ProgressBar progressBar;
    TextView progressText;
    ImageView splashImage;
    public static InterstitialAd interstitialAd;
    public static AdRequest adRequest;
    public static int showCount = 0;
    public static CountDownTimer countDownTimer;
    public static boolean timerFinished = false;
    /**
     * This is true until the start page is first opened or an ad is shown. It is cleared in both
     * places, which keeps either path from running twice.
     */
    private boolean pendingInterstitial = true;

    private void openStartPage(){
        Intent intent = new Intent(MySplashScreenActivity.this, StartPageActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * loadAd returns before loading finishes. While pendingInterstitial is still true, the block
     * at the end therefore opens the start page, counts one showing and starts the timer right
     * away.
     */
    private void loadInterstitialAd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (pendingInterstitial){
                    interstitialAd.show();
                    pendingInterstitial = false;
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // When an ad closes, the start page opens, the counter and timer are updated, and
                // a fresh request is loaded for the next ad.
                openStartPage();
                showCount++;
                countDownTimer.start();
                adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        });
        if (pendingInterstitial){
            pendingInterstitial = false;
            openStartPage();
            showCount++;
            countDownTimer.start();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        progressBar = findViewById(R.id.splashscreen_progressbar);
        progressText = findViewById(R.id.splashscreen_progresstext);
        splashImage = findViewById(R.id.splashscreen_image);

        // The countdown lasts 1*60*1000 = 60000 ms with 50 ms ticks. Each tick sets timerFinished
        // to false and onFinish sets it to true, so it reads true only once a full minute has
        // passed since the last start().
        countDownTimer = new CountDownTimer(1*60*1000, 50) {
            public void onTick(long millisUntilFinished) {
                timerFinished=false;
            }

            public void onFinish() {
                timerFinished=true;
            }
        };

        // The image scales from 1 to 1.2 around its centre, because pivots at 0.5 are relative to
        // the view itself. fillAfter keeps the enlarged size after the animation ends.
        ScaleAnimation scale = new ScaleAnimation(1, 1.2f, 1, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
        scale.setDuration(1000);
        scale.setFillAfter(true);
        splashImage.startAnimation(scale);
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Ad setup starts only when the one-second animation ends, so the splash image is
                // always shown for at least that long.
                loadInterstitialAd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
    }
}
