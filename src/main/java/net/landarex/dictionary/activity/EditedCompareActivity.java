/*
 * Compares two sets of rows from the edited table for one word id, passed in as the "id" string
 * extra, and can restore that word to its 'original' row. onCreate applies the theme, parses the
 * id and fills two adapters: the first list with 'previous' rows from getPreviousWord, the second
 * with 'current' rows from getCurrentWord. The restore menu item asks for confirmation first.
 * restoreWord then copies the original texts into the words, favorites, saved and history tables,
 * deletes every edited row for the id and reports success in a dialog. showInterstitialAd shares
 * its counter keys with DeletedWordActivity.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appodeal.ads.Appodeal;

import java.util.ArrayList;
import java.util.List;

import net.landarex.dictionary.R;
import net.landarex.dictionary.adapter.EditedCompareAdapter;
import net.landarex.dictionary.database.DatabaseInitializer;
import net.landarex.dictionary.database.DictionaryDB;
import net.landarex.dictionary.model.Word;

public class EditedCompareActivity extends AppCompatActivity {

    /**
     * Backs the first list, which holds the 'previous' rows of the word.
     */
    private EditedCompareAdapter adapter;
    /**
     * Backs the second list, which holds the 'current' rows of the same word.
     */
    private EditedCompareAdapter adapter2;
    ListView list;
    ListView list2;
    SQLiteDatabase db;
    /**
     * Replaced on every getter call; restoreWord opens its database connections through whichever
     * instance was stored last.
     */
    DatabaseInitializer initializer;
    String str_saved;
    Button favorite;
    Button history;
    Button saved;

    private DictionaryDB dictionaryDB;

    private SharedPreferences preferences;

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

        setContentView(R.layout.activity_compare);

        Appodeal.show(EditedCompareActivity.this, Appodeal.BANNER_VIEW);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initializer = new DatabaseInitializer(getBaseContext());
        // Unlike DeletedWordActivity, the DictionaryDB here receives the base context rather than
        // the activity.
        dictionaryDB = new DictionaryDB(initializer, getBaseContext());

        Button favorites = findViewById(R.id.favorites);
        Button addeds = findViewById(R.id.added_words);
        Button history = findViewById(R.id.history);
        LinearLayout background = findViewById(R.id.main_background);

        String current = getIntent().getStringExtra("current_english");
        String previous = getIntent().getStringExtra("previous_english");

        str_saved = getIntent().getStringExtra("saved");

        // The "id" extra must be a decimal string. Integer.valueOf throws NumberFormatException
        // when the extra is missing or not numeric, so the screen cannot open without it. For
        // example, "42" becomes 42.
        final Integer wID = Integer.valueOf(getIntent().getStringExtra("id"));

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

        list = (ListView) findViewById(R.id.list1);
        list2 = (ListView)  findViewById(R.id.list2);

        adapter = new EditedCompareAdapter(EditedCompareActivity.this, dictionaryDB);
        list.setAdapter(adapter);
        // Both lists point at the same empty view, so it appears whenever either adapter has no
        // rows.
        list.setEmptyView(findViewById(android.R.id.empty));

        // Each getter opens and closes its own database connection. Filling the two lists
        // therefore takes two separate queries.
        List<Word> wordPrevious = getPreviousWord(wID);
        adapter.updateEntries(wordPrevious);

        adapter2 = new EditedCompareAdapter(EditedCompareActivity.this, dictionaryDB);
        list2.setAdapter(adapter2);
        list2.setEmptyView(findViewById(android.R.id.empty));

        List<Word> wordCurrent = getCurrentWord(wID);
        adapter2.updateEntries(wordCurrent);

        final TextView tv_current = findViewById(R.id.tvcurrent);
        final TextView tv_previous = findViewById(R.id.tvprevious);

        final LinearLayout layout_current = findViewById(R.id.current_word);
        final LinearLayout layout_previous = findViewById(R.id.previous_word);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The dark branch also recolours the two heading labels so that they match the darker
        // panels.
        if (theme.equals("0")) {
            layout_current.setBackgroundColor(Color.parseColor("#ffffff"));
            layout_previous.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            layout_current.setBackgroundColor(Color.parseColor("#FF232323"));
            layout_previous.setBackgroundColor(Color.parseColor("#FF232323"));
            tv_current.setTextColor(getResources().getColor(R.color.colorBlack));
            tv_previous.setTextColor(getResources().getColor(R.color.colorBlack));
        }
    }

    /**
     * Returns the word's 'previous' rows in series order; with no such rows, the list is empty.
     * The id is written into the WHERE clause as a quoted literal. Columns are read by position 0
     * to 9, so the edited table's column order must match the Word constructor's argument order.
     */
    public List<Word> getPreviousWord(Integer id) {
        initializer = new DatabaseInitializer(getBaseContext());
        initializer.initializeDataBase();

        SQLiteDatabase database = initializer.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from edited WHERE _id = '" + id + "' and status = 'previous' order by series", null);

        List<Word> wordEntries = new ArrayList<Word>();

        while (cursor.moveToNext()) {
            int wordId = cursor.getInt(0);
            String enWord = cursor.getString(1);
            String tlWord = cursor.getString(2);
            String favorite = cursor.getString(3);
            String saved = cursor.getString(4);
            String history = cursor.getString(5);
            String edited = cursor.getString(6);
            String deleted = cursor.getString(7);
            String status = cursor.getString(8);
            String series = cursor.getString(9);

            wordEntries.add(new Word(wordId, enWord, tlWord, favorite, saved, history, edited, deleted, status, series));
        }
        cursor.close();
        database.close();

        return wordEntries;
    }

    /**
     * Same query and column mapping as getPreviousWord, filtered on status 'current' instead,
     * which feeds the second list.
     */
    public List<Word> getCurrentWord(Integer id) {
        initializer = new DatabaseInitializer(getBaseContext());
        initializer.initializeDataBase();

        SQLiteDatabase database = initializer.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from edited WHERE _id = '" + id + "' and status = 'current' order by series", null);

        List<Word> wordEntries = new ArrayList<Word>();

        while (cursor.moveToNext()) {
            int wordId = cursor.getInt(0);
            String enWord = cursor.getString(1);
            String tlWord = cursor.getString(2);
            String favorite = cursor.getString(3);
            String saved = cursor.getString(4);
            String history = cursor.getString(5);
            String edited = cursor.getString(6);
            String deleted = cursor.getString(7);
            String status = cursor.getString(8);
            String series = cursor.getString(9);

            wordEntries.add(new Word(wordId, enWord, tlWord, favorite, saved, history, edited, deleted, status, series));
        }
        cursor.close();
        database.close();

        return wordEntries;
    }

    /**
     * Reads the "id" extra again instead of reusing the value parsed in onCreate. It uses the
     * initializer field left by the onCreate getters, so it can only run after onCreate.
     */
    public void restoreWord(){
        final Integer getId = Integer.valueOf(getIntent().getStringExtra("id"));
        db = initializer.getReadableDatabase();
        // Only rows with status 'original' supply the texts to restore. Their en_word and tl_word
        // go back into every table that can hold the word.
        final Cursor cursor = db.rawQuery("select * from edited where _id ='" + getId + "' AND status = 'original'", null);

        if (cursor.moveToFirst()) {
            do {
                int oId = Integer.valueOf(cursor.getString(cursor.getColumnIndex("_id")));
                String oEnglish=cursor.getString(cursor.getColumnIndex("en_word"));
                String oFilipino=cursor.getString(cursor.getColumnIndex("tl_word"));
                String oSaved=cursor.getString(cursor.getColumnIndex("saved"));
                String oSeries=cursor.getString(cursor.getColumnIndex("series"));

                // Word texts are bound as arguments so quotes in them cannot break the statements
                Object[] restoreArgs = new Object[]{oEnglish, oFilipino, String.valueOf(oId)};
                db = initializer.getWritableDatabase();
                // Writing the same texts into all four tables makes bookmarked, saved and history
                // copies show the restored word as well. Clearing edited there removes the edited
                // mark from each copy.
                db.execSQL("update words set en_word = ?, tl_word = ?, edited = '' where _id = ?", restoreArgs);
                db.execSQL("update favorites set en_word = ?, tl_word = ?, edited = '' where _id = ?", restoreArgs);
                db.execSQL("update saved set en_word = ?, tl_word = ?, edited = '' where _id = ?", restoreArgs);
                db.execSQL("update history set en_word = ?, tl_word = ?, edited = '' where _id = ?", restoreArgs);
                // Deleting by _id alone removes every edited row of the word, including the
                // previous and current ones. Once restored, the word has nothing left to compare.
                db.execSQL("delete from edited where _id  = '" + oId +"'");
                db.close();

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // The success dialog is shown whether or not an 'original' row was found, since nothing
        // below depends on the loop.
        final String prefTheme  = preferences.getString("key_theme", "0");

        if (prefTheme.equals("0")) {
            setTheme(R.style.AppTheme_DIALOGLIGHT);
        } else {
            setTheme(R.style.AppTheme_DIALOGDARK);
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert_success);
        dialog.setCancelable(false);

        Button ok = (Button)dialog.findViewById(R.id.ok);
        final TextView message = (TextView)dialog.findViewById(R.id.message);

        if (prefTheme.equals("1")) {
            message.setTextColor(getResources().getColor(R.color.colorWhite));
        }

        message.setText("Word has been successfully restored to its original content!");

        // OK opens MainActivity without finishing this screen, then counts toward the
        // interstitial.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                final Intent i = new Intent(EditedCompareActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);

                showInterstitialAd();
            }
        });

        dialog.show();
    }

    public void history(View view) {
        // The overridePendingTransition call after startActivity suppresses the transition
        // animation. The history, favorites and added-words handlers all follow this pattern.
        overridePendingTransition(0, 0);
        final Intent i = new Intent(this, HistoryActivity.class);
        startActivity(i);
        overridePendingTransition(0, 0);
    }

    public void favorites(View view) {
        overridePendingTransition(0, 0);
        final Intent i = new Intent(this, BookmarkActivity.class);
        startActivity(i);
        overridePendingTransition(0, 0);
    }

    public void added_words(View view) {
        overridePendingTransition(0, 0);
        final Intent i = new Intent(this, SavedWordActivity.class);
        startActivity(i);
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.compare_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        String prefTheme  = preferences.getString("key_theme", "0");

        if (prefTheme.equals("0")) {
            setTheme(R.style.AppTheme_DIALOGLIGHT);
        } else {
            setTheme(R.style.AppTheme_DIALOGDARK);
        }

        // Restoring changes four tables and deletes the edit history, so it runs only after the
        // user confirms in this warning dialog.
        if (item.getItemId() == R.id.action_restore) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_alert_warning);
            dialog.setCancelable(false);

            Button ok = (Button)dialog.findViewById(R.id.ok);
            Button cancel = (Button)dialog.findViewById(R.id.cancel);
            final TextView message = (TextView)dialog.findViewById(R.id.message);

            if (prefTheme.equals("1")) {
                message.setTextColor(getResources().getColor(R.color.colorWhite));
            }

            message.setText("Are you sure you want to restore original content?");

            // restoreWord runs before this dialog is dismissed, and its success dialog opens while
            // this one is still closing. Cancel leaves all tables unchanged.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    restoreWord();

                    dialog.dismiss();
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

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Same counter rule as in DeletedWordActivity, with the same keys, so actions on both screens
     * add to one shared count. With the defaults 0 and 3, three loaded calls move the counter
     * 0→1→2→3, and the fourth call shows the ad and resets the counter to 1. While no interstitial
     * is loaded, the counter stays put.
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
