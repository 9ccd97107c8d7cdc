package net.landarex.dictionary;

import static org.junit.Assert.assertEquals;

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
    }
}
