/*
 * Tests the definition screen's actions on bundled words: editing the meaning or the English,
 * refused edits, the bookmark toggle, deleting with or without keeping the word, copy, share and
 * speech, and which listen button shows for each theme and setting. The static helpers open, edit
 * and delete are shared with ChangesTest, so they take the calling test to start screens on its
 * behalf. Each helper drives the screen as a user would and reads the dialog that answers.
 */
package net.landarex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Arrays;

import net.landarex.dictionary.activity.BookmarkActivity;
import net.landarex.dictionary.activity.DefinitionActivity;
import net.landarex.dictionary.activity.MainActivity;
import net.landarex.dictionary.model.Word;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

public class DefinitionTest extends AppTesting {

    /** Opens the definition of a bundled word from the main list. */
    static DefinitionActivity open(AppTesting test, String word) {
        // The word is typed into the main search field and the English of row 0 is tapped, so the
        // word must come first among the matches.
        MainActivity main = test.start(MainActivity.class);
        ((EditText) main.findViewById(R.id.input)).setText(word);
        tapRow(main, 0, R.id.english);
        return test.follow(main, DefinitionActivity.class);
    }

    /** Edits the word on its definition and returns what the app answers. */
    static String edit(DefinitionActivity definition, String english, String tagalog) {
        definition.findViewById(R.id.linear_edit).performClick();
        ((EditText) dialog().findViewById(R.id.english_input)).setText(english);
        ((EditText) dialog().findViewById(R.id.tagalog_input)).setText(tagalog);
        // The answering dialog is left showing, so callers press ok when the flow must go on; each
        // call opens a fresh edit dialog from the screen's edit button.
        press(R.id.update);
        return message();
    }

    /** Deletes the word on its definition, keeping it in Deleted Words or not. */
    static void delete(DefinitionActivity definition, boolean keep) {
        definition.findViewById(R.id.linear_delete).performClick();
        ((CheckBox) dialog().findViewById(R.id.checkBox)).setChecked(keep);
        press(R.id.ok);
        // The expected message names the English shown on the definition screen.
        assertEquals("The word '" + SettingsTest.text(definition, R.id.english) + "' has been successfully deleted!", message());
        press(R.id.ok);
    }

    @Test
    public void editingOnlyTheMeaningUpdatesTheWordEverywhere() {
        DefinitionActivity definition = open(this, "cat");
        assertEquals("The word 'cat' has been successfully updated!", edit(definition, "cat", "pusa, muning"));
        press(R.id.ok);

        DefinitionActivity updated = follow(definition, DefinitionActivity.class);
        // A meaning stored as ", "-separated parts is shown one part per line, each after a dash.
        assertEquals("- pusa\n- muning", SettingsTest.text(updated, R.id.tagalog));
        // cat is expected as the sixth row of the unfiltered main list, with its meaning exactly
        // as typed.
        Word listed = listed(start(MainActivity.class)).get(5);
        assertEquals("cat", listed.english);
        assertEquals("pusa, muning", listed.tagalog);
    }

    @Test
    public void editingTheEnglishKeepsTheOriginalPreviousAndCurrentVersions() {
        DefinitionActivity definition = open(this, "cat");
        assertEquals("The word 'cat' has been successfully updated!", edit(definition, "kitty", "pusa"));

        assertEquals(1, count("words", "_id = 6 and en_word = 'kitty' and edited = 'yes'"));
        assertEquals(1, count("history", "_id = 6 and en_word = 'kitty'"));
        // Changing the English keeps three snapshots in edited under the same id: original and
        // previous both hold cat, and current holds kitty.
        assertEquals(1, count("edited", "_id = 6 and en_word = 'cat' and status = 'original'"));
        assertEquals(1, count("edited", "_id = 6 and en_word = 'cat' and status = 'previous'"));
        assertEquals(1, count("edited", "_id = 6 and en_word = 'kitty' and status = 'current'"));
    }

    @Test
    public void anEditWithoutChangesOrWithADuplicateOrBlankFieldIsRefused() {
        DefinitionActivity definition = open(this, "cat");
        assertEquals("Unable to update word. You have not made any changes!", edit(definition, "cat", "pusa"));
        assertEquals("Error! The word 'dog' has already exists in the dictionary!", edit(definition, "dog", "pusa"));
        assertEquals("Error!!! Field can't be blank. Please try again!", edit(definition, "cat", ""));
        assertEquals(1, count("words", "_id = 6 and en_word = 'cat' and tl_word = 'pusa'"));
        // None of the refused edits, whether unchanged, a duplicate of dog or with a blank field,
        // may write a snapshot or flag the word as edited.
        assertEquals("a refused edit keeps no snapshot", 0, count("edited", "_id = 6"));
        assertEquals(0, count("words", "_id = 6 and edited = 'yes'"));
    }

    @Test
    public void theBookmarkAddsAndRemovesTheFavorite() {
        DefinitionActivity definition = open(this, "cat");
        definition.findViewById(R.id.linear_bookmark).performClick();
        assertEquals("The word 'cat' has been added to the Favorites!", message());
        // The favorite flag lives on the words row, and the favorites screen lists cat while it is
        // set.
        assertEquals(1, count("words", "_id = 6 and favorite = 'yes'"));
        assertEquals(Arrays.asList("cat"), english(start(BookmarkActivity.class)));
        press(R.id.ok);

        // After ok the definition screen starts itself again, and the new screen removes the
        // bookmark.
        DefinitionActivity favorite = follow(definition, DefinitionActivity.class);
        favorite.findViewById(R.id.linear_bookmark).performClick();
        assertEquals("The word 'cat' has been removed from the Favorites!", message());
        assertEquals(0, count("words", "_id = 6 and favorite = 'yes'"));
        assertTrue(listed(start(BookmarkActivity.class)).isEmpty());
    }

    @Test
    public void deleteKeepsTheWordInDeletedWhenCheckedAndRemovesItForGoodOtherwise() {
        DefinitionActivity cat = open(this, "cat");
        delete(cat, true);
        // Deleting returns to the main screen.
        started(cat, MainActivity.class);
        assertEquals(1, count("deleted", "_id = 6 and en_word = 'cat'"));
        assertEquals(1, count("words", "_id = 6 and deleted = 'yes'"));

        delete(open(this, "dog"), false);
        // Without keep, dog leaves both words and deleted, and neither cat nor dog stays in
        // history.
        assertEquals(0, count("words", "en_word = 'dog'"));
        assertEquals(0, count("deleted", "en_word = 'dog'"));
        assertEquals(0, count("history", "en_word in ('cat', 'dog')"));
        assertTrue(english(start(MainActivity.class)).indexOf("cat") < 0);
    }

    @Test
    public void copyShareAndListen() {
        DefinitionActivity definition = open(this, "beautiful");

        definition.findViewById(R.id.linear_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy and share both send the English, " - " and the meaning as stored.
        assertEquals("beautiful - maganda, marikit", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        definition.findViewById(R.id.linear_share).performClick();
        Intent share = shadowOf(definition).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("beautiful - maganda, marikit", share.getStringExtra(Intent.EXTRA_TEXT));

        definition.findViewById(R.id.listen).performClick();
        // Listen speaks only the English.
        assertEquals("beautiful", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void theListenButtonFollowsTheThemeAndTheSetting() {
        DefinitionActivity light = open(this, "cat");
        // With the default light theme the plain listen button shows and the dark one is hidden;
        // key_theme "1" swaps them, and key_listen false hides both.
        assertEquals(View.VISIBLE, light.findViewById(R.id.listen).getVisibility());
        assertEquals(View.GONE, light.findViewById(R.id.listen_dark).getVisibility());

        prefs().edit().putString("key_theme", "1").commit();
        DefinitionActivity dark = open(this, "cat");
        assertEquals(View.GONE, dark.findViewById(R.id.listen).getVisibility());
        assertEquals(View.VISIBLE, dark.findViewById(R.id.listen_dark).getVisibility());

        prefs().edit().putBoolean("key_listen", false).commit();
        DefinitionActivity off = open(this, "cat");
        assertEquals(View.GONE, off.findViewById(R.id.listen).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.listen_dark).getVisibility());
    }
}
