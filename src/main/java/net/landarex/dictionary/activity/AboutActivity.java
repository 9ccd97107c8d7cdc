/*
 * Shows the About screen, themed light or dark from the shared-preferences key "key_theme".
 * onCreate reads that setting once, applies the theme before inflating the layout, titles the
 * toolbar with a font-styled span and colours the backgrounds to match. Back and Up both start
 * MainActivity and finish this one rather than just popping the stack.
 */
package net.landarex.dictionary.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import net.landarex.dictionary.R;
import net.landarex.dictionary.util.TitlebarUtil;

public class AboutActivity extends AppCompatActivity {
    private SharedPreferences mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key defaults to "0", the light theme; any other stored value selects dark, and
        // the same string picks the colours below.
        String savedTheme = mSettings.getString("key_theme", "0");
        // Light Theme Colors
        if (savedTheme.equals("0")) {
            setTheme(R.style.AppTheme_LIGHT);
        }
        // Dark Theme Colors
        else {
            setTheme(R.style.AppTheme_DARK);
        }

        // setTheme must run before setContentView so the inflated views take the chosen theme's
        // attributes.
        setContentView(R.layout.activity_about);

        //setting fonts for titlebar
        Typeface tf = Typeface.createFromAsset(getAssets(), "fontb.ttf");

        SpannableStringBuilder SS = new SpannableStringBuilder("About");
        // The span covers the whole title, indices 0 to 5 for "About", with the font loaded from
        // assets.
        SS.setSpan (new TitlebarUtil("",tf), 0, SS.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        setTitle(SS);

        //setting up toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar; this shows the Up arrow handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //setting up background and toolbar theme
        LinearLayout bg = findViewById(R.id.background);
        LinearLayout main_bg = findViewById(R.id.main_background);

        // Light Theme Colors
        if (savedTheme.equals("0")) {
            bg.setBackgroundColor(Color.parseColor("#ffffff"));
            main_bg.setBackgroundColor(getResources().getColor(R.color.colorMainBackgroundLight));
        }
        // Dark Theme Colors
        else {
            bg.setBackgroundColor(getResources().getColor(R.color.colorBackground));
            main_bg.setBackgroundColor(getResources().getColor(R.color.colorMainBackgroundDark));
            // Only the dark branch recolours the toolbar; in light mode it keeps its layout or
            // theme colour.
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
        }
    }
    @Override
    public void onBackPressed() {
        // Starts a fresh MainActivity and finishes this one, so back leads to the main screen
        // whatever launched About.
        Intent Main_Intent = new Intent(this, MainActivity.class );
        startActivity(Main_Intent);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        Intent Main_Intent = new Intent(this, MainActivity.class );
        startActivity(Main_Intent);
        finish();
        return  true;
    }
}
