/*
 * Lists the rows of the deleted table, ordered by English word and capped at a row count. The
 * order and the cap are kept in the default shared preferences under "key_sort_deleted" and
 * "key_limit_deleted". onCreate applies the stored theme, reads both settings and fills the
 * adapter from getDeletedWords. The toolbar menu either flips the sort setting or opens
 * showLimitDialog. Any path that stores a new setting relaunches this activity, so onCreate runs
 * again with the new value instead of the list being refreshed in place. showInterstitialAd keeps
 * its counter under the same preference keys that EditedCompareActivity uses.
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
import net.landarex.dictionary.adapter.DeletedListAdapter;
import net.landarex.dictionary.database.DatabaseInitializer;
import net.landarex.dictionary.database.DictionaryDB;
import net.landarex.dictionary.model.Word;

public class DeletedWordActivity extends AppCompatActivity  {

    /**
     * Created once in onCreate; it receives the whole list returned by getDeletedWords through
     * updateEntries.
     */
    private DeletedListAdapter adapter;
    ListView list;
    SQLiteDatabase db;
    DatabaseInitializer initializer;
    /**
     * Sort setting read once per launch. onOptionsItemSelected writes "asc" or "desc" here, and
     * "asc" is the default when nothing is stored.
     */
    String sort;
    /**
     * Row cap read once per launch (default 25). showLimitDialog uses it to preselect a radio
     * button and to fill the custom field.
     */
    Integer limit;
    /**
     * Limit picked by the preset radio buttons in the limit dialog; the dialog starts it at the
     * stored limit.
     */
    Integer getLimit = 25;
    private SharedPreferences preferences;

    private DictionaryDB dictionaryDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String theme  = preferences.getString("key_theme", "0");

        if (theme.equals("0")) {
            setTheme(R.style.AppTheme_LIGHT);
        } else {
            setTheme(R.style.AppTheme_DARK);
        }

        setContentView(R.layout.activity_deleted);

        // Shows the banner ad as soon as the layout is in place, on every launch of this screen.
        Appodeal.show(DeletedWordActivity.this, Appodeal.BANNER_VIEW);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initializer = new DatabaseInitializer(getBaseContext());
        dictionaryDB = new DictionaryDB( initializer, DeletedWordActivity.this);

        sort = preferences.getString("key_sort_deleted", "asc");
        // A limit stored by showLimitDialog is picked up here, which is why that dialog restarts
        // the activity after saving.
        limit = preferences.getInt("key_limit_deleted", 25);

        Button favorites = findViewById(R.id.favorites);
        Button addeds = findViewById(R.id.added_words);
        Button history = findViewById(R.id.history);
        LinearLayout background = findViewById(R.id.main_background);
        list = findViewById(android.R.id.list);

        adapter = new DeletedListAdapter(this, dictionaryDB);
        list.setAdapter(adapter);

        // The list shows this view instead whenever the adapter holds no rows, for example when
        // the deleted table is empty.
        View emptyView = findViewById(R.id.emptyView);
        list.setEmptyView(emptyView);

        // The added-words tab always gets the not-selected background, in both themes. Only the
        // dark branch also recolours the toolbar.
        if (theme.equals("0")) {
            favorites.setBackgroundResource(R.drawable.tab_left_background_light);
            addeds.setBackgroundResource(R.drawable.tab_not_selected_background_light);
            history.setBackgroundResource(R.drawable.tab_right_background_light);
            background.setBackgroundColor(getResources().getColor(R.color.colorMainBackgroundLight));
        } else {
            favorites.setBackgroundResource(R.drawable.tab_left_background_dark);
            addeds.setBackgroundResource(R.drawable.tab_not_selected_background_dark);
            history.setBackgroundResource(R.drawable.tab_right_background_dark);
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
            background.setBackgroundColor(getResources().getColor(R.color.colorMainBackgroundDark));
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The two checks cover the stored values "asc" and "desc", and at most one of them
        // matches. Any other stored string loads no entries at all.
        if (sort.equals("desc")) {
            List<Word> wordEntries = getDeletedWords("asc", limit);
            adapter.updateEntries(wordEntries);
        }

        if (sort.equals("asc")) {
            List<Word> wordEntries = getDeletedWords("desc", limit);
            adapter.updateEntries(wordEntries);
        }
    }

    /**
     * Builds a new DatabaseInitializer on each call and runs initializeDataBase before reading.
     * The sort and limit values are appended directly to the ORDER BY and LIMIT clauses. For
     * example, "desc" with 50 gives "... COLLATE nocase desc limit 50". COLLATE nocase makes upper
     * and lower case sort together.
     */
    public List<Word> getDeletedWords(String sort, Integer limit) {
        initializer = new DatabaseInitializer(getBaseContext());
        initializer.initializeDataBase();

        SQLiteDatabase database = initializer.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM deleted ORDER BY en_word COLLATE nocase " + sort + " limit " + limit, null);

        List<Word> wordEntries = new ArrayList<Word>();

        // Columns are read by position 0 to 9, so the deleted table's column order must match the
        // Word constructor's argument order. An empty table yields an empty list.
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

            wordEntries.add(new Word(id, enWord, tlWord, favorite, saved, history, edited, deleted, status, series));
        }
        // The cursor and database are both closed before returning, so callers get only the
        // detached list.
        cursor.close();
        database.close();
        return wordEntries;
    }

    /**
     * Opens a modal picker for the row cap. Save stores the choice under "key_limit_deleted" and
     * relaunches this activity. Cancel closes the picker and leaves the preferences untouched.
     */
    public void showLimitDialog(){

        // The activity theme is switched before new Dialog(this), so that the dialog, built on
        // this activity's context, takes its styling from the dialog theme.
        String theme  = preferences.getString("key_theme", "0");

        if (theme.equals("0")) {
            setTheme(R.style.AppTheme_DIALOGLIGHT);
        } else {
            setTheme(R.style.AppTheme_DIALOGDARK);
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_limit_list);
        // Back presses and outside touches do not close the picker; only Save or Cancel do.
        dialog.setCancelable(false);

        Button save = (Button)dialog.findViewById(R.id.save);
        Button cancel = (Button)dialog.findViewById(R.id.cancel);
        TextView title = (TextView)dialog.findViewById(R.id.title);

        final EditText custom = (EditText)dialog.findViewById(R.id.custom);

        custom.setVisibility(View.GONE);

        RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radioGroup);
        RadioButton def = (RadioButton) dialog.findViewById(R.id.def);
        RadioButton one = (RadioButton) dialog.findViewById(R.id.one);
        RadioButton two = (RadioButton) dialog.findViewById(R.id.two);
        RadioButton three = (RadioButton) dialog.findViewById(R.id.three);
        RadioButton cust = (RadioButton) dialog.findViewById(R.id.cust);

        custom.setText(String.valueOf(limit));
        // Save without touching a preset keeps the stored limit.
        getLimit = limit;
        custom.setSelection(custom.getText().length());

        // The presets 25, 50, 100 and 200 map to the buttons def, one, two and three. Any other
        // stored value, such as 30, checks cust and shows the field already holding "30".
        if (limit.equals(25)) {
            def.setChecked(true);
            custom.setVisibility(View.GONE);

        } else if (limit.equals(50)) {
            one.setChecked(true);
            custom.setVisibility(View.GONE);

        } else if (limit.equals(100)) {
            two.setChecked(true);
            custom.setVisibility(View.GONE);

        } else if (limit.equals(200)) {
            three.setChecked(true);
            custom.setVisibility(View.GONE);

        } else {
            cust.setChecked(true);
            custom.setVisibility(View.VISIBLE);

        }

        // A preset updates getLimit and hides the field. Choosing cust only reveals the field and
        // leaves getLimit as it was, because Save reads the typed text instead whenever cust is
        // checked.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioId = group.getCheckedRadioButtonId();

                if (radioId == R.id.def) {
                    getLimit = 25;
                    custom.setVisibility(View.GONE);
                }

                if (radioId == R.id.one) {
                    getLimit = 50;
                    custom.setVisibility(View.GONE);
                }

                if (radioId == R.id.two) {
                    getLimit = 100;
                    custom.setVisibility(View.GONE);
                }

                if (radioId == R.id.three) {
                    getLimit = 200;
                    custom.setVisibility(View.GONE);
                }

                if (radioId == R.id.cust) {
                    custom.setVisibility(View.VISIBLE);
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String cCust = custom.getText().toString();

                // Which value gets stored depends only on which radio button is checked when Save
                // is pressed, not on the order in which buttons were tapped.
                if (cust.isChecked()) {

                    // Empty and all-zero input are rejected. The message asks for 1 to 999.
                    if (cCust.equals("") || cCust.matches("0+")) {
                        // The picker is dismissed before the error dialog appears. The error's OK
                        // then builds a new picker through showLimitDialog, which starts again
                        // from the stored limit rather than from the rejected text.
                        dialog.dismiss();
                        final Dialog dialotError = new Dialog(DeletedWordActivity.this);
                        dialotError.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialotError.setContentView(R.layout.dialog_alert_error);
                        dialotError.setCancelable(false);

                        Button ok = (Button)dialotError.findViewById(R.id.ok);
                        final TextView message = (TextView)dialotError.findViewById(R.id.message);
                        message.setText("Error! Please input a number between 1 - 999.");

                        if (theme.equals("1")) {
                            message.setTextColor(Color.parseColor("#FFF75454"));
                        }

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialotError.dismiss();

                                showLimitDialog();
                            }
                        });

                        dialotError.show();
                    } else {
                        // Stores the typed number and relaunches this screen without animation, so
                        // the new onCreate queries with it. For example, "75" stores 75, and the
                        // next picker opens with cust checked and "75" in the field.
                        preferences.edit().putInt("key_limit_deleted", Integer.valueOf(cCust)).apply();
                        dialog.dismiss();

                        final Intent i = new Intent(DeletedWordActivity.this, DeletedWordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                        finish();
                    }
                } else {
                    // Stores the preset, or the unchanged stored limit if no preset was tapped.
                    // Unlike the custom path, this path also advances the interstitial counter.
                    preferences.edit().putInt("key_limit_deleted", getLimit).apply();
                    dialog.dismiss();

                    final Intent i = new Intent(DeletedWordActivity.this, DeletedWordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                    finish();

                    showInterstitialAd();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.deleted_menu, menu);
        return true;
    }

    /**
     * Opens the history screen without animation and leaves this activity on the back stack. The
     * favorites and added-words handlers below do the same for their screens.
     */
    public void history(View view) {
        final Intent i = new Intent(this, HistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }

    public void favorites(View view) {
        final Intent i = new Intent(this, BookmarkActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }

    public void added_words(View view) {
        final Intent i = new Intent(this, SavedWordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sort) {
            String sorts = preferences.getString("key_sort_deleted", "asc");

            if (sorts.equals("asc")) {
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);

                preferences.edit().putString("key_sort_deleted", "desc").apply();
            }

            if (sorts.equals("desc")) {
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);

                preferences.edit().putString("key_sort_deleted", "asc").apply();
            }

            // Every sort toggle counts toward the interstitial, whichever direction was stored.
            showInterstitialAd();

        } else if (item.getItemId() == R.id.action_limit) {
            showLimitDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(DeletedWordActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Counts qualifying actions and shows an interstitial when the counter equals the interval.
     * With the defaults 0 and 3, three loaded calls move the counter 0→1→2→3, and the fourth call
     * shows the ad and resets the counter to 1. From then on the ad shows on every third loaded
     * call. While no interstitial is loaded, the counter does not move.
     */
    private void showInterstitialAd() {
        final int ADS_COUNTER = preferences.getInt("key_ads_counter", 0);
        final int ADS_INTERVAL = preferences.getInt("key_ads_interval", 3);

        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            if (ADS_COUNTER == ADS_INTERVAL) {
                Appodeal.show(this, Appodeal.INTERSTITIAL);
                preferences.edit().putInt("key_ads_counter", 1).apply();
            } else {
                preferences.edit().putInt("key_ads_counter", ADS_COUNTER + 1).apply();
            }
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
    }
}
