/*
 * Binds a list of Word rows to list item views on the favorites, history and added-words screens,
 * and handles taps on each row. Tapping the English text records the word in the history table,
 * flags it in the words table, then opens DefinitionActivity with the row's fields as extras.
 * Tapping the option area asks for confirmation and then removes the word from whichever table
 * matches the hosting activity's class. After removal, the host activity is restarted to reload
 * its list. Both tap paths feed an interstitial ad counter kept in default shared preferences, and
 * no rows show until updateEntries supplies a list.
 */
package net.landarex.dictionary.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;

import java.util.ArrayList;
import java.util.List;

import net.landarex.dictionary.R;
import net.landarex.dictionary.activity.BookmarkActivity;
import net.landarex.dictionary.activity.DefinitionActivity;
import net.landarex.dictionary.activity.HistoryActivity;
import net.landarex.dictionary.activity.SavedWordActivity;
import net.landarex.dictionary.database.DatabaseInitializer;
import net.landarex.dictionary.database.DictionaryDB;
import net.landarex.dictionary.model.Word;

public class WordListAdapter extends BaseAdapter {

	/**
	 * Starts empty and is replaced as a whole by updateEntries; getCount, getItem and getView all
	 * read this list.
	 */
	private List<Word> wordList;
	private LayoutInflater mLayoutInflater;
	private Activity context;
	/**
	 * Assigned in getView, so it is already set before any click listener can call
	 * showInterstitialAd.
	 */
	private SharedPreferences preferences;

	DictionaryDB dictionaryDB;
	/**
	 * Reassigned on every getView call, so they point at the row bound most recently; the
	 * listeners use captured final strings instead of these fields.
	 */
	TextView english, tagalog, favorite, saved, history, edited, deleted, status,
			id, series;
	LinearLayout main, option;

	/**
	 * Opened through initializer.getWritableDatabase for each write and closed when that write is
	 * finished.
	 */
	SQLiteDatabase db;
	DatabaseInitializer initializer;

	public WordListAdapter(Activity context, DictionaryDB dictionaryDB) {
		
		this.context = context;
		this.dictionaryDB = dictionaryDB;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		wordList = new ArrayList<Word>();
	}

	public int getCount() {
		return wordList.size();
	}

	public Object getItem(int position) {
		return wordList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids change when updateEntries swaps in a different
		// list.
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		final Word word = wordList.get(position);

		// Recycled rows reuse their view, and only a new row inflates the layout.
		if (convertView == null) {
			v = mLayoutInflater.inflate(R.layout.main_word, null);
		}

		english = v.findViewById(R.id.english);
		tagalog = v.findViewById(R.id.tagalog);
		favorite = v.findViewById(R.id.favorite);
		saved = v.findViewById(R.id.saved);
		history = v.findViewById(R.id.hist);
		edited = v.findViewById(R.id.edited);
		deleted = v.findViewById(R.id.deleted);
		status = v.findViewById(R.id.status);
		id = v.findViewById(R.id.id);
		series = v.findViewById(R.id.series);
		main = v.findViewById(R.id.main_word);
		option = v.findViewById(R.id.option);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// A value of "0" gives a white row background, and any other value uses colorBackground.
		String preTheme = preferences.getString("key_theme", "0");

		if (preTheme.equals("0")) {
			main.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			main.setBackgroundColor(v.getResources().getColor(R.color.colorBackground));
		}

		// The add and remove paths take their writable database from this field.
		initializer = new DatabaseInitializer(context);
		initializer.initializeDataBase();
		dictionaryDB = new DictionaryDB(initializer, context);
		
		// Apostrophes are stored as slashes in the database
		final String englishWord       =  word.english.replace("/", "'");
		// Display form, for example "bahay, tahanan" becomes "bahay\n- tahanan", and "don/t"
		// becomes "don't".
		final String tagalogWord       =  word.tagalog.replace("/", "'").replace(", ","\n- ");
		final String idWord            =  String.valueOf(word.id);

		english.setText(englishWord);
		tagalog.setText(tagalogWord);
		favorite.setText(word.favorite);
		saved.setText(word.saved);
		history.setText(word.history);
		edited.setText(word.edited);
		deleted.setText(word.deleted);
		status.setText(word.status);
		id.setText(idWord);
		series.setText(word.series);
		
		// These final copies are what the click listeners capture, so each listener keeps its own
		// row's values even after the shared view fields move to other rows.
		final String english1 	= english.getText().toString();
		final String tagalog1 	= tagalog.getText().toString();
		final String favorite1 	= favorite.getText().toString();
		final String saved1 	= saved.getText().toString();
		final String history1 	= history.getText().toString();
		final String edited1 	= edited.getText().toString();
		final String deleted1 	= deleted.getText().toString();
		final String status1 	= status.getText().toString();
		final String id1 		= id.getText().toString();
		final String series1 	= series.getText().toString();

		final int    idInt 		= Integer.valueOf(id1);

		english.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v){
					addWord(english1, tagalog1, favorite1, saved1, history1, edited1, deleted1, status1, id1, idInt, series1);

					showInterstitialAd();
				}
			});
		
		option.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Read again at click time so the dialogs follow the current setting; the value is
				// reused below for the success message colour.
				final String theme = preferences.getString("key_theme", "0");

				if (theme.equals("0")) {
					// The theme is set on the activity before the Dialog is built, so the dialog
					// picks up the light or dark style.
					context.setTheme(R.style.AppTheme_DIALOGLIGHT);
				} else {
					context.setTheme(R.style.AppTheme_DIALOGDARK);
				}

				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_alert_warning);
				// Not cancelable, so only the ok or cancel buttons close it.
				dialog.setCancelable(false);

				final Button ok = dialog.findViewById(R.id.ok);
				final Button no = dialog.findViewById(R.id.cancel);
				final TextView message = dialog.findViewById(R.id.message);

				// Matching is on the exact activity class, so a subclass or any other host keeps
				// the layout's default message.
				if (context.getClass().equals(BookmarkActivity.class)) {
					message.setText("Are you sure you want to remove the word '" +
							english1 + "' from the Favorites?");
				} else if (context.getClass().equals(HistoryActivity.class)) {
					message.setText("Are you sure you want to remove the word '" +
							english1 + "' from the History?");
				} else if (context.getClass().equals(SavedWordActivity.class)) {
					message.setText("Are you sure you want to remove the word '" +
							english1 + "' from the Added Words?");
				}
				
				ok.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						dialog.dismiss();

						// Back to stored form, for example "don't" becomes "don/t", so the en_word
						// lookups below match the stored rows.
						final String englishDb = english1.replace("'", "/");
						// Steps run in order: "bahay\n- tahanan" loses "- " to give
						// "bahay\ntahanan", then the original commas become "+", and last each
						// newline becomes ", ", giving "bahay, tahanan".
						final String tagalogDB = tagalog1.replace("'", "/")
								.replace("- ", "")
								.replace(",", "+")
								.replace("\n", ", ");
						
						db = initializer.getWritableDatabase();

						// Removing a favorite clears the favorite flag for this _id in history,
						// words and saved, and rewrites saved with the row's value. It also
						// deletes the favorites row by English word.
						if (context.getClass().equals(BookmarkActivity.class)) {
							db.execSQL("update history set favorite = '', saved = ? where _id = "+idInt, new Object[]{saved1});
							db.execSQL("delete from favorites where en_word = ?", new Object[]{englishDb});
							db.execSQL("update words set favorite = '', saved = ? where _id = "+idInt, new Object[]{saved1});
							db.execSQL("update saved set favorite = '', saved = ? where _id = "+idInt, new Object[]{saved1});
						} else if (context.getClass().equals(HistoryActivity.class)) {
							// Removing from history clears the words table flag by _id and deletes
							// the history row by English word.
							db.execSQL("update words set history = '' where _id = "+idInt);
							db.execSQL("delete from history where en_word = ?", new Object[]{englishDb});
						}  else if (context.getClass().equals(SavedWordActivity.class)) {
							db.execSQL("delete from saved where en_word = ?", new Object[]{englishDb});
						}

						// The database is closed before the success dialog appears, so the
						// relaunched activity reads committed data.
						db.close();
						
						final Dialog dialog1 = new Dialog(context);
						dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog1.setContentView(R.layout.dialog_alert_success);
						dialog1.setCancelable(false);

						final Button ok1 = dialog1.findViewById(R.id.ok);
						final TextView message1 = dialog1.findViewById(R.id.message);
						
						// Only theme "1" switches the message to white text.
						if (theme.equals("1")) {
							message1.setTextColor(context.getResources().getColor(R.color.colorWhite));
						}
						
						if (context.getClass().equals(BookmarkActivity.class)) {
							message1.setText("The word '"+english1.replaceAll("/", "'")+"' has been removed from the Favorites!");
						} else if (context.getClass().equals(HistoryActivity.class)) {
							message1.setText("The word '"+english1.replaceAll("/", "'")+"' has been removed from the History!");
						}  else if (context.getClass().equals(SavedWordActivity.class)) {
							message1.setText("The word '"+english1.replaceAll("/", "'")+"' has been removed from the Added Words!");
						}

						ok1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								dialog1.dismiss();
							
								// The current screen is restarted with CLEAR_TOP and no animation
								// so its list reloads without the removed word.
								if (context.getClass().equals(BookmarkActivity.class)) {
									Intent intent = new Intent(context, BookmarkActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									context.startActivity(intent);
								} else if (context.getClass().equals(HistoryActivity.class)) {
									Intent intent = new Intent(context, HistoryActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									context.startActivity(intent);
								} else if (context.getClass().equals(SavedWordActivity.class)) {
									Intent intent = new Intent(context, SavedWordActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									context.startActivity(intent);
								}

								// Dismissing the success dialog counts as one ad opportunity, as a
								// tap on the word does.
								showInterstitialAd();
							}
						});
						dialog1.show();
					}
				});
				
				no.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						dialog.dismiss();
					
					}
				});
				dialog.show();
			}
		});
		return v;
	}
	
	/**
	 * Receives display-form values, converts the two words to stored form for the history table,
	 * and passes the display forms unchanged to DefinitionActivity.
	 */
	private void addWord(String en, String tl, String fav,
			String sv, String hist, String edited, String deleted, String status, 
			String id, int idInt, String series) {
		
		String en1 = en.replace("'", "/");
		// For example "bahay\n- tahanan" becomes "bahay, tahanan".
		String tl1 = tl.replace("'", "/").replace("\n- ", ", ");
		
		db = initializer.getWritableDatabase();
		// Deleting before inserting leaves one history row per English word, with the latest
		// values.
		db.execSQL("delete from history where en_word = ?", new Object[]{en1});
		
		// The history column is always written as 'yes', whatever hist holds.
		db.execSQL("insert into history " +
				"(_id, en_word, tl_word, favorite, saved, history, edited, deleted, status) " +
				"values (?, ?, ?, ?, ?, 'yes', ?, ?, ?)",
				new Object[]{idInt, en1, tl1, fav, sv, edited, deleted, status});
		
		// Marks the word as seen in the main words table by _id.
		db.execSQL("update words set history = 'yes' where _id = "+idInt+"");
	
		db.close();
		
		Intent in = new Intent(context, DefinitionActivity.class);
		in.putExtra("english", en);
		in.putExtra("tagalog", tl);
		in.putExtra("id", id);
		in.putExtra("favorite", fav);
		in.putExtra("edited", edited);
		in.putExtra("deleted", deleted);
		in.putExtra("saved", sv);
		in.putExtra("status", status);
		in.putExtra("series", series);
		in.putExtra("history", hist);
		
		// "from" is set only for these three hosts; any other host sends no such extra.
		if(context.getClass().equals(BookmarkActivity.class)){
			in.putExtra("from", "bookmark");
		}else if (context.getClass().equals(SavedWordActivity.class)) {
			in.putExtra("from", "saved");
		}else if (context.getClass().equals(HistoryActivity.class)) {
			in.putExtra("from", "history");
		}
		
		context.startActivity(in);
	
	}
	
	/**
	 * A null list shows an exit-only alert that finishes the activity and leaves the current list
	 * as it was; a non-null list replaces the old one and redraws the rows.
	 */
	public void updateEntries(List<Word> wordList) {

		if (wordList == null) {

			new AlertDialog.Builder(context)
					.setTitle("Sorry!")
					.setMessage("Your phone doesn't support pre-built database")
					.setNeutralButton("Exit", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							context.finish();
						}

					}).create().show();

		} else {

			this.wordList = wordList;
			notifyDataSetChanged();
		}
	}

	/**
	 * Runs only on the main thread click paths, using the preferences field set in getView.
	 */
	private void showInterstitialAd() {

		// Defaults are a counter of 0 and an interval of 3 when nothing is stored yet.
		int mAdsCounter = preferences.getInt("key_ads_counter", 0);
		int mAdsInterval = preferences.getInt("key_ads_interval", 3);

		// When no ad is loaded the counter stays unchanged, so calls made then do not count.
		if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {

			// Starting from 0 with interval 3, loaded calls move the counter 0→1→2→3. The ad shows
			// on the fourth call, and the counter resets to 1, so after that an ad shows every
			// third loaded call.
			if (mAdsCounter == mAdsInterval) {

				Appodeal.show(context, Appodeal.INTERSTITIAL);

				preferences.edit().putInt("key_ads_counter", 1).apply();

			} else {
				preferences.edit().putInt("key_ads_counter", mAdsCounter+1).apply();
			}

		} else {
			Log.d("appodeal", "Interstitial ads wont't load yet.");
		}
	}
}
