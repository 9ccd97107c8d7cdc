/*
 * Checks MainActivity's search field. With auto search on, each text change filters the list to
 * words starting with the typed prefix; with key_auto_search false, only the keyboard search
 * action filters. A prefix with no match shows the empty view, and the clear button empties the
 * field and restores all 25 words.
 */
package net.landarex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.Arrays;

import net.landarex.dictionary.activity.MainActivity;

import org.junit.Test;

public class SearchTest extends AppTesting {

    @Test
    public void typingAPrefixNarrowsTheList() {
        MainActivity main = start(MainActivity.class);
        EditText input = main.findViewById(R.id.input);

        input.setText("c");
        assertEquals(Arrays.asList("car", "cat", "child", "city"), english(main));
        input.setText("ca");
        assertEquals(Arrays.asList("car", "cat"), english(main));
        // Typing an apostrophe still matches, since the stored word uses "/" in its place.
        input.setText("don't");
        assertEquals(Arrays.asList("don/t"), english(main));
    }

    @Test
    public void withAutoSearchOffOnlyTheKeyboardSearchActionSearches() {
        prefs().edit().putBoolean("key_auto_search", false).commit();
        MainActivity main = start(MainActivity.class);
        EditText input = main.findViewById(R.id.input);

        input.setText("ca");
        // Typing alone leaves all 25 rows.
        assertEquals(25, listed(main).size());
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("car", "cat"), english(main));
    }

    @Test
    public void noMatchShowsTheEmptyViewAndClearEmptiesTheField() {
        MainActivity main = start(MainActivity.class);
        EditText input = main.findViewById(R.id.input);
        View clear = main.findViewById(R.id.clearText);
        // The clear button stays hidden while the field is empty and shows once text is entered.
        assertEquals(View.GONE, clear.getVisibility());

        input.setText("zebra");
        assertTrue(listed(main).isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_empty).getVisibility());
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(25, listed(main).size());
        assertEquals(View.GONE, main.findViewById(R.id.linear_empty).getVisibility());
    }
}
