/*
 * Checks the six list screens. The sort menu flips a stored asc/desc key and starts a fresh copy
 * of the screen, and the limit dialog stores a preset or custom row limit. Rows open
 * DefinitionActivity and back returns to their list, and the option button removes a row after a
 * confirm dialog and a report dialog. One test reads every table through DictionaryDB directly.
 * Preferences persist across the screens started in a test, so later steps see what earlier ones
 * stored.
 */
package net.landarex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.Arrays;
import java.util.List;

import net.landarex.dictionary.activity.BookmarkActivity;
import net.landarex.dictionary.activity.DefinitionActivity;
import net.landarex.dictionary.activity.DeletedWordActivity;
import net.landarex.dictionary.activity.EditedWordActivity;
import net.landarex.dictionary.activity.HistoryActivity;
import net.landarex.dictionary.activity.MainActivity;
import net.landarex.dictionary.activity.SavedWordActivity;
import net.landarex.dictionary.database.DatabaseInitializer;
import net.landarex.dictionary.database.DictionaryDB;
import net.landarex.dictionary.model.Word;

import org.junit.Test;

public class ListsTest extends AppTesting {

    /**
     * A null custom leaves the number field alone, so only the chosen radio decides what is saved.
     */
    private static void chooseLimit(int radio, String custom) {
        ((RadioButton) dialog().findViewById(radio)).setChecked(true);
        if (custom != null) {
            ((EditText) dialog().findViewById(R.id.custom)).setText(custom);
        }
        press(R.id.save);
    }

    /**
     * Sort flips the stored order and reloads the screen; the limit dialog stores a preset or a
     * custom number and reloads it, keeps the stored preset when saved unchanged, and rejects an
     * empty custom number.
     */
    private void sortAndLimit(Activity screen, String sortKey, String limitKey) {
        // The first tap turns the default ascending order to desc and the second turns it back to
        // asc. Each tap starts a new copy of the screen, which is how the list reloads.
        shadowOf(screen).clickMenuItem(R.id.action_sort);
        assertEquals("desc", prefs().getString(sortKey, null));
        started(screen, screen.getClass());
        shadowOf(screen).clickMenuItem(R.id.action_sort);
        assertEquals("asc", prefs().getString(sortKey, null));
        started(screen, screen.getClass());

        shadowOf(screen).clickMenuItem(R.id.action_limit);
        // The first preset stores 50 rows.
        chooseLimit(R.id.one, null);
        assertEquals(50, prefs().getInt(limitKey, 0));
        started(screen, screen.getClass());

        // The dialog of a fresh screen, saved untouched, must keep the stored 50 rather than fall
        // back to another value.
        Activity reopened = start(screen.getClass());
        shadowOf(reopened).clickMenuItem(R.id.action_limit);
        press(R.id.save);
        assertEquals("Save without a change keeps the limit", 50, prefs().getInt(limitKey, 0));

        shadowOf(screen).clickMenuItem(R.id.action_limit);
        chooseLimit(R.id.cust, "7");
        assertEquals(7, prefs().getInt(limitKey, 0));
        started(screen, screen.getClass());

        shadowOf(screen).clickMenuItem(R.id.action_limit);
        // An empty number shows the range error and keeps the earlier 7; zero does the same in a
        // later test.
        chooseLimit(R.id.cust, "");
        assertEquals("Error! Please input a number between 1 - 999.", message());
        assertEquals(7, prefs().getInt(limitKey, 0));
    }

    @Test
    public void mainSortAndLimitReloadTheList() {
        MainActivity main = start(MainActivity.class);
        sortAndLimit(main, "key_sort_main", "key_limit_main");
        assertTrue("the reloaded list replaces this one", main.isFinishing());
        // The new MainActivity applies the custom limit of 7.
        assertEquals(7, listed(start(MainActivity.class)).size());
        prefs().edit().putString("key_sort_main", "desc").commit();
        // In descending order, the list opens with the last two bundled words in alphabetical
        // order.
        assertEquals(Arrays.asList("water", "teacher"), english(start(MainActivity.class)).subList(0, 2));
    }

    @Test
    public void favoritesSortAndLimit() {
        sortAndLimit(start(BookmarkActivity.class), "key_sort_bookmark", "key_limit_bookmark");
    }

    @Test
    public void historySortAndLimit() {
        sortAndLimit(start(HistoryActivity.class), "key_sort_history", "key_limit_history");
    }

    @Test
    public void addedWordsSortAndLimit() {
        sortAndLimit(start(SavedWordActivity.class), "key_sort_saved", "key_limit_saved");
    }

    @Test
    public void editedSortAndLimit() {
        sortAndLimit(start(EditedWordActivity.class), "key_sort_edited", "key_limit_edited");
    }

    @Test
    public void deletedSortAndLimit() {
        sortAndLimit(start(DeletedWordActivity.class), "key_sort_deleted", "key_limit_deleted");
    }

    @Test
    public void aCustomLimitOfZeroOnFavoritesIsRejected() {
        BookmarkActivity favorites = start(BookmarkActivity.class);
        shadowOf(favorites).clickMenuItem(R.id.action_limit);
        chooseLimit(R.id.cust, "0");

        assertEquals("Error! Please input a number between 1 - 999.", message());
        // A rejected number stores nothing, so the key is still absent.
        assertFalse(prefs().contains("key_limit_bookmark"));
    }

    @Test
    public void listsShowTheNewestFirstAndLimitTheRows() {
        // seed takes a table, an id and the English and Tagalog words. Inserted as cat, dog,
        // apple, the rows list newest first by default, and desc with a limit of 2 gives the two
        // oldest.
        seed("history", 6, "cat", "pusa");
        seed("history", 10, "dog", "aso");
        seed("history", 1, "apple", "mansanas");
        assertEquals(Arrays.asList("apple", "dog", "cat"), english(start(HistoryActivity.class)));
        prefs().edit().putString("key_sort_history", "desc").putInt("key_limit_history", 2).commit();
        assertEquals(Arrays.asList("cat", "dog"), english(start(HistoryActivity.class)));
    }

    @Test
    public void theDatabaseReadersListEachTablesRows() {
        // Editing cat to kitty puts kitty in the edited table and, since the word was opened, in
        // history. Seeding favorites with it too makes all six of those readers return kitty.
        DefinitionTest.edit(DefinitionTest.open(this, "cat"), "kitty", "muning");
        seed("favorites", 6, "kitty", "muning");
        seed("saved", 20001, "jeepney", "dyip");
        seed("deleted", 10, "dog", "aso");
        DictionaryDB database = new DictionaryDB(new DatabaseInitializer(context), context);

        // getWords filters by prefix, here "b" with a null second argument, and getWordsDESC
        // returns the same matches reversed.
        assertEquals(Arrays.asList("beautiful", "book", "boy"), english(database.getWords("b", null)));
        assertEquals(Arrays.asList("boy", "book", "beautiful"), english(database.getWordsDESC("b")));
        for (List<Word> rows : Arrays.asList(database.getEditedWordsASC(), database.getEditedWordsDESC(),
                database.getBookmarkedWordsASC(), database.getBookmarkedWordsDESC(),
                database.getHistoryWordsASC(), database.getHistoryWordsDESC())) {
            assertEquals(Arrays.asList("kitty"), english(rows));
        }
        assertEquals(Arrays.asList("jeepney"), english(database.getSavedWordsASC()));
        assertEquals(Arrays.asList("jeepney"), english(database.getSavedWordsDESC()));
        assertEquals(Arrays.asList("dog"), english(database.getDeletedWordsASC()));
        assertEquals(Arrays.asList("dog"), english(database.getDeletedWordsDESC()));
    }

    @Test
    public void aWordOpensFromEachListAndBackReturnsToThatList() {
        MainActivity main = start(MainActivity.class);
        ((EditText) main.findViewById(R.id.input)).setText("dog");
        // With "dog" typed, the first row is dog, and tapping its English text opens it.
        tapRow(main, 0, R.id.english);
        DefinitionActivity definition = follow(main, DefinitionActivity.class);
        assertEquals("dog", SettingsTest.text(definition, R.id.english));
        assertEquals("- aso", SettingsTest.text(definition, R.id.tagalog));
        definition.onBackPressed();
        // Back starts the list screen the word came from again.
        started(definition, MainActivity.class);

        seed("favorites", 6, "cat", "pusa");
        seed("saved", 20001, "jeepney", "dyip");
        for (Class<? extends Activity> list : Arrays.asList(BookmarkActivity.class, HistoryActivity.class, SavedWordActivity.class)) {
            Activity screen = start(list);
            String word = listed(screen).get(0).english;
            tapRow(screen, 0, R.id.english);
            definition = follow(screen, DefinitionActivity.class);
            assertEquals(word, SettingsTest.text(definition, R.id.english));
            // Each opened word goes to the top of History.
            assertEquals("the word opened last is on top of History", word, english(start(HistoryActivity.class)).get(0));
            definition.onBackPressed();
            started(definition, list);
        }
    }

    @Test
    public void aRowIsRemovedFromFavoritesHistoryAndAddedWordsAfterConfirmation() {
        seed("favorites", 6, "cat", "pusa");
        seed("history", 10, "dog", "aso");
        seed("saved", 20001, "jeepney", "dyip");
        // Each row pairs a table with the name the dialogs give it, matched to screens by the same
        // index.
        String[][] lists = {{"favorites", "Favorites"}, {"history", "History"}, {"saved", "Added Words"}};
        Class<?>[] screens = {BookmarkActivity.class, HistoryActivity.class, SavedWordActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = start(screens[i].asSubclass(Activity.class));
            String word = listed(screen).get(0).english;
            // Tapping the row's option asks for confirmation; by the time the report shows, the
            // row is gone from that table.
            tapRow(screen, 0, R.id.option);
            assertEquals("Are you sure you want to remove the word '" + word + "' from the " + lists[i][1] + "?", message());
            press(R.id.ok);
            assertEquals("The word '" + word + "' has been removed from the " + lists[i][1] + "!", message());
            assertEquals(0, count(lists[i][0], "en_word = ?", word));
            press(R.id.ok);
            started(screen, screen.getClass());
        }
        // cat was removed from Favorites only, so its row in words remains.
        assertEquals(1, count("words", "en_word = 'cat'"));
    }
}
