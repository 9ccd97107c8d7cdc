/*
 * Lists three third-party credits, each as a title, a description and a tappable row that opens
 * its web page through an ACTION_VIEW intent. onCreate follows the same order as the About screen:
 * read "key_theme", set the theme before inflating the layout, style the title, install the
 * toolbar and colour the backgrounds, then fill and wire each credit row in turn. Up only finishes
 * this activity, returning to whatever launched it; back keeps the default behaviour.
 */
package net.landarex.dictionary.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import net.landarex.dictionary.R;
import net.landarex.dictionary.util.TitlebarUtil;

public class AttributionsActivity extends AppCompatActivity {
    /**
     * The views for each credit are held as fields but only used inside onCreate, which finds and
     * fills them after setContentView.
     */
    TextView title_one;
    TextView desc_one;
    LinearLayout linear_one;

    TextView desc_two;
    TextView title_two;
    LinearLayout linear_two;

    TextView desc_three;
    TextView title_three;
    LinearLayout linear_three;
    private SharedPreferences mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key defaults to "0" (light); any other value gives the dark theme, and the
        // same string picks the background colours below.
        String savedTheme = mSettings.getString("key_theme", "0");
        // Light Theme Colors
        if (savedTheme.equals("0")) {
            setTheme(R.style.AppTheme_LIGHT);
        }
        // Dark Theme Colors
        else {
            setTheme(R.style.AppTheme_DARK);
        }

        // The theme must be set before this inflation, or the layout keeps the manifest theme.
        setContentView(R.layout.activity_attributions);

        //setting fonts for titlebar
        Typeface tf = Typeface.createFromAsset(getAssets(), "fontb.ttf");

        SpannableStringBuilder SS = new SpannableStringBuilder("Attributions");
        // The span runs from 0 to 12, the full length of "Attributions".
        SS.setSpan (new TitlebarUtil("",tf), 0, SS.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        setTitle(SS);

        //setting up toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Non-null only because the toolbar was just set as the action bar; this enables the Up
        // arrow handled in onSupportNavigateUp.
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
            // The toolbar gets its own colour only in dark mode; light mode leaves the layout's
            // colour.
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
        }

        /*============ Attribution One ==================*/

        // declaring views
        title_one =  findViewById(R.id.title_one);
        desc_one =  findViewById(R.id.desc_one);
        // These lookups must come after setContentView, since findViewById searches the inflated
        // layout; the same find, fill and wire steps repeat for each credit.
        linear_one =  findViewById(R.id.linear_one);


        // setting title
        title_one.setText("Android Tooltips");

        // setting desc
        desc_one.setText("Simple to use customizable Android Tooltips library based on PopupWindow. This Tooltips does not require any custom layout. It works as PopupWindow.");

        // setting onlick listener
        linear_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The whole row is the click target, not just the title; the Uri is parsed from a
                // fixed web address.
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://github.com/ViHtarb/Tooltip"));
                startActivity(intent);
            }
        });


        /*============ Attribution Two ==================*/

        // declaring views
        title_two =  findViewById(R.id.title_two);
        desc_two =  findViewById(R.id.desc_two);
        linear_two =  findViewById(R.id.linear_two);


        // setting title
        title_two.setText("OpenCSV");

        // setting desc
        desc_two.setText("opencsv is an easy-to-use CSV (comma-separated values) parser library for Java. It was developed because all the CSV parsers at the time didn't have commercial-friendly licenses. Java 7 is currently the minimum supported version.");

        // setting onlick listener
        linear_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://opencsv.sourceforge.net"));
                startActivity(intent);
            }
        });


        /*============ Attribution Three ==================*/

        // declaring views
        title_three =  findViewById(R.id.title_three);
        desc_three =  findViewById(R.id.desc_three);
        linear_three = findViewById(R.id.linear_three);


        // setting title
        title_three.setText("Crashlytics");

        // setting desc
        desc_three.setText("The Crashlytics Kit for Android provides simple APIs for reporting crashes.");

        // setting onlick listener
        linear_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each listener is an anonymous class holding a reference to this activity, which
                // startActivity uses as its context.
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://get.fabric.io"));
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Unlike the About screen, Up does not relaunch MainActivity; it only finishes, showing
        // the previous activity on the stack, and returning true marks the event as handled.
        finish();
        return  true;
    }

}
