/*
 * Walks from the launcher screen to MainActivity. Each pass advances the main looper five seconds,
 * presses OK on a showing dialog and builds the activity that the current one started, for at most
 * ten passes. The local ad settings server runs the whole time and is stopped even when the walk
 * throws.
 */
package net.landarex.dictionary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import adsettings.AdSettingsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import net.landarex.dictionary.activity.MainActivity;
import net.landarex.dictionary.activity.SplashActivity;
import net.landarex.dictionary.model.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as a user does, from the launcher activity, under Robolectric, with the ad
 * settings served by stubs/adsettings: prints the screens it passes, the ad settings the splash
 * stored and the words MainActivity lists, and saves MainActivity as
 * target/main-activity.png. Not part of the test run: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        AdSettingsServer server = new AdSettingsServer();
        server.start();
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        // AsyncTask work runs on the calling thread, so it finishes within the looper idles below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (int step = 0; step < 10 && !(screen instanceof MainActivity); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dismissed dialog stays the latest one, so the isShowing check keeps it from being
            // pressed again.
            View ok = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.ok);
            if (ok != null) {
                System.out.println("Pressing OK on: " + ((android.widget.TextView) dialog.findViewById(R.id.message)).getText());
                ok.performClick();
            }
            // Robolectric records started activities without launching them, so each one is built
            // here from its intent. Reading the intent removes it, so each screen is built once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // The class comes from the intent's component, so only explicit intents can be
                // followed.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("Screen: " + type.getSimpleName());
            }
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        for (String key : new String[]{"key_ads_banner_used", "key_ads_interstitial_used", "key_ads_refresh", "key_ads_interval"}) {
            // getAll gives null for a key the splash never stored, instead of a default.
            System.out.println("Ad setting " + key + ": " + prefs.getAll().get(key));
        }
        ListAdapter words = ((ListView) screen.findViewById(android.R.id.list)).getAdapter();
        for (int i = 0; i < words.getCount(); i++) {
            Word word = (Word) words.getItem(i);
            // The "/" kept in place of an apostrophe is turned back for printing.
            System.out.println("  " + word.english.replace("/", "'") + " - " + word.tagalog);
        }

        // Nothing lays the window out here, so it is measured and laid out at 720 by 1280 by hand.
        // The class's native graphics mode makes the draw yield real pixels.
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main-activity.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getPath());
    }
}
