/*
 * Shows the bookmarked words from the favorites table in a list, sorted and capped by two stored
 * preferences, and lets the user change those settings from the options menu. onCreate reads the
 * theme, sort and limit preferences, then fills the WordListAdapter through getBookmarkedWords,
 * which opens and closes its own database on each call. Changing the sort order or the limit
 * writes the new preference and restarts this activity, so onCreate is where the list is loaded.
 * Both kinds of change can feed showInterstitialAd, which keeps a shared counter in preferences to
 * space out full-screen ads.
 */
package net.landarex.dictionary.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appodeal.ads.Appodeal;

import java.util.ArrayList;
import java.util.List;

import net.landarex.dictionary.R;
import net.landarex.dictionary.adapter.WordListAdapter;
import net.landarex.dictionary.database.DatabaseInitializer;
import net.landarex.dictionary.database.DictionaryDB;
import net.landarex.dictionary.model.Word;

public class BookmarkActivity extends AppCompatActivity {

    /**
     * Replaced by a new instance on every getBookmarkedWords call; only that method uses it.
     */
    DatabaseInitializer initializer;
    /**
     * Handed to the adapter; the list query itself goes through a separate DatabaseInitializer.
     */
    private DictionaryDB dictionaryDB;
    private WordListAdapter adapter;
    ListView list;
    /**
     * Sort and limit are copied from preferences in onCreate and stay fixed for this instance; any
     * change restarts the activity instead of updating them.
     */
    String sort;
    Integer limit;
    /**
     * Limit picked in the dialog but not yet saved; 25 matches the default limit.
     */
    Integer getLimit = 25;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //        THEME SET
        preferences = PreferenceManager.getDefaultSharedPreferences(BookmarkActivity.this);
        // "0" selects the light theme and any other value the dark one; setTheme has to run before
        // setContentView so the layout is inflated with it.
        String getTheme = preferences.getString("key_theme", "0");
        if(getTheme.equals("0"))
        {
            setTheme(R.style.AppTheme_LIGHT);
        }
        else
        {
            setTheme(R.style.AppTheme_DARK);
        }

        setContentView(R.layout.activity_bookmark);

        Appodeal.show(BookmarkActivity.this, Appodeal.BANNER_VIEW);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // An empty title leaves the toolbar without text while the up arrow is enabled;
        // onSupportNavigateUp handles that arrow.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        DatabaseInitializer databaseInitializer = new DatabaseInitializer(getBaseContext());
        dictionaryDB = new DictionaryDB(databaseInitializer, this);

        Button favoritesTab = (Button) findViewById(R.id.favorites);
        Button addedWordsTab = (Button) findViewById(R.id.added_words);
        Button historyTab = (Button) findViewById(R.id.history);

        //        MAIN BACKGROUND CHANGE
        LinearLayout mainBackground = (LinearLayout) findViewById(R.id.main_background);

        // This screen is the favorites tab, so its own tab button is disabled; the other tabs
        // switch screens through the history and added_words click handlers.
        favoritesTab.setEnabled(false);

        sort = preferences.getString("key_sort_bookmark", "asc");
        // The default of 25 is the first preset in showLimitDialog.
        limit = preferences.getInt("key_limit_bookmark", 25);

        list = findViewById(android.R.id.list);
        this.adapter = new WordListAdapter(this, dictionaryDB);
        list.setAdapter(adapter);

        View empty = findViewById(R.id.emptyView);
        // The empty view shows whenever the query returns no rows.
        list.setEmptyView(empty);

        if(getTheme.equals("0"))
        {
            favoritesTab.setBackgroundResource(R.drawable.tab_selected_light);
            addedWordsTab.setBackgroundResource(R.drawable.tab_center_background_light);
            historyTab.setBackgroundResource(R.drawable.tab_not_selected_background_light);
            mainBackground.setBackgroundColor(getResources().getColor(R.color.colorMainBackgroundLight));
        }
        else
        {
            favoritesTab.setBackgroundResource(R.drawable.tab_selected_dark);
            addedWordsTab.setBackgroundResource(R.drawable.tab_center_background_dark);
            historyTab.setBackgroundResource(R.drawable.tab_not_selected_background_dark);
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
            mainBackground.setBackgroundColor(getResources().getColor(R.color.colorMainBackgroundDark));
        }



        // The stored value is passed inverted: "desc" queries in ascending order and "asc" in
        // descending order. Any other stored value matches neither branch, and the list stays
        // empty.
        if (sort.equals("desc")) {

            List<Word> wordList = getBookmarkedWords("asc", limit);

            this.adapter.updateEntries(wordList);

        }
        if (sort.equals("asc")) {

            List<Word> wordList = getBookmarkedWords("desc", limit);

            this.adapter.updateEntries(wordList);

        }


    }

    /**
     * Builds and runs the query, mapping every row to a Word. sort is pasted into the ORDER BY
     * clause and limit into LIMIT as text, so sort must be "asc" or "desc". For example, ("desc",
     * 25) gives order by series collate nocase desc limit 25, which sorts case-insensitively on
     * series. The cursor and database are closed before returning, so each call opens a fresh
     * connection.
     */
    public List<Word> getBookmarkedWords(String sort, Integer limit) {
        initializer = new DatabaseInitializer(getBaseContext());
        initializer.initializeDataBase();
        SQLiteDatabase database = initializer.getReadableDatabase();
        String sql = "select * from favorites order by series collate nocase " + sort + " limit " + limit;
        Cursor cursor = database.rawQuery(sql, null);
        List<Word> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            // The columns are read by position, so this list depends on the physical column order
            // of the favorites table: id, English word, Tagalog word, favorite, saved, history,
            // edited, deleted, status, series.
            final int id = cursor.getInt(0);
            final String enWord = cursor.getString(1);
            final String tlWord = cursor.getString(2);
            final String favorite = cursor.getString(3);
            final String saved = cursor.getString(4);
            final String history = cursor.getString(5);
            final String edited = cursor.getString(6);
            final String deleted = cursor.getString(7);

            final String status = cursor.getString(8);
            final String series = cursor.getString(9);


            list.add(new Word(id, enWord, tlWord, favorite, saved, history, edited, deleted, status, series));
        }
        cursor.close();
        database.close();
        return list;
    }

    /**
     * Shows the limit picker. The radio buttons record a preset in getLimit, and the Custom option
     * reveals the text field. Save stores the chosen value under key_limit_bookmark and restarts
     * this activity, so onCreate reloads the list with it. Cancel only dismisses, leaving the
     * stored limit unchanged.
     */
    public void showLimitDialog(){

        //        THEME SET
        String getTheme = preferences.getString("key_theme", "0");

        // The activity theme is switched to a dialog style from the same key_theme preference
        // before the Dialog is built from this activity.
        if(getTheme.equals("0"))
        {
            setTheme(R.style.AppTheme_DIALOGLIGHT);
        }
        else
        {
            setTheme(R.style.AppTheme_DIALOGDARK);
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_limit_list);
        // Not cancelable, so the dialog closes only through Save or Cancel.
        dialog.setCancelable(false);

        Button save = dialog.findViewById(R.id.save);
        Button cancel = dialog.findViewById(R.id.cancel);
        TextView title = dialog.findViewById(R.id.title);
        final EditText custom = dialog.findViewById(R.id.custom);
        custom.setVisibility(View.GONE);
        final RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
        final RadioButton def = dialog.findViewById(R.id.def);
        final RadioButton one = dialog.findViewById(R.id.one);
        final RadioButton two = dialog.findViewById(R.id.two);
        final RadioButton three = dialog.findViewById(R.id.three);
        final RadioButton cust = dialog.findViewById(R.id.cust);

        custom.setText(String.valueOf(limit));
        // Save without touching a preset keeps the stored limit.
        getLimit = limit;
        custom.setSelection(custom.getText().length());

        // The stored limit chooses the checked button: 25, 50, 100 and 200 map to the four
        // presets. Any other value, such as 75, checks Custom and shows the field holding "75".
        if(limit.equals(25))
        {
            def.setChecked(true);
            custom.setVisibility(View.GONE);
        }
        else if(limit.equals(50))
        {
            one.setChecked(true);
            custom.setVisibility(View.GONE);
        }
        else if(limit.equals(100))
        {
            two.setChecked(true);
            custom.setVisibility(View.GONE);
        }
        else if(limit.equals(200))
        {
            three.setChecked(true);
            custom.setVisibility(View.GONE);
        }
        else
        {
            cust.setChecked(true);
            custom.setVisibility(View.VISIBLE);
        }

        // The listener is attached after the initial check above, so that check does not alter
        // getLimit.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group,int checkedId)
            {
                int checkedRadioButton = group.getCheckedRadioButtonId();

                if (checkedRadioButton == R.id.def) {
                    // getLimit holds the preset choice until Save.
                    getLimit = 25;
                    custom.setVisibility(View.GONE);
                } else if (checkedRadioButton == R.id.one) {
                    getLimit = 50;
                    custom.setVisibility(View.GONE);
                } else if (checkedRadioButton == R.id.two) {
                    getLimit = 100;
                    custom.setVisibility(View.GONE);
                } else if (checkedRadioButton == R.id.three) {
                    getLimit = 200;
                    custom.setVisibility(View.GONE);
                } else if (checkedRadioButton == R.id.cust) {
                    // custom limit is typed into the text field
                    custom.setVisibility(View.VISIBLE);
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String getCustom = custom.getText().toString();

                // The typed text is used when Custom is checked.
                if (cust.isChecked()) {
                    // An empty or all-zero custom field closes this dialog, shows an error and
                    // then reopens this dialog.
                    if (getCustom.equals("") || getCustom.matches("0+")) {
                        dialog.dismiss();
                        final Dialog error = new Dialog(BookmarkActivity.this);
                        error.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        error.setContentView(R.layout.dialog_alert_error);
                        error.setCancelable(false);

                        Button ok = error.findViewById(R.id.ok);

                        TextView message = error.findViewById(R.id.message);
                        message.setText("Error! Please input a number between 1 - 999.");
                        // Only the dark theme value "1" recolors the message text; other values
                        // keep the layout's color.
                        if(getTheme.equals("1"))
                        {
                            message.setTextColor(Color.parseColor("#FFF75454"));
                        }

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                error.dismiss();
                                // Reopening calls showLimitDialog again, which rebuilds the dialog
                                // from the stored limit and discards the rejected input.
                                showLimitDialog();
                            }
                        });

                        error.show();
                    } else {

                        // Integer.valueOf parses the typed digits, so "007" passes the zero check
                        // and is stored as 7. This branch restarts without calling
                        // showInterstitialAd, unlike the preset branch.
                        preferences.edit().putInt("key_limit_bookmark", Integer.valueOf(getCustom)).apply();
                        dialog.dismiss();
                        // Starting a new instance with no animation and finishing this one makes
                        // onCreate reload the list with the new limit.
                        Intent n = new Intent(BookmarkActivity.this, BookmarkActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(n);
                        finish();

                    }
                }
                else {
                    // With Custom unchecked, the text field is ignored and getLimit is stored.
                    preferences.edit().putInt("key_limit_bookmark", getLimit).apply();
                    dialog.dismiss();
                    Intent n = new Intent(BookmarkActivity.this, BookmarkActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(n);
                    finish();
                    // Runs after finish, since finish does not stop the rest of this method.
                    showInterstitialAd();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.all_menu, menu);
        return true;
    }

    public void history(View view) {
        Intent n = new Intent(this, HistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(n);
    }

    /**
     * Starts another BookmarkActivity on top of this one; the favorites button is disabled in
     * onCreate, so it does not fire from this screen.
     */
    public void favorites(View view) {
        Intent n = new Intent(this, BookmarkActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(n);
    }

    public void added_words(View view) {
        Intent n = new Intent(this, SavedWordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(n);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Toggling the sort restarts this activity with its own intent and no transitions, then
        // writes the opposite value. The restarted instance's onCreate runs after this handler
        // returns, on the main thread, and reads the new value.
        if (item.getItemId() == R.id.action_sort) {

            String sorting = preferences.getString("key_sort_bookmark", "asc");

            if (sorting.equals("asc")) {

                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);

                preferences.edit().putString("key_sort_bookmark", "desc").apply();

            }
            // sorting is a local copy, so after the first branch writes "desc" this test still
            // sees "asc", and only one branch runs per tap.
            if (sorting.equals("desc")) {

                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);

                preferences.edit().putString("key_sort_bookmark", "asc").apply();

            }

            showInterstitialAd();
        }

        else if (item.getItemId() == R.id.action_limit)
        {
            showLimitDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back always goes to MainActivity; neither super nor finish is called, so this instance
        // stays in the task.
        Intent n = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(n);
    }

    @Override  /* Support Back Button on ActionBar */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void showInterstitialAd() {
        // Example with the default interval 3 and a stored counter of 1: two calls raise it to 2
        // and then 3, and the third call sees 3, shows the ad and resets to 1. So an ad appears on
        // every third call while ads are loaded.
        int adsCounter = preferences.getInt("key_ads_counter", 0);
        int adsInterval = preferences.getInt("key_ads_interval", 3); // Fetch ad interval from settings

        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            if (adsCounter == adsInterval) {  // Show an ad only when counter reaches the interval
                Appodeal.show(BookmarkActivity.this, Appodeal.INTERSTITIAL);
                preferences.edit().putInt("key_ads_counter", 1).apply(); // Reset counter after showing an ad
            } else {
                preferences.edit().putInt("key_ads_counter", adsCounter + 1).apply(); // Increment counter
            }
        } else {
            // When no interstitial is loaded, the counter is left unchanged, so those calls do not
            // count.
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
    }
}
