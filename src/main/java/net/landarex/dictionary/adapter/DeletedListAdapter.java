/*
 * Lists soft-deleted dictionary entries and lets the user restore or permanently delete each one.
 * getView binds a Word to a deleted_word row and wires its option and restore buttons to
 * deleteWord and restoreWord. Each of these opens a confirmation dialog, runs SQL directly on a
 * writable database from the adapter's own DatabaseInitializer, then shows a success dialog. That
 * dialog's OK relaunches DeletedWordActivity and calls showInterstitialAd, which counts actions
 * against the key_ads_interval preference. updateEntries supplies the rows; until it is called the
 * list is empty.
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
import net.landarex.dictionary.activity.DeletedWordActivity;
import net.landarex.dictionary.database.DatabaseInitializer;
import net.landarex.dictionary.database.DictionaryDB;
import net.landarex.dictionary.model.Word;

public class DeletedListAdapter extends BaseAdapter {

	/**
	 * Held as an Activity because updateEntries finishes it and the dialogs and theme switches are
	 * built on it.
	 */
	private Activity context;
	private DictionaryDB dictionaryDB;  
    private List<Word> wordList;  
    private LayoutInflater mLayoutInflater; 
    private SharedPreferences mSettings;
    /**
     * Reassigned on each confirmation from initializer.getWritableDatabase() and closed right
     * after its two statements run.
     */
    SQLiteDatabase db;
    DatabaseInitializer initializer;
	  
    public DeletedListAdapter(Activity context, DictionaryDB dictionaryDB) 
    {  
        this.context = context;  
        this.dictionaryDB = dictionaryDB;
        this.mLayoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        this.wordList = new ArrayList<Word>();

        // All SQL in restoreWord and deleteWord goes through this initializer.
        initializer = new DatabaseInitializer(context);  
        dictionaryDB = new DictionaryDB(initializer,context);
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
		// Row position serves as the id; the Word's own id is shown in the row instead.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {  
        final Word word = wordList.get(position);  
        
        View view;  
        // A recycled row is rebound in full below, including new click listeners, so its buttons
        // act on the word now at this position.
        if (convertView == null) {  
            view = this.mLayoutInflater.inflate(R.layout.deleted_word, null);  
        } else {  
            view = convertView;  
        }  
         
        TextView english = view.findViewById(R.id.english);
        TextView tagalog = view.findViewById(R.id.tagalog);
        TextView status = view.findViewById(R.id.status);
        TextView saved = view.findViewById(R.id.saved);
        TextView series = view.findViewById(R.id.series);
        TextView txt_id = view.findViewById(R.id.id);
        final LinearLayout deleted_word = view.findViewById(R.id.deleted_word);
        LinearLayout option = view.findViewById(R.id.option);
        LinearLayout restore = view.findViewById(R.id.restore);

        String get_english = word.english;
		// The display form puts apostrophes back, e.g. stored "don/t" shows as "don't".
		String actual_english = get_english.replaceAll("/", "'");
        String get_id = String.valueOf(word.id);
        
        // Re-read for every row, so a theme change shows the next time rows are drawn.
        mSettings = PreferenceManager.getDefaultSharedPreferences(context);
        String theme = mSettings.getString("key_theme", "0");
        if (theme.equals("0")) {
            deleted_word.setBackgroundColor(Color.parseColor("#ffffff"));
		}else{
            deleted_word.setBackgroundColor(view.getResources().getColor(R.color.colorBackground));
		}

        // bind value to the view
        english.setText(actual_english);
        tagalog.setText(word.tagalog);
        status.setText(word.favorite);
        saved.setText(word.saved);
        txt_id.setText(get_id);
        series.setText(word.series);

        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handlers pass the displayed text, with apostrophes; the target methods
                // convert it back to the stored "/" form where needed.
                String get_english = english.getText().toString();
                deleteWord(get_english, word.id, word.saved);
            }
        });

        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String get_english = english.getText().toString();
                restoreWord(get_english, word.id, word.saved, word.series);
            }
        });
         
        return view;
	}

    /**
     * After confirmation, clears an entry's favorite, history and deleted marks and removes its
     * row from the deleted table. Entries whose saved flag is exactly "yes" are updated in the
     * saved table by English word; all others are updated in words by _id.
     */
    private void restoreWord(String get_english, final int get_id, final String get_saved, final String get_series) {

        // The activity theme is switched before the Dialog is built from it, so the dialog takes
        // the light or dark dialog style.
        mSettings = PreferenceManager.getDefaultSharedPreferences(context);
        String theme = mSettings.getString("key_theme", "0");
        if (theme.equals("0")) {
            context.setTheme(R.style.AppTheme_DIALOGLIGHT);
        }else{
            context.setTheme(R.style.AppTheme_DIALOGDARK);
        }

        // Stored words keep apostrophes as "/"
        final String actual_english = get_english.replace("'", "/");
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert_warning);
        // Not cancelable, so only OK or Cancel closes it.
        dialog.setCancelable(false);

        Button ok = dialog.findViewById(R.id.ok);
        Button cancel = dialog.findViewById(R.id.cancel);
        TextView message = dialog.findViewById(R.id.message);
        message.setText("Are you sure you want to restore the word '"+get_english+"'?)");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // get_saved must be non-null. Example: saved "yes" with "don't" updates saved
                // where en_word = "don/t"; any other value updates words by the numeric id.
                if(get_saved.equals("yes")) {
                    //Update words as saved
                    db = initializer.getWritableDatabase();
                    db.execSQL("update saved set favorite = '', history = '', deleted = '' where en_word = ?", new Object[]{actual_english});
                    //Delete deleted words from the deleted table
                    db.execSQL("delete from deleted where series  = ?", new Object[]{get_series});
                    db.close();
                }
                else {
                    //Update words as non-saved
                    db = initializer.getWritableDatabase();
                    db.execSQL("update words set favorite = '', history = '', deleted = '' where _id = ?", new Object[]{get_id});
                    //Delete deleted words from the deleted table
                    db.execSQL("delete from deleted where series  = ?", new Object[]{get_series});
                    db.close();
                }

                // The confirmation dialog is already dismissed; this success dialog shadows the
                // outer dialog, ok and message names.
                final Dialog dialog = new Dialog(DeletedListAdapter.this.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_alert_success);
                dialog.setCancelable(false);

                Button ok = dialog.findViewById(R.id.ok);
                TextView message = dialog.findViewById(R.id.message);

                // theme is the value read when restoreWord started; only "1" gets white message
                // text.
                if (theme.equals("1")) {
                    message.setTextColor(context.getResources().getColor(R.color.colorWhite));
                }

                message.setText("The word '"+get_english+"' has been successfully restored!");

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context,DeletedWordActivity.class);
                        // CLEAR_TOP avoids stacking another DeletedWordActivity above the current
                        // one, and NO_ANIMATION hides the switch.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        context.startActivity(i);

                        dialog.dismiss();
                        showInterstitialAd();
                    }
                });

                dialog.show();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * After confirmation, permanently removes an entry from saved when its saved flag is "yes",
     * otherwise from words, and in both cases from deleted, all matched by the numeric id. Unlike
     * restoreWord, the deleted row is matched by _id rather than by series.
     */
    private void deleteWord(String get_english, final int get_id, final String get_saved) {
            mSettings = PreferenceManager.getDefaultSharedPreferences(context);
            String theme = mSettings.getString("key_theme", "0");
            if (theme.equals("0")) {
                context.setTheme(R.style.AppTheme_DIALOGLIGHT);
            }else{
                context.setTheme(R.style.AppTheme_DIALOGDARK);
            }

            // The stored "/" form is only logged; the statements below match by id.
            final String actual_word = get_english.replace("'", "/");
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_alert_warning);
            dialog.setCancelable(false);

            Button ok = dialog.findViewById(R.id.ok);
            Button cancel = dialog.findViewById(R.id.cancel);
            TextView message = dialog.findViewById(R.id.message);
            message.setText("Are you sure you want to delete the word '" + get_english + "'? This action cannot be undone!)");


            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    if (get_saved.equals("yes")) {
                        db = initializer.getWritableDatabase();
                        //delete from saved table
                        db.execSQL("delete from saved where _id = ?", new Object[]{get_id});
                        //delete from deleted table
                        db.execSQL("delete from deleted where _id = ?", new Object[]{get_id});
                        db.close();
                        Log.d("aaaa", "yes: " + actual_word);
                    }
                    else {
                        db = initializer.getWritableDatabase();
                        //delete from words table
                        db.execSQL("delete from words where _id = ?", new Object[]{get_id});
                        //delete from deleted table
                        db.execSQL("delete from deleted where _id = ?", new Object[]{get_id});
                        db.close();
                        Log.d("aaaa", "no: " + actual_word);
                    }

                    final Dialog dialog = new Dialog(DeletedListAdapter.this.context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_alert_success);
                    dialog.setCancelable(false);

                    Button ok = dialog.findViewById(R.id.ok);
                    TextView message = dialog.findViewById(R.id.message);

                    if (theme.equals("1")) {
                        message.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    }

                    message.setText("The word '"+get_english+"' has been successfully deleted!");

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent i = new Intent(context,DeletedWordActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            context.startActivity(i);

                            dialog.dismiss();
                            showInterstitialAd();
                        }
                    });

                    dialog.show();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
    }

    /**
     * A null list keeps the current rows and shows an error dialog whose Exit button finishes the
     * host activity; otherwise the given list object itself becomes the data and the view is
     * redrawn.
     */
    public void updateEntries(List<Word> wordListt) 
    {  
        if (wordListt == null) 
        {  
        	AlertDialog.Builder dialog = new AlertDialog.Builder(context);
    		dialog.setTitle("Sorry!");
    		dialog.setMessage("Your phone doesn't support pre-built database");
    
    		dialog.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    				context.finish();
    			}
    		});
    				
    		AlertDialog error = dialog.create();
    		error.show();
        } 
        else 
        {  
            this.wordList = wordListt;  
            notifyDataSetChanged();  
        }  
         
    }

    /**
     * Counts completed actions and shows an interstitial when the counter equals key_ads_interval,
     * then restarts the count at 1. Example with the default interval 3 and a counter at 0: calls
     * 1 to 3 raise it to 1, 2 and 3, call 4 shows the ad and sets 1, and every third call after
     * that shows another. Nothing is counted while no interstitial is loaded. mSettings must
     * already be set, which deleteWord and restoreWord do before this runs.
     */
    private void showInterstitialAd() {
        int currentValue = mSettings.getInt("key_ads_counter", 0);
        int interval = mSettings.getInt("key_ads_interval", 3);
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            if(currentValue == interval) {
                Appodeal.show(context, Appodeal.INTERSTITIAL);
                mSettings.edit().putInt("key_ads_counter", 1).apply();
            }
            else {
                currentValue++;
                mSettings.edit().putInt("key_ads_counter", currentValue).apply();
            }
        } else {
            Log.d("appodeal","Interstitial ads wont't load yet.");
        }
    }

}
