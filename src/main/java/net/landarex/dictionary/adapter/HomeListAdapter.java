/*
 * Backs the main word list. Tapping a row's English text records the word in history and opens its
 * definition screen. getView binds each Word to the row's text views in display form, then
 * captures the shown values for the click handler. addWord converts those values back to stored
 * form, replaces the word's history row, flags the word in the words table, closes the database
 * and starts the definition activity with every field as an extra. updateEntries and
 * showInterstitialAd behave as in the edited list, using the preferences field that getView sets.
 */
package net.landarex.dictionary.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;

import java.util.ArrayList;
import java.util.List;

import net.landarex.dictionary.R;
import net.landarex.dictionary.activity.DefinitionActivity;
import net.landarex.dictionary.database.DatabaseInitializer;
import net.landarex.dictionary.database.DictionaryDB;
import net.landarex.dictionary.model.Word;

public class HomeListAdapter extends BaseAdapter {
    private Activity context;
    private List<Word> wordList;
    private LayoutInflater mLayoutInflater;
    DictionaryDB dictionaryDB;
    SQLiteDatabase db;
    DatabaseInitializer initializer;
    private SharedPreferences preferences;

    /**
     * No database is opened here. Each tap in addWord builds its own initializer, DictionaryDB and
     * writable handle.
     */
    public HomeListAdapter(Activity context, DictionaryDB dictionaryDB) {
        this.context = context;
        this.dictionaryDB = dictionaryDB;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        wordList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return wordList.size();
    }

    @Override
    public Object getItem(int position) {
        return wordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Word word = wordList.get(position);

        View view = convertView;

        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.home_word, null);
        }

        final TextView englishWord = (TextView) view.findViewById(R.id.english);
        final TextView tagalogWord = (TextView) view.findViewById(R.id.tagalog);
        final TextView favorite = (TextView) view.findViewById(R.id.favorite);
        final TextView saved = (TextView) view.findViewById(R.id.saved);
        final TextView history = (TextView) view.findViewById(R.id.hist);
        final TextView edited = (TextView) view.findViewById(R.id.edited);
        final TextView deleted = (TextView) view.findViewById(R.id.deleted);
        final TextView status = (TextView) view.findViewById(R.id.status);
        final TextView id = (TextView) view.findViewById(R.id.id);
        final TextView series = (TextView) view.findViewById(R.id.series);
        final LinearLayout wordLayout = (LinearLayout) view.findViewById(R.id.main_word);

        // preferences is reassigned on every bind, and showInterstitialAd depends on it having
        // been set by at least one getView call.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String theme = preferences.getString("key_theme", "0");

        if (theme.equals("0")) {
            wordLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            wordLayout.setBackgroundColor(view.getResources()
                    .getColor(R.color.colorBackground));
        }

        String engWord = word.english.replace("/", "\'");
        // String.replace is literal, not a regex. A stored tagalog value "x, y, z" is displayed as
        // "x\n- y\n- z", which puts each translation after the first on its own dashed line.
        String tlWord = word.tagalog.replace("/", "\'").replace(", ", "\n- ");
        String idTxt = String.valueOf(word.id);

        englishWord.setText(engWord);
        tagalogWord.setText(tlWord);
        favorite.setText(word.favorite);
        saved.setText(word.saved);
        history.setText(word.history);
        edited.setText(word.edited);
        deleted.setText(word.deleted);
        status.setText(word.status);
        series.setText(word.series);
        id.setText(idTxt);

        // Values are read back from the views rather than from word, so the click handler carries
        // exactly the displayed text. addWord later reverses the display conversions.
        final String engWord2 = englishWord.getText().toString();
        final String tlWord2 = tagalogWord.getText().toString();
        final String favorite2 = favorite.getText().toString();
        final String saved2 = saved.getText().toString();
        final String history2 = history.getText().toString();
        final String edited2 = edited.getText().toString();
        final String deleted2 = deleted.getText().toString();
        final String status2 = status.getText().toString();
        final String id2 = id.getText().toString();
        final String series2 = series.getText().toString();
        // Parses the text set from word.id, so it equals word.id. It is the _id used by both the
        // history insert and the words update.
        final int finalId2 = Integer.valueOf(id2);

        englishWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWord(engWord2, tlWord2, favorite2, saved2, history2, edited2, deleted2, status2, id2, finalId2, series2);
                showInterstitialAd();
            }
        });

        return view;
    }

    /**
     * Writes the history row, then marks the words row, then closes the handle, and only then
     * starts the activity, so both updates are issued before navigation.
     */
    private void addWord(String en, String tl, String favorite, String saved, String history, String edited, String deleted, String status, String id, int idI, String series) {
        initializer = new DatabaseInitializer(context);
        initializer.initializeDataBase();
        dictionaryDB = new DictionaryDB(initializer, context);

        // the database stores apostrophes as '/' and translations comma-separated
        String sEnglishWord = en.replace("\'", "/");
        String sTagalogWord = tl.replace("\'", "/").replace("\n- ", ", ");

        db = initializer.getWritableDatabase();

        // Removing any existing history row for the word before inserting keeps at most one
        // history entry per English word.
        db.execSQL("delete from history where en_word = ?", new Object[]{sEnglishWord});
        // The history column is written as the literal 'yes' rather than the passed history value.
        // Every other column takes the captured row values.
        db.execSQL("insert into history " +
                "(_id, en_word, tl_word, favorite, saved, history, edited, deleted, status) values (" +
                "?, ?, ?, ?, ?, 'yes', ?, ?, ?)",
                new Object[]{idI, sEnglishWord, sTagalogWord, favorite, saved, edited, deleted, status});
        // Flags the word's own row by _id, so the words table also records that it was viewed.
        db.execSQL("update words set history = 'yes' where _id = " + idI + "");
        // The handle is closed after each tap. The next tap opens a new one through a new
        // initializer.
        db.close();

        // english and tagalog are passed in display form, not stored form. "from" tags the launch
        // with the value "main".
        Intent intent = new Intent(context, DefinitionActivity.class);
        intent.putExtra("english", en);
        intent.putExtra("tagalog", tl);
        intent.putExtra("id", id);
        intent.putExtra("favorite", favorite);
        intent.putExtra("edited", edited);
        intent.putExtra("deleted", deleted);
        intent.putExtra("saved", saved);
        intent.putExtra("status", status);
        intent.putExtra("history", history);
        intent.putExtra("series", series);
        intent.putExtra("from", "main");
        context.startActivity(intent);
    }

    /**
     * Same contract as the edited list: null brings up an exit-only dialog, and any other list
     * replaces the current one by reference and refreshes the view.
     */
    public void updateEntries(List<Word> wordList) {
        if (wordList == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Sorry!");
            builder.setMessage("Your phone doesn't support pre-built database");
            builder.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    context.finish();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            this.wordList = wordList;
            notifyDataSetChanged();
        }
    }

    private void showInterstitialAd() {

        // Defaults are counter 0 and interval 3. The counter climbs 0→1→2→3 on taps while an ad is
        // loaded, the next such tap shows the ad and resets the counter to 1, and taps while none
        // is loaded leave the counter as it is.
        int adsCounter = preferences.getInt("key_ads_counter", 0);
        int adsInterval = preferences.getInt("key_ads_interval", 3);
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            if (adsCounter == adsInterval) {
                Appodeal.show(context, Appodeal.INTERSTITIAL);
                preferences.edit().putInt("key_ads_counter", 1).apply();
            } else {
                preferences.edit().putInt("key_ads_counter", (adsCounter + 1)).apply();
            }
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
    }
}
