package net.landarex.dictionary.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import net.landarex.dictionary.R;

/**
 * The settings screen: theme, auto search and listen, and the entries that open About, Contact,
 * Attributions, the release history and the disclaimer.
 */
public class SettingsPreferences extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        // setTheme has to come before super.onCreate, which builds the views. An unset key_theme
        // counts as "0", the light theme, and any other value gives dark.
        if (mSettings.getString("key_theme", "0").equals("0")) {
            setTheme(R.style.AppTheme_LIGHT);
        } else {
            setTheme(R.style.AppTheme_DARK);
        }
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
