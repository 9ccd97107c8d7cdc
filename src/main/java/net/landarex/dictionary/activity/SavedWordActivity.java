/*
 * Shows the user's own added words as a list, reading rows from the saved table through a
 * DatabaseInitializer and handing them to a WordListAdapter. onCreate sets the theme, builds the
 * tab and toolbar views, and loads rows using the sort order and row limit kept in
 * SharedPreferences. The options menu and the dialogs change those preferences or insert a new
 * word, then restart the activity so onCreate reloads the list with the new settings. Interstitial
 * ads are paced by a counter that is also kept in preferences.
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
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appodeal.ads.Appodeal;
import com.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.List;

import net.landarex.dictionary.R;
import net.landarex.dictionary.adapter.WordListAdapter;
import net.landarex.dictionary.database.DatabaseInitializer;
import net.landarex.dictionary.database.DictionaryDB;
import net.landarex.dictionary.model.Word;

public class SavedWordActivity extends AppCompatActivity {
	
	private WordListAdapter adapter;
	
	ListView list;
	/**
	 * Shared between addNewWord and getSeries: getSeries queries through this field, so it must
	 * hold an open database whenever getSeries is called.
	 */
	SQLiteDatabase db;
	DatabaseInitializer initializer;
	private DictionaryDB dictionaryDB;
	
	/**
	 * Holds the preset picked in the limit dialog, or 25 by default; it is written to
	 * key_limit_saved when Save is pressed and the custom option is not checked.
	 */
	Integer getLimit = 25;
	/**
	 * Number of rows to show, read from key_limit_saved with a default of 25.
	 */
	Integer limit;
	/**
	 * Stored sort key, 'asc' by default; onCreate maps it to a query order.
	 */
	String sort;
	
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The theme has to be set before setContentView so the views inflate with it; '0' selects
		// light and any other value selects dark.
		String getTheme = preferences.getString("key_theme", "0");
		if(getTheme.equals("0")) {
			setTheme(R.style.AppTheme_LIGHT);
		} else  {
			setTheme(R.style.AppTheme_DARK);
		}
		setContentView(R.layout.activity_saved);
		Appodeal.show(this, Appodeal.BANNER_VIEW);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The initializer is prepared before DictionaryDB is built and before the list query and
		// addNewWord use it.
		initializer = new DatabaseInitializer(getBaseContext());
		initializer.initializeDataBase();
		dictionaryDB = new DictionaryDB(initializer, getBaseContext());

		Button favorites = (Button) findViewById(R.id.favorites);
		Button added_words = (Button) findViewById(R.id.added_words);
		Button history = (Button) findViewById(R.id.history);
		LinearLayout main_background = (LinearLayout) findViewById(R.id.main_background);

		// This screen is the added-words tab, so its own tab button is disabled.
		added_words.setEnabled(false);

		sort = preferences.getString("key_sort_saved", "asc");
		limit = preferences.getInt("key_limit_saved", 25);

		list = (ListView) findViewById(android.R.id.list);
		adapter = new WordListAdapter(this, dictionaryDB);
		list.setAdapter(adapter);

		// The ListView shows this view whenever the adapter has no rows.
		View listEmptyView = findViewById(R.id.emptyView);
		list.setEmptyView(listEmptyView);

		// The stored key maps to the opposite query order: 'desc' reads rows ascending by series
		// and 'asc' reads them descending. Any other stored value leaves the adapter with no
		// entries.
		if(sort.equals("desc")) {
			List<Word> desc = getSavedWords("asc", limit);
			adapter.updateEntries(desc);
		}

		if(sort.equals("asc")) {
			List<Word> asc = getSavedWords("desc", limit);
			adapter.updateEntries(asc);
		}

		Button add = (Button) findViewById(R.id.add);
		add.setText("Add Word");
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showAddWord();
			}
		});

		// Tab backgrounds follow the theme, and the middle tab gets the selected drawable. Only
		// the dark theme recolours the toolbar.
		if(getTheme.equals("0")) {
			favorites.setBackgroundResource(R.drawable.tab_left_background_light);
			added_words.setBackgroundResource(R.drawable.tab_selected_light);
			history.setBackgroundResource(R.drawable.tab_right_background_light);
			add.setBackgroundResource(R.drawable.button_background_light);
			main_background.setBackgroundColor(getResources().getColor(R.color.colorMainBackgroundLight));
		} else {
			favorites.setBackgroundResource(R.drawable.tab_left_background_dark);
			added_words.setBackgroundResource(R.drawable.tab_selected_dark);
			history.setBackgroundResource(R.drawable.tab_right_background_dark);
			add.setBackgroundResource(R.drawable.button_background_dark);
			toolbar.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
			main_background.setBackgroundColor(getResources().getColor(R.color.colorMainBackgroundDark));
		}
	}
	
	/**
	 * Keeps rows whose deleted column is null or empty and sorts series as case-insensitive text.
	 * With order 'desc' and limit 25, the query ends in 'order by series collate nocase desc limit
	 * 25'. Columns are read by position 0 to 9 in the Word constructor's order, so the saved
	 * table's column order must match.
	 */
	public List<Word> getSavedWords(String order, Integer limit) {
        SQLiteDatabase db = initializer.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from saved where (deleted is null or deleted = '') order by series collate nocase " + order + " limit " + limit, null);
        List<Word> savedWords = new ArrayList<Word>();
        
        while (cursor.moveToNext()) {
        	final int id = cursor.getInt(0);
            final String enWord = cursor.getString(1);
            final String tlWord = cursor.getString(2);
            final String favorite = cursor.getString(3);
            final String saved = cursor.getString(4);
            final String history = cursor.getString(5);
            final String edited = cursor.getString(6);
            final String deleted = cursor.getString(7);
            final String status = cursor.getString(8);
            final String series = cursor.getString(9);
            savedWords.add(new Word(id, enWord, tlWord, favorite, saved, history, edited, deleted, status, series));
        }
        // The database is closed after every read, so each call opens it again.
        cursor.close();
        db.close();
        
        return savedWords;
    }
	
	public void showLimitDialog() {
		// Setting the activity theme before building the Dialog makes the dialog inflate with the
		// dialog style that matches the current theme.
		final String getTheme = preferences.getString("key_theme", "0");
		if(getTheme.equals("0")) {
			setTheme(R.style.AppTheme_DIALOGLIGHT);
		} else {
			setTheme(R.style.AppTheme_DIALOGDARK);
		}
		final Dialog dialog = new Dialog(SavedWordActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_limit_list);
		dialog.setCancelable(false);
		Button save = (Button) dialog.findViewById(R.id.save);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		final EditText custom = (EditText) dialog.findViewById(R.id.custom);
		custom.setVisibility(View.GONE);
		final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup);
		final RadioButton def = (RadioButton) dialog.findViewById(R.id.def);
		final RadioButton one = (RadioButton) dialog.findViewById(R.id.one);
		final RadioButton two = (RadioButton) dialog.findViewById(R.id.two);
		final RadioButton three = (RadioButton) dialog.findViewById(R.id.three);
		final RadioButton cust = (RadioButton) dialog.findViewById(R.id.cust);
		custom.setText(String.valueOf(limit));
		// Save without touching a preset keeps the stored limit.
		getLimit = limit;
		custom.setSelection(custom.getText().length());
		// The radio button that matches the stored limit is checked. Any other value, such as 75,
		// checks the custom option and shows the text field holding '75'.
		if(limit.equals(25)) {
			def.setChecked(true);
			custom.setVisibility(View.GONE);
		} else if(limit.equals(50)) {
			one.setChecked(true);
			custom.setVisibility(View.GONE);
		} else if(limit.equals(100)) {
			two.setChecked(true);
			custom.setVisibility(View.GONE);
		} else if(limit.equals(200)) {
			three.setChecked(true);
			custom.setVisibility(View.GONE);
		} else {
			cust.setChecked(true);
			custom.setVisibility(View.VISIBLE);
		}
		
		// getLimit starts at the stored limit. It changes only when a preset is picked while the
		// dialog is open.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Picking the custom option only reveals the text field; the value typed there is read
            // when Save is pressed.
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = group.getCheckedRadioButtonId();
                if(selectedId == R.id.def) {
                	getLimit = 25;
                	custom.setVisibility(View.GONE);
                } else if(selectedId == R.id.one) {
                	getLimit = 50;
                	custom.setVisibility(View.GONE);
                } else if(selectedId == R.id.two) {
                	getLimit = 100;
                	custom.setVisibility(View.GONE);
                } else if(selectedId == R.id.three) {
                	getLimit = 200;
                	custom.setVisibility(View.GONE);
                } else if(selectedId == R.id.cust) {
                	custom.setVisibility(View.VISIBLE);
                }
            }
        });
		
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String getInput = custom.getText().toString();
				// The custom text is used only while the custom option is checked; otherwise the
				// preset in getLimit is saved.
				if(cust.isChecked()) {
					// Only empty and all-zero input are rejected here. Other text goes straight
					// to Integer.valueOf.
					if(getInput.equals("") || getInput.matches("0+")) {
						dialog.dismiss();
						final Dialog alertDialog = new Dialog(SavedWordActivity.this);
						alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						alertDialog.setContentView(R.layout.dialog_alert_error);
						alertDialog.setCancelable(false);
						Button ok = (Button) alertDialog.findViewById(R.id.ok);
						TextView message = (TextView) alertDialog.findViewById(R.id.message);
						// The error dialog replaces the limit dialog, and its OK button reopens
						// the limit dialog.
						message.setText("Error! Please input a number between 1 - 999.");
						if(getTheme.equals("1")) {
							message.setTextColor(Color.parseColor("#FFF75454"));
						}
						ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								alertDialog.dismiss();
								showLimitDialog();
							}
						});
						alertDialog.show();
					} else {
						// Starts a fresh copy of this activity and finishes the current one, so
						// the new onCreate reads the new limit.
						preferences.edit().putInt("key_limit_saved", Integer.valueOf(getInput)).apply();
						dialog.dismiss();
						Intent intent = new Intent(SavedWordActivity.this, SavedWordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent);
						finish();
					}
				} else {
					// If no preset was picked, getLimit still holds the stored limit, so this
					// writes the same value back.
					preferences.edit().putInt("key_limit_saved", getLimit).apply();
					dialog.dismiss();
					Intent intent = new Intent(SavedWordActivity.this, SavedWordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// CLEAR_TOP replaces this copy with the new one, started without animation.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
					// Each preset save counts as one step toward the next interstitial ad.
					showInterstitialAd();
				}
			}
		});
		
		// Cancel closes the dialog without changing any preference.
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();

	}
	
	private void showAddWord(){ 
		// The dialog style is chosen from the theme before the Dialog is built, as in
		// showLimitDialog.
		final String getTheme = preferences.getString("key_theme", "0");
		if(getTheme.equals("0")) {
			setTheme(R.style.AppTheme_DIALOGLIGHT);
		} else {
			setTheme(R.style.AppTheme_DIALOGDARK);
		}
    	final Dialog dialog = new Dialog(SavedWordActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_add_word);
		dialog.setCancelable(false);
		Button save = (Button) dialog.findViewById(R.id.save);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		final EditText english = (EditText) dialog.findViewById(R.id.english_input);
		final EditText tagalog = (EditText) dialog.findViewById(R.id.tagalog_input);
		ImageButton tips1 = (ImageButton) dialog.findViewById(R.id.tips1);
		ImageButton tips2 = (ImageButton) dialog.findViewById(R.id.tips2);

		title.setText("Add a new word");
		english.setHint("Type the English word here...");
		tagalog.setHint("Type the Tagalog meaning/s here...");
		// Focus starts on the English field.
		english.requestFocus();

		// Both tip buttons show the same accepted-character text; they differ only in where the
		// tooltip appears.
		tips1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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

		// addNewWord opens its own result dialog, and its error paths reopen this dialog through
		// showAddWord.
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addNewWord(english, tagalog);
				dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();           
    }
    
    private void addNewWord(final EditText english, final EditText tagalog) {
    	String getTheme = preferences.getString("key_theme", "0");
    	if(getTheme.equals("0")) {
			setTheme(R.style.AppTheme_DIALOGLIGHT);
		} else {
			setTheme(R.style.AppTheme_DIALOGDARK);
		} 
    	// Apostrophes are stored as '/', and they are turned back into apostrophes only in the
    	// messages shown to the user.
    	final String getEnglish = english.getText().toString().replace("'", "/");
    	final String getTagalog = tagalog.getText().toString().replace("'", "/"); 
    	db = initializer.getWritableDatabase();
    	// The duplicate check looks in the words table, not the saved table, so a word that
    	// matches an existing dictionary entry is refused.
    	Cursor cursor = db.rawQuery("select * from words where en_word = ?", new String[] { getEnglish.replaceAll("'", "/") });
    	if(cursor.moveToFirst()) {
    		final Dialog alertDialog = new Dialog(SavedWordActivity.this);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.dialog_alert_error);
			alertDialog.setCancelable(false);
			Button ok = (Button) alertDialog.findViewById(R.id.ok);
			TextView message = (TextView) alertDialog.findViewById(R.id.message);
			if (getTheme.equals("1")) {
				message.setTextColor(Color.parseColor("#FFF75454"));
			}
			// A stored 'don/t' is shown as "don't" in the message.
			message.setText("Error! The word '" + getEnglish.replaceAll("/", "'") + "' has already exists in the dictionary!");
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showAddWord();
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
			cursor.close();
			db.close();
    	} else {
			// Both fields must be non-empty after the apostrophe swap; text made only of spaces
			// passes this check.
			if(!(getEnglish.equals("")) && !(getTagalog.equals(""))) {
				db = initializer.getWritableDatabase();
				// The new row gets saved = 'yes'. Its series is then read back by matching both
				// words, and _id is set to the string resource R.string.zero followed by that
				// series number.
				db.execSQL("insert into saved (en_word, tl_word, saved) VALUES (?, ?, 'yes')", new Object[] { getEnglish, getTagalog });
				// getSeries runs through the db field, which was opened on the line above and is
				// still open here.
				int series = getSeries(getEnglish, getTagalog);
				db.execSQL("update saved set _id = ? where series = ?", new Object[] { getString(R.string.zero) + series, String.valueOf(series) });
				db.close();

				final Dialog alertDialog = new Dialog(SavedWordActivity.this);
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alertDialog.setContentView(R.layout.dialog_alert_success);
				alertDialog.setCancelable(false);
				Button ok = (Button) alertDialog.findViewById(R.id.ok);
				TextView message = (TextView) alertDialog.findViewById(R.id.message);
				if (getTheme.equals("1")) {
					message.setTextColor(Color.parseColor("#FFFFFFFF"));
				}
				message.setText("The word '" + getEnglish.replaceAll("/", "'") + "' has been successfully saved!");
				ok.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						alertDialog.dismiss();
						// OK on success restarts this activity so onCreate reloads the list with
						// the new word.
						Intent intent = new Intent(SavedWordActivity.this, SavedWordActivity.class);
						// CLEAR_TOP replaces this copy with the new one.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent);
						showInterstitialAd();
					}
				});
				alertDialog.show();
			} else {
				final Dialog alertDialog = new Dialog(SavedWordActivity.this);
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alertDialog.setContentView(R.layout.dialog_alert_error);
				alertDialog.setCancelable(false);
				Button ok = (Button) alertDialog.findViewById(R.id.ok);
				TextView message = (TextView) alertDialog.findViewById(R.id.message);
				if (getTheme.equals("1")) {
					message.setTextColor(Color.parseColor("#FFF75454"));
				}
				// The blank-field dialog's OK button reopens an empty add-word dialog.
				message.setText("Error! Field can't be blank. Please try again!");
				ok.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						showAddWord();
						alertDialog.dismiss();
					}
				});
				alertDialog.show();
			}
	    	// The duplicate-word path closes cursor and db on its own.
	    	cursor.close();
		    db.close();
		}
    }
    
    /**
     * This uses the db field, so a writable database must already be open. It returns the series
     * of the newest matching row, or 0 when no row matches.
     */
    public int getSeries(String english, String tagalog) {
		int series = 0;
		// Both words are matched exactly, so they must be passed in the same apostrophe-to-slash
		// form used for the insert.
		String selectQuery = "select * from " + "saved where " + "en_word = ? " + "and tl_word = ?";
	    Cursor cursor = db.rawQuery(selectQuery, new String[] { english, tagalog });
		if (cursor.getCount() > 0) {
			cursor.moveToLast();
			series = cursor.getInt(cursor.getColumnIndex("series"));
		}
		cursor.close();
		return series;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu supplies the sort, limit and add items handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.saved_menu, menu);
		return true;
	}

	/**
	 * The View argument is not used; each of these three methods opens its tab's screen with no
	 * transition.
	 */
	public void history(View view) {
		Intent intent = new Intent(SavedWordActivity.this, HistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	
	public void favorites(View view) {
		Intent intent = new Intent(SavedWordActivity.this, BookmarkActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	
	public void added_words(View view) {
        // This starts another copy of the current screen, whose tab button onCreate disables.
        Intent intent = new Intent(SavedWordActivity.this, SavedWordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.action_sort) {
			// The key is read again here, so the toggle uses the current stored value rather than
			// the field.
			String sort = preferences.getString("key_sort_saved", "asc");
			// Only one of the two checks can match, because the local sort does not change between
			// them. apply() updates the in-memory preferences at once, so the restarted copy's
			// onCreate sees the flipped value even though the write comes after startActivity.
			if(sort.equals("asc")) {
				finish();
				// Passing zero resources to overridePendingTransition turns off both the finish
				// animation and the start animation.
				overridePendingTransition(0, 0);
				startActivity(getIntent());
				overridePendingTransition(0, 0);
				preferences.edit().putString("key_sort_saved", "desc").apply();
			}
			if(sort.equals("desc")) {
				finish();
				overridePendingTransition(0, 0);
				startActivity(getIntent());
				overridePendingTransition(0, 0);
				preferences.edit().putString("key_sort_saved", "asc").apply();
			}
			// Each sort toggle counts as one step toward the next interstitial ad.
			showInterstitialAd();
		} else if (item.getItemId() == R.id.action_limit) {
			showLimitDialog();
		} else if (item.getItemId() == R.id.action_add) {
			showAddWord();
		}
		// The parent call still runs for every item, including the three handled above.
		return super.onOptionsItemSelected(item);

	};
	
	@Override
    public boolean onSupportNavigateUp() {
        // Up navigation uses the same handling as Back.
        onBackPressed();
        return true;
    }
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so Back opens the main screen instead of finishing
		// this one.
		Intent intent = new Intent(SavedWordActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}

	/**
	 * The counter starts at 0 and the interval defaults to 3. Calls made while an ad is loaded
	 * raise the counter 1, 2, 3; the next call finds 3 equal to 3, shows the ad and resets the
	 * counter to 1. After that, an ad appears on every third loaded call. Calls made while no ad
	 * is loaded leave the counter unchanged.
	 */
	private void showInterstitialAd() {
		int interstitialAdsCount = preferences.getInt("key_ads_counter", 0);
		int interstitialAdsInterval = preferences.getInt("key_ads_interval", 3);

		if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
			if (interstitialAdsCount == interstitialAdsInterval) {
				Appodeal.show(this, Appodeal.INTERSTITIAL);
				preferences.edit().putInt("key_ads_counter", 1).apply();
			} else {
				preferences.edit().putInt("key_ads_counter", interstitialAdsCount + 1).apply();
			}
		} else {
			Log.d("appodeal", "Interstitial ads wont't load yet.");
		}
	}

}
