/*
 * Tests the way from the launcher through the start page to the front page, frames and saved
 * cards, plus the start page's app list and offline banner and the rule for when an interstitial
 * shows. Activities are driven by hand: a click records a started intent on the activity's shadow,
 * open checks that intent's class and builds the next activity from it, and idle advances the main
 * looper's clock. The interstitial state sits in static fields of MySplashScreenActivity, so
 * resetSharedAdState clears it before each test and the tests then set or check it directly.
 */
package com.talsanor.nameonbirthdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsanor.nameonbirthdaycake.activity.FrontPageActivity;
import com.talsanor.nameonbirthdaycake.activity.MyFramesActivity;
import com.talsanor.nameonbirthdaycake.activity.MyFramesEditingActivity;
import com.talsanor.nameonbirthdaycake.activity.MySplashScreenActivity;
import com.talsanor.nameonbirthdaycake.activity.SavedImagesGalleryActivity;
import com.talsanor.nameonbirthdaycake.activity.StartPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The way in: splash, start page, front page, the frames grid and the interstitial rule. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    /**
     * Those static fields outlive a single test; without this reset a previous test's ad, show
     * count or timer flag would decide whether this test sees an interstitial.
     */
    @Before
    public void resetSharedAdState() {
        MySplashScreenActivity.interstitialAd = null;
        MySplashScreenActivity.showCount = 0;
        MySplashScreenActivity.timerFinished = false;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * getNextStartedActivity removes the intent it returns and gives null when nothing started, so
     * a missing start fails here with a NullPointerException rather than at a later check.
     */
    static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Runs the launcher activity until the start page has opened, as the app starts. */
    static StartPageActivity launchToStartPage() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MySplashScreenActivity splash = Robolectric.buildActivity(MySplashScreenActivity.class, launch).setup().get();
        // One second of looper time is what this flow gives the splash before expecting it to have
        // started the start page.
        idle(1000);
        return open(splash, StartPageActivity.class);
    }

    /**
     * Measures the list at exactly 1080 x 4000 and lays it out, so that the adapter binds the rows
     * that fit; a position outside them has no holder and the itemView read throws.
     */
    static View cell(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void launcherLeadsThroughFrontPageToFramesAndSavedCards() {
        StartPageActivity start = launchToStartPage();
        // Launching the app has by now created and loaded the interstitial, which is later
        // asserted through the same static field.
        assertTrue(MySplashScreenActivity.interstitialAd.isLoaded());
        start.findViewById(R.id.start).performClick();
        // Lets the click's posted work run before the front page intent is taken.
        idle(200);
        FrontPageActivity front = open(start, FrontPageActivity.class);
        front.findViewById(R.id.frames_button).performClick();
        open(front, MyFramesActivity.class);
        // Each click's intent is taken before the next click, so the frames intent cannot be
        // mistaken for the saved gallery one.
        front.findViewById(R.id.saved_button).performClick();
        open(front, SavedImagesGalleryActivity.class);
    }

    @Test
    public void startPageListsAppsOpensTheirLinksAndHidesBannerOffline() {
        StartPageActivity start = launchToStartPage();
        assertEquals(View.VISIBLE, start.findViewById(R.id.adView).getVisibility());
        RecyclerView apps = start.findViewById(R.id.recycler_apps);
        assertEquals(5, apps.getAdapter().getItemCount());
        View item = cell(apps, 2);
        TextView title = item.findViewById(R.id.app_text);
        assertEquals("Pencil Sketch", title.getText().toString());
        // Opaque white in ARGB form, as getCurrentTextColor returns it.
        assertEquals(0xFFFFFFFF, title.getCurrentTextColor());
        assertTrue(((ImageView) item.findViewById(R.id.app_icon)).getDrawable() != null);
        item.findViewById(R.id.app_icon).performClick();
        Intent view = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.pencil.sketch.master.pencilsketchmaster"), view.getData());
        // No installed app takes the first, market link: the tap opens nothing and the page stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Run after checkActivities(true), under which starting an activity that nothing resolves
        // throws; the page must survive that tap.
        cell(apps, 0).findViewById(R.id.app_icon).performClick();
        assertFalse(start.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; only an activity built after this line sees it,
        // which is why a second start page is made.
        shadowOf(cm).setActiveNetworkInfo(null);
        StartPageActivity offline = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void withNoInterstitialStartOpensTheFrontPageOnce() {
        // Inside the minute after an ad, so none is due, and no interstitial was made.
        MySplashScreenActivity.showCount = 1;
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        start.findViewById(R.id.start).performClick();
        idle(200);
        open(start, FrontPageActivity.class);
        // Proves that the click started the front page once and nothing after it.
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void frameTapOpensEditorWithThatFrame() {
        MyFramesActivity frames = Robolectric.buildActivity(MyFramesActivity.class).setup().get();
        RecyclerView grid = frames.findViewById(R.id.recycler_view);
        assertEquals(22, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // cell lays out the grid so position 4 is bound, then the tap goes to that cell's frame
        // view.
        cell(grid, 4).findViewById(R.id.frame).performClick();
        Intent editor = shadowOf(frames).getNextStartedActivity();
        assertEquals(MyFramesEditingActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(R.drawable.nameoncake16, editor.getIntExtra("frame_image", 0));
        // The intent carries the tapped frame's drawable id under frame_image and an empty string
        // under data_image, as asserted here.
        assertEquals("", editor.getStringExtra("data_image"));
    }

    @Test
    public void interstitialShowsOnlyOnceTheMinuteAfterAnAdHasRunOut() {
        launchToStartPage();
        assertEquals(1, MySplashScreenActivity.showCount);
        MyFramesActivity frames = Robolectric.buildActivity(MyFramesActivity.class).setup().get();
        frames.onFrameClicked(R.drawable.nameoncake, 5);
        assertEquals(MyFramesEditingActivity.class.getName(), shadowOf(frames).getNextStartedActivity().getComponent().getClassName());
        // The queue holds nothing after the editor intent, so each tap starts exactly one
        // activity.
        assertEquals(null, shadowOf(frames).getNextStartedActivity());
        assertTrue("no ad inside the minute", MySplashScreenActivity.interstitialAd.isLoaded());
        assertEquals(1, MySplashScreenActivity.showCount);

        idle(60_000);
        assertTrue(MySplashScreenActivity.timerFinished);
        frames.onFrameClicked(R.drawable.nameoncake, 5);
        assertEquals(2, MySplashScreenActivity.showCount);
        assertEquals(MyFramesEditingActivity.class.getName(), shadowOf(frames).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(frames).getNextStartedActivity());
        idle(100);
        assertFalse("the timer restarts after the ad", MySplashScreenActivity.timerFinished);
    }
}
