package net.landarex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RadioButton;

import net.landarex.dictionary.activity.BookmarkActivity;

import org.junit.Test;

public class ListsTest extends AppTesting {

    @Test
    public void aCustomLimitOfZeroOnFavoritesIsRejected() {
        BookmarkActivity favorites = start(BookmarkActivity.class);
        shadowOf(favorites).clickMenuItem(R.id.action_limit);
        ((RadioButton) dialog().findViewById(R.id.cust)).setChecked(true);
        ((EditText) dialog().findViewById(R.id.custom)).setText("0");
        press(R.id.save);

        assertEquals("Error! Please input a number between 1 - 999.", message());
        assertFalse(prefs().contains("key_limit_bookmark"));
    }
}
