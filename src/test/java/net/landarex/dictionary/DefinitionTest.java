package net.landarex.dictionary;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import net.landarex.dictionary.activity.DefinitionActivity;
import net.landarex.dictionary.activity.MainActivity;
import net.landarex.dictionary.model.Word;

import org.junit.Test;

public class DefinitionTest extends AppTesting {

    /** Opens the definition of a bundled word from the main list. */
    protected DefinitionActivity open(MainActivity main, String word) {
        ((EditText) main.findViewById(R.id.input)).setText(word);
        tapRow(main, 0, R.id.english);
        return follow(main, DefinitionActivity.class);
    }

    @Test
    public void editingOnlyTheMeaningUpdatesTheWordEverywhere() {
        MainActivity main = start(MainActivity.class);
        DefinitionActivity definition = open(main, "cat");

        definition.findViewById(R.id.linear_edit).performClick();
        ((EditText) dialog().findViewById(R.id.tagalog_input)).setText("pusa, muning");
        press(R.id.update);
        assertEquals("The word 'cat' has been successfully updated!", message());
        press(R.id.ok);

        DefinitionActivity updated = follow(definition, DefinitionActivity.class);
        assertEquals("- pusa\n- muning", SettingsTest.text(updated, R.id.tagalog));
        Word listed = listed(start(MainActivity.class)).get(5);
        assertEquals("cat", listed.english);
        assertEquals("pusa, muning", listed.tagalog);
    }
}
