package net.landarex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import net.landarex.dictionary.activity.AboutActivity;
import net.landarex.dictionary.activity.AttributionsActivity;
import net.landarex.dictionary.activity.ContactActivity;
import net.landarex.dictionary.activity.MainActivity;
import net.landarex.dictionary.activity.OthersActivity;
import net.landarex.dictionary.activity.SettingsPreferences;

import org.junit.Test;

public class SettingsTest extends AppTesting {

    private SettingsPreferences openSettings() {
        MainActivity main = start(MainActivity.class);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_settings));
        return follow(main, SettingsPreferences.class);
    }

    /** Taps a settings entry and returns the intent it starts. */
    private Intent tap(SettingsPreferences settings, String key, Class<? extends Activity> screen) {
        Preference entry = settings.findPreference(key);
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == entry) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        return started(settings, screen);
    }

    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void darkThemeChosenInSettingsReachesTheOtherScreens() {
        ((ListPreference) openSettings().findPreference("key_theme")).setValue("1");

        MainActivity main = start(MainActivity.class);
        int dark = context.getResources().getColor(R.color.colorMainBackgroundDark);
        assertEquals(dark, color(main.findViewById(R.id.main_background)));
        assertEquals(context.getResources().getColor(R.color.colorToolbar), color(main.findViewById(R.id.toolbar)));
        assertEquals(dark, color(start(AboutActivity.class).findViewById(R.id.main_background)));
    }

    @Test
    public void eachEntryOpensItsScreenWithItsContent() {
        SettingsPreferences settings = openSettings();

        assertEquals("About", start(AboutActivity.class, tap(settings, "key_about", AboutActivity.class)).getTitle().toString());
        ContactActivity contact = start(ContactActivity.class, tap(settings, "key_contact", ContactActivity.class));
        idle(0);
        assertEquals("Fill out the form below to give us your feedback.", text(contact, R.id.desc));
        AttributionsActivity attributions = start(AttributionsActivity.class, tap(settings, "key_attributions", AttributionsActivity.class));
        assertEquals("Android Tooltips", text(attributions, R.id.title_one));

        OthersActivity versions = start(OthersActivity.class, tap(settings, "key_versions", OthersActivity.class));
        assertEquals("Releases History", text(versions, R.id.title));
        assertTrue(text(versions, R.id.fileContent).startsWith("1.3.0"));
        OthersActivity disclaimer = start(OthersActivity.class, tap(settings, "key_disclaimer", OthersActivity.class));
        assertEquals("Disclaimer", text(disclaimer, R.id.title));
        assertTrue(text(disclaimer, R.id.fileContent).startsWith("This dictionary is offered as it is"));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
