/*
 * Tests MyFramesEditingActivity, opened with the intent that a frame tap in MyFramesActivity
 * starts. The tests cover the frame and picture shown, styling the name through font, colour and
 * gradient rows and the size bar, adding a sticker, the quote and picture round trips through
 * other activities, and saving the card. Results are returned by passing the started intent to
 * receiveResult with a built or a real result. The cropped picture travels through the static
 * BitmapStore.bitmap, which the setup clears along with the interstitial so that neither carries
 * over from another test.
 */
package com.talsanor.nameonbirthdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsanor.nameonbirthdaycake.activity.ImageCropSelectionActivity;
import com.talsanor.nameonbirthdaycake.activity.MyFramesActivity;
import com.talsanor.nameonbirthdaycake.activity.MyFramesEditingActivity;
import com.talsanor.nameonbirthdaycake.activity.MySplashScreenActivity;
import com.talsanor.nameonbirthdaycake.activity.QuotesActivity;
import com.talsanor.nameonbirthdaycake.activity.SavedImagesGalleryActivity;
import com.talsanor.nameonbirthdaycake.activity.ShareImageActivity;
import com.talsanor.nameonbirthdaycake.custom.AutoFitEditText;
import com.talsanor.nameonbirthdaycake.custom.BitmapStore;
import com.talsanor.nameonbirthdaycake.custom.RangeSeekBar;
import com.talsanor.nameonbirthdaycake.gallery.GalleryImagesActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void noInterstitial() {
        // With no interstitial, a frame tap starts the editor directly and the intent taken next
        // is the editor's.
        MySplashScreenActivity.interstitialAd = null;
        BitmapStore.bitmap = null;
    }

    /** Opens the editor with the intent MyFramesActivity starts for a frame tap. */
    private MyFramesEditingActivity openEditor(String dataImage) {
        MyFramesActivity frames = Robolectric.buildActivity(MyFramesActivity.class).setup().get();
        frames.onFrameClicked(R.drawable.nameoncake5, 3);
        Intent intent = shadowOf(frames).getNextStartedActivity();
        assertEquals(MyFramesEditingActivity.class.getName(), intent.getComponent().getClassName());
        // With null the data_image extra stays as MyFramesActivity set it.
        if (dataImage != null) {
            intent.putExtra("data_image", dataImage);
        }
        MyFramesEditingActivity editor = Robolectric.buildActivity(MyFramesEditingActivity.class, intent).setup().get();
        // Runs posted work, so the frame and picture drawables are in place before the tests read
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private String writePng(int width, int height) throws Exception {
        File file = tmp.newFile("picture.png");
        // Writes a real PNG file with the host's ImageIO, a black picture of the given size that
        // the editor can load by path.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    /** Clicks the bound row at this position; child is the row's clickable view. */
    private void clickRow(Activity activity, int recyclerId, int position, int child) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        // Rows get holders only when the activity's own layout bound them; the assert names the
        // row instead of failing with a NullPointerException.
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        holder.itemView.findViewById(child).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ImageView picture(Activity editor) {
        return editor.findViewById(R.id.card_picture);
    }

    @Test
    public void showsFrameAndPicture() throws Exception {
        MyFramesEditingActivity editor = openEditor(writePng(30, 20));
        ImageView frame = editor.findViewById(R.id.frame_image);
        // getCreatedFromResId shows which resource the drawable came from, which ties the shown
        // frame to the tapped one.
        assertEquals(R.drawable.nameoncake5, shadowOf(frame.getDrawable()).getCreatedFromResId());
        BitmapDrawable shown = (BitmapDrawable) picture(editor).getDrawable();
        assertEquals(30, shown.getBitmap().getWidth());
        assertEquals(20, shown.getBitmap().getHeight());
    }

    @Test
    public void stylesTheName() {
        MyFramesEditingActivity editor = openEditor(null);
        AutoFitEditText name = editor.findViewById(R.id.name_text);
        name.setText("Ann");

        clickRow(editor, R.id.font_recycler, 1, R.id.font);
        assertEquals("ArefRuqaaBold.ttf", shadowOf(name.getTypeface()).getFontDescription().getFamilyName());
        clickRow(editor, R.id.color_recycler, 3, R.id.all_images_selection);
        assertEquals(Color.parseColor("#FFB300"), name.getCurrentTextColor());
        clickRow(editor, R.id.gradient_recycler, 2, R.id.all_images_selection);
        assertEquals(R.drawable.gradient3, shadowOf(name.getBackground()).getCreatedFromResId());

        RangeSeekBar bar = editor.findViewById(R.id.text_size_bar);
        // The bar runs from 12, so progress 18 is a 30sp target (30 px at mdpi); "Ann" fits just
        // under it, where the layout's 40sp would fit just under 40.
        bar.setProgress(18);
        // A tolerance of 1 px allows for the fitted size landing just under the 30 sp target.
        assertEquals(30f, name.getTextSize(), 1f);
    }

    @Test
    public void addsSticker() {
        MyFramesEditingActivity editor = openEditor(null);
        ViewGroup card = editor.findViewById(R.id.card);
        int children = card.getChildCount();
        clickRow(editor, R.id.sticker_recycler, 3, R.id.all_images_selection);
        // The sticker is added as the card's last child, so index children, the old count, is the
        // new view.
        assertEquals(children + 1, card.getChildCount());
        ImageView sticker = (ImageView) card.getChildAt(children);
        assertEquals(R.drawable.sticker4, shadowOf(sticker.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bringsBackQuote() {
        MyFramesEditingActivity editor = openEditor(null);
        editor.findViewById(R.id.quote_button).performClick();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(QuotesActivity.class.getName(), started.getComponent().getClassName());
        Intent data = new Intent().putExtra("quotes", "Happy birthday, Ann!");
        // receiveResult delivers this result to the editor's onActivityResult for the request that
        // started the quotes screen.
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, data);
        TextView quote = editor.findViewById(R.id.quote_text);
        assertEquals("Happy birthday, Ann!", quote.getText().toString());
    }

    @Test
    public void bringsBackCroppedPicture() throws Exception {
        MyFramesEditingActivity editor = openEditor(null);
        editor.findViewById(R.id.picture_button).performClick();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(GalleryImagesActivity.class.getName(), started.getComponent().getClassName());

        // The crop screen is opened directly with its own picture, as the gallery would open it,
        // and its real result code and intent are then handed to the editor.
        Intent cropIntent = new Intent(RuntimeEnvironment.getApplication(), ImageCropSelectionActivity.class)
                .putExtra("img", writePng(40, 40));
        ImageCropSelectionActivity crop = Robolectric.buildActivity(ImageCropSelectionActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.buttonDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(crop.isFinishing());
        assertNotNull(BitmapStore.bitmap);

        shadowOf(editor).receiveResult(started, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Drawable shown = picture(editor).getDrawable();
        // assertSame: the editor shows the very bitmap object left in BitmapStore, not one decoded
        // again.
        assertSame(BitmapStore.bitmap, ((BitmapDrawable) shown).getBitmap());
    }

    @Test
    public void savesCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted ahead, so saving goes straight to writing the file
        // and starting the share screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MyFramesEditingActivity editor = openEditor(null);
        editor.findViewById(R.id.save).performClick();

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("path"));
        // The saved card is named with the "image_Greeting Cards_" prefix and placed in the
        // ".Frames" folder under external storage.
        assertTrue(saved.getName().startsWith("image_Greeting Cards_"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Moonbeam Name On Birthday Greeting Cards/.Frames"),
                saved.getParentFile());
        // The card as drawn: an image of the card's size.
        BufferedImage image = ImageIO.read(saved);
        View card = editor.findViewById(R.id.card);
        assertEquals(card.getWidth(), image.getWidth());
        assertEquals(card.getHeight(), image.getHeight());

        // Built without setup, so no lifecycle runs and loadImages is called directly;
        // savedImagePaths is static and after this save holds only the new card.
        SavedImagesGalleryActivity gallery = Robolectric.buildActivity(SavedImagesGalleryActivity.class).get();
        gallery.loadImages();
        assertEquals(1, SavedImagesGalleryActivity.savedImagePaths.size());
        assertEquals(saved.getAbsolutePath(), SavedImagesGalleryActivity.savedImagePaths.get(0));
    }
}
