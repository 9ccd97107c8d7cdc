/*
 * Exercises the edited-words and deleted-words screens end to end. A word edited on its definition
 * is listed, compared side by side with its original and restored. Words deleted with keep checked
 * are listed with the later one first; then one is restored to the dictionary and the other
 * deleted for good.
 */
package net.landarex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import java.util.Arrays;

import net.landarex.dictionary.activity.DeletedWordActivity;
import net.landarex.dictionary.activity.EditedCompareActivity;
import net.landarex.dictionary.activity.EditedWordActivity;
import net.landarex.dictionary.activity.MainActivity;
import net.landarex.dictionary.database.DatabaseInitializer;

import org.junit.Test;

public class ChangesTest extends AppTesting {

    @Test
    public void anEditedWordIsComparedAndRestoredToItsOriginal() {
        DefinitionTest.edit(DefinitionTest.open(this, "cat"), "kitty", "muning");
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_edited);
        EditedWordActivity edited = follow(main, EditedWordActivity.class);
        assertEquals(Arrays.asList("kitty"), english(edited));

        // Tapping a row's English opens the comparison screen for that row.
        tapRow(edited, 0, R.id.english);
        EditedCompareActivity compare = follow(edited, EditedCompareActivity.class);
        // list1 holds the original entry and list2 the edited one.
        assertEquals("cat", listed((ListView) compare.findViewById(R.id.list1)).get(0).english);
        assertEquals("kitty", listed((ListView) compare.findViewById(R.id.list2)).get(0).english);

        shadowOf(compare).clickMenuItem(R.id.action_restore);
        assertEquals("Are you sure you want to restore original content?", message());
        press(R.id.ok);
        assertEquals("Word has been successfully restored to its original content!", message());
        // cat has id 6 among the bundled words; restoring is expected to put back its English and
        // meaning, clear edited, keep its history row and drop its snapshots from edited.
        assertEquals(1, count("words", "_id = 6 and en_word = 'cat' and tl_word = 'pusa' and edited = ''"));
        assertEquals(1, count("history", "_id = 6 and en_word = 'cat'"));
        assertEquals(0, count("edited", "_id = 6"));
        press(R.id.ok);
        // After the second ok the app is expected to go back to MainActivity.
        started(compare, MainActivity.class);
    }

    @Test
    public void aDeletedWordIsRestoredOrDeletedForGood() {
        DefinitionTest.delete(DefinitionTest.open(this, "cat"), true);
        DefinitionTest.delete(DefinitionTest.open(this, "dog"), true);
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_deleted);
        DeletedWordActivity deleted = follow(main, DeletedWordActivity.class);
        assertEquals(Arrays.asList("dog", "cat"), english(deleted));

        // Row 1 is cat, because the list reads dog then cat.
        tapRow(deleted, 1, R.id.restore);
        assertEquals("Are you sure you want to restore the word 'cat'?)", message());
        press(R.id.ok);
        assertEquals("The word 'cat' has been successfully restored!", message());
        press(R.id.ok);
        // After a restore the deleted-words screen starts itself again to show the shorter list.
        started(deleted, DeletedWordActivity.class);
        assertEquals(0, count("deleted", "en_word = 'cat'"));
        assertTrue(english(start(MainActivity.class)).contains("cat"));

        // A second 'dog' with another id is inserted, so the checks below show that the for-good
        // delete removes only id 10, the deleted entry, and not every row with that English.
        SQLiteDatabase db = new DatabaseInitializer(context).getWritableDatabase();
        db.execSQL("insert into words (_id, en_word, tl_word) values (5001, 'dog', 'aso')");
        db.close();
        tapRow(deleted, 0, R.id.option);
        assertEquals("Are you sure you want to delete the word 'dog'? This action cannot be undone!)", message());
        press(R.id.ok);
        assertEquals("The word 'dog' has been successfully deleted!", message());
        assertEquals(0, count("deleted", "en_word = 'dog'"));
        assertEquals(0, count("words", "_id = 10"));
        assertEquals("another entry with the same English stays", 1, count("words", "en_word = 'dog'"));
    }
}
