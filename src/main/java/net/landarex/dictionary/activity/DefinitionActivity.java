/*
 * Shows one dictionary entry received through Intent extras and lets the user hear, copy, share,
 * favorite, edit or delete it in the SQLite tables words, favorites, history, saved, edited and
 * deleted. onCreate applies the stored theme, writes the extras into TextViews and reads them back
 * as the entry's state, then wires each action to a helper method. Each helper opens a connection
 * from the shared DatabaseInitializer into the db field, runs its statements and closes it. After
 * a favorite change or an edit, the activity is relaunched with CLEAR_TOP and refreshed extras so
 * the screen redraws from the new values. Words are written with apostrophes turned into slashes,
 * and meanings move between "+", ", " and "\n- " separators, so each path converts before querying
 * or displaying; confirmed dialogs then call showInterstitialAd, which paces interstitial ads with
 * a counter kept in preferences.
 */
package net.landarex.dictionary.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appodeal.ads.Appodeal;
import com.tooltip.Tooltip;

import java.util.Locale;

import net.landarex.dictionary.R;
import net.landarex.dictionary.database.DatabaseInitializer;
import net.landarex.dictionary.database.DictionaryDB;
import net.landarex.dictionary.util.ClipboardUtil;

/**
 * Screen state lives in the view fields and the str_ fields filled in onCreate; the helper methods
 * receive copies of that state as arguments and relaunch the screen instead of patching views in
 * place.
 */
public class DefinitionActivity extends AppCompatActivity {
    /**
     * These TextViews also serve as holders for the entry's flags (favorite, saved, edited,
     * deleted, status, series) and its id, which onCreate reads back as strings.
     */
    TextView english, tagalog, favorite, saved, history, edited, deleted, status, id, series;
    private DictionaryDB dictionaryDB;
    DatabaseInitializer initializer;
    /**
     * The str_ fields keep the raw extras as received; replaceTagalog is the meaning with "+"
     * turned into ","; from names the screen that opened this one and decides where back and
     * delete navigate.
     */
    String replaceTagalog, from, str_english, str_tagalog, str_favorite, str_saved,
            str_history, str_id, str_edited, str_deleted, str_status, str_series;
    /**
     * Shared by every helper and reassigned on each getWritableDatabase or getReadableDatabase
     * call, so a helper must not rely on a connection opened by another one.
     */
    SQLiteDatabase db;
    ImageView img_bookmark;
    String isEdit = "no";
    TextToSpeech textToSpeech;
    /**
     * Assigned in onCreate before any dialog can call showInterstitialAd, which reads and writes
     * the ad counter through it.
     */
    private SharedPreferences preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A key_theme of "0" selects the light theme and any other value the dark one; setTheme
        // has to run before setContentView so the inflated views take the chosen theme.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String theme = preferences.getString("key_theme", "0");

        if (theme.equals("0")){
            setTheme(R.style.AppTheme_LIGHT);

        }
        else {
            setTheme(R.style.AppTheme_DARK);
        }

        setContentView(R.layout.activity_defination);
        // The banner is requested on every creation, including the relaunches that follow a
        // favorite change or an edit.
        Appodeal.show(this, Appodeal.BANNER_VIEW);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is blanked so the toolbar shows only the up arrow, which onSupportNavigateUp
        // routes through onBackPressed.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        english = findViewById(R.id.english);
        tagalog = findViewById(R.id.tagalog);
        favorite = findViewById(R.id.favorite);
        saved = findViewById(R.id.saved);
        history = findViewById(R.id.hist);
        edited = findViewById(R.id.edited);
        deleted = findViewById(R.id.deleted);
        status = findViewById(R.id.status);
        id = findViewById(R.id.id);
        series = findViewById(R.id.series);
        img_bookmark = findViewById(R.id.bookmark);

        LinearLayout linear_bookmark = findViewById(R.id.linear_bookmark);
        LinearLayout linear_edit = findViewById(R.id.linear_edit);
        LinearLayout linear_delete = findViewById(R.id.linear_delete);
        LinearLayout linear_copy = findViewById(R.id.linear_copy);
        LinearLayout linear_share = findViewById(R.id.linear_share);
        ImageButton listen = findViewById(R.id.listen);
        ImageButton listen_dark = findViewById(R.id.listen_dark);
        LinearLayout linearMain = findViewById(R.id.linearMain);
        LinearLayout linearOptions = findViewById(R.id.linearOptions);
        LinearLayout main = findViewById(R.id.main_background);
        Button favorites = findViewById(R.id.favorites);
        Button added_words = findViewById(R.id.added_words);
        Button historyTab = findViewById(R.id.history);

        // Only the light branch leaves linearOptions and the toolbar at their layout colors; the
        // dark branch recolors both.
        if (theme.equals("0")) {

            favorites.setBackgroundResource(R.drawable.tab_left_background_light);
            added_words.setBackgroundResource(R.drawable.tab_not_selected_background_light);
            historyTab.setBackgroundResource(R.drawable.tab_right_background_light);
            linearMain.setBackgroundColor(Color.parseColor("#ffffff"));
            main.setBackgroundColor(getResources().getColor(R.color.colorMainBackgroundLight));
        }

        else {

            favorites.setBackgroundResource(R.drawable.tab_left_background_dark);
            added_words.setBackgroundResource(R.drawable.tab_not_selected_background_dark);
            historyTab.setBackgroundResource(R.drawable.tab_right_background_dark);
            linearMain.setBackgroundColor(getResources().getColor(R.color.colorBackground));
            linearOptions.setBackgroundColor(Color.parseColor("#a6a6a6"));
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
            main.setBackgroundColor(getResources().getColor(R.color.colorMainBackgroundDark));
        }

        //Getting the value from toggle button text to speech
        Boolean boolListen;
        // Speaking is on unless the key_listen preference was stored as false.
        boolListen = preferences.getBoolean("key_listen", true);

        // The light speak button is shown only for theme "0" and the dark one only for theme "1";
        // a theme value such as "2" gets the dark theme but hides both buttons.
        if(!boolListen.equals(false) && theme.equals("0")) {

            listen.setVisibility(View.VISIBLE);
        }else{

            listen.setVisibility(View.GONE);
        }

        if(!boolListen.equals(false) && theme.equals("1")) {

            listen_dark.setVisibility(View.VISIBLE);
        }else{

            listen_dark.setVisibility(View.GONE);
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Every database helper in this class opens its connection through this initializer.
        initializer = new DatabaseInitializer(getBaseContext());

        dictionaryDB = new DictionaryDB(initializer, this);

        // The tagalog and id extras are needed, since the meaning is dereferenced and the id
        // parsed a few steps below.
        Intent intent = getIntent();
        if (intent!=null){

            str_english = intent.getStringExtra("english");
            str_tagalog = intent.getStringExtra("tagalog");
            str_id = intent.getStringExtra("id");
            str_favorite = intent.getStringExtra("favorite");
            str_saved = intent.getStringExtra("saved");
            str_history = intent.getStringExtra("history");
            str_edited = intent.getStringExtra("edited");
            str_deleted = intent.getStringExtra("deleted");
            str_status = intent.getStringExtra("status");
            str_series = intent.getStringExtra("series");
            isEdit = intent.getStringExtra("isEdit");
            from = intent.getStringExtra("from");

        }

        // Meanings can arrive with "+" as the separator, so "bahay+tahanan" is shown as "-
        // bahay,tahanan".
        replaceTagalog = str_tagalog.replace("+", ",");

        english.setText(str_english);
        tagalog.setText("- " + replaceTagalog);
        favorite.setText(str_favorite);
        saved.setText(str_saved);
        history.setText(str_history);
        edited.setText(str_edited);
        deleted.setText(str_deleted);
        status.setText(str_status);
        series.setText(str_series);
        id.setText(str_id);

        // Values are read back from the TextViews, so a missing extra becomes an empty string here
        // rather than null; these finals are captured by the listeners and keep the state as it
        // was when the screen opened.
        final String englishWord  = english.getText().toString();
        final String tagalogWord  = tagalog.getText().toString();
        final String favoriteWord = favorite.getText().toString();
        final String savedWord    = saved.getText().toString();
        final String historyWord  = history.getText().toString();
        final String statusWord   = status.getText().toString();
        final String editedWord   = edited.getText().toString();
        final String deletedWord  = deleted.getText().toString();
        final String idWord       = id.getText().toString();
        final String seriesWord   = series.getText().toString();
        // The id extra must be a decimal integer, otherwise Integer.valueOf throws
        // NumberFormatException.
        final int idInt = Integer.valueOf(idWord);

        // Entries the user added or edited hide both speak buttons regardless of the key_listen
        // preference.
        if (savedWord.equals("yes")||editedWord.equals("yes")){

            listen.setVisibility(View.GONE);
            listen_dark.setVisibility(View.GONE);
        }

        // The starting icon comes from the favorite extra; checkBookmark at the end of onCreate
        // can still switch it to filled when the favorites table holds the word.
        if (favoriteWord.equals("yes")){

            img_bookmark.setImageResource(R.drawable.ic_favorite);
        }
        else {
            img_bookmark.setImageResource(R.drawable.ic_favorite_not);
        }

        //Code for text to speech activate text when button is clicked.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The engine binds asynchronously; the language is set to the device locale only
                // once initialization reports something other than ERROR.
                if(status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.getDefault());
                }
            }
        });

        listen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // QUEUE_FLUSH drops any utterance still playing, so repeated taps restart the word
                // instead of queueing it.
                String toSpeak = english.getText().toString();
                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);

            }
        });

        listen_dark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String toSpeak = english.getText().toString();
                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);

            }
        });

        linear_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The activity theme is switched to a dialog theme before the Dialog is built from
                // this activity, so the dialog takes its styling from it; the same step opens each
                // helper below.
                if (theme.equals("0")){

                    setTheme(R.style.AppTheme_DIALOGLIGHT);

                }

                else {

                    setTheme(R.style.AppTheme_DIALOGDARK);
                }

                String engword = english.getText().toString().trim();
                // The displayed meaning is reshaped for plain text: "- bahay\n- tahanan" becomes
                // "- bahay, tahanan" and then " - bahay, tahanan", so with "house" the clipboard
                // gets "house - bahay, tahanan". A hyphen inside a word also gains a space.
                String tagword = tagalog.getText().toString().trim().replaceAll("\n-", ",").replaceAll("-", " -");

                // Nothing is copied when either part is empty, but the success dialog below is
                // still shown.
                if (!engword.equals("") && !tagword.equals("")){

                    ClipboardUtil.copyToClipboard(getApplicationContext(), engword + tagword);
                }

                final Dialog dialog = new Dialog(DefinitionActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_alert_success);
                dialog.setCancelable(false);

                Button ok = (Button)dialog.findViewById(R.id.ok);
                TextView message = (TextView)dialog.findViewById(R.id.message);

                if(theme.equals("1")){

                    message.setTextColor(getResources().getColor(R.color.colorWhite));
                }
                // The message uses the raw English extra and shows any "/" in it as an apostrophe.
                message.setText("The word '" + str_english.replaceAll("/", "'") + "' and its corresponding meaning has been successfully copied to the clipboard!");
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();
                        // The ad check runs only after the user confirms with OK, not when the
                        // dialog opens.
                        showInterstitialAd();
                    }
                });
                dialog.show();
            }
        });

        linear_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String engword = english.getText().toString().trim();
                String tagword = tagalog.getText().toString().trim().replaceAll("\n-", ",").replaceAll("-", " -");

                // Shares the same "word - meaning" text the copy action builds, through an
                // ACTION_SEND intent started directly with no chooser.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, engword + tagword);
                share.setType("text/plain");
                startActivity(share);
            }
        });

        linear_bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the values captured when the screen opened, so bookMarkWord decides add
                // or remove from the favorite flag the screen was launched with.
                bookMarkWord(englishWord, tagalogWord, str_tagalog, favoriteWord, savedWord, str_edited, idWord, idInt);
            }
        });

        linear_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                editWord(english, str_english, englishWord, str_tagalog, tagalogWord, favoriteWord, savedWord, editedWord, idWord, idInt, str_series);
            }
        });

        linear_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deleteWord(englishWord, tagalogWord, savedWord, idInt);
            }
        });

        // Runs after the icon was set from the extra so a matching favorites row can override it.
        checkBookmark();
    }

    //Show bookmark image on the given word
    public void checkBookmark(){

        // Reads the displayed English word and looks it up in its stored form, with apostrophes
        // replaced by slashes.
        String englishWord = english.getText().toString();

        db = initializer.getWritableDatabase();
        String query = "select * from favorites where en_word = ?";
        Cursor cursor = db.rawQuery(query, new String[]{englishWord.replaceAll("'","/")});

        // The loop body runs at most once because of the break, so it acts as an if; a missing row
        // leaves the icon chosen in onCreate unchanged.
        while (cursor.moveToFirst()) {

            img_bookmark.setImageResource(R.drawable.ic_favorite);
            break;
        } cursor.close();

        db.close();

    }

    /**
     * Asks for confirmation, then either marks the word deleted (box checked) or removes its rows
     * from every table (box unchecked), and finally sends the user back to the list they came
     * from.
     */
    private void deleteWord(final String englishWord, final String tagalogWord, final String savedWord, final int idInt) {

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String theme = preferences.getString("key_theme", "0");
        if (theme.equals("0")){

            setTheme(R.style.AppTheme_DIALOGLIGHT);

        }

        else {

            setTheme(R.style.AppTheme_DIALOGDARK);
        }

        // Converts the word and meaning to stored form; "- bahay\n- tahanan" becomes "- bahay,
        // tahanan" and then "bahay, tahanan" once "- " is stripped.
        final String str_englishWord = englishWord.replace("'","/");
        final String str_tagalogWord = tagalogWord.replace("'","/").replace("\n- ", ", ").replace("+",",").replace("- ", "");

        final Dialog dialog = new Dialog(DefinitionActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert_warning);
        dialog.setCancelable(false);

        Button ok = (Button)dialog.findViewById(R.id.ok);
        Button cancel = (Button)dialog.findViewById(R.id.cancel);

        final CheckBox checkbox = (CheckBox)dialog.findViewById(R.id.checkBox);
        LinearLayout linearCheck = (LinearLayout)dialog.findViewById(R.id.linearCheck);
        TextView message = (TextView)dialog.findViewById(R.id.message);

        if(theme.equals("1")){

            checkbox.setTextColor(getResources().getColor(R.color.colorWhite));
        }

        message.setText("Are you sure you want to delete the word '" + englishWord + "'?\n(Uncheck the box below to permanently delete the word. Please note that this action cannot be undone!)");
        // The warning layout is shared with other dialogs, so the checkbox row is made visible
        // only here.
        linearCheck.setVisibility(View.VISIBLE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The confirmation dialog closes before the writes, and the success dialog is
                // built afterwards.
                dialog.dismiss();

                // Checked path: the entry is recorded in deleted with its id, stored-form word,
                // meaning and saved flag, while words and saved keep their rows marked deleted =
                // 'yes' and history, edited and favorites lose theirs.
                if (checkbox.isChecked()){

                    db = initializer.getWritableDatabase();
                    String query1 = "insert into deleted (_id, en_word, tl_word, saved, deleted) values (?, ?, " +
                            "?, ?, 'yes')";
                    db.execSQL(query1, new Object[]{String.valueOf(idInt), str_englishWord, str_tagalogWord, savedWord});

                    String query2 = "delete from history where en_word = ?";
                    db.execSQL(query2, new Object[]{str_englishWord});

                    // The words row is marked by _id, while saved, history, edited and favorites
                    // are matched by the stored English spelling.
                    String query3 = "update words SET deleted = 'yes' where _id = ?";
                    db.execSQL(query3, new Object[]{String.valueOf(idInt)});

                    String query4 = "update saved SET deleted = 'yes' where en_word = ?";
                    db.execSQL(query4, new Object[]{str_englishWord});

                    String query5 = "delete from edited where en_word = ?";
                    db.execSQL(query5, new Object[]{str_englishWord});

                    String query6 = "delete from favorites where en_word = ?";
                    db.execSQL(query6, new Object[]{str_englishWord});

                    db.close();
                }

                else {

                    // Unchecked path: rows are removed outright and nothing is written to deleted.
                    db = initializer.getWritableDatabase();
                    // Matched by spelling rather than _id, so every words row with the same stored
                    // spelling is removed.
                    String query = "delete from words where en_word = ?";
                    db.execSQL(query, new Object[]{str_englishWord});

                    String query2 = "delete from history where en_word = ?";
                    db.execSQL(query2, new Object[]{str_englishWord});

                    String query3 = "delete from edited where en_word = ?";
                    db.execSQL(query3, new Object[]{str_englishWord});

                    String query4 = "delete from saved where en_word = ?";
                    db.execSQL(query4, new Object[]{str_englishWord});

                    String query5 = "delete from favorites where en_word = ?";
                    db.execSQL(query5, new Object[]{str_englishWord});

                    db.close();
                }

                // Shown after either path; its OK button performs the navigation away from this
                // screen.
                final Dialog dialogSuccsss = new Dialog(DefinitionActivity.this);
                dialogSuccsss.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogSuccsss.setContentView(R.layout.dialog_alert_success);
                dialogSuccsss.setCancelable(false);

                Button ok = (Button)dialogSuccsss.findViewById(R.id.ok);
                TextView message = (TextView)dialogSuccsss.findViewById(R.id.message);

                if(theme.equals("1")){

                    message.setTextColor(getResources().getColor(R.color.colorWhite));
                }
                message.setText("The word '" + englishWord + "' has been successfully deleted!");
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only from == "saved" returns to SavedWordActivity; every other value,
                        // including "bookmark" and "history", goes to MainActivity.
                        if(from.equals("saved")){
                            Intent va = new Intent(DefinitionActivity.this, SavedWordActivity.class);
                            // The list is cleared back to its existing copy, without animation.
                            va.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            va.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(va);
                        }else {
                            Intent va = new Intent(DefinitionActivity.this, MainActivity.class);
                            va.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            va.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(va);
                        }

                        // The success dialog is dismissed after the next screen is started, then
                        // the ad counter is advanced.
                        dialogSuccsss.dismiss();
                        showInterstitialAd();
                    }
                });
                dialogSuccsss.show();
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

    /**
     * Opens a prefilled edit dialog; on update it rejects unchanged input, records snapshots of
     * the pre-edit values in edited, then hands off to updateWord for validation and the actual
     * write. The edited table holds at most one row per status for an _id: 'original' is written
     * only on the first edit, 'previous' is replaced on every edit, and 'current' is replaced by
     * updateWord.
     */
    private void editWord(final TextView english, final String str_english, final String englishWord, final String str_tagalog, final String tagalogWord, final String favoriteWord,
                          final String savedWord, final String editedWord, final String idWord, final int idInt, final String series) {

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String theme = preferences.getString("key_theme", "0");
        if (theme.equals("0")){

            setTheme(R.style.AppTheme_DIALOGLIGHT);

        }

        else {

            setTheme(R.style.AppTheme_DIALOGDARK);
        }

        // The parameters english and the local EditText tagalog shadow the fields of the same
        // names; the small id, favorite, saved and edited TextViews inside the dialog carry values
        // on to updateWord.
        final Dialog dialog = new Dialog(DefinitionActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_word);
        dialog.setCancelable(false);

        Button update = (Button)dialog.findViewById(R.id.update);
        Button cancel = (Button)dialog.findViewById(R.id.cancel);
        TextView title = (TextView)dialog.findViewById(R.id.title);
        final EditText etEnglish = (EditText)dialog.findViewById(R.id.english_input);
        final EditText tagalog = (EditText)dialog.findViewById(R.id.tagalog_input);
        final TextView id = (TextView)dialog.findViewById(R.id.id);
        final TextView favorite = (TextView)dialog.findViewById(R.id.favorite);
        final TextView saved = (TextView)dialog.findViewById(R.id.saved);
        final TextView edited = (TextView)dialog.findViewById(R.id.edited);
        ImageButton tips1 = (ImageButton)dialog.findViewById(R.id.tips1);
        ImageButton tips2 = (ImageButton)dialog.findViewById(R.id.tips2);

        title.setText("Editing the word '" + englishWord + "'");
        etEnglish.setText(englishWord);
        id.setText(idWord);
        saved.setText(savedWord);
        favorite.setText(favoriteWord);
        // The meaning is shown in comma form, e.g. "- bahay\n- tahanan" becomes "bahay, tahanan".
        tagalog.setText(tagalogWord.replace("\n- ", ", ").replace("- ",""));
        // Puts the cursor at the end using the length of the displayed word, which equals the text
        // just put in etEnglish.
        etEnglish.setSelection(english.getText().length());

        tips1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both tip buttons show the same accepted-characters text; only the tooltip's
                // position differs.
                new Tooltip.Builder(view, R.style.Tooltip)
                        .setCancelable(true)
                        .setDismissOnClick(true)
                        .setCornerRadius(20)
                        .setGravity(Gravity.BOTTOM)
                        .setTypeface(Typeface.SERIF)
                        .setText("* Accepted characters are [ a-z ], [ A-Z ], [ , ], [ ' ], [ - ], [ ( ], [ ) ].\nNOTE: Using any other special characters may cause the app to crash.")
                        .show();
            }
        });

        tips2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Tooltip.Builder(view, R.style.Tooltip)
                        .setCancelable(true)
                        .setDismissOnClick(true)
                        .setCornerRadius(20)
                        .setGravity(Gravity.TOP)
                        .setTypeface(Typeface.SERIF)
                        .setText("* Accepted characters are [ a-z ], [ A-Z ], [ , ], [ ' ], [ - ], [ ( ], [ ) ].\nNOTE: Using any other special characters may cause the app to crash.")
                        .show();
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The English input keeps its apostrophes here; conversion to the stored form
                // happens in the snapshot values and in updateWord.
                final String engWord = etEnglish.getText().toString();
                String tagWord = tagalog.getText().toString();
                // Snapshots store the pre-edit word and meaning in stored form; an extra such as
                // "bahay\n- tahanan" becomes "bahay, tahanan".
                final String str_englishWord = str_english.replace("'","/");
                final String str_tagalogWord = str_tagalog.replace("'","/").replace("\n- ", ", ").replace("+",",");

                // With the extra "bahay+tahanan" the field shows "bahay,tahanan", which equals the
                // extra with "+" turned into ","; if the English is also unchanged, the error
                // dialog is shown and nothing is written.
                if (engWord.equals(str_english) && tagWord.equals(str_tagalog.replace("\n- ", ", ").replace("+",","))){

                    final Dialog dialogError = new Dialog(DefinitionActivity.this);
                    dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogError.setContentView(R.layout.dialog_alert_error);
                    dialogError.setCancelable(false);

                    Button ok = (Button)dialogError.findViewById(R.id.ok);
                    TextView message = (TextView)dialogError.findViewById(R.id.message);
                    message.setText("Unable to update word. You have not made any changes!");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dialogError.dismiss();
                        }
                    });
                    dialogError.show();
                }else {

                    // c tells whether an 'original' snapshot exists for this id; taken finds
                    // another words row already using the new spelling.
                    db = initializer.getReadableDatabase();
                    Cursor c = db.rawQuery("select * from edited where _id = ? AND status = 'original'", new String[]{String.valueOf(idInt)});
                    // An edit that updateWord refuses (the spelling is another word's, or a field
                    // is blank) stores no snapshot; updateWord only shows its error.
                    Cursor taken = db.rawQuery("select * from words where en_word = ? and _id != ?", new String[]{engWord.replace("'","/"), String.valueOf(idInt)});
                    if (taken.moveToFirst() || engWord.equals("") || tagWord.equals("")) {

                        updateWord(english, etEnglish, tagalog, id, saved, favorite, edited, str_tagalog);
                    }
                    else if (c.moveToFirst()){

                        //Delete previous record
                        db = initializer.getWritableDatabase();
                        // An original snapshot exists, so only the 'previous' row is replaced with
                        // the pre-edit values and the original stays as first recorded.
                        String query1 = "delete from edited where _id = ? AND status = 'previous'";
                        db.execSQL(query1, new Object[]{String.valueOf(idInt)});

                        //Adding previous record
                        String query2 = "insert into edited (_id, en_word, tl_word, favorite, saved, status) values (?, ?, " +
                                "?, ?, ?, 'previous')";
                        // The favorite and saved flags are the ones captured when the screen
                        // opened.
                        db.execSQL(query2, new Object[]{String.valueOf(idInt), str_englishWord, str_tagalogWord, favoriteWord, savedWord});

                        //Update words
                        String query3 = "update words SET en_word = ?, tl_word = ?, edited = 'yes' where _id = ?";
                        // This writes the pre-edit spelling and meaning with edited = 'yes';
                        // updateWord then overwrites en_word and tl_word for the same _id with the
                        // new values, so what lasts from this step is the edited flag.
                        db.execSQL(query3, new Object[]{str_englishWord, str_tagalogWord, String.valueOf(idInt)});

                        db.close();

                        updateWord(english, etEnglish, tagalog, id, saved, favorite, edited, str_tagalog);
                    }
                    else {

                        // First edit of this id: the same pre-edit values go into both 'previous'
                        // and 'original'.
                        db = initializer.getWritableDatabase();
                        String query_1 = "delete from edited WHERE _id = ? AND status = 'previous'";
                        db.execSQL(query_1, new Object[]{String.valueOf(idInt)});

                        String query_2 = "insert into edited (_id, en_word, tl_word, favorite, saved, status) values (?, ?, " +
                                "?, ?, ?, 'previous')";
                        db.execSQL(query_2, new Object[]{String.valueOf(idInt), str_englishWord, str_tagalogWord, favoriteWord, savedWord});

                        String query = "insert into edited (_id, en_word, tl_word, favorite, saved, status) values (?, ?, " +
                                "?, ?, ?, 'original')";
                        db.execSQL(query, new Object[]{String.valueOf(idInt), str_englishWord, str_tagalogWord, favoriteWord, savedWord});

                        String query3 = "update words SET en_word = ?, tl_word = ?, edited = 'yes' where _id = ?";
                        db.execSQL(query3, new Object[]{str_englishWord, str_tagalogWord, String.valueOf(idInt)});
                        db.close();

                        updateWord(english, etEnglish, tagalog, id, saved, favorite, edited, str_tagalog);
                    }
                    // Both cursors are closed only after whichever branch ran, including the
                    // branch where updateWord only shows an error.
                    c.close();
                    taken.close();
                    db.close();
                }

                // The edit dialog closes on every update attempt, including unchanged input and
                // refused edits, so retrying means opening it again.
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

    /**
     * Checks the new spelling against other words rows and for blank fields, and shows an error
     * dialog for either. Otherwise it replaces the 'current' snapshot, writes the new values by
     * _id to favorites, history, saved and words, and relaunches the screen with them.
     */
    private void updateWord(final TextView english, final EditText edit_engword, final EditText edit_tagword, final TextView id, final TextView saved,
                            final TextView favorite, final TextView edited, final String str_tagalog) {

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final String theme = preferences.getString("key_theme", "0");
        if (theme.equals("0")){

            setTheme(R.style.AppTheme_DIALOGLIGHT);

        }
        else {

            setTheme(R.style.AppTheme_DIALOGDARK);
        }

        // Converts to stored form, so "don't" becomes "don/t"; the same strings are used for the
        // duplicate check and every write.
        String engword  = edit_engword.getText().toString().replace("'","/");
        String tagword  = edit_tagword.getText().toString().replace("'", "/");
        final String favword = favorite.getText().toString();
        final String savword = saved.getText().toString();
        final String idword  = id.getText().toString();
        // The id comes from the dialog's id TextView, which editWord filled from the opening
        // extras.
        final int idInt = Integer.valueOf(idword);

        db = initializer.getWritableDatabase();
        String query = "select * from words where en_word = ? and _id != ?";
        // engword already has its apostrophes replaced, so this second replaceAll has no effect.
        // The word's own row is left out, so keeping the same spelling with a new meaning is not
        // a duplicate.
        Cursor cursor = db.rawQuery(query, new String[]{engword.replaceAll("'","/"), idword});

        // A match means another entry already has this stored spelling; nothing is written and
        // only the error dialog appears.
        if (cursor.moveToFirst()) {

            final Dialog dialogDataExists = new Dialog(DefinitionActivity.this);
            dialogDataExists.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogDataExists.setContentView(R.layout.dialog_alert_error);
            dialogDataExists.setCancelable(false);

            Button ok = (Button)dialogDataExists.findViewById(R.id.ok);
            TextView message = (TextView)dialogDataExists.findViewById(R.id.message);

            if(theme.equals("1")){

                message.setTextColor(Color.parseColor("#FFF75454"));
            }

            message.setText("Error! The word '"+engword.replaceAll("/", "'")+"' has already exists in the dictionary!");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialogDataExists.dismiss();
                }
            });
            dialogDataExists.show();
        }

        else {

            // Blank fields are checked only after the duplicate query, and an entry with a blank
            // field is refused before any write.
            if (engword.equals("") || tagword.equals("")) {

                final Dialog dialogInactive = new Dialog(DefinitionActivity.this);
                dialogInactive.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogInactive.setContentView(R.layout.dialog_alert_error);
                dialogInactive.setCancelable(false);

                Button ok = (Button)dialogInactive.findViewById(R.id.ok);
                TextView message = (TextView)dialogInactive.findViewById(R.id.message);
                message.setText("Error!!! Field can't be blank. Please try again!");
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialogInactive.dismiss();
                    }
                });
                dialogInactive.show();

            }

            else {

                db = initializer.getWritableDatabase();
                // Delete then insert keeps a single 'current' snapshot per id, holding the latest
                // stored-form values.
                String query_1 = "delete from edited where _id = ? AND status = 'current'";
                db.execSQL(query_1, new Object[]{String.valueOf(idInt)});

                String query_2 = "insert into edited (_id, en_word, tl_word, favorite, saved, status) values (?, ?, ?, ?, ?, 'current')";
                db.execSQL(query_2, new Object[]{String.valueOf(idInt), engword, tagword, favword, savword});

                // The same _id is updated in each table; a table with no row for this id is
                // unaffected, because an update that matches no rows changes nothing.
                String query3 = "update favorites SET en_word = ?, tl_word = ?, edited = 'yes' where _id = ?";
                db.execSQL(query3, new Object[]{engword, tagword, String.valueOf(idInt)});

                String query4 = "update history set en_word = ?, tl_word = ?, edited = 'yes' where _id = ?";
                db.execSQL(query4, new Object[]{engword, tagword, String.valueOf(idInt)});

                String query44 = "update saved set en_word = ?, tl_word = ?, edited = 'yes' where _id = ?";
                db.execSQL(query44, new Object[]{engword, tagword, String.valueOf(idInt)});

                String query5 = "update words SET en_word = ?, tl_word = ?, edited = 'yes' where _id = ?";
                db.execSQL(query5, new Object[]{engword, tagword, String.valueOf(idInt)});
                db.close();

                final Dialog dialogSuccess = new Dialog(DefinitionActivity.this);
                dialogSuccess.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogSuccess.setContentView(R.layout.dialog_alert_success);
                dialogSuccess.setCancelable(false);

                Button ok = (Button)dialogSuccess.findViewById(R.id.ok);
                TextView message = (TextView)dialogSuccess.findViewById(R.id.message);

                if(theme.equals("1")){

                    message.setTextColor(getResources().getColor(R.color.colorWhite));
                }
                // Names the word as displayed before the edit, taken from the screen's English
                // view.
                message.setText("The word '"+english.getText().toString().replaceAll("/", "'")+"' has been successfully updated!");

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialogSuccess.dismiss();

                        // The extras are converted back to display form, e.g. "bahay, tahanan"
                        // becomes "bahay\n- tahanan", which onCreate shows as "- bahay\n-
                        // tahanan"; series, status and from are carried over unchanged and edited
                        // is set to "yes".
                        Intent va = new Intent(DefinitionActivity.this, DefinitionActivity.class);
                        va.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        va.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        va.putExtra("english", engword.replace("/", "'"));
                        va.putExtra("tagalog", tagword.replace("/", "'").replace(", ", "\n- "));
                        va.putExtra("favorite", favword);
                        va.putExtra("saved", savword);
                        va.putExtra("edited", "yes");
                        va.putExtra("id", idword);
                        va.putExtra("series", str_series);
                        va.putExtra("status", str_status);
                        va.putExtra("from", from);
                        startActivity(va);

                        showInterstitialAd();
                    }
                });
                dialogSuccess.show();

            }

        }cursor.close();

    }

    /**
     * Toggles the favorite flag based on the state the screen opened with. Removing clears the
     * flag in history, words and saved by _id and deletes the favorites row by spelling; adding
     * sets the flag to 'yes' in those tables and writes a fresh favorites row. In both cases the
     * screen is relaunched with the new flag.
     */
    private void bookMarkWord(String englishWord, String tagalogWord, String str_tagalog, String favoriteWord, String savedWord, String str_edited, String idWord, int idInt) {

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final String theme = preferences.getString("key_theme", "0");
        if (theme.equals("0")){

            setTheme(R.style.AppTheme_DIALOGLIGHT);

        }

        else {

            setTheme(R.style.AppTheme_DIALOGDARK);
        }

        final String str_englishWord = englishWord.replace("'","/");
        // Builds the stored meaning: "- bahay,tahanan" becomes "bahay+tahanan", and "- bahay\n-
        // tahanan" becomes "bahay, tahanan".
        final String str_tagalogWord = tagalogWord.replace("'", "/").replace("- ","").replace(",", "+").replace("\n",", ");
        // This local shadows the field of the same name; it is passed in the relaunch extras so
        // the meaning shows with commas.
        final String replaceTagalog = str_tagalog.replace("+", ",");

        db = initializer.getWritableDatabase();

        // favoriteWord reflects the launch extra, which each relaunch below updates, so repeated
        // taps alternate between remove and add.
        if (favoriteWord.equals("yes")){

            String query = "update history set favorite = '', saved = ? where _id = ?";
            db.execSQL(query, new Object[]{savedWord, idInt});

            String query3 = "delete from favorites where en_word = ?";
            db.execSQL(query3, new Object[]{str_englishWord});

            String query4 = "update words set favorite = '', saved = ? where _id = ?";
            db.execSQL(query4, new Object[]{savedWord, idInt});

            String query5 = "update saved set favorite = '', saved = ? where _id = ?";
            db.execSQL(query5, new Object[]{savedWord, idInt});

            db.close();

            final Dialog dialog = new Dialog(DefinitionActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_alert_success);
            dialog.setCancelable(false);

            Button ok = (Button)dialog.findViewById(R.id.ok);
            TextView message = (TextView)dialog.findViewById(R.id.message);

            if(theme.equals("1")){

                message.setTextColor(getResources().getColor(R.color.colorWhite));
            }
            message.setText("The word '"+englishWord.replaceAll("/", "'")+"' has been removed from the Favorites!");

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                    Intent va = new Intent(DefinitionActivity.this, DefinitionActivity.class);
                    va.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    va.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    va.putExtra("english", englishWord);
                    va.putExtra("tagalog", replaceTagalog);
                    // An empty favorite extra matches the '' flag just written, so the next tap
                    // takes the add branch.
                    va.putExtra("favorite", "");
                    va.putExtra("saved", savedWord);
                    va.putExtra("id", idWord);
                    va.putExtra("edited", str_edited);
                    va.putExtra("series", str_series);
                    va.putExtra("status", str_status);
                    va.putExtra("from", from);
                    startActivity(va);

                    showInterstitialAd();
                }
            });
            dialog.show();

        }

        else {
            String query = "update history set favorite = 'yes', saved = ? where _id = ?";
            db.execSQL(query, new Object[]{savedWord, idInt});

            // Removing any existing row first keeps a single favorites row per stored spelling
            // when the word is added again.
            String query3 = "delete from favorites where en_word = ?";
            db.execSQL(query3, new Object[]{str_englishWord});

            String query1 = "insert into favorites (_id, en_word, tl_word, favorite, saved, edited) " +
                    "values (?, ?, ?, 'yes', ?, ?)";
            // String.valueOf turns a null edited extra into the text "null" in the edited column.
            db.execSQL(query1, new Object[]{String.valueOf(idInt), str_englishWord, str_tagalogWord, savedWord, String.valueOf(str_edited)});

            String query4 = "update words set favorite = 'yes', saved = ? where _id = ?";
            db.execSQL(query4, new Object[]{savedWord, idInt});

            String query5 = "update saved set favorite = 'yes', saved = ? where _id = ?";
            db.execSQL(query5, new Object[]{savedWord, idInt});
            db.close();

            final Dialog dialog = new Dialog(DefinitionActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_alert_success);
            dialog.setCancelable(false);

            Button ok = (Button)dialog.findViewById(R.id.ok);
            TextView message = (TextView)dialog.findViewById(R.id.message);

            if(theme.equals("1")){

                message.setTextColor(getResources().getColor(R.color.colorWhite));
            }

            message.setText("The word '" + englishWord.replaceAll("/", "'") + "' has been added to the Favorites!");

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                    Intent va = new Intent(DefinitionActivity.this, DefinitionActivity.class);
                    va.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    va.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    va.putExtra("english", englishWord);
                    va.putExtra("tagalog", replaceTagalog);
                    va.putExtra("favorite", "yes");
                    va.putExtra("saved", savedWord);
                    va.putExtra("id", idWord);
                    va.putExtra("edited", str_edited);
                    va.putExtra("series", str_series);
                    va.putExtra("status", str_status);
                    va.putExtra("from", from);
                    startActivity(va);

                    showInterstitialAd();
                }
            });
            dialog.show();

        }

    }

    /**
     * Tab handler: starts the history list on top of this screen without a transition and leaves
     * this screen in the back stack.
     */
    public void history(View view) {
        Intent va = new Intent(DefinitionActivity.this, HistoryActivity.class);
        va.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(va);


    }
    /**
     * Tab handler for the favorites list, started the same way as history.
     */
    public void favorites(View view) {
        Intent va = new Intent(DefinitionActivity.this, BookmarkActivity.class);
        va.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(va);


    }

    /**
     * Tab handler for the user-added words list, started the same way as history.
     */
    public void added_words(View view) {
        Intent va = new Intent(DefinitionActivity.this, SavedWordActivity.class);
        va.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(va);


    }


    @Override
    public void onBackPressed() {

        // Back opens a fresh instance of the screen named by from, without finishing this one; a
        // from value outside these four leaves back with no effect.
        if (from.equals("main")){

            Intent va = new Intent(DefinitionActivity.this, MainActivity.class);
            va.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(va);
        }

        else if (from.equals("bookmark")){

            Intent va = new Intent(DefinitionActivity.this, BookmarkActivity.class);
            va.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(va);
        }

        else if (from.equals("saved")){

            Intent va = new Intent(DefinitionActivity.this, SavedWordActivity.class);
            va.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(va);
        }

        else if (from.equals("history")){

            Intent va = new Intent(DefinitionActivity.this, HistoryActivity.class);
            va.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(va);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {

        // The toolbar's up arrow follows the same routing as back.
        onBackPressed();

        return true;
    }

    /**
     * The speech engine goes with the screen, so its service connection is released.
     */
    @Override
    protected void onDestroy() {
        textToSpeech.shutdown();
        super.onDestroy();
    }

    /**
     * Counts confirmed actions and shows an interstitial when the counter equals the interval.
     * With the defaults of 0 and 3, loaded calls move the counter 0→1→2→3, the fourth call shows
     * an ad and resets it to 1, and every third call after that shows another.
     */
    private void showInterstitialAd() {
        int counter = preferences.getInt("key_ads_counter", 0);
        int interval = preferences.getInt("key_ads_interval", 3);
        // When no interstitial is loaded the counter is left unchanged, so unloaded calls do not
        // count toward the interval.
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            if (counter == interval) {
                Appodeal.show(this, Appodeal.INTERSTITIAL);
                preferences.edit().putInt("key_ads_counter", 1).apply();
            } else {
                // The pre-increment stores the new value, e.g. 2 becomes 3 and is saved as 3.
                preferences.edit().putInt("key_ads_counter", ++counter).apply();
            }
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
    }
}
