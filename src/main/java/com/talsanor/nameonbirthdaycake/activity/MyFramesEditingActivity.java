/*
 * Builds and saves a birthday card. onCreate puts the launching intent's frame and optional
 * picture on the card, then wires the text-size bar, four horizontal pickers backed by
 * StickerAdapter, the quote, picture and save buttons, and a banner ad. Picker taps come back
 * through the StickerListener callbacks, which restyle nameText or add a sticker view to the card
 * layout. Quote and picture choices return through onActivityResult, told apart by request code.
 * Saving needs storage permission: saveCard runs at once when it is held, otherwise after
 * onRequestPermissionsResult finds it granted.
 */
package com.talsanor.nameonbirthdaycake.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talsanor.nameonbirthdaycake.R;
import com.talsanor.nameonbirthdaycake.adapter.StickerAdapter;
import com.talsanor.nameonbirthdaycake.custom.AutoFitEditText;
import com.talsanor.nameonbirthdaycake.custom.BitmapLoader;
import com.talsanor.nameonbirthdaycake.custom.BitmapStore;
import com.talsanor.nameonbirthdaycake.custom.RangeSeekBar;
import com.talsanor.nameonbirthdaycake.gallery.GalleryImagesActivity;
import com.talsanor.nameonbirthdaycake.gallery.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Editor for one card: the chosen frame with a name, its font, colour, gradient and size, stickers,
 * a quote and a picture. Save writes the card as drawn where SavedImagesGalleryActivity lists it and
 * opens ShareImageActivity with the file.
 */
public class MyFramesEditingActivity extends AppCompatActivity implements StickerAdapter.StickerListener {
    /**
     * The request codes tell onActivityResult and onRequestPermissionsResult which flow has
     * returned, so their values only need to differ from each other.
     */
    static final int REQUEST_QUOTE = 1;
    static final int REQUEST_PICTURE = 2;
    static final int REQUEST_STORAGE = 4;
    /**
     * The save button and the permission callback both check the whole array, so saving waits
     * until both storage permissions are held.
     */
    static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * The card layout is what gets drawn into the saved bitmap; stickers are added to it as
     * children, so they are saved along with it.
     */
    RelativeLayout card;
    ImageView frameImage, cardPicture, backButton;
    TextView quoteText, saveButton;
    AutoFitEditText nameText;
    RangeSeekBar textSizeBar;
    RecyclerView fontRecycler, colorRecycler, gradientRecycler, stickerRecycler;
    /**
     * Kept as fields because the font and gradient callbacks ask these adapters to map a tapped
     * row position to a font file or a gradient resource.
     */
    StickerAdapter fontAdapter, gradientAdapter;

    /**
     * Each string must be readable by Color.parseColor, as the adapter tints its rows with them.
     */
    String[] colors = {"#FFFFFF", "#000000", "#C2185B", "#FFB300", "#00BCD4", "#D32F2F", "#1976D2",
            "#388E3C", "#F57C00", "#7B1FA2", "#00897B", "#5D4037"};
    /**
     * onStickerSelected indexes this array with the tapped row position, so the sticker picker
     * must be built from this same array.
     */
    int[] stickerIds = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frames_editing);

        backButton = findViewById(R.id.back_press);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Behaves as the system back key; nothing is saved.
                onBackPressed();
            }
        });
        card = findViewById(R.id.card);
        frameImage = findViewById(R.id.frame_image);
        cardPicture = findViewById(R.id.card_picture);
        quoteText = findViewById(R.id.quote_text);
        nameText = findViewById(R.id.name_text);

        // MyFramesActivity sends the frame's drawable id and a picture path, "" when there is none.
        frameImage.setImageResource(getIntent().getIntExtra("frame_image", 0));
        String imagePath = getIntent().getStringExtra("data_image");
        // With an empty path, the picture view keeps whatever the layout gives it. A load failure
        // is only logged, so the editor still opens.
        if (!imagePath.isEmpty()) {
            try {
                cardPicture.setImageBitmap(BitmapLoader.loadBitmap(imagePath, 0));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The bar reports 12..80. The sp value becomes the name's target size, and AutoFitEditText
        // then fits the text at or below it.
        textSizeBar = findViewById(R.id.text_size_bar);
        textSizeBar.setMax(80);
        textSizeBar.setMin(12);
        textSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress value is used directly as sp, so a bar position of 24 asks for
                // 24sp.
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Mode 1 shows one label per font file, each drawn in its own font.
        String[] fontLabels = new String[52];
        // Every row carries the same sample string; the array length alone sets how many font rows
        // appear.
        Arrays.fill(fontLabels, getString(R.string.font_sample));
        fontAdapter = new StickerAdapter(this, null, null, fontLabels, 1);
        fontRecycler = findViewById(R.id.font_recycler);
        fontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontRecycler.setAdapter(fontAdapter);

        colorRecycler = findViewById(R.id.color_recycler);
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Mode 5 shows one swatch per entry; the tapped position comes back to onColorSelected,
        // which indexes colors with it.
        colorRecycler.setAdapter(new StickerAdapter(this, null, colors, null, 5));

        // Mode 4 draws its own sixty gradients and takes only the row count from imageIds.
        gradientRecycler = findViewById(R.id.gradient_recycler);
        gradientRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gradientAdapter = new StickerAdapter(this, new int[60], null, null, 4);
        gradientRecycler.setAdapter(gradientAdapter);

        stickerRecycler = findViewById(R.id.sticker_recycler);
        stickerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Mode 0 shows the sticker drawables; a tap calls onStickerSelected with the row position.
        stickerRecycler.setAdapter(new StickerAdapter(this, stickerIds, null, null, 0));

        findViewById(R.id.quote_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The quote screen answers with its text under the "quotes" extra, which
                // onActivityResult reads.
                startActivityForResult(new Intent(MyFramesEditingActivity.this, QuotesActivity.class), REQUEST_QUOTE);
            }
        });
        // The gallery, ImageDisplay and the crop screen forward this request, so the crop's
        // RESULT_OK comes back here with the picture in BitmapStore.bitmap.
        findViewById(R.id.picture_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(new Intent(MyFramesEditingActivity.this, GalleryImagesActivity.class), REQUEST_PICTURE);
            }
        });
        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With permission held, saving happens at once. Otherwise the system dialog's
                // answer arrives in onRequestPermissionsResult.
                if (PermissionHelper.hasPermissions(MyFramesEditingActivity.this, STORAGE_PERMISSIONS)) {
                    saveCard();
                } else {
                    ActivityCompat.requestPermissions(MyFramesEditingActivity.this, STORAGE_PERMISSIONS, REQUEST_STORAGE);
                }
            }
        });
        //<----------------------display Ads Code Start---------------------------->
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no active network, which the null check
        // treats as offline.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        // The ad request is sent either way; offline the banner is only set to GONE, so it takes
        // no space.
        if (!isConnected) {
            mAdView.setVisibility(View.GONE);
        }
        //<----------------------display Ads Code End---------------------------->
    }

    /**
     * Draws the card into a bitmap of its size and writes it as a JPEG into the folder that
     * SavedImagesGalleryActivity.loadImages reads, under a name starting with its card prefix.
     */
    void saveCard() {
        // The bitmap matches the card's laid-out size in pixels; the card must already be laid
        // out, as createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The typing cursor is no part of the card.
        nameText.setCursorVisible(false);
        // Drawing the card layout paints the frame, the picture, the quote, the name and every
        // added sticker at their on-screen positions.
        card.draw(canvas);
        nameText.setCursorVisible(true);
        File folder = new File(Environment.getExternalStorageDirectory() + SavedImagesGalleryActivity.CARDS_FOLDER);
        // The mkdirs result is ignored; a folder that cannot be made shows up as the IOException
        // from the stream below.
        folder.mkdirs();
        // The millisecond timestamp keeps the names of saves made at different moments distinct.
        File file = new File(folder, SavedImagesGalleryActivity.CARD_NAME_PREFIX + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; JPEG keeps no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // After a failed write, the share screen is not opened.
            return;
        }
        Intent intent = new Intent(MyFramesEditingActivity.this, ShareImageActivity.class);
        // ShareImageActivity finds the saved file through the "path" extra.
        intent.putExtra("path", file.getAbsolutePath());
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permissions are checked again instead of reading grantResults, so a grant of only
        // one of the two does not save.
        if (requestCode == REQUEST_STORAGE && PermissionHelper.hasPermissions(this, STORAGE_PERMISSIONS)) {
            saveCard();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled quote or picture screen leaves the card as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_QUOTE) {
            quoteText.setText(data.getStringExtra("quotes"));
        } else if (requestCode == REQUEST_PICTURE) {
            // The crop screen hands the picture over in BitmapStore.bitmap, not in the intent.
            cardPicture.setImageBitmap(BitmapStore.bitmap);
        }
    }

    @Override
    public void onFontSelected(int position) {
        // The adapter maps the tapped row to a font file name, and createFromAsset loads that file
        // from the app's assets on each tap.
        nameText.setTypeface(Typeface.createFromAsset(getAssets(), fontAdapter.getFontFileName(position)));
    }

    @Override
    public void onColorSelected(int position) {
        // parseColor turns each "#RRGGBB" entry into an opaque colour; for example, position 2
        // gives "#C2185B".
        nameText.setTextColor(Color.parseColor(colors[position]));
    }

    @Override
    public void onGradientSelected(int position) {
        // The gradient becomes the name view's background, so it shows behind the text rather than
        // tinting it.
        nameText.setBackgroundResource(gradientAdapter.getGradientResource(position));
    }

    @Override
    public void onStickerSelected(int position) {
        // Each tap adds a new view, so earlier stickers stay, and later ones draw on top of them.
        ImageView sticker = new ImageView(this);
        sticker.setImageResource(stickerIds[position]);
        // Stickers are square at a fifth of the screen width: on a 1080px-wide screen, 1080 / 5
        // gives 216px.
        int size = getResources().getDisplayMetrics().widthPixels / 5;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        // Every sticker starts at the centre of the card, regardless of where earlier ones are.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        card.addView(sticker, params);
    }

    /**
     * Left empty: mode 2 and mode 3 rows are not shown here.
     */
    @Override
    public void onImageSelected(int imageResourceId) {

    }

    @Override
    public void onTextSelected(String text) {

    }
}
