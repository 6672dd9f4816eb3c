/*
 * Tests ImageCropSelectionActivity on a 160 x 120 PNG whose pixel colours encode their positions,
 * so any pixel of a crop tells where in the source it came from. Each test writes the picture to a
 * temporary folder, opens the activity with its path in the "img" extra, presses mode and rotate
 * buttons, and reads the crop from the crop view or, after Done, from BitmapStore.bitmap. Two
 * tests cover loading failures: a missing path, and a file that BitmapLoader.loadBitmap cannot
 * decode.
 */
package com.talsanor.nameonbirthdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.talsanor.nameonbirthdaycake.activity.ImageCropSelectionActivity;
import com.talsanor.nameonbirthdaycake.custom.BitmapLoader;
import com.talsanor.nameonbirthdaycake.custom.BitmapStore;
import com.talsanor.nameonbirthdaycake.my_crop.GalleryCropImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    // The picture is 160 x 120 and each pixel's colour encodes its place: red = x, green = y.
    private static final int W = 160;
    /**
     * Both sizes stay at or under 255, the largest value a colour channel holds, so every x and y
     * can be stored in red and green.
     */
    private static final int H = 120;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ImageCropSelectionActivity open(String path) {
        Intent intent = new Intent().putExtra("img", path);
        return Robolectric.buildActivity(ImageCropSelectionActivity.class, intent).setup().get();
    }

    private String writePicture() throws Exception {
        Bitmap picture = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                picture.setPixel(x, y, at(x, y));
            }
        }
        File file = folder.newFile("picture.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so each colour reads back exactly; the quality argument does not apply
        // to it.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    private static int at(int x, int y) {
        // Alpha is 255 and blue 0; for example at(20, 60) has red 20 and green 60, and no two
        // pixels share a colour.
        return Color.rgb(x, y, 0);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static Bitmap crop(Activity activity) {
        return ((GalleryCropImageView) activity.findViewById(R.id.cropImageView)).getCroppedBitmap();
    }

    @Test
    public void ratioCropsTheCentredRegion() throws Exception {
        ImageCropSelectionActivity activity = open(writePicture());
        click(activity, R.id.button16_9);
        Bitmap crop = crop(activity);
        // 160 wide gives 90 high, 15 rows down.
        assertEquals(160, crop.getWidth());
        assertEquals(90, crop.getHeight());
        assertEquals(at(0, 15), crop.getPixel(0, 0));
        // The bottom-right crop pixel is row 89, which is source row 15 + 89 = 104, so the band is
        // rows 15 to 104.
        assertEquals(at(159, 104), crop.getPixel(159, 89));
    }

    @Test
    public void circleIsTheStartModeAndDoneHandsItBack() throws Exception {
        ImageCropSelectionActivity activity = open(writePicture());
        // No mode button is pressed first, so Done hands back whatever the starting mode crops.
        click(activity, R.id.buttonDone);
        // Runs the work Done posts, so the result, finishing and BitmapStore.bitmap are set before
        // they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap crop = BitmapStore.bitmap;
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The centred 120 x 120 square, from column 20, with the corners cut away.
        assertEquals(120, crop.getWidth());
        assertEquals(120, crop.getHeight());
        // Both corners lie outside the circle inscribed in the square and are cleared to alpha 0.
        assertEquals(Color.TRANSPARENT, crop.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, crop.getPixel(119, 119));
        assertEquals(at(80, 60), crop.getPixel(60, 60));
        // (0, 60) is on the circle's left edge at the middle row, so it keeps its colour: source
        // column (160 - 120) / 2 = 20.
        assertEquals(at(20, 60), crop.getPixel(0, 60));
    }

    @Test
    public void rotationTurnsThePicture() throws Exception {
        ImageCropSelectionActivity activity = open(writePicture());
        click(activity, R.id.buttonFree);
        // Free mode first, so the crop is the whole picture and its size shows the turn: 160 x 120
        // becomes 120 x 160.
        click(activity, R.id.buttonRotateRight);
        Bitmap crop = crop(activity);
        // Clockwise: the bottom-left corner comes to the top left.
        assertEquals(H, crop.getWidth());
        assertEquals(W, crop.getHeight());
        assertEquals(at(0, H - 1), crop.getPixel(0, 0));
        assertEquals(at(W - 1, 0), crop.getPixel(H - 1, W - 1));
        // Two left turns after one right turn leave one net left turn, so the size stays 120 x 160
        // but the corners come from the opposite sides.
        click(activity, R.id.buttonRotateLeft);
        click(activity, R.id.buttonRotateLeft);
        crop = crop(activity);
        // Net one turn anticlockwise: the top-right corner comes to the top left.
        assertEquals(H, crop.getWidth());
        assertEquals(at(W - 1, 0), crop.getPixel(0, 0));
        assertEquals(at(0, H - 1), crop.getPixel(H - 1, W - 1));
    }

    @Test
    public void unreadablePathLeavesTheCropEmpty() {
        ImageCropSelectionActivity activity = open(new File(folder.getRoot(), "missing.png").getPath());
        click(activity, R.id.button1_1);
        click(activity, R.id.buttonRotateRight);
        // Mode and rotate presses on a picture that never loaded give a null crop rather than an
        // exception.
        assertNull(crop(activity));
    }

    @Test
    public void undecodableFileIsAFailedLoad() throws Exception {
        File text = folder.newFile("note.png");
        Files.write(text.toPath(), "not a picture".getBytes());
        // As on a device, where such a file decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertThrows(IOException.class, () -> BitmapLoader.loadBitmap(text.getPath(), 90));
    }
}
