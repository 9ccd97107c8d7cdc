/*
 * Shows the user's lookup history as a list, sorted and capped by two stored preferences, with a
 * tab bar that links to the bookmark and added-word screens. onCreate applies the theme, builds
 * the UI, and fills a WordListAdapter from getHistoryWords, which queries the history table
 * directly. The options menu lets the user flip the sort direction or open a limit dialog. Both
 * paths write the new value to SharedPreferences and then restart the activity, so the list is
 * only ever rebuilt in onCreate. Some of these actions also advance a shared ad counter kept in
 * preferences.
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

public class HistoryActivity extends AppCompatActivity {

    ListView list;
    private SharedPreferences mSettings;
    String sort;
    DatabaseInitializer initializer;
    /**
     * The limit picked in the dialog but not yet saved. showLimitDialog resets it to the stored
     * limit each time the dialog opens.
     */
    Integer getLimit = 25;
    /**
     * The limit read from preferences in onCreate; showLimitDialog uses it to pick the initial
     * radio button.
     */
    Integer limit;
    private DictionaryDB dictionaryDB;
    private WordListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);

        String themeCheck;
        themeCheck = mSettings.getString("key_theme", "0");
        // The theme must be set before setContentView inflates the layout, otherwise the views
        // ignore it. "0" is light; any other stored value gives dark.
        if(themeCheck.equals("0")) {
            setTheme(R.style.AppTheme_LIGHT);
        } else {
            setTheme(R.style.AppTheme_DARK);
        }

        setContentView(R.layout.activity_history);

        Appodeal.show(this, Appodeal.BANNER_VIEW);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This local variable shadows the initializer field. The field is only assigned inside
        // getHistoryWords.
        DatabaseInitializer initializer = new DatabaseInitializer(getBaseContext());
        dictionaryDB = new DictionaryDB(initializer, getBaseContext());

        Button favorites = (Button) findViewById(R.id.favorites);
        Button addedWords = (Button) findViewById(R.id.added_words);
        Button history = (Button) findViewById(R.id.history);
        LinearLayout background = (LinearLayout) findViewById(R.id.main_background);
        // Disabling the history button marks it as the current tab, so it cannot be pressed on
        // this screen.
        history.setEnabled(false);

        // Get sorting preference
        sort = mSettings.getString("key_sort_history", "asc");
        // With no stored limit the list shows at most 25 rows, which matches the default radio
        // button in the limit dialog.
        limit = mSettings.getInt("key_limit_history", 25);

        list = (ListView) findViewById(android.R.id.list);
        adapter = new WordListAdapter(this, dictionaryDB);
        list.setAdapter(adapter);

        View emptyView = findViewById(R.id.emptyView);
        // The empty view is shown automatically while the adapter has no rows, for example when
        // the history table is empty.
        list.setEmptyView(emptyView);

        if(themeCheck.equals("0")) {
            favorites.setBackgroundResource(R.drawable.tab_not_selected_background_light);
            addedWords.setBackgroundResource(R.drawable.tab_center_background_light);
            history.setBackgroundResource(R.drawable.tab_selected_light);
            background.setBackgroundColor(getResources().getColor(R.color.colorMainBackgroundLight));
        } else {
            favorites.setBackgroundResource(R.drawable.tab_not_selected_background_dark);
            addedWords.setBackgroundResource(R.drawable.tab_center_background_dark);
            history.setBackgroundResource(R.drawable.tab_selected_dark);
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
            background.setBackgroundColor(getResources().getColor(R.color.colorMainBackgroundDark));
        }

        // The stored value is passed in reverse: "desc" queries in ascending order and "asc" in
        // descending order. Any other stored value matches neither branch and leaves the list
        // empty.
        if(sort.equals("desc")) {
            List<Word> historyWords = getHistoryWords("asc", limit);
            adapter.updateEntries(historyWords);
        }

        if(sort.equals("asc")) {
            List<Word> historyWords = getHistoryWords("desc", limit);
            adapter.updateEntries(historyWords);
        }
    }

    /**
     * Reads up to limit rows from the history table, ordered case-insensitively by the series
     * column. Both sort and limit are concatenated into the SQL, so sort must be "asc" or "desc"
     * and limit a positive integer. Columns are read by position, so the table must keep _id,
     * en_word, tl_word, favorite, saved, history, edited, deleted, status, series in that order. The database is opened and closed on every call.
     */
    public List<Word> getHistoryWords(String sort, Integer limit) {
        initializer = new DatabaseInitializer(getBaseContext());
        // The database is initialized on every call before it is opened, so this method does not
        // depend on onCreate having prepared it.
        initializer.initializeDataBase();
        SQLiteDatabase database= initializer.getReadableDatabase();
        // For example, sort "desc" and limit 50 build "select * from history order by series
        // collate nocase desc limit 50".
        Cursor cursor = database.rawQuery("select * from history order by series collate nocase "+sort+" limit "+limit, null);

        List<Word> entries = new ArrayList<>();

        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String enWord = cursor.getString(1);
            String tlWord = cursor.getString(2);
            String favorite = cursor.getString(3);
            String saved = cursor.getString(4);
            String history = cursor.getString(5);
            String edited = cursor.getString(6);
            String deleted = cursor.getString(7);
            String status = cursor.getString(8);
            String series = cursor.getString(9);

            entries.add(new Word(id, enWord, tlWord, favorite, saved, history, edited, deleted, status, series));
        }
        cursor.close();
        database.close();

        return entries;
    }

    /**
     * Opens a modal dialog for choosing the history limit: four presets (25, 50, 100, 200) or a
     * custom number. Save stores the value under key_limit_history and restarts the activity.
     * Cancel only closes the dialog.
     */
    public void showLimitDialog() {

        String themeCheck1;
        themeCheck1 = mSettings.getString("key_theme", "0");
        if(themeCheck1.equals("0")) {
            // The dialog below is built from this activity's context, so it picks up the dialog
            // theme set here.
            setTheme(R.style.AppTheme_DIALOGLIGHT);
        } else {
            setTheme(R.style.AppTheme_DIALOGDARK);
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_limit_list);
        // Back presses and outside taps do not close the dialog; only Save, Cancel, or the error
        // path close it.
        dialog.setCancelable(false);

        final Button save = (Button) dialog.findViewById(R.id.save);
        final Button cancel = (Button) dialog.findViewById(R.id.cancel);
        final TextView title = (TextView) dialog.findViewById(R.id.title);
        final EditText custom = (EditText) dialog.findViewById(R.id.custom);
        final RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radioGroup);
        final RadioButton def = (RadioButton) dialog.findViewById(R.id.def);
        final RadioButton one = (RadioButton) dialog.findViewById(R.id.one);
        final RadioButton two = (RadioButton) dialog.findViewById(R.id.two);
        final RadioButton three = (RadioButton) dialog.findViewById(R.id.three);
        final RadioButton cust = (RadioButton) dialog.findViewById(R.id.cust);

        custom.setVisibility(View.GONE);

        custom.setText(String.valueOf(limit));
        // Save without touching a preset keeps the stored limit.
        getLimit = limit;
        custom.setSelection(custom.getText().length());

        // A stored limit that matches no preset (for example 75) selects the custom button and
        // shows the text field, which already holds 75.
        if(limit.equals(25)) {
            def.setChecked(true);
            custom.setVisibility(View.GONE);
        } else if(limit.equals(50)) {
            one.setChecked(true);
            custom.setVisibility(View.GONE);
        } else if(limit.equals(100)) {
            two.setChecked(true);
            custom.setVisibility(View.GONE);
        } else if (limit.equals(200)) {
            three.setChecked(true);
            custom.setVisibility(View.GONE);
        } else {
            cust.setChecked(true);
            custom.setVisibility(View.VISIBLE);
        }

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // getLimit is updated only when the selection changes; until then it keeps the
                // stored limit.
                int selectedId = group.getCheckedRadioButtonId();

                if (selectedId == R.id.def) {
                    getLimit = 25;
                    custom.setVisibility(View.GONE);
                } else if (selectedId == R.id.one) {
                    getLimit = 50;
                    custom.setVisibility(View.GONE);
                } else if (selectedId == R.id.two) {
                    getLimit = 100;
                    custom.setVisibility(View.GONE);
                } else if (selectedId == R.id.three) {
                    getLimit = 200;
                    custom.setVisibility(View.GONE);
                } else if (selectedId == R.id.cust) {
                    // Choosing custom leaves getLimit unchanged; on Save the value is read from
                    // the text field instead.
                    custom.setVisibility(View.VISIBLE);
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = custom.getText().toString();

                if(cust.isChecked()) {

                    // Only an empty or all-zero field is rejected here. Anything else is parsed
                    // with Integer.valueOf.
                    if(!input.equals("") && !input.matches("0+")) {
                        mSettings.edit().putInt("key_limit_history", Integer.valueOf(input)).apply();
                        dialog.dismiss();
                        // The activity restarts so that onCreate reloads the list with the new
                        // limit. finish removes the old instance from the back stack.
                        Intent ii = new Intent(HistoryActivity.this, HistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(ii);
                        finish();
                    } else {
                        // The limit dialog closes first. The inner dialog below shadows it; OK
                        // dismisses the error and reopens a new limit dialog.
                        dialog.dismiss();
                        final Dialog dialog = new Dialog(HistoryActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_alert_error);
                        dialog.setCancelable(false);

                        final Button ok = (Button) dialog.findViewById(R.id.ok);
                        final TextView message = (TextView) dialog.findViewById(R.id.message);
                        message.setText("Error! Please input a number between 1 - 999.");

                        // The error text is only recolored in theme "1".
                        if(themeCheck1.equals("1")) {
                            message.setTextColor(Color.parseColor("#FFF75454"));
                        }

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The reopened dialog reads the stored limit again, so the
                                // rejected input is discarded.
                                showLimitDialog();
                            }
                        });

                        dialog.show();
                    }

                } else {
                    // If no radio button changed, getLimit still equals the stored limit, so the
                    // same value is written back.
                    mSettings.edit().putInt("key_limit_history", getLimit).apply();
                    dialog.dismiss();
                    Intent ii = new Intent(HistoryActivity.this, HistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(ii);
                    finish();

                    // This runs after finish, so the interstitial is shown over the restarting
                    // screen. The custom-input save path does not call it.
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

    /**
     * This starts a fresh history screen on top of the current one without finishing it.
     */
    public void history(View v) {
        Intent ii = new Intent(this, HistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(ii);
    }

    public void favorites(View v) {
        Intent ii = new Intent(this, BookmarkActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(ii);
    }

    public void added_words(View v) {
        Intent ii = new Intent(this, SavedWordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(ii);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle item selection
        if(menuItem.getItemId() == R.id.action_sort) {
            // The value is read once into a local variable, so only one of the two branches below
            // runs. For example, "asc" writes "desc", and the second check still sees "asc".
            String sort = mSettings.getString("key_sort_history", "asc");

            if(sort.equals("asc")) {
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
                // The new value is written after startActivity, but the new instance's onCreate
                // runs only after this handler returns, so it reads the flipped value.
                mSettings.edit().putString("key_sort_history", "desc").apply();
            }

            if(sort.equals("desc")) {
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
                mSettings.edit().putString("key_sort_history", "asc").apply();
            }

            showInterstitialAd();
        } else if(menuItem.getItemId() == R.id.action_limit) {
            showLimitDialog();
        }
        // Unknown items fall through to the superclass.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back and Up both open MainActivity on top of this screen instead of returning to the
        // previous one.
        Intent intent = new Intent(HistoryActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Shows an interstitial on every interval-th call, and only while one is loaded. With the
     * default interval 3 and counter 0, calls move the counter 0→1→2→3; the next call shows the ad
     * and resets it to 1. After that, each later ad needs three more calls. Calls made while no ad
     * is loaded do not advance the counter.
     */
    private void showInterstitialAd() {

        // The counter and interval are shared through preferences, so every caller of this method
        // advances the same count.
        int counter = mSettings.getInt("key_ads_counter", 0);
        int interval = mSettings.getInt("key_ads_interval", 3);

        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            if(counter == interval) {
               Appodeal.show(this, Appodeal.INTERSTITIAL);
               mSettings.edit().putInt("key_ads_counter", 1).apply();
            } else {
                mSettings.edit().putInt("key_ads_counter", counter + 1).apply();
            }
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
    }
}
