/*
 * Robolectric tests for the saved-card gallery, the preview screen and the share screen, run
 * against small PNG files that the test writes into the folder the app reads cards from. Each test
 * writes its cards with card(), builds an activity, taps views in it, and then checks visibility,
 * the intents started, files deleted or an image decoded. resetSharedAdState runs before each test
 * and clears static state that would otherwise carry over from earlier tests: the splash
 * activity's ad fields and FileProvider's cache of roots.
 */
package com.talsanor.nameonbirthdaycake;

import static com.talsanor.nameonbirthdaycake.AppFlowTest.cell;
import static com.talsanor.nameonbirthdaycake.AppFlowTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.talsanor.nameonbirthdaycake.activity.ImagePreviewActivity;
import com.talsanor.nameonbirthdaycake.activity.MySplashScreenActivity;
import com.talsanor.nameonbirthdaycake.activity.SavedImagesGalleryActivity;
import com.talsanor.nameonbirthdaycake.activity.ShareImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/** The saved cards: list, delete, share and preview, and the share screen. */
@RunWith(RobolectricTestRunner.class)
public class SavedCardsTest {
    /**
     * The app reads cards from this hidden folder under external storage, and card() writes every
     * test file here.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Moonbeam Name On Birthday Greeting Cards/.Frames");

    @Before
    public void resetSharedAdState() {
        // No interstitial, inside the minute after an ad: taps open their screens at once.
        MySplashScreenActivity.interstitialAd = null;
        MySplashScreenActivity.showCount = 1;
        MySplashScreenActivity.timerFinished = false;
        // FileProvider keeps each authority's roots in a static cache, and every test has its own
        // external storage folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Writes a 40x40 PNG under the given name, so the bytes are PNG even when the name ends in
     * .jpg. mkdirs is needed because the folder does not exist on fresh storage.
     */
    private File card(String name, long modified) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Fixed times let the test decide the newest-first order; files written moments apart
        // could otherwise share a timestamp.
        file.setLastModified(modified);
        return file;
    }

    /** Glide decodes on its own threads: idles the main looper until the view has its drawable. */
    static void awaitDrawable(ImageView view) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 seconds in all. Idling runs the main-thread
        // callbacks, which is where the decoded image is set on the view. If the view still has no
        // drawable after that, the assert fails.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    @Test
    public void listShowsOnlyCardsNewestFirstOrTheEmptyText() throws IOException {
        // Built before any card is written, so the folder is missing and the list is empty.
        SavedImagesGalleryActivity empty = Robolectric.buildActivity(SavedImagesGalleryActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textempty).getVisibility());

        File older = card("image_Greeting Cards_1.jpg", 1_000_000L);
        File newer = card("image_Greeting Cards_2.jpg", 2_000_000L);
        // This file is in the same folder and is the newest, yet it is not counted, so the list
        // picks cards by name and not only by folder.
        card("other.jpg", 3_000_000L);
        SavedImagesGalleryActivity gallery = Robolectric.buildActivity(SavedImagesGalleryActivity.class).setup().get();
        // The empty text is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.textempty).getVisibility());
        assertEquals(2, ((RecyclerView) gallery.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // savedImagePaths is static, so it is read straight from the class. Index 0 holds the card
        // with time 2_000_000, which is newer than 1_000_000.
        assertEquals(newer.getAbsolutePath(), SavedImagesGalleryActivity.savedImagePaths.get(0));
        assertEquals(older.getAbsolutePath(), SavedImagesGalleryActivity.savedImagePaths.get(1));
    }

    @Test
    public void deleteAsksFirstAndOnlyYesDeletes() throws IOException {
        File file = card("image_Greeting Cards_1.jpg", 1_000_000L);
        SavedImagesGalleryActivity gallery = Robolectric.buildActivity(SavedImagesGalleryActivity.class).setup().get();
        // The same row view is used for both taps below; the first tap on No leaves the list
        // unchanged.
        View item = cell((RecyclerView) gallery.findViewById(R.id.recyclerView), 0);

        item.findViewById(R.id.delete_card).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No only closes the dialog; the file must still exist afterwards.
        dialog.findViewById(R.id.negative_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(file.exists());

        item.findViewById(R.id.delete_card).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        assertFalse(file.exists());
        // Yes deletes the file and finishes the gallery. The gallery screen opened next has an
        // empty path list.
        assertTrue(gallery.isFinishing());
        open(gallery, SavedImagesGalleryActivity.class);
        assertTrue(SavedImagesGalleryActivity.savedImagePaths.isEmpty());
    }

    @Test
    public void shareOpensChooserWithContentUri() throws IOException {
        File file = card("image_Greeting Cards_1.jpg", 1_000_000L);
        SavedImagesGalleryActivity gallery = Robolectric.buildActivity(SavedImagesGalleryActivity.class).setup().get();
        cell((RecyclerView) gallery.findViewById(R.id.recyclerView), 0).findViewById(R.id.share_card).performClick();

        // The share tap starts a chooser that wraps the SEND intent, and the card is passed as the
        // stream extra.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.talsanor.nameonbirthdaycake.provider", uri.getAuthority());
        // Only the end of the path is checked. The middle comes from how the provider maps the
        // folder, which is why its cached roots are cleared before each test.
        assertTrue(uri.getPath().endsWith(file.getName()));
    }

    @Test
    public void previewShowsTheTappedCard() throws Exception {
        File file = card("image_Greeting Cards_1.jpg", 1_000_000L);
        SavedImagesGalleryActivity gallery = Robolectric.buildActivity(SavedImagesGalleryActivity.class).setup().get();
        cell((RecyclerView) gallery.findViewById(R.id.recyclerView), 0).findViewById(R.id.saved_card).performClick();

        ImagePreviewActivity preview = open(gallery, ImagePreviewActivity.class);
        assertEquals(file.getAbsolutePath(), preview.getIntent().getStringExtra("path"));
        // The tap starts exactly one activity, the preview.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // The preview decodes the file off the main thread, so the test waits for the image.
        awaitDrawable((ImageView) preview.findViewById(R.id.saved_image));
    }

    @Test
    public void shareScreenShowsCardFillsNativeAdAndShares() throws Exception {
        File file = card("image_Greeting Cards_1.jpg", 1_000_000L);
        Intent intent = new Intent().putExtra("path", file.getAbsolutePath());
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();
        awaitDrawable((ImageView) share.findViewById(R.id.saved_image));
        View thumbnail = share.findViewById(R.id.image_preview);
        // The thumbnail is laid out square: its width equals its height.
        assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);

        FrameLayout slot = share.findViewById(R.id.fl_adplaceholder);
        // The stub AdLoader delivers a blank ad during setup, so the ad view is already in the
        // slot. Its headline is "", its body is null, which shows as INVISIBLE, and its icon is
        // null, which shows as GONE.
        UnifiedNativeAdView ad = (UnifiedNativeAdView) slot.getChildAt(0);
        assertEquals("", ((TextView) ad.getHeadlineView()).getText().toString());
        assertEquals(View.INVISIBLE, ad.getBodyView().getVisibility());
        assertEquals(View.GONE, ad.getIconView().getVisibility());

        share.findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());
        thumbnail.performClick();
        // Tapping the thumbnail opens the preview with the same file path.
        assertEquals(file.getAbsolutePath(), open(share, ImagePreviewActivity.class).getIntent().getStringExtra("path"));
        assertNull(shadowOf(share).getNextStartedActivity());
    }
}
