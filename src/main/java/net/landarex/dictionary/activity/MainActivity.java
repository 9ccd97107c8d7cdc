/*
 * Runs the dictionary's home screen. It applies the light or dark theme from the key_theme
 * preference, opens the word database through DatabaseInitializer, and lists words from the words
 * table whose English form starts with the search text, sorted and capped by the key_sort_main and
 * key_limit_main preferences. Typing, or the keyboard search action, calls loadData, which runs
 * getWords and hands the rows to HomeListAdapter. Sort and limit changes are written to
 * preferences and take effect by starting a fresh MainActivity, because both are read only in
 * onCreate. Dialogs add words to the saved table, pick the list limit and confirm exit; the drawer
 * opens settings, sharing, rating and a disclaimer, and some actions count toward showing an
 * interstitial ad.
 */
package net.landarex.dictionary.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.appodeal.ads.Appodeal;
import com.google.android.material.navigation.NavigationView;
import com.tooltip.Tooltip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.landarex.dictionary.R;
import net.landarex.dictionary.adapter.HomeListAdapter;
import net.landarex.dictionary.database.DatabaseInitializer;
import net.landarex.dictionary.database.DictionaryDB;
import net.landarex.dictionary.model.Word;

/**
 * Activity for the home list. It is also the drawer's item listener, so onNavigationItemSelected
 * handles every drawer tap.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    ListView list;
    private EditText input;
    private Button clear;
    private TextView empty;
    LinearLayout linear_empty, nav_header;
    private DictionaryDB dictionaryDB;
    private HomeListAdapter adapter;
    private SharedPreferences preferences;
    /**
     * Sort direction and row cap are read once in onCreate, and loadData passes them to getWords.
     * Changing the preferences has no effect on the list until the activity is created again.
     */
    String sort;
    Integer limit;
    /**
     * Opens the database for getWords and addNewWord. It is created in onCreate and must exist
     * before either runs.
     */
    DatabaseInitializer initializer;
    /**
     * Handle shared by addNewWord and getSeries; getSeries queries it without opening it, so the
     * caller must leave it open.
     */
    SQLiteDatabase db;
    final String PREFS_NAME = "MyPrefsFile";
    /**
     * Scratch value for the limit dialog: it holds the preset chosen there and is written to
     * key_limit_main only when Save is pressed with a preset checked.
     */
    Integer getLimit = 25;

    /**
     * Set for three seconds after the exit confirmation is shown. While it is set, Back finishes
     * this activity directly instead of bringing the home screen forward first.
     */
    private Boolean exit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be chosen before super.onCreate and setContentView, so preferences are
        // loaded first.
        preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

        String getTheme = preferences.getString("key_theme","0");

        // Any key_theme value other than "0" selects the dark theme.
        if (getTheme.equals("0")) {

            setTheme(R.style.AppTheme_LIGHT);

        } else {

            setTheme(R.style.AppTheme_DARK);
        }

        super.onCreate(savedInstanceState);

        // The banner is shown only after setContentView, once the view registered by
        // setBannerViewId is part of the layout.
        Appodeal.initialize(MainActivity.this, getString(R.string.app_key), 7, false);
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        Appodeal.setSmartBanners(false);
        setContentView(R.layout.activity_main);
        Appodeal.show(this, Appodeal.BANNER_VIEW);

        Toolbar toolbar = findViewById(R.id.toolbar);

        // The empty title keeps the action bar from showing the activity label.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Database setup must finish before DictionaryDB and the adapter use it, and before the
        // first loadData at the end of onCreate.
        initializer = new DatabaseInitializer(getBaseContext());

        initializer.initializeDataBase();

        dictionaryDB = new DictionaryDB(initializer, getBaseContext());

        sort = preferences.getString("key_sort_main", "asc");
        // The default of 25 matches the first preset in the limit dialog.
        limit = preferences.getInt("key_limit_main", 25);
        input = findViewById(R.id.input);
        empty = findViewById(android.R.id.empty);
        clear = findViewById(R.id.clearText);
        linear_empty = findViewById(R.id.linear_empty);
        list = findViewById(android.R.id.list);
        // Puts the cursor after any text already in the field.
        input.setSelection(input.getText().length());
        final Button favorites = findViewById(R.id.favorites);
        final Button added_words = findViewById(R.id.added_words);
        final Button history = findViewById(R.id.history);
        LinearLayout main_bg = findViewById(R.id.main_background);
        RelativeLayout bg = findViewById(R.id.layoutSearch);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View headerLayout = navigationView.getHeaderView(0);
        nav_header = headerLayout.findViewById(R.id.nav_header);

        // Dark mode also recolors the toolbar, the drawer items and the drawer header; in light
        // mode these keep the styling from their layouts.
        if (getTheme.equals("0")) {

            favorites.setBackgroundResource(R.drawable.tab_left_background_light);
            added_words.setBackgroundResource(R.drawable.tab_not_selected_background_light);
            history.setBackgroundResource(R.drawable.tab_right_background_light);

            bg.setBackgroundColor(Color.parseColor("#ffffff"));
            main_bg.setBackgroundColor(getResources()
                    .getColor(R.color.colorMainBackgroundLight));

        } else {

            favorites.setBackgroundResource(R.drawable.tab_left_background_dark);
            added_words.setBackgroundResource(R.drawable.tab_not_selected_background_dark);
            history.setBackgroundResource(R.drawable.tab_right_background_dark);

            navigationView.setItemTextColor(ColorStateList.valueOf(Color.WHITE));
            navigationView.setItemIconTintList(ColorStateList.valueOf(Color.WHITE));

            bg.setBackgroundColor(getResources().getColor(R.color.colorBackground));
            toolbar.setBackgroundColor(getResources()
                    .getColor(R.color.colorToolbar));
            main_bg.setBackgroundColor(getResources()
                    .getColor(R.color.colorMainBackgroundDark));
            navigationView.setBackgroundColor(getResources()
                    .getColor(R.color.colorMainBackgroundDark));

            nav_header.setBackgroundResource(R.drawable.nav_header_dark);
        }

        adapter = new HomeListAdapter(MainActivity.this, dictionaryDB);

        list.setAdapter(adapter);
        // linear_empty is shown in place of the list when the adapter holds no rows.
        list.setEmptyView(findViewById(R.id.linear_empty));

        // Only IME_ACTION_SEARCH runs a query. Returning false for other actions leaves them to
        // the default editor handling.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    loadData(input.getText().toString());

                    return true;

                } else {

                    return false;
                }
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // With auto search on, which is the default, every edit reruns the query. With it
                // off, the keyboard is switched to a Search action, so the editor action listener
                // above runs the query only when the user asks for it.
                if (preferences.getBoolean("key_auto_search", true)) {

                    loadData(input.getText().toString());

                } else {

                    input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                    input.setImeActionLabel("Search", EditorInfo.IME_ACTION_SEARCH);
                    input.setInputType(InputType.TYPE_CLASS_TEXT);
                    input.setSelection(input.getText().length());
                }

                // The clear button shows only while there is text. Its click listener is attached
                // again on each change, and clearing the text fires this watcher once more, which
                // hides the button.
                if (input.getText().length() == 0) {

                    clear.setVisibility(View.GONE);

                } else {

                    clear.setVisibility(View.VISIBLE);
                    clear.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            input.getText().clear();
                            clear.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(MainActivity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle links the toolbar's drawer icon to the drawer; syncState sets the icon to
        // match the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // First load, using whatever the field holds. An empty field gives the pattern "%", which
        // lists every non-deleted word up to the limit.
        loadData(input.getText().toString());
    }

    @Override
    public void onBackPressed() {

        // Both branches finish this activity. Outside the three-second exit window, the home
        // screen is started first, so the launcher comes to the front.
        if (exit == true) {

            finish();

        } else {

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            MainActivity.this.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    /**
     * Click handler for one of the three tab buttons. Each handler opens its own screen.
     */
    public void history(View view) {

        // Transitions are turned off on both sides of startActivity, so switching tabs shows no
        // animation.
        overridePendingTransition(0, 0);
        Intent intent = new Intent(MainActivity.this, HistoryActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void favorites(View view) {

        overridePendingTransition(0, 0);
        Intent intent = new Intent(MainActivity.this, BookmarkActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void added_words(View view) {

        overridePendingTransition(0, 0);
        Intent intent = new Intent(MainActivity.this, SavedWordActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Runs getWords with the stored direction and passes the rows to the adapter. A sort value
     * other than "asc" or "desc" leaves the list unchanged.
     */
    private void loadData(String term) {

        if (sort.equals("desc")) {

            List<Word> entries = getWords(term, "desc", limit);
            adapter.updateEntries(entries);
        }

        if (sort.equals("asc")) {

            List<Word> entries = getWords(term, "asc", limit);
            adapter.updateEntries(entries);
        }
    }


    /**
     * Queries words whose en_word starts with the given text and hides rows marked deleted.
     * Results are ordered case-insensitively and capped at limit. Returns null after a
     * SQLiteException.
     */
    public List<Word> getWords(String textToFound, String sort, Integer limit) {
        // The database is opened on each call and closed both on the success path and in finally.
        SQLiteDatabase db = initializer.getWritableDatabase();
        Cursor cursor = null;

        try {
            // Apostrophes become "/" to match the form addNewWord stores, and the trailing "%"
            // makes this a prefix match: "don't" becomes the pattern "don/t%". The sort word and
            // limit go straight into the SQL text; loadData passes only "asc" or "desc" and the
            // stored integer.
            cursor = db.rawQuery("SELECT * FROM words WHERE en_word LIKE ? AND (deleted IS NULL OR deleted = '') ORDER BY en_word COLLATE NOCASE "+sort+" LIMIT "+limit, new String[]{textToFound.replaceAll("'", "/")+"%"});
            List<Word> wordsList = new ArrayList<>();

            // Columns are read by position, so this relies on the words table keeping its column
            // order: id, English word, Tagalog word, favorite, saved, history, edited, deleted,
            // status, series.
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
                wordsList.add(new Word(id, enWord, tlWord, favorite, saved, history, edited, deleted, status, series));
            }

            cursor.close();
            db.close();

            return wordsList;

        } catch (SQLiteException e) {
            /* if error, null to list */
            e.printStackTrace();
        } finally {
            /* clean up */
            if (cursor != null) cursor.close();
            db.close();
        }

        return null;
    }

    /**
     * Lets the user pick the home list limit from presets of 25, 50, 100 and 200, or enter a
     * custom number. Saving stores key_limit_main and restarts the activity so that onCreate reads
     * the new value.
     */
    public void showLimitDialog() {

        // setTheme switches the activity theme before the Dialog is built from this activity, so
        // the dialog's look follows key_theme.
        final String getTheme = preferences.getString("key_theme","0");

        if (getTheme.equals("0")) {

            setTheme(R.style.AppTheme_DIALOGLIGHT);

        } else {

            setTheme(R.style.AppTheme_DIALOGDARK);
        }

        // The Dialog takes this activity as its context, which is why the theme set just above
        // applies to it.
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_limit_list);
        // The dialog is not cancelable, so it closes only through Save or Cancel.
        dialog.setCancelable(false);

        final Button save = dialog.findViewById(R.id.save);
        final Button cancel = dialog.findViewById(R.id.cancel);
        TextView modal_title = dialog.findViewById(R.id.title);

        final EditText custom = dialog.findViewById(R.id.custom);
        custom.setVisibility(View.GONE);

        // Preset buttons map to fixed limits: def is 25, one is 50, two is 100 and three is 200.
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

        // Checks the button that matches the stored limit. Any other value, such as 75, checks the
        // custom button and shows the field already filled with 75.
        if (String.valueOf(limit).equals("25")) {

            def.setChecked(true);
            custom.setVisibility(View.GONE);

        } else if (String.valueOf(limit).equals("50")) {

            one.setChecked(true);
            custom.setVisibility(View.GONE);

        } else if (String.valueOf(limit).equals("100")) {

            two.setChecked(true);
            custom.setVisibility(View.GONE);

        } else if (String.valueOf(limit).equals("200")) {

            three.setChecked(true);
            custom.setVisibility(View.GONE);

        } else {

            cust.setChecked(true);
            custom.setVisibility(View.VISIBLE);
        }

        // getLimit follows the fixed choice picked while the dialog is open.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Choosing the custom button leaves getLimit unchanged, because Save then reads
                // the text field instead.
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

                // The custom field's text is used only while the custom button is checked;
                // otherwise getLimit is saved.
                String customlimit = custom.getText().toString();

                if (cust.isChecked()) {

                    // Empty and all-zero input are rejected; the limit dialog closes and the
                    // error dialog reopens it from scratch.
                    if (customlimit.equals("") || customlimit.matches("0+")) {
                        dialog.dismiss();

                        // The error dialog's OK calls showLimitDialog again, which refills the
                        // field from the stored limit, so the rejected text is not kept.
                        final Dialog modal = new Dialog(MainActivity.this);
                        modal.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        modal.setContentView(R.layout.dialog_alert_error);
                        modal.setCancelable(false);

                        final Button ok = modal.findViewById(R.id.ok);
                        TextView message = modal.findViewById(R.id.message);
                        message.setText("Error! Please input a number between 1 - 999.");

                        // In dark mode only the message color changes.
                        if (getTheme.equals("1")) {

                            message.setTextColor(Color.parseColor("#FFF75454"));
                        }

                        ok.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                modal.dismiss();
                                showLimitDialog();
                            }
                        });

                        modal.show();

                    } else {

                        // Integer.valueOf accepts leading zeros, so "007" is stored as 7.
                        preferences.edit().putInt("key_limit_main", Integer.valueOf(customlimit)).apply();
                        dialog.dismiss();

                        // A new MainActivity replaces this one.
                        Intent intent = new Intent(MainActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }

                } else {

                    // With a preset checked, getLimit holds either the preset just chosen or the
                    // limit that was stored when the dialog opened.
                    preferences.edit().putInt("key_limit_main", getLimit).apply();
                    dialog.dismiss();

                    Intent intent = new Intent(MainActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();

                    // Only this preset path counts toward an interstitial; saving a custom limit
                    // does not.
                    showInterstitialAd();
                }
            }
        });

        // Cancel closes the dialog without writing preferences. getLimit may still hold an unsaved
        // preset, but it is reset the next time the dialog opens.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the add-word form. Save hands both fields to addNewWord and closes the form whatever
     * the outcome, because addNewWord reopens it after an error.
     */
    private void showAddWord() {

        final String getTheme = preferences.getString("key_theme","0");

        if (getTheme.equals("0")) {

            setTheme(R.style.AppTheme_DIALOGLIGHT);

        } else {

            setTheme(R.style.AppTheme_DIALOGDARK);
        }

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_word);
        dialog.setCancelable(false);

        final Button save = dialog.findViewById(R.id.save);
        final Button cancel = dialog.findViewById(R.id.cancel);
        TextView modal_title = dialog.findViewById(R.id.title);
        modal_title.setText("Add a new word");

        final EditText english = dialog.findViewById(R.id.english_input);
        final EditText tagalog = dialog.findViewById(R.id.tagalog_input);
        final ImageButton tips1 = dialog.findViewById(R.id.tips1);
        final ImageButton tips2 = dialog.findViewById(R.id.tips2);

        english.setHint("Type the English word here...");
        tagalog.setHint("Type the Tagalog meaning/s here...");

        // Focus starts in the English field.
        english.requestFocus();

        // Both tips buttons show the same accepted-characters note; the only difference is that
        // this one places it below the button and the other places it above.
        tips1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new Tooltip.Builder(view, R.style.Tooltip)
                        .setCancelable(true)
                        .setDismissOnClick(true)
                        .setCornerRadius(20f)
                        .setGravity(Gravity.BOTTOM)
                        .setTypeface(Typeface.SERIF)
                        .setText("* Accepted characters are [ a-z ], [ A-Z ], " +
                                "[ , ], [ ' ], [ - ], [ ( ], [ ) ].\nNOTE: Using any other " +
                                "special characters may cause the app to crash.")
                        .show();
            }
        });

        tips2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new Tooltip.Builder(view, R.style.Tooltip)
                        .setCancelable(true)
                        .setDismissOnClick(true)
                        .setCornerRadius(20f)
                        .setGravity(Gravity.TOP)
                        .setTypeface(Typeface.SERIF)
                        .setText("* Accepted characters are [ a-z ], [ A-Z ], " +
                                "[ , ], [ ' ], [ - ], [ ( ], [ ) ].\nNOTE: Using any other " +
                                "special characters may cause the app to crash.")
                        .show();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addNewWord(english, tagalog);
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
     * Validates and stores a word the user entered. A duplicate English word in the words table,
     * or a blank field, shows an error whose OK reopens the form. Otherwise the pair goes into the
     * saved table, and a success dialog leads on to SavedWordActivity.
     */
    private void addNewWord(EditText english, EditText tagalog) {

        final String getTheme = preferences.getString("key_theme","0");

        if (getTheme.equals("0")) {

            setTheme(R.style.AppTheme_DIALOGLIGHT);

        } else {

            setTheme(R.style.AppTheme_DIALOGDARK);
        }

        // Apostrophes are stored as "/" and are turned back into apostrophes only in the messages
        // shown to the user.
        String en_word = english.getText().toString().replace("'", "/");
        String tl_word = tagalog.getText().toString().replace("'", "/");

        db = initializer.getWritableDatabase();

        // The duplicate check is an exact match against the words table; rows already in saved are
        // not checked.
        Cursor cursData = db.rawQuery("select * from words where en_word = ?", new String[]{en_word.replaceAll("'", "/")});

            // moveToFirst returns true when any row of the words table already has this English
            // form.
            if (cursData.moveToFirst()) {
                // word record exist
                final Dialog modal = new Dialog(MainActivity.this);
                modal.requestWindowFeature(Window.FEATURE_NO_TITLE);
                modal.setContentView(R.layout.dialog_alert_error);
                modal.setCancelable(false);

                final Button ok = modal.findViewById(R.id.ok);
                TextView message = modal.findViewById(R.id.message);

                if (getTheme.equals("1")) {

                    message.setTextColor(Color.parseColor("#FFF75454"));
                }

                message.setText("Error! The word '" + en_word.replaceAll("/", "'") + "' has already exists in the dictionary!");

                ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        showAddWord();

                        modal.dismiss();
                    }
                });

                modal.show();
                cursData.close();
                db.close();

            } else {
                // word record doesn't exist, go to save script
                if (!en_word.equals("") && !tl_word.equals("")) {

                    // Opened again because the success path needs the db field open for the insert
                    // and for getSeries.
                    db = initializer.getWritableDatabase();

                    // The new row is flagged saved = 'yes'. Its series is then read back to build
                    // its _id.
                    db.execSQL("insert into saved (en_word, tl_word, saved) VALUES (?, ?, 'yes')", new Object[]{en_word, tl_word});

                    // getSeries must run before db.close below, because it queries through the
                    // same db field.
                    int series = getSeries(en_word, tl_word);
                    // The new row's _id is the R.string.zero text followed by the series number,
                    // so series 12 gives that text with "12" appended.
                    String newSeries = getString(R.string.zero) + series;

                    db.execSQL("update saved set _id = ? where series = ?", new Object[]{newSeries, String.valueOf(series)});
                    db.close();

                    final Dialog modal = new Dialog(MainActivity.this);
                    modal.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    modal.setContentView(R.layout.dialog_alert_success);
                    modal.setCancelable(false);

                    final Button ok = modal.findViewById(R.id.ok);
                    TextView message = modal.findViewById(R.id.message);

                    if (getTheme.equals("1")) {

                        message.setTextColor(Color.parseColor("#FFFFFFFF"));
                    }

                    message.setText("The word '" + en_word.replaceAll("/", "'") + "' has been successfully saved!");

                    ok.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            modal.dismiss();

                            // Opens the saved-words screen so the user sees the new entry.
                            Intent intent = new Intent(MainActivity.this, SavedWordActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);

                            showInterstitialAd();
                        }
                    });

                    modal.show();

                } else if (en_word.equals("") || tl_word.equals("")) {

                    // Reached when either field is empty. Text made only of spaces counts as
                    // filled and is saved.
                    final Dialog modal = new Dialog(MainActivity.this);
                    modal.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    modal.setContentView(R.layout.dialog_alert_error);
                    modal.setCancelable(false);

                    final Button ok = modal.findViewById(R.id.ok);
                    TextView message = modal.findViewById(R.id.message);
                    message.setText("Error! Field can't be blank. Please try again!");

                    if (getTheme.equals("1")) {

                        message.setTextColor(Color.parseColor("#FFF75454"));
                    }

                    ok.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            showAddWord();

                            modal.dismiss();
                        }
                    });

                    modal.show();
                }

                // Closes the lookup cursor and the database on both the success path and the
                // blank-field path.
                cursData.close();
                db.close();
            }
    }

    /**
     * Returns the series of the newest saved row matching both words, or 0 when none matches; uses
     * the shared db field, which must already be open.
     */
    public int getSeries(String en_word, String tl_word) {
        int getSeries = 0;

        String sql = "select * from saved where en_word = ? and tl_word = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{en_word, tl_word});

            if (cursor.getCount() > 0) {

                cursor.moveToLast();

                getSeries = cursor.getInt(cursor.getColumnIndex("series"));
            }

        cursor.close();
        return getSeries;
    }

    /**
     * Reads a whole raw resource into a String in the platform default charset. The buffer is
     * sized from available() and filled with a single read.
     */
    private String readFileFromRawDirectory( int resourceId){
        InputStream iStream = getResources().openRawResource(resourceId);
        ByteArrayOutputStream byteStream = null;
        try {
            byte[] buffer = new byte[iStream.available()];
            iStream.read(buffer);
            byteStream = new ByteArrayOutputStream();
            byteStream.write(buffer);
            byteStream.close();
            iStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteStream.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Toggles key_sort_main between "asc" and "desc". It then restarts this activity with its
        // own intent and no transition animations, because sort is read only in onCreate.
        if (item.getItemId() == R.id.action_sort) {

            // Read into a local so that the second check below sees the value from before this
            // toggle, and only one branch runs.
            String sort = preferences.getString("key_sort_main", "asc");

            if (sort.equals("asc")) {

                preferences.edit().putString("key_sort_main", "desc").apply();

                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
            }

            if (sort.equals("desc")) {

                preferences.edit().putString("key_sort_main", "asc").apply();

                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
            }

            // Every sort toggle counts toward the interstitial.
            showInterstitialAd();
        }

        if (item.getItemId() == R.id.action_limit) {

            showLimitDialog();
        }

        if (item.getItemId() == R.id.action_add) {

            showAddWord();
        }

        if (item.getItemId() == R.id.action_edited) {

            Intent intent = new Intent(MainActivity.this, EditedWordActivity.class);
            startActivity(intent);
        }

        if (item.getItemId() == R.id.action_deleted) {

            Intent intent = new Intent(MainActivity.this, DeletedWordActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Each branch handles one drawer item. Whichever branch runs, the drawer is closed
        // afterwards.
        if (id == R.id.nav_settings) {

            Intent intent = new Intent(MainActivity.this, SettingsPreferences.class);
            startActivity(intent);

        } else if (id == R.id.nav_share) {

            // Hands the app link, as plain text, to any app that accepts ACTION_SEND.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_link));
            intent.setType("text/plain");
            startActivity(intent);

        } else if (id == R.id.nav_rate) {

            // Opens the store page. If no app can handle the link, an error dialog is shown
            // instead.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.app_market)));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {

                // The theme is read only to color the OK button and, in dark mode, the message.
                final String getTheme = preferences.getString("key_theme","0");

                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_alert_error);
                dialog.setCancelable(false);

                final Button ok = dialog.findViewById(R.id.ok);
                TextView message = dialog.findViewById(R.id.message);

                if (getTheme.equals("0")) {

                    ok.setBackgroundColor(getResources().getColor(R.color.colorButtonLight));

                } else {

                    ok.setBackgroundColor(getResources().getColor(R.color.colorButtonDark));
                    message.setTextColor(getResources().getColor(R.color.colorWhite));
                }

                message.setText(getString(R.string.app_error));

                ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                dialog.show();
            }

        } else if (id == R.id.nav_disclaimer) {

            // The disclaimer uses its own light and dark dialog styles.
            final String getTheme = preferences.getString("key_theme","0");

            if (getTheme.equals("0")) {
                // Light Mode
                setTheme(R.style.AppTheme_VERSIONDIALOGLIGHT);
            } else {
                // Dark Mode
                setTheme(R.style.AppTheme_VERSIONDIALOGDARK);
            }

            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_alert_disclaimer);
            dialog.setCancelable(false);

            final Button ok = dialog.findViewById(R.id.ok);
            TextView message = dialog.findViewById(R.id.message);

            // The dialog text is the raw disclaimer file, read in full.
            message.setText(readFileFromRawDirectory(R.raw.disclaimer));

            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            dialog.show();

        } else if (id == R.id.nav_exit) {

            final String getTheme = preferences.getString("key_theme","0");

            if (getTheme.equals("0")) {

                setTheme(R.style.AppTheme_DIALOGLIGHT);

            } else {

                setTheme(R.style.AppTheme_DIALOGDARK);
            }

            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_alert_warning);
            dialog.setCancelable(false);

            final Button ok = dialog.findViewById(R.id.ok);
            Button close = dialog.findViewById(R.id.cancel);
            TextView message = dialog.findViewById(R.id.message);

            message.setText("Are you sure you want to exit?");

            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // Confirming exit sends the task to the back and then ends the process
                    // outright.
                    moveTaskToBack(true);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            dialog.show();

            // Opens the three-second window in which onBackPressed finishes directly. The Runnable
            // clears the flag after 3000 ms, whether or not the dialog is still showing.
            exit = true;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3000);
        }

        // Runs after every branch, including exit, so the drawer is closed behind any dialog that
        // was just shown.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        drawer.closeDrawer(Gravity.START);

        return true;
    }

    /**
     * Shows an interstitial on every interval-th counted call while one is loaded. With the
     * defaults the counter goes 0, 1, 2, 3; the call that finds 3 equal to the interval of 3 shows
     * the ad and resets the counter to 1, so later ads come on every third counted call.
     */
    private void showInterstitialAd() {

        // Both values live in preferences, so the count carries over when this activity restarts,
        // such as after a sort change.
        int counter = preferences.getInt("key_ads_counter", 0);
        int interval = preferences.getInt("key_ads_interval", 3);

        // Calls made while no interstitial is loaded do not advance the counter.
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
