/*
 * Checks the settings screen and the screens it reaches. Choosing the dark theme changes
 * background colours across the other screens, and each settings entry opens its screen with the
 * expected text. Attribution rows open view intents, the contact form builds an email for the
 * chosen topic, and OthersActivity follows the theme and closes on OK. Settings are reached
 * through MainActivity's navigation drawer, and entries are tapped through the preference list so
 * that their own click handling runs.
 */
package net.landarex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;

import net.landarex.dictionary.activity.AboutActivity;
import net.landarex.dictionary.activity.AttributionsActivity;
import net.landarex.dictionary.activity.BookmarkActivity;
import net.landarex.dictionary.activity.ContactActivity;
import net.landarex.dictionary.activity.DefinitionActivity;
import net.landarex.dictionary.activity.DeletedWordActivity;
import net.landarex.dictionary.activity.EditedCompareActivity;
import net.landarex.dictionary.activity.EditedWordActivity;
import net.landarex.dictionary.activity.FirstRunActivity;
import net.landarex.dictionary.activity.HistoryActivity;
import net.landarex.dictionary.activity.MainActivity;
import net.landarex.dictionary.activity.OthersActivity;
import net.landarex.dictionary.activity.SavedWordActivity;
import net.landarex.dictionary.activity.SettingsPreferences;

import org.junit.Test;

public class SettingsTest extends AppTesting {

    private SettingsPreferences openSettings() {
        MainActivity main = start(MainActivity.class);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The drawer item is passed straight to the handler instead of opening the drawer.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_settings));
        return follow(main, SettingsPreferences.class);
    }

    /** Taps a settings entry and returns the intent it starts. */
    private Intent tap(SettingsPreferences settings, String key, Class<? extends Activity> screen) {
        Preference entry = settings.findPreference(key);
        ListView list = settings.getListView();
        // Entries are found by identity in the adapter and clicked through the list, so each
        // preference's own click handling starts its screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == entry) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        return started(settings, screen);
    }

    private static int color(View view) {
        // Only a ColorDrawable background can be read; any other drawable makes the cast throw.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void darkThemeChosenInSettingsReachesTheOtherScreens() {
        ((ListPreference) openSettings().findPreference("key_theme")).setValue("1");

        // Theme value "1" is the dark theme. Setting it on the ListPreference stores it, and the
        // screens started afterwards read it.
        int dark = context.getResources().getColor(R.color.colorMainBackgroundDark);
        // Every screen gets the same word extras, so the ones that show a word, such as
        // DefinitionActivity and EditedCompareActivity, have one.
        Intent word = new Intent().putExtra("english", "cat").putExtra("tagalog", "pusa").putExtra("id", "6");
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, FirstRunActivity.class,
                BookmarkActivity.class, HistoryActivity.class, SavedWordActivity.class, EditedWordActivity.class,
                DeletedWordActivity.class, DefinitionActivity.class, EditedCompareActivity.class,
                AboutActivity.class, AttributionsActivity.class)) {
            Activity shown = start(screen, new Intent(word).setClass(context, screen));
            assertEquals(screen.getSimpleName(), dark, color(shown.findViewById(R.id.main_background)));
            // The toolbar keeps colorToolbar in the dark theme.
            assertEquals(context.getResources().getColor(R.color.colorToolbar), color(shown.findViewById(R.id.toolbar)));
        }
        // ContactActivity's background stays colorBackground rather than turning dark.
        ContactActivity contact = start(ContactActivity.class);
        assertEquals(context.getResources().getColor(R.color.colorBackground), color(contact.findViewById(R.id.background)));
    }

    @Test
    public void eachEntryOpensItsScreenWithItsContent() {
        SettingsPreferences settings = openSettings();

        assertEquals("About", start(AboutActivity.class, tap(settings, "key_about", AboutActivity.class)).getTitle().toString());
        ContactActivity contact = start(ContactActivity.class, tap(settings, "key_contact", ContactActivity.class));
        // The description is read only after pending main-looper work has run.
        idle(0);
        assertEquals("Fill out the form below to give us your feedback.", text(contact, R.id.desc));
        AttributionsActivity attributions = start(AttributionsActivity.class, tap(settings, "key_attributions", AttributionsActivity.class));
        assertEquals("Android Tooltips", text(attributions, R.id.title_one));

        // Release notes and disclaimer both open OthersActivity, which shows a different title and
        // file for each; the release notes open with version 1.3.0.
        OthersActivity versions = start(OthersActivity.class, tap(settings, "key_versions", OthersActivity.class));
        assertEquals("Releases History", text(versions, R.id.title));
        assertTrue(text(versions, R.id.fileContent).startsWith("1.3.0"));
        OthersActivity disclaimer = start(OthersActivity.class, tap(settings, "key_disclaimer", OthersActivity.class));
        assertEquals("Disclaimer", text(disclaimer, R.id.title));
        assertTrue(text(disclaimer, R.id.fileContent).startsWith("This dictionary is offered as it is"));
    }

    @Test
    public void attributionRowsOpenTheirLinks() {
        AttributionsActivity attributions = start(AttributionsActivity.class);
        int[] rows = {R.id.linear_one, R.id.linear_two, R.id.linear_three};
        String[] links = {"https://github.com/ViHtarb/Tooltip", "http://opencsv.sourceforge.net", "https://get.fabric.io"};
        // Rows and links pair by index, and each click starts a view intent for its link, which is
        // read and removed here.
        for (int i = 0; i < rows.length; i++) {
            attributions.findViewById(rows[i]).performClick();
            Intent link = shadowOf(attributions).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(links[i], link.getDataString());
        }
    }

    @Test
    public void contactBuildsTheEmailForTheChosenTopic() {
        ContactActivity contact = start(ContactActivity.class);
        Spinner topics = contact.findViewById(R.id.spinner);
        ((EditText) contact.findViewById(R.id.name)).setText("Ana");
        ((EditText) contact.findViewById(R.id.e_mail)).setText("ana@mail.example");
        ((EditText) contact.findViewById(R.id.message)).setText("bahay - house");

        // Topic 1, a word suggestion, relabels the message field and changes the subject and the
        // label of the last line.
        topics.setSelection(1);
        idle(0);
        assertEquals("Words and Meanings:", text(contact, R.id.message_title));
        contact.findViewById(R.id.send).performClick();
        // The started intent wraps the email in EXTRA_INTENT, and the body holds name, email and
        // message, one per line.
        Intent email = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Suggest a word", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Your Name: Ana\nYour Email: ana@mail.example\nWords and meanings: bahay - house",
                email.getStringExtra(Intent.EXTRA_TEXT));

        // Back on topic 0, only the subject and the label of the message line differ.
        topics.setSelection(0);
        idle(0);
        contact.findViewById(R.id.send).performClick();
        email = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nYour feedback: bahay - house"));
    }

    @Test
    public void othersTakesTheDarkColorsInTheDarkTheme() {
        prefs().edit().putString("key_theme", "1").commit();
        // The "disclaimer" title extra picks the content; in the dark theme this screen takes
        // colorTab, not the dark main background, and OK then finishes it.
        OthersActivity others = start(OthersActivity.class,
                new Intent(context, OthersActivity.class).putExtra("title", "disclaimer"));
        assertEquals(context.getResources().getColor(R.color.colorTab), color(others.findViewById(R.id.background)));
        others.findViewById(R.id.ok).performClick();
        assertTrue(others.isFinishing());
    }

    static String text(Activity screen, int id) {
        // Package-private so that ListsTest can read text views too.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
