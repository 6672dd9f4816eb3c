/*
 * Tests the picture gallery: GalleryImagesActivity groups images by folder with a count and a
 * cover, ImageDisplay lists one folder's images, and an image tap opens the crop screen. Each test
 * writes real 4 x 4 PNGs under external storage, and setUp registers MediaStoreProvider under
 * "media" and grants read permission before any activity is built, so the activities' media
 * queries see those files. Rows are read after a forced layout, and which file a row shows is read
 * from the request Glide tags on its image view.
 */
package com.talsanor.nameonbirthdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsanor.nameonbirthdaycake.activity.ImageCropSelectionActivity;
import com.talsanor.nameonbirthdaycake.gallery.GalleryImagesActivity;
import com.talsanor.nameonbirthdaycake.gallery.ImageDisplay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * External storage root, read once per test in setUp; every written image goes under it.
     */
    private File root;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Application application = RuntimeEnvironment.getApplication();
        // Granted here for every test; the permission test revokes it before building its
        // activity.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        root = Environment.getExternalStorageDirectory();
    }

    private File writeImage(String folder, String name) throws IOException {
        File file = new File(root, folder + "/" + name);
        // The folder may not exist yet, and opening the stream would fail without it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // Lays out the list so that its visible rows are bound.
    private RecyclerView laidOut(RecyclerView list) {
        // Measures and lays out at 1080 x 1920 so rows bind, then idles so Glide's posted requests
        // are attached before the tags are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // Glide keeps its request, whose text names the loaded path, as a tag on the image view.
    private String glideRequest(View row, int id) {
        // Throws if the view has no such tag, that is, if Glide never started a request for it.
        return row.findViewById(id).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString();
    }

    @Test
    public void galleryListsFoldersWithCountsAndCovers() throws IOException {
        // Rows come in path order: Cakes/c.png, then DCIM/a.png and DCIM/b.png.
        File cake = writeImage("Cakes", "c.png");
        writeImage("DCIM", "a.png");
        File last = writeImage("DCIM", "b.png");
        GalleryImagesActivity gallery = Robolectric.buildActivity(GalleryImagesActivity.class).setup().get();
        RecyclerView list = laidOut((RecyclerView) gallery.findViewById(R.id.folderRecycler));

        assertEquals(View.GONE, gallery.findViewById(R.id.empty).getVisibility());
        // Three files in two folders give two rows, one per folder.
        assertEquals(2, list.getAdapter().getItemCount());
        View cakes = list.findViewHolderForAdapterPosition(0).itemView;
        View dcim = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Cakes", text(cakes, R.id.folderName));
        assertEquals("1 Media", text(cakes, R.id.folderSize));
        // The Cakes cover is its only file; the DCIM cover is b.png, the last of its rows.
        assertTrue(glideRequest(cakes, R.id.folderPic).contains("[model=" + cake.getPath() + ","));
        assertEquals("DCIM", text(dcim, R.id.folderName));
        assertEquals("2 Media", text(dcim, R.id.folderSize));
        assertTrue(glideRequest(dcim, R.id.folderPic).contains("[model=" + last.getPath() + ","));
    }

    @Test
    public void galleryShowsEmptyTextWithoutImages() {
        GalleryImagesActivity gallery = Robolectric.buildActivity(GalleryImagesActivity.class).setup().get();

        TextView empty = (TextView) gallery.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No pictures found", empty.getText().toString());
        // With no images the list gets no adapter at all, not an empty one.
        assertNull(((RecyclerView) gallery.findViewById(R.id.folderRecycler)).getAdapter());
    }

    @Test
    public void galleryBeforeThePermissionAsksForItAndShowsEmptyText() throws IOException {
        writeImage("DCIM", "a.png");
        // Overrides the grant from setUp, so although an image exists the gallery shows the empty
        // text and asks for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GalleryImagesActivity gallery = Robolectric.buildActivity(GalleryImagesActivity.class).setup().get();

        assertEquals(View.VISIBLE, gallery.findViewById(R.id.empty).getVisibility());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void folderTapShowsItsImagesAndImageTapOpensCrop() throws IOException {
        writeImage("Cakes", "c.png");
        File first = writeImage("DCIM", "a.png");
        File second = writeImage("DCIM", "b.png");
        GalleryImagesActivity gallery = Robolectric.buildActivity(GalleryImagesActivity.class).setup().get();
        RecyclerView folders = laidOut((RecyclerView) gallery.findViewById(R.id.folderRecycler));
        folders.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.folderPic).performClick();

        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ImageDisplay.class.getName(), open.getComponent().getClassName());
        // The folder path is passed with a trailing slash.
        assertEquals(first.getParent() + "/", open.getStringExtra("folderPath"));
        ImageDisplay display = Robolectric.buildActivity(ImageDisplay.class, open).setup().get();
        RecyclerView images = laidOut((RecyclerView) display.findViewById(R.id.recycler));

        // Only DCIM's images, the last provider row first.
        assertEquals(2, images.getAdapter().getItemCount());
        View top = images.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(glideRequest(top, R.id.image).contains("[model=" + second.getPath() + ","));
        // The list shows b.png first, so position 1 is a.png, the file the crop intent must name.
        images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();

        Intent crop = shadowOf(display).getNextStartedActivity();
        assertEquals(ImageCropSelectionActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(first.getPath(), crop.getStringExtra("img"));
        // With this flag the crop's result goes to the activity waiting on ImageDisplay's result,
        // not to ImageDisplay itself.
        assertTrue((crop.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
    }
}
