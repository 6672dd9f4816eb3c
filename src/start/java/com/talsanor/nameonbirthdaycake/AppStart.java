/*
 * Runs the app's launcher activity under Robolectric and follows it to the next screen, printing
 * that screen's visible texts. start registers MediaStoreProvider under the "media" authority,
 * builds the launch intent and opens it through launch. It then advances the main looper in 100 ms
 * steps until the first activity starts another, builds that one the same way, and hands its
 * window to printTexts. The screen variable is the only state passed along: the launcher, or the
 * screen it opened.
 */
package com.talsanor.nameonbirthdaycake;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.MediaStoreProvider;

/**
 * The app's start under Robolectric, its host here: launches the manifest's launcher activity,
 * runs the main looper until the next screen has opened, and prints the screens and the texts
 * that the last one shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Registered before the first activity is built, so any media query made while the screens
        // are created finds a provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = launch(intent);
        // At most 100 steps of 100 ms, so ten seconds of looper time; if nothing starts by then,
        // the launcher stays the screen whose texts are printed.
        for (int ms = 0; ms < 10000; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the intent it returns, and the break means only the
            // first started screen is followed.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = launch(next);
                break;
            }
        }
        // Runs the tasks already due, so work the new screen posted during setup has changed its
        // views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        printTexts(screen.getWindow().getDecorView());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        System.out.println("Screen opened: " + intent.getComponent().getClassName());
        // asSubclass throws ClassCastException when the named class is not an Activity, and
        // Class.forName throws if the class cannot be loaded.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and becoming visible, so its
        // views exist when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so texts in hidden parts
        // of the layout are skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Depth-first in child order, so texts print in layout order, parents before the views
        // inside them.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
