/*
 * Entry screen that prepares data when the app is first installed or its version changes. onCreate
 * applies the theme, sets a custom-font title, runs the database initializer and calls
 * checkFirstRun, which compares the version code saved in the MyPrefsFile preferences with
 * BuildConfig.VERSION_CODE. For a fresh install, an upgrade or an unfinished earlier run, it
 * schedules UpdateTask one second later. The task keeps a progress dialog up for three seconds,
 * then shows a success dialog whose OK marks the data as done and opens MainActivity. checkVersion
 * links the case checkFirstRun found to the message in the progress dialog, and onDestroy drops
 * any pending start or running task.
 */
package net.landarex.dictionary.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import net.landarex.dictionary.BuildConfig;
import net.landarex.dictionary.R;
import net.landarex.dictionary.database.DatabaseInitializer;
import net.landarex.dictionary.database.DictionaryDB;
import net.landarex.dictionary.util.TitlebarUtil;

public class FirstRunActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DictionaryDB dictionaryDB;
    SQLiteDatabase db;
    DatabaseInitializer initializer;
    private SharedPreferences mSettings;
    ProgressDialog progressDialog;

    /**
     * Keys in the private MyPrefsFile file, which is kept apart from the default preferences that
     * hold the theme.
     */
    final String PREFS_NAME = "MyPrefsFile";
    final String PREF_VERSION_CODE_KEY = "version_code";
    final String PREF_DATA_CODE_KEY = "data_code";
    final String PREF_DATA_STATS_KEY = "stats_code";

    /**
     * 0 means no update is needed, 1 a fresh install, 2 an upgrade, 3 an unfinished run at the
     * same version; it is set before the task starts so showProgressDialog can pick its message.
     */
    int checkVersion = 0;
    // The delayed start and the task it runs; onDestroy drops both.
    Handler handler;
    UpdateTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        String preTheme = mSettings.getString("key_theme", "0");
        if(preTheme.equals("0")) {
            setTheme(R.style.AppTheme_LIGHT);
        } else {
            setTheme(R.style.AppTheme_DARK);
        }
        setContentView(R.layout.activity_firstrun);
        // Loads fontb.ttf from assets and spans the whole "Dictionary" title with a TitlebarUtil
        // built on it.
        Typeface myTypeFace = Typeface.createFromAsset(getAssets(), "fontb.ttf");
        SpannableStringBuilder SS = new SpannableStringBuilder("Dictionary");
        SS.setSpan(new TitlebarUtil("", myTypeFace), 0, SS.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        setTitle(SS);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // initializeDataBase runs on the main thread before the version check.
        initializer = new DatabaseInitializer(getBaseContext());
        initializer.initializeDataBase();
        dictionaryDB = new DictionaryDB(initializer, getBaseContext());

        Button favoritesButton = (Button) findViewById(R.id.favorites);
        Button addedWordsButton = (Button) findViewById(R.id.added_words);
        Button historyButton = (Button) findViewById(R.id.history);
        LinearLayout lin = (LinearLayout) findViewById(R.id.main_background);

        if(preTheme.equals("0")) {
            favoritesButton.setBackgroundResource(R.drawable.tab_left_normal_light);
            addedWordsButton.setBackgroundResource(R.drawable.tab_not_selected_light);
            historyButton.setBackgroundResource(R.drawable.tab_right_normal_light);

        } else {
            favoritesButton.setBackgroundResource(R.drawable.tab_left_normal_dark);
            addedWordsButton.setBackgroundResource(R.drawable.tab_not_selected_dark);
            historyButton.setBackgroundResource(R.drawable.tab_right_normal_dark);

            toolbar.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
            lin.setBackgroundColor(getResources().getColor(R.color.colorMainBackgroundDark));
        }

        // Runs after the views are set up, because the delayed task shows dialogs over this
        // window.
        checkFirstRun();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar drawer icon match the drawer's current open or closed state.
        toggle.syncState();
    }

    private class UpdateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Switching to the dialog theme before the progress dialog is built gives it the
            // matching light or dark style.
            final String preTheme = mSettings.getString("key_theme", "0");
            if(preTheme.equals("0")) {
                setTheme(R.style.AppTheme_DIALOGLIGHT);
            } else {
                setTheme(R.style.AppTheme_DIALOGDARK);
            }
            super.onPreExecute();
            //Create a new progress dialog
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // Keeps the progress dialog up for a fixed time
            try {
                // Keeps the progress dialog up for three seconds. cancel(true) from onDestroy
                // interrupts the sleep, and a cancelled AsyncTask then skips onPostExecute.
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            final String preTheme = mSettings.getString("key_theme", "0");
            if(preTheme.equals("0")) {
                setTheme(R.style.AppTheme_DIALOGLIGHT);
            } else {
                setTheme(R.style.AppTheme_DIALOGDARK);
            }
            dismissProgressDialog();
            final SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            final Dialog dialog = new Dialog(FirstRunActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_alert_success);
            dialog.setCancelable(false);
            Button ok = (Button) dialog.findViewById(R.id.ok);
            TextView message = (TextView) dialog.findViewById(R.id.message);
            if(preTheme.equals("1")) {
                message.setTextColor(getResources().getColor(R.color.colorWhite));
            }
            // In the dark theme the message is drawn in white so it stays readable.
            message.setText("You're all set. All data has been successfully updated!");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the stats flag to 1 marks the data as done, so later launches at
                    // this version schedule nothing. MainActivity opens, and this activity is not
                    // finished.
                    prefs.edit().putInt(PREF_DATA_STATS_KEY, 1).apply();
                    Intent intent = new Intent(FirstRunActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Traces of the saved version code: -1 (never saved) sets case 1 and data_code 0; lower than
     * the build sets case 2, data_code 2 and key_check_update "0"; equal with the stats flag 0
     * sets case 3; equal with the flag 1 does nothing.
     */
    private void checkFirstRun() {

        final SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        int savedVersionCode = prefs.getInt(PREF_VERSION_CODE_KEY, -1);
        int currentVersionCode = BuildConfig.VERSION_CODE;

        if (currentVersionCode == savedVersionCode) {
            int currentDataCode = prefs.getInt(PREF_DATA_STATS_KEY, 0);
            if (currentDataCode == 0) {
                checkVersion = 3;
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        task = new UpdateTask();
                        task.execute();
                    }
                }, 1000);
            }
            // Returning here skips the writes at the end, so an equal version keeps its stats flag
            // until OK sets it to 1.
            return;
        }
        if (savedVersionCode == -1) {
            checkVersion = 1;
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    task = new UpdateTask();
                    // The data code is written only when the delayed runnable fires, just before
                    // the task starts.
                    prefs.edit().putInt(PREF_DATA_CODE_KEY, 0).apply();
                    task.execute();
                }
            }, 1000);

        } else if (currentVersionCode > savedVersionCode) {
            checkVersion = 2;
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    task = new UpdateTask();
                    prefs.edit().putInt(PREF_DATA_CODE_KEY, 2).apply();
                    mSettings.edit().putString("key_check_update", "0").apply();
                    task.execute();
                }
            }, 1000);
        }
        // Reached for fresh installs, upgrades and a saved version above the build. The flag is
        // reset to 0 until OK, so leaving early, or starting after that higher saved version,
        // leads the next launch into case 3.
        prefs.edit().putInt(PREF_VERSION_CODE_KEY, currentVersionCode).apply();
        prefs.edit().putInt(PREF_DATA_STATS_KEY, 0).apply();
    }

    private void showProgressDialog() {
        // The dialog is built once, and its message is fixed from checkVersion at that moment.
        // With checkVersion 0 no message is set.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Please Wait...");
            if (checkVersion == 1) {
                progressDialog.setMessage("Preparing data for first time use. This may take a few seconds.");
            }
            if (checkVersion == 2) {
                progressDialog.setMessage("Updating data. This may take a few seconds.");
            }
            if (checkVersion == 3) {
                progressDialog.setMessage("Please do not leave this page until the update is done. This may take a few seconds.");
            }
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Checking isShowing lets onPostExecute and onDestroy both call this without dismissing
        // twice.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Dismissing here keeps the progress dialog from outliving the activity window, and dropping
     * the delayed start and cancelling the task keeps them from showing a dialog for it later.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (task != null) {
            task.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every drawer item only closes the drawer and reports the selection as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
