/*
 * Lets the user crop a picture whose file path arrives in the "img" extra, and hands the cropped
 * bitmap back to the screen that opened it. onCreate loads the image into the crop view, starts in
 * circle mode and routes every button to onClick. onClick switches aspect ratios, rotates the
 * image, reopens the gallery or finishes with the crop. The result does not travel in the intent:
 * the cropped bitmap is written to the static BitmapStore.bitmap before setResult, so the caller
 * must read that field after RESULT_OK. A banner ad is requested and then hidden when no network
 * is active.
 */
package com.talsanor.nameonbirthdaycake.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talsanor.nameonbirthdaycake.R;
import com.talsanor.nameonbirthdaycake.custom.BitmapLoader;
import com.talsanor.nameonbirthdaycake.custom.BitmapStore;
import com.talsanor.nameonbirthdaycake.gallery.GalleryImagesActivity;
import com.talsanor.nameonbirthdaycake.my_crop.GalleryCropImageView;

import java.io.IOException;

/**
 * Implements View.OnClickListener so that one onClick method handles every button on the screen,
 * telling them apart by view id.
 */
public class ImageCropSelectionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The crop view holds both the loaded image and the crop frame; rotation, crop mode and the
     * final getCroppedBitmap call all go through it.
     */
    GalleryCropImageView cropImageView;
    /**
     * These are LinearLayouts used as buttons or containers. selectionLayout gets its height from
     * the screen width in onCreate, and tabLayout is only made visible there.
     */
    LinearLayout doneButton, rotateRightButton, rotateLeftButton, pickImageButton,selectionLayout,tabLayout;
    /**
     * The eight ratio buttons act as one single-choice group. Each onClick case and onCreate set
     * exactly one of them selected, so the highlighted button matches the crop mode.
     */
    Button ratio1x1Button, ratio3x4Button, ratio4x3Button, ratio9x16Button, ratio16x9Button, freeButton, customButton, circleButton;
    /**
     * This is read once from the "img" extra and used only for the initial BitmapLoader call.
     */
    String imagePath;
    ImageView backButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK) {

            cropImageView.setImageBitmap(BitmapStore.bitmap);

        }
    }

    @Override
    public void onClick(View v) {
        // Each listener registered in onCreate arrives here, and any id not listed falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.buttonDone:

                // The done button first plays button_anim. startAnimation only schedules the
                // animation for the next draw, so the listener attached just after it still
                // receives onAnimationStart.
                Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.button_anim);
                doneButton.startAnimation(myAnim);
                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The intent carries no extras. The caller only sees RESULT_OK, and the
                        // image itself is passed through BitmapStore.
                        Intent resultIntent = new Intent(ImageCropSelectionActivity.this, MyFramesEditingActivity.class);
                        // The bitmap is stored before setResult and finish, so it is already in
                        // place when the caller's onActivityResult runs.
                        BitmapStore.bitmap = cropImageView.getCroppedBitmap();
                        setResult(RESULT_OK, resultIntent);
                        finish();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                });

                break;

            case R.id.buttonRotateLeft:
                // The left and right buttons pass the two rotation constants of
                // GalleryCropImageView. Rotation is applied to the view's current image, keeping
                // the current crop mode.
                cropImageView.rotateImage(GalleryCropImageView.Rotation.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                cropImageView.rotateImage(GalleryCropImageView.Rotation.ROTATE_90D);
                break;
            case R.id.buttonPickImage:
                // FLAG_ACTIVITY_FORWARD_RESULT passes the gallery's eventual result to whoever
                // started this crop screen, not to this screen. That is why this screen can finish
                // right after launching the gallery.
                Intent galleryIntent = new Intent(this, GalleryImagesActivity.class);
                galleryIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(galleryIntent);
                finish();
                break;
            // Every ratio case follows the same pattern: select its own button, deselect the other
            // seven, then set the matching crop mode. A new ratio button needs a deselect line
            // added to every case and to onCreate.
            case R.id.button1_1:
                ratio1x1Button.setSelected(true);
                ratio3x4Button.setSelected(false);
                ratio4x3Button.setSelected(false);
                ratio9x16Button.setSelected(false);
                ratio16x9Button.setSelected(false);
                freeButton.setSelected(false);
                customButton.setSelected(false);
                circleButton.setSelected(false);
                // setCropMode receives this activity as its first argument together with the
                // aspect ratio constant.
                cropImageView.setCropMode(this, GalleryCropImageView.AspectRatio.SQUARE);
                break;
            case R.id.button3_4:
                ratio1x1Button.setSelected(false);
                ratio3x4Button.setSelected(true);
                ratio4x3Button.setSelected(false);
                ratio9x16Button.setSelected(false);
                ratio16x9Button.setSelected(false);
                freeButton.setSelected(false);
                customButton.setSelected(false);
                circleButton.setSelected(false);
                cropImageView.setCropMode(this, GalleryCropImageView.AspectRatio.RATIO_3_4);
                break;
            case R.id.button4_3:
                ratio1x1Button.setSelected(false);
                ratio3x4Button.setSelected(false);
                ratio4x3Button.setSelected(true);
                ratio9x16Button.setSelected(false);
                ratio16x9Button.setSelected(false);
                freeButton.setSelected(false);
                customButton.setSelected(false);
                circleButton.setSelected(false);
                cropImageView.setCropMode(this, GalleryCropImageView.AspectRatio.RATIO_4_3);
                break;
            case R.id.button9_16:
                ratio1x1Button.setSelected(false);
                ratio3x4Button.setSelected(false);
                ratio4x3Button.setSelected(false);
                ratio9x16Button.setSelected(true);
                ratio16x9Button.setSelected(false);
                freeButton.setSelected(false);
                customButton.setSelected(false);
                circleButton.setSelected(false);
                cropImageView.setCropMode(this, GalleryCropImageView.AspectRatio.RATIO_9_16);
                break;
            case R.id.button16_9:
                ratio1x1Button.setSelected(false);
                ratio3x4Button.setSelected(false);
                ratio4x3Button.setSelected(false);
                ratio9x16Button.setSelected(false);
                ratio16x9Button.setSelected(true);
                freeButton.setSelected(false);
                customButton.setSelected(false);
                circleButton.setSelected(false);
                cropImageView.setCropMode(this, GalleryCropImageView.AspectRatio.RATIO_16_9);
                break;
            case R.id.buttonFree:
                ratio1x1Button.setSelected(false);
                ratio3x4Button.setSelected(false);
                ratio4x3Button.setSelected(false);
                ratio9x16Button.setSelected(false);
                ratio16x9Button.setSelected(false);
                freeButton.setSelected(true);
                customButton.setSelected(false);
                circleButton.setSelected(false);
                cropImageView.setCropMode(this, GalleryCropImageView.AspectRatio.FREE);
                break;
            case R.id.buttonCustom:
                ratio1x1Button.setSelected(false);
                ratio3x4Button.setSelected(false);
                ratio4x3Button.setSelected(false);
                ratio9x16Button.setSelected(false);
                ratio16x9Button.setSelected(false);
                freeButton.setSelected(false);
                customButton.setSelected(true);
                circleButton.setSelected(false);
                cropImageView.setCropMode(this, GalleryCropImageView.AspectRatio.CUSTOM);
                break;
            case R.id.buttonCircle:
                ratio1x1Button.setSelected(false);
                ratio3x4Button.setSelected(false);
                ratio4x3Button.setSelected(false);
                ratio9x16Button.setSelected(false);
                ratio16x9Button.setSelected(false);
                freeButton.setSelected(false);
                customButton.setSelected(false);
                circleButton.setSelected(true);
                cropImageView.setCropMode(this, GalleryCropImageView.AspectRatio.CIRCLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.crop_image_selection_activity);

        backButton = findViewById(R.id.back_press);
        selectionLayout = findViewById(R.id.selection_crop);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The selection panel is a fifth of the screen width, e.g. 1080 px wide gives 216 px.
        int screenWidth = metrics.widthPixels;

        ViewGroup.LayoutParams params = selectionLayout.getLayoutParams();
        // The existing params object is changed before the first layout pass, so the new height
        // applies without calling setLayoutParams.
        params.height = (int) (screenWidth / 5f);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The launching intent must carry an "img" string extra. getExtras() returns null when the
        // intent has no extras at all, and the call would then fail here.
        imagePath = getIntent().getExtras().getString("img");

        doneButton = findViewById(R.id.buttonDone);
        tabLayout = findViewById(R.id.tab_layout);
        rotateLeftButton = findViewById(R.id.buttonRotateLeft);
        rotateRightButton = findViewById(R.id.buttonRotateRight);
        pickImageButton = findViewById(R.id.buttonPickImage);
        ratio1x1Button = findViewById(R.id.button1_1);
        ratio3x4Button = findViewById(R.id.button3_4);
        ratio4x3Button = findViewById(R.id.button4_3);
        ratio9x16Button = findViewById(R.id.button9_16);
        ratio16x9Button = findViewById(R.id.button16_9);
        freeButton = findViewById(R.id.buttonFree);
        customButton = findViewById(R.id.buttonCustom);
        circleButton = findViewById(R.id.buttonCircle);
        cropImageView = findViewById(R.id.cropImageView);

        // Each button uses this activity as its click listener, so the switch in onClick decides
        // what happens.
        ratio1x1Button.setOnClickListener(this);
        ratio3x4Button.setOnClickListener(this);
        ratio4x3Button.setOnClickListener(this);
        ratio3x4Button.setOnClickListener(this);
        ratio9x16Button.setOnClickListener(this);
        ratio16x9Button.setOnClickListener(this);
        freeButton.setOnClickListener(this);
        customButton.setOnClickListener(this);
        circleButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        pickImageButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);
        rotateLeftButton.setOnClickListener(this);

        // The bitmap starts as null and reaches the crop view only when the load succeeds.
        Bitmap bitmap = null;
        // If loading fails, the screen closes with no result, so the caller keeps its picture.
        try {
            bitmap = BitmapLoader.loadBitmap(imagePath, 0);
        } catch (IOException e) {
            e.printStackTrace();
            // The return is needed because finish() does not stop onCreate. Without it, the setup
            // below would still run and pass a null bitmap to the crop view.
            finish();
            return;
        }
        cropImageView.setImageBitmap(bitmap);

        // The tab bar, pick button and circle button are shown explicitly. Circle is then selected
        // so that the highlighted button matches the initial CIRCLE crop mode.
        tabLayout.setVisibility(View.VISIBLE);
        pickImageButton.setVisibility(View.VISIBLE);
        circleButton.setVisibility(View.VISIBLE);
        ratio1x1Button.setSelected(false);
        ratio3x4Button.setSelected(false);
        ratio4x3Button.setSelected(false);
        ratio9x16Button.setSelected(false);
        ratio16x9Button.setSelected(false);
        freeButton.setSelected(false);
        customButton.setSelected(false);
        circleButton.setSelected(true);
        cropImageView.setCropMode(this, GalleryCropImageView.AspectRatio.CIRCLE);
        //<----------------------display Ads Code Start---------------------------->
        AdView mAdView = findViewById(R.id.adView);
        // The banner request is sent before connectivity is checked. The check below only decides
        // whether the view stays visible.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ConnectivityManager cm =(ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        assert cm != null;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // activeNetwork is null when there is no default network. isConnectedOrConnecting is also
        // true while a connection is still being set up, so the ad stays visible in that case.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            // GONE rather than INVISIBLE gives the banner's layout space back to the rest of the
            // screen.
            mAdView.setVisibility(View.GONE);
        }

        //<----------------------display Ads Code End---------------------------->

    }
}
