/*
 * Shows one saved card, named by the "path" extra, in a square preview half the screen width wide,
 * with a share button, a banner and a native ad. Tapping the preview opens ImagePreviewActivity
 * with the same path, sometimes after the interstitial held in MySplashScreenActivity's static
 * fields. This activity does not finish in either case, so back returns to it. onCreate starts
 * loadNativeAd, whose load callback builds the ad view through populateNativeAd. The ad is
 * destroyed when a newer one replaces it or in onDestroy.
 */
package com.talsanor.nameonbirthdaycake.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.talsanor.nameonbirthdaycake.R;

import java.io.File;

public class ShareImageActivity extends AppCompatActivity {
    RelativeLayout imagePreviewLayout;
    ImageView savedImageView;
    DisplayMetrics displayMetrics;
    ImageView shareButton;
    ImageView backButton;
    /**
     * Set once in onCreate from the intent, and used by both the preview tap and the share button.
     */
    String imagePath;
    /**
     * The native ad currently shown, kept so that it can be destroyed when a newer one arrives or
     * the activity ends.
     */
    private UnifiedNativeAd nativeAd;

    /**
     * Registers each asset view from ad_unified, then fills it. Optional assets that are null are
     * hidden. Body, call-to-action, price, store, rating and advertiser use INVISIBLE and keep
     * their space. The icon uses GONE and collapses.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        // Each asset view is registered with the ad view before setNativeAd is called, so the SDK
        // knows which view shows which asset.
        unifiedNativeAdView.setMediaView(unifiedNativeAdView.findViewById(R.id.unified_media));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.unified_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.unified_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.unified_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.unified_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.unified_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.unified_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.unified_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.unified_advertiser));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Any ImageView the media view adds gets adjustViewBounds, so it resizes to keep the
        // image's aspect ratio.
        unifiedNativeAdView.getMediaView().setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewRemoved(View parent, View child) {
            }

            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ((ImageView) child).setAdjustViewBounds(true);
                }
            }
        });
        if (nativeAd.getBody() == null) {
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.getStore());
        }
        // The rating arrives as a Double, and floatValue converts it for the RatingBar.
        if (nativeAd.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called only after every asset view is registered and filled, so the ad view is bound to
        // complete content.
        unifiedNativeAdView.setNativeAd(nativeAd);
        VideoController videoController = nativeAd.getVideoController();
        // Video lifecycle callbacks are attached only when the ad carries video.
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Requests one native ad for the unit id in the native_advanced string resource. When it
     * arrives, it is swapped into the fl_adplaceholder frame.
     */
    private void loadNativeAd() {
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, getResources().getString(R.string.native_advanced));
        adLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The earlier ad is destroyed before its reference is overwritten, so only one
                // native ad is held at a time.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                // Inflated with no parent, because it is attached to the placeholder below.
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                populateNativeAd(unifiedNativeAd, unifiedNativeAdView);
                // Clearing first leaves exactly one ad view in the placeholder, even if several
                // ads load over time.
                frameLayout.removeAllViews();
                frameLayout.addView(unifiedNativeAdView);
            }
        });
        // Video ads start muted.
        adLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build());
        // A failed load does nothing, so the placeholder keeps whatever the layout puts there.
        adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shares the file at imagePath through a chooser. It uses a FileProvider content URI under
     * packageName + ".provider" from API 23 and a plain file URI below that.
     */
    public void shareImage(String mediaType, String imagePath) {
        Uri imageUri;
        File file = new File(imagePath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mediaType);
        if (Build.VERSION.SDK_INT > 22) {
            imageUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        // Every app matching the SEND intent gets read and write access to the URI, so whichever
        // one the user picks can open it.
        for (ResolveInfo resInfo : getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            grantUriPermission(resInfo.activityInfo.packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(intent, "Share to"));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both window settings must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_image);

        shareButton = findViewById(R.id.share);
        backButton = findViewById(R.id.back_press);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        imagePreviewLayout = findViewById(R.id.image_preview);
        savedImageView = findViewById(R.id.saved_image);

        displayMetrics = getResources().getDisplayMetrics();

        // The preview is a square whose side is half the screen width, for example 540 by 540 px
        // on a 1080-wide screen.
        imagePreviewLayout.getLayoutParams().width = displayMetrics.widthPixels / 2;
        imagePreviewLayout.getLayoutParams().height = displayMetrics.widthPixels / 2;

        // Prepare banner ad view, possibly with a test device as well
        AdView mAdView = findViewById(R.id.adView);
        // The device id in the test_device string resource is registered as a test device, so that
        // device receives test banners.
        AdRequest adRequest = new AdRequest
                .Builder().addTestDevice(getResources().getString(R.string.test_device)).build();
        mAdView.loadAd(adRequest);

        // Check if it's connected to a network
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context
                .CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            mAdView.setVisibility(View.GONE);
        }

        // Prepare interstitial ad
        MySplashScreenActivity.adRequest = new AdRequest.Builder().build();

        // Load interstitial ad
        if (MySplashScreenActivity.interstitialAd != null) {
            MySplashScreenActivity.interstitialAd.loadAd(MySplashScreenActivity.adRequest);
        }
        // The launching intent must carry a "path" string extra. Without any extras, getExtras
        // returns null.
        imagePath = getIntent().getExtras().getString("path");

        // Glide decodes the file off the main thread. Using the application context ties the
        // request to the app's lifecycle, not this activity's.
        Glide.with(getApplicationContext()).load(imagePath).into(savedImageView);

        loadNativeAd();

        // Opens the full preview of the same file. Unlike the gallery, this handler never finishes
        // the activity.
        imagePreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Define the intent prior to interstital ad
                final Intent intent = new Intent(ShareImageActivity.this, ImagePreviewActivity.class);
                intent.putExtra("path", imagePath);

                // Check if the ad is available first
                if (MySplashScreenActivity.interstitialAd != null) {
                    // The listener carries the navigation, so when an ad is shown the preview
                    // opens only after the ad closes. showCount then goes up and the timer
                    // restarts.
                    MySplashScreenActivity.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Go to new page intent
                            startActivity(intent);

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
                    return;
                }

                // Show ad on first use, or when the timer has finished after an earlier show
                if ((!MySplashScreenActivity.timerFinished && MySplashScreenActivity.showCount == 0) || (MySplashScreenActivity.timerFinished && MySplashScreenActivity.showCount > 0)) {
                    if (MySplashScreenActivity.interstitialAd == null) return;

                    // Show interstitial ad if loaded
                    if (MySplashScreenActivity.interstitialAd.isLoaded()) {
                        // Showing the ad returns here, and onAdClosed opens the preview later.
                        MySplashScreenActivity.interstitialAd.show();
                        return;
                    }
                }
                // Reached when no ad is due or the ad has not finished loading.
                startActivity(intent);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wildcard image type lets any app that accepts images appear in the chooser.
                shareImage("image/*", imagePath);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the last loaded native ad, which is the only reason its reference is kept.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
