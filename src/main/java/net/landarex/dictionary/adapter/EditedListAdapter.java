/*
 * Lists edited dictionary entries, one row per Word, and opens a comparison screen when a row's
 * English text is tapped. The constructor prepares the bundled database and keeps one readable
 * handle, which getPrevious and getOriginal query by stored English word. updateEntries swaps in a
 * new backing list and refreshes the rows. Given null, it instead shows a dialog whose only button
 * finishes the host activity. Each tap also advances a counter in shared preferences that paces
 * interstitial ads.
 */
package net.landarex.dictionary.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import net.landarex.dictionary.activity.EditedCompareActivity;
import net.landarex.dictionary.database.DatabaseInitializer;
import net.landarex.dictionary.database.DictionaryDB;
import net.landarex.dictionary.model.Word;

public class EditedListAdapter extends BaseAdapter {
    private Activity context;
    private List<Word> wordList;
    private LayoutInflater mLayoutInflater;
    private DictionaryDB dictionaryDB;
    SQLiteDatabase db;
    DatabaseInitializer initializer;
    private SharedPreferences mSettings;

    /**
     * The database is set up and opened during construction, on the calling thread. The db handle
     * is not closed in this class and serves every lookup for the adapter's lifetime.
     */
    public EditedListAdapter(Activity context, DictionaryDB dictionaryDB) {
        this.context = context;
        this.dictionaryDB = dictionaryDB;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        wordList = new ArrayList<>();
        initializer = new DatabaseInitializer(context);
        initializer.initializeDataBase();
        db = initializer.getReadableDatabase();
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
        // The row position doubles as the item id, so ids shift whenever updateEntries installs a
        // different list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup paramViewGroup) {
        final Word word = wordList.get(position);

        View view = convertView;

        if (view == null) {
            // A recycled convertView is reused as is, and every field below is overwritten, so no
            // stale values survive from an earlier row.
            view = mLayoutInflater.inflate(R.layout.edited_word, null);
        }

        TextView enWord = (TextView) view.findViewById(R.id.english);
        TextView tlVersion = (TextView) view.findViewById(R.id.tagalog);
        TextView status = (TextView) view.findViewById(R.id.status);
        TextView savedStatus = (TextView) view.findViewById(R.id.user);
        TextView id = (TextView) view.findViewById(R.id.id);
        LinearLayout editedWord = (LinearLayout) view.findViewById(R.id.edited_word);

        final String eword = word.english;
        final String idTxt = String.valueOf(word.id);

        // The database stores apostrophes as '/', so they are turned back into apostrophes for
        // display. getPrevious queries with the stored form.
        final String englishEdited = eword.replaceAll("/", "'");

        // mSettings is assigned here on every bind, and showInterstitialAd reads it, so a click
        // can only occur after getView has set it.
        mSettings = PreferenceManager.getDefaultSharedPreferences(context);
        String theme = mSettings.getString("key_theme", "0");

        // Theme "0", which is also the default when the key is unset, gives a white row. Any other
        // value uses the colorBackground resource.
        if (theme.equals("0")) {
            editedWord.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            editedWord.setBackgroundColor(view.getResources()
                    .getColor(R.color.colorBackground));
        }

        enWord.setText(englishEdited);
        tlVersion.setText(word.tagalog);
        status.setText(word.favorite);
        savedStatus.setText(word.saved);
        id.setText(idTxt);

        enWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // eword is still in its stored slash form, which is what the saved table's en_word
                // column is matched against.
                String previous = getPrevious(eword);
                Intent intent = new Intent(context, EditedCompareActivity.class);
                intent.putExtra("id", idTxt);
                intent.putExtra("current_english", englishEdited);
                intent.putExtra("previous_english", previous);
                intent.putExtra("saved", word.saved);
                context.startActivity(intent);
                showInterstitialAd();
                Log.d("aaaa", "prev: " + previous);
            }
        });
        return view;
    }

    /**
     * Returns the status column of the first saved row whose en_word equals txt, or an empty
     * string when no row matches. txt is passed as a bound argument, so quotes inside it do not
     * change the SQL.
     */
    public String getPrevious(String txt) {
        String s = "";
        String query = "SELECT * FROM saved WHERE en_word = ?";

        Cursor c = db.rawQuery(query, new String[]{txt});

        if (c.getCount() > 0) {
            c.moveToFirst();
            s = c.getString(c.getColumnIndex("status"));
        }
        c.close();
        return s;
    }

    /**
     * Same lookup as getPrevious, run against the edited table instead of saved.
     */
    public String getOriginal(String txt) {
        String s = "";
        String query = "select * from edited WHERE en_word = ?";
        Cursor c = db.rawQuery(query, new String[]{txt});
        if (c.getCount() > 0) {
            c.moveToFirst();
            s = c.getString(c.getColumnIndex("status"));
        }
        c.close();
        return s;
    }

    public void updateEntries(List<Word> wordList) {
        // null is treated as an unusable database: the current list is left untouched and the
        // user's only choice is to exit.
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
            // The caller's list is kept by reference, not copied, and the change is announced so
            // the list view redraws.
            this.wordList = wordList;
            notifyDataSetChanged();
        }
    }

    private void showInterstitialAd() {

        // With the defaults, counter 0 and interval 3, loaded-ad taps move the counter 0→1→2→3.
        // The fourth such tap shows an ad and resets the counter to 1, so after that an ad appears
        // on every third loaded tap.
        int adsCounter = mSettings.getInt("key_ads_counter", 0);
        int adsInterval = mSettings.getInt("key_ads_interval", 3);
        // While no interstitial is loaded, the counter is left unchanged, so those taps do not
        // count toward the interval.
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            if (adsCounter == adsInterval) {
                Appodeal.show(context, Appodeal.INTERSTITIAL);
                mSettings.edit().putInt("key_ads_counter", 1).apply();
            } else {
                mSettings.edit().putInt("key_ads_counter", (adsCounter + 1)).apply();
            }
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
    }
}
