/*
 * Shows a themed full-screen splash while the dictionary database is prepared, optionally runs a
 * pending database upgrade, then routes to either the first-run screen or the main screen.
 * onCreate builds the database helpers, then either starts UpdateTask, whose onPostExecute calls
 * checkHomepage, or calls checkHomepage directly; the key_db_upgrade flag is cleared in both
 * paths. Separately, ProcessJSON fetches a JSON document and copies four ad settings into the
 * default shared preferences, where the list adapters read them.
 */
package net.landarex.dictionary.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.landarex.dictionary.BuildConfig;
import net.landarex.dictionary.R;
import net.landarex.dictionary.database.DatabaseInitializer;
import net.landarex.dictionary.database.DictionaryDB;
import net.landarex.dictionary.util.HTTPDataHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    DatabaseInitializer initializer;
    private SharedPreferences mSettings;
    private DictionaryDB dictionaryDB;
    LinearLayout main,updateText;
    TextView textview;
    /**
     * Keys for a separate private preference file, not the default preferences that hold the
     * theme, the upgrade flag and the ad settings.
     */
    final String PREFS_NAME = "MyPrefsFile";
    final String PREF_VERSION_CODE_KEY = "version_code";
    final String PREF_DATA_CODE_KEY = "data_code";
    final String PREF_DATA_STATS_KEY = "stats_code";

    private static String urlString;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so these calls come
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        // key_theme "0" means light; any other value picks the dark splash style, which has to be
        // set before setContentView for the layout to use it.
        String theme = mSettings.getString("key_theme", "0");
        if(theme.equals("0")){
            this.setTheme(R.style.AppTheme_SPLASHLIGHT);
        }
        else {
            this.setTheme(R.style.AppTheme_SPLASHDARK);
        }
        setContentView(R.layout.activity_splash);

        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The initializer is prepared first because DictionaryDB is built on it, and UpdateTask
        // later upgrades through dictionaryDB.
        initializer = new DatabaseInitializer(getBaseContext());
        initializer.initializeDataBase();
        dictionaryDB = new DictionaryDB(initializer,getBaseContext());

        main = findViewById(R.id.linearMain);
        updateText = findViewById(R.id.update_text);
        textview = findViewById(R.id.textview);
        if(theme.equals("1")){
            textview.setTextColor(Color.parseColor("#ffffff"));
            main.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        }else{
            main.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        }

        // When the upgrade flag is set, navigation waits for UpdateTask to finish; otherwise
        // checkHomepage runs at once. Each path resets the flag to false, so the upgrade happens
        // on one launch only.
        boolean db_update = mSettings.getBoolean("key_db_upgrade", false);
        if(db_update) {
            try{
                new UpdateTask().execute();
                Log.d("aaaa", "Upgrading database from splash");
            }catch(android.database.sqlite.SQLiteException ex){
               checkHomepage();
               mSettings.edit().putBoolean("key_db_upgrade", false).apply();
            }
        }else{
            checkHomepage();
            mSettings.edit().putBoolean("key_db_upgrade", false).apply();
        }

        // Runs on every launch. Both tasks are started with execute(), which runs AsyncTasks one
        // after another on a shared background thread, so during an upgrade the ads fetch waits
        // until UpdateTask is done.
        callApi();

    }

    public void callApi(){
        urlString = "http://dictionary-api.example/api/offline_dictionary_api_calls.json";
        new ProcessJSON().execute(urlString);
    }

    /**
     * Opens MainActivity after 1000 ms, or FirstRunActivity while its first-run work is pending
     * (version_code missing or below 40, or stats_code 0), and finishes the splash so Back does
     * not return to it.
     */
    public void checkHomepage() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A missing stats_code reads as 0, so first run is chosen whenever it was never stored,
        // whatever version_code holds; firstRun is final because the Runnable captures it.
        final boolean firstRun = prefs.getInt(PREF_VERSION_CODE_KEY, -1) < BuildConfig.VERSION_CODE
                || prefs.getInt(PREF_DATA_STATS_KEY, 0) == 0;
        // The Handler uses the calling thread's looper; both callers run on the main thread, so
        // the activity switch happens on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(SplashActivity.this,
                        firstRun ? FirstRunActivity.class : MainActivity.class);

                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }
        }, 1000);
    }

    /**
     * Shows the update notice, upgrades the database off the main thread, then navigates and
     * clears the upgrade flag back on the main thread.
     */
    private class UpdateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            updateText.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                // An interrupt here skips upgradeDatabase, yet onPostExecute still runs and clears
                // the flag.
                Thread.sleep(3000);
                dictionaryDB.upgradeDatabase();

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            checkHomepage();
            mSettings.edit().putBoolean("key_db_upgrade", false).apply();
            Log.d("aaaa", "Upgrading database from splash done");
        }
    }

    /**
     * After a 500 ms pause, fetches the JSON off the main thread; on the main thread it stores the
     * apiCalls values as key_ads_* preferences. A null response, including after an interrupted
     * pause, skips parsing.
     */
    public class ProcessJSON extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String stream = null;
            String urlString = strings[0];

            try {
                Thread.sleep(500);
                HTTPDataHandler http = new HTTPDataHandler();
                stream = http.GetHTTPData(urlString);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return stream;
        }

        @Override
        protected void onPostExecute(String s) {
            if(s != null) {
                try {
                    // Get JSON Object
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject obj = jsonObject.getJSONObject("apiCalls");

                    // All four values are read before any is written, so a missing or mistyped key
                    // throws before the first put and none of the settings change.
                    String ads_banner_used = obj.getString("ads_banner_used");
                    String ads_inter_used = obj.getString("ads_interstitial_used");
                    String ads_refresh = obj.getString("ads_refresh");
                    int ads_interval = obj.getInt("ads_interval");
                    mSettings.edit().putString("key_ads_banner_used",ads_banner_used).apply();
                    mSettings.edit().putString("key_ads_interstitial_used",ads_inter_used).apply();
                    mSettings.edit().putString("key_ads_refresh",ads_refresh).apply();
                    // showInterstitialAd in DeletedListAdapter compares its counter against this
                    // value, falling back to 3 when it is absent.
                    mSettings.edit().putInt("key_ads_interval",ads_interval).apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
