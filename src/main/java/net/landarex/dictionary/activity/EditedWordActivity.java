/*
 * Shows the list of edited words. onCreate applies the light or dark theme from default shared
 * preferences, reads the stored sort order and row limit, and fills an EditedListAdapter with rows
 * that getEditedWords reads from the edited table. A new sort or limit is never applied to the
 * visible list; the options handler and the limit dialog write the value to preferences, start a
 * new copy of this activity and finish the current one, so the next onCreate reads it. The fields
 * limit and getLimit are shared between onCreate and the dialog listeners, and showInterstitialAd
 * paces full-screen ads with a counter kept in preferences.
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
import net.landarex.dictionary.adapter.EditedListAdapter;
import net.landarex.dictionary.database.DatabaseInitializer;
import net.landarex.dictionary.database.DictionaryDB;
import net.landarex.dictionary.model.Word;

public class EditedWordActivity extends AppCompatActivity {

    /**
     * Default shared preferences, read for key_theme, key_sort_edited, key_limit_edited and the
     * two ad pacing keys.
     */
    private SharedPreferences preferences;

    private EditedListAdapter adapter;
    private DictionaryDB dictionaryDB;
    DatabaseInitializer initializer;

    /**
     * sort and limit are read once in onCreate; getLimit holds the limit picked in the dialog
     * until Save stores it.
     */
    String sort;
    Integer limit;
    Integer getLimit = 25;
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // "0" selects the light theme and any other value the dark one; the same test is repeated
        // further down to pick the tab drawables and colors.
        String preTheme = preferences.getString("key_theme","0");
        if(preTheme.equals("0")) {
            // setTheme runs before setContentView so the inflated views take the chosen theme.
            setTheme(R.style.AppTheme_LIGHT);
        } else {
            setTheme(R.style.AppTheme_DARK);
        }
        setContentView(R.layout.activity_edited);

        Appodeal.show(this, Appodeal.BANNER_VIEW);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This local instance only backs dictionaryDB for the adapter; getEditedWords builds its
        // own initializer for each query.
        DatabaseInitializer initializer = new DatabaseInitializer(getBaseContext());
        dictionaryDB = new DictionaryDB(initializer, getBaseContext());

        sort = preferences.getString("key_sort_edited", "asc");
        // The default of 25 matches the first preset in the limit dialog.
        limit = preferences.getInt("key_limit_edited", 25);

        Button favoritesButton = (Button) findViewById(R.id.favorites);
        Button addedWordsButton = (Button) findViewById(R.id.added_words);
        Button historyButton = (Button) findViewById(R.id.history);
        LinearLayout lin = (LinearLayout) findViewById(R.id.main_background);

        list = (ListView)findViewById(android.R.id.list);
        adapter = new EditedListAdapter(this, dictionaryDB);
        list.setAdapter(adapter);
        View emptyView = findViewById(R.id.emptyView);
        // The ListView shows emptyView instead of rows whenever the adapter holds no entries.
        list.setEmptyView(emptyView);

        if(preTheme.equals("0")) {
            favoritesButton.setBackgroundResource(R.drawable.tab_left_background_light);
            addedWordsButton.setBackgroundResource(R.drawable.tab_not_selected_background_light);
            historyButton.setBackgroundResource(R.drawable.tab_right_background_light);
            lin.setBackgroundColor(getResources().getColor(R.color.colorMainBackgroundLight));

        } else {
            favoritesButton.setBackgroundResource(R.drawable.tab_left_background_dark);
            addedWordsButton.setBackgroundResource(R.drawable.tab_not_selected_background_dark);
            historyButton.setBackgroundResource(R.drawable.tab_right_background_dark);
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
            lin.setBackgroundColor(getResources().getColor(R.color.colorMainBackgroundDark));
        }

        // Only the stored values asc and desc load rows; any other value leaves the adapter empty.
        if (sort.equals("desc")) {
            List<Word> editedWords = getEditedWords("asc", limit);
            adapter.updateEntries(editedWords);
        }

        if (sort.equals("asc")) {
            List<Word> editedWords = getEditedWords("desc", limit);
            adapter.updateEntries(editedWords);
        }
    }

    /**
     * Builds a new initializer on each call, runs initializeDataBase, then opens a readable
     * database. Rows with status 'current' are sorted case-insensitively on the series column and
     * capped at limit. Both the cursor and the database are closed before returning, so the list
     * does not depend on them. ascdesc is pasted into the SQL text, so it must be asc or desc.
     */
    public List<Word> getEditedWords(String ascdesc, Integer limit) {
        initializer = new DatabaseInitializer(getBaseContext());
        initializer.initializeDataBase();
        SQLiteDatabase db = initializer.getReadableDatabase();

        // For example, ascdesc "asc" and limit 25 give "... order by series collate nocase asc
        // limit 25".
        Cursor cursor = db.rawQuery("select * from edited where status = 'current' order by series collate nocase " + ascdesc + " limit " + limit, null);
        List<Word> editedWords = new ArrayList<Word>();

        // The column indices 0 to 9 assume the table columns are in the same order as the Word
        // constructor arguments.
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
            editedWords.add(new Word(id, enWord, tlWord, favorite, saved, history, edited, deleted, status, series));
        }
        cursor.close();
        db.close();
        return editedWords;
    }

    public void showLimitDialog() {
        // Switching the activity theme here makes new Dialog(this) take the dialog style; the
        // switch lasts until the activity is recreated.
        String theme = preferences.getString("key_theme", "0");
        if (theme.equals("0")) {
            setTheme(R.style.AppTheme_DIALOGLIGHT);
        } else {
            setTheme(R.style.AppTheme_DIALOGDARK);
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_limit_list);
        // Not cancelable, so the dialog closes only through Save, Cancel or the error path.
        dialog.setCancelable(false);
        final Button save = (Button) dialog.findViewById(R.id.save);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        final TextView title = (TextView) dialog.findViewById(R.id.title);

        final EditText custom = (EditText) dialog.findViewById(R.id.custom);
        custom.setVisibility(View.GONE);

        final RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.radioGroup);
        final RadioButton def = (RadioButton) dialog.findViewById(R.id.def);
        final RadioButton one = (RadioButton) dialog.findViewById(R.id.one);
        final RadioButton two = (RadioButton) dialog.findViewById(R.id.two);
        final RadioButton three = (RadioButton) dialog.findViewById(R.id.three);
        final RadioButton customRadio = (RadioButton) dialog.findViewById(R.id.cust);

        // The field is prefilled with the current limit, so choosing Custom shows the stored value
        // ready to edit.
        custom.setText(String.valueOf(limit));
        // Save without touching a preset keeps the stored limit.
        getLimit = limit;
        custom.setSelection(custom.getText().length());

        // Maps the stored limit to its preset button; for example, 75 matches no preset, so Custom
        // is checked and the field is shown holding 75.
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
            customRadio.setChecked(true);
            custom.setVisibility(View.VISIBLE);
        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // getLimit starts at the stored limit and changes only here.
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
                    custom.setVisibility(View.VISIBLE);
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getCustom = custom.getText().toString();

                // The radio state, not getLimit, decides whether the text field or the preset
                // value is saved.
                if (customRadio.isChecked()) {
                    // An empty or all-zero field is rejected; the field takes at most three
                    // digits, so other values are 1 to 999.
                    if (getCustom.equals("") || getCustom.matches("0+")) {
                        // The limit dialog closes before the error shows. OK on the error reopens
                        // showLimitDialog, which refills the field from the stored limit, so the
                        // rejected text is lost.
                        dialog.dismiss();

                        final Dialog error = new Dialog(EditedWordActivity.this);
                        error.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        error.setContentView(R.layout.dialog_alert_error);
                        error.setCancelable(false);
                        Button ok = (Button) error.findViewById(R.id.ok);
                        TextView message = (TextView) error.findViewById(R.id.message);
                        message.setText("Error! Please input a number between 1 - 999.");
                        // In the dark theme ("1") the error text is drawn in red.
                        if (theme.equals("1")) {
                            message.setTextColor(Color.parseColor("#FFF75454"));
                        }
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                error.dismiss();
                                showLimitDialog();
                            }
                        });
                        error.show();

                    } else {
                        // Integer.valueOf accepts leading zeros, so "007" is stored as 7.
                        preferences.edit().putInt("key_limit_edited", Integer.valueOf(getCustom)).apply();
                        dialog.dismiss();
                        // Restarting without animation lets the new onCreate read the saved limit.
                        Intent intent = new Intent(EditedWordActivity.this, EditedWordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    // The preset path stores getLimit, which is still the stored limit if no other
                    // preset was chosen.
                    preferences.edit().putInt("key_limit_edited", getLimit).apply();
                    dialog.dismiss();
                    Intent intent = new Intent(EditedWordActivity.this, EditedWordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();

                    // Only this preset path counts toward the interstitial; the custom path does
                    // not call it.
                    showInterstitialAd();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards any pick; getLimit is reset from the stored limit the next time
                // the dialog opens.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated from deleted_menu; onOptionsItemSelected reacts to its action_sort
        // and action_limit items.
        getMenuInflater().inflate(R.menu.deleted_menu, menu);
        return true;
    }

    /**
     * Each tab handler takes a View so it fits the click-handler signature, and opens its screen
     * without animation while this activity stays on the back stack.
     */
    public void history(View view) {
        Intent mainIntent = new Intent(EditedWordActivity.this, HistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(mainIntent);
    }

    public void favorites(View view) {
        Intent mainIntent = new Intent(EditedWordActivity.this, BookmarkActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(mainIntent);
    }

    public void added_words(View view) {
        Intent mainIntent = new Intent(EditedWordActivity.this, SavedWordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(mainIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The sort action finishes the activity and starts it again from the same intent, with
        // both transitions set to 0. It flips the stored order between asc and desc. Any other
        // stored value causes no restart, but the ad counter still advances.
        if (item.getItemId() == R.id.action_sort) {
            String preSort = preferences.getString("key_sort_edited", "asc");

            if (preSort.equals("asc")) {
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
                preferences.edit().putString("key_sort_edited", "desc").apply();
            }

            if (preSort.equals("desc")) {
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
                preferences.edit().putString("key_sort_edited", "asc").apply();
            }
            showInterstitialAd();
        } else if (item.getItemId() == R.id.action_limit) {
            showLimitDialog();
        }
        // Returns the superclass result even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity and finishes this activity instead of returning to whatever
        // screen came before.
        Intent intent = new Intent(EditedWordActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Advances a counter kept in preferences only while an interstitial is loaded. When the
     * counter equals the interval, the ad is shown and the counter resets to 1. With the defaults
     * (counter 0, interval 3), calls one to three raise it to 3, call four shows the ad, and after
     * that every third call shows one. When no ad is loaded, the counter stays as it is.
     */
    private void showInterstitialAd() {

        int counter = preferences.getInt("key_ads_counter", 0);
        int interval = preferences.getInt("key_ads_interval", 3);

        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            if (counter == interval) {
                Appodeal.show(this, Appodeal.INTERSTITIAL);
                preferences.edit().putInt("key_ads_counter", 1).apply();
            } else {
                preferences.edit().putInt("key_ads_counter", counter + 1).apply();
            }

        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
    }
}
