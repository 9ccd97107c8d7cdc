/*
 * Checks adding a word through the add dialog, opened both from the main screen's menu and from
 * the saved-words screen's add button. A new pair is saved and listed there, a duplicate of a
 * dictionary word or a blank field is refused and the add dialog comes back, and both tip buttons
 * pop up the accepted-characters tooltip.
 */
package net.landarex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;

import net.landarex.dictionary.activity.MainActivity;
import net.landarex.dictionary.activity.SavedWordActivity;
import net.landarex.dictionary.model.Word;

import org.junit.Test;

public class AddWordTest extends AppTesting {

    /** Fills in the add dialog on top and saves, returning what the app answers. */
    private static String add(String english, String tagalog) {
        ((EditText) dialog().findViewById(R.id.english_input)).setText(english);
        ((EditText) dialog().findViewById(R.id.tagalog_input)).setText(tagalog);
        press(R.id.save);
        // Reads the message of the answering dialog, which stays open; callers press ok to go on.
        return message();
    }

    /** A dictionary word and a blank field are refused, and the add dialog opens again. */
    private static void refusesDuplicateAndBlank() {
        // 'don't' is expected among the bundled words, so the duplicate check is also run on an
        // English word with an apostrophe.
        assertEquals("Error! The word 'don't' has already exists in the dictionary!", add("don't", "x"));
        press(R.id.ok);
        assertEquals("Error! Field can't be blank. Please try again!", add("jeepney", ""));
        press(R.id.ok);
        // After ok on an error, the add dialog is expected on top again, ready for another try.
        assertEquals("Add a new word", ((TextView) dialog().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aWordAddedFromMainIsSavedAndShownInAddedWords() {
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_add);
        assertEquals("The word 'jeepney' has been successfully saved!", add("jeepney", "dyip"));
        press(R.id.ok);

        Word added = listed(follow(main, SavedWordActivity.class)).get(0);
        assertEquals("jeepney", added.english);
        // The expected id is built as the assertion message says, so this value moves if that
        // resource or the series numbering changes.
        assertEquals("the id is R.string.zero followed by the series", 20001, added.id);
        assertEquals("yes", added.saved);

        shadowOf(main).clickMenuItem(R.id.action_add);
        refusesDuplicateAndBlank();
        // The where clause "1" matches every row, so this counts the whole saved table: the
        // refused attempts wrote nothing.
        assertEquals(1, count("saved", "1"));
    }

    @Test
    public void aWordAddedFromAddedWordsIsListedThere() {
        SavedWordActivity saved = start(SavedWordActivity.class);
        saved.findViewById(R.id.add).performClick();
        assertEquals("The word 'o'clock' has been successfully saved!", add("o'clock", "alas"));
        press(R.id.ok);
        // The apostrophe is expected to be stored as "/" in the listed English.
        assertEquals(Arrays.asList("o/clock"), english(follow(saved, SavedWordActivity.class)));

        saved.findViewById(R.id.add).performClick();
        refusesDuplicateAndBlank();
        assertEquals(1, count("saved", "1"));
    }

    @Test
    public void theTipsButtonsShowTheirTooltips() {
        Activity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_add);
        for (int tips : new int[]{R.id.tips1, R.id.tips2}) {
            dialog().findViewById(tips).performClick();
            // The tooltip is read as the latest popup; dismissing it means the second button's
            // isShowing check fails unless that button opens a popup of its own.
            PopupWindow tooltip = shadowOf(main.getApplication()).getLatestPopupWindow();
            assertTrue(tooltip.isShowing());
            assertTrue(((TextView) tooltip.getContentView()).getText().toString().startsWith("* Accepted characters"));
            tooltip.dismiss();
        }
    }
}
