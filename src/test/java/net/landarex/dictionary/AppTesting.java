package net.landarex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.landarex.dictionary.database.DatabaseInitializer;
import net.landarex.dictionary.model.Word;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the app's tests share: screens are started and followed as the app starts them, with
 * background tasks run in place, and dialogs are read and answered as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTesting {

    protected Context context;

    @Before
    public void runTasksInPlace() {
        context = RuntimeEnvironment.getApplication();
        // Background tasks run on the calling thread, so their results are in place when each call
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each test starts with no interstitial loaded, whatever an earlier test set.
        Appodeal.setLoaded(Appodeal.INTERSTITIAL, false);
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Marks the first-run work as done, so the splash screen goes on to MainActivity. */
    protected void firstRunDone() {
        // commit, not apply, so the values are written before the splash screen reads them.
        context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
                .putInt("version_code", 40).putInt("stats_code", 1).commit();
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(context, screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume, as when it is shown.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The next screen the activity started, which must be the given one. */
    protected Intent started(Activity from, Class<? extends Activity> screen) {
        // Runs work already posted to the main looper, so a start posted there is recorded before
        // it is read.
        idle(0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        // Compares class names, so a wrong next screen fails here instead of at start.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the next screen the activity started, which must be the given one. */
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        return start(screen, started(from, screen));
    }

    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog is shown", dialog);
        return dialog;
    }

    protected static String message() {
        return ((TextView) dialog().findViewById(R.id.message)).getText().toString();
    }

    /** Presses a button of the dialog on top. */
    protected static void press(int button) {
        dialog().findViewById(button).performClick();
        // Idles after the click, so the dialog or screen the button leads to is already shown.
        idle(0);
    }

    protected static List<Word> listed(Activity screen) {
        return listed((ListView) screen.findViewById(android.R.id.list));
    }

    protected static List<Word> listed(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<Word> words = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The list's adapter must hold Word items, or this cast fails.
            words.add((Word) adapter.getItem(i));
        }
        return words;
    }

    protected static List<String> english(Activity screen) {
        return english(listed(screen));
    }

    protected static List<String> english(List<Word> rows) {
        List<String> words = new ArrayList<>();
        for (Word word : rows) {
            words.add(word.english);
        }
        return words;
    }

    /** Taps a view of a list row, as bound by the list's adapter. */
    protected static void tapRow(Activity screen, int row, int view) {
        ListView list = screen.findViewById(android.R.id.list);
        // Binds a fresh view for the row instead of the one on screen. It gets the same click
        // listeners from the adapter.
        list.getAdapter().getView(row, null, list).findViewById(view).performClick();
        idle(0);
    }

    /** Puts a word into a user table, flagged as the app flags it there. */
    protected void seed(String table, int id, String english, String tagalog) {
        // In favorites the flag column is favorite. Every other user table names its flag column
        // after itself.
        String flag = table.equals("favorites") ? "favorite" : table;
        SQLiteDatabase db = new DatabaseInitializer(context).getWritableDatabase();
        db.execSQL("insert into " + table + " (_id, en_word, tl_word, " + flag + ") values (?, ?, ?, 'yes')",
                new Object[]{id, english, tagalog});
        db.close();
    }

    /** Counts the rows of a table that match a where clause. */
    protected int count(String table, String where, String... args) {
        SQLiteDatabase db = new DatabaseInitializer(context).getReadableDatabase();
        // Table and where clause go into the SQL as written. Only the args are bound, to the where
        // clause's ? marks.
        Cursor cursor = db.rawQuery("select count(*) from " + table + " where " + where, args);
        // count(*) always returns exactly one row, so there is always a value to read.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        db.close();
        return count;
    }
}
