/*
 * Drives launches from SplashActivity. With the first run marked done, a launch lands on the main
 * list of bundled words. A fresh start passes FirstRunActivity once, stores stats_code 1 and goes
 * straight to MainActivity the next time. Destroying FirstRunActivity right after setup leaves no
 * dialog, and a version-1 database is upgraded at launch. Each launch idles before follow takes
 * the screen that the previous one started.
 */
package net.landarex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

import android.content.Context;

import net.landarex.dictionary.activity.FirstRunActivity;
import net.landarex.dictionary.activity.MainActivity;
import net.landarex.dictionary.activity.SavedWordActivity;
import net.landarex.dictionary.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTesting {

    @Test
    public void launchOpensMainListingTheBundledWords() {
        firstRunDone();
        SplashActivity splash = start(SplashActivity.class);
        idle(1);
        MainActivity main = follow(splash, MainActivity.class);

        // 25 rows is the whole bundled list, in ascending order by default, and an apostrophe is
        // kept as "/".
        assertEquals(25, listed(main).size());
        assertEquals(Arrays.asList("apple", "beautiful", "book"), english(main).subList(0, 3));
        assertTrue(english(main).contains("don/t"));
    }

    @Test
    public void firstLaunchPassesFirstRunAndTheNextGoesStraightToMain() {
        SplashActivity splash = start(SplashActivity.class);
        idle(1);
        FirstRunActivity firstRun = follow(splash, FirstRunActivity.class);
        idle(1);
        // The first run reports through a dialog, and pressing its OK is what leads on to
        // MainActivity.
        assertEquals("You're all set. All data has been successfully updated!", message());
        press(R.id.ok);
        follow(firstRun, MainActivity.class);
        assertEquals(1, context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getInt("stats_code", 0));

        SplashActivity next = start(SplashActivity.class);
        idle(1);
        follow(next, MainActivity.class);
    }

    @Test
    public void leavingFirstRunBeforeItsWorkStartsShowsNoDialogForIt() {
        // No idle runs between setup and destroy, so the screen is gone before its queued work
        // starts.
        Robolectric.buildActivity(FirstRunActivity.class).setup().destroy();
        idle(1);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void olderDatabaseIsUpgradedAtLaunchKeepingTheAddedWords() {
        // Six tables with one shared column layout, plus one added word in saved, make up an older
        // install's database.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("dictionary"), null);
        for (String table : new String[]{"words", "saved", "favorites", "history", "edited", "deleted"}) {
            old.execSQL("create table " + table + " (_id INTEGER, en_word TEXT, tl_word TEXT, favorite TEXT,"
                    + " saved TEXT, history TEXT, edited TEXT, deleted TEXT, status TEXT)");
        }
        old.execSQL("insert into saved (_id, en_word, tl_word, saved) values (20001, 'jeepney', 'dyip', 'yes')");
        old.setVersion(1);
        old.close();
        firstRunDone();

        SplashActivity splash = start(SplashActivity.class);
        idle(1);
        MainActivity main = follow(splash, MainActivity.class);

        // The upgrade clears key_db_upgrade, leaves no old_dictionary file and refills the list,
        // while jeepney survives.
        assertFalse(prefs().getBoolean("key_db_upgrade", true));
        assertFalse(context.getDatabasePath("old_dictionary").exists());
        assertEquals(25, listed(main).size());
        main.added_words(null);
        assertEquals(Arrays.asList("jeepney"), english(follow(main, SavedWordActivity.class)));
    }
}
