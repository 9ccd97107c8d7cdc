/*
 * Read-only list adapter that shows words in compare_words rows; the rows have no click handlers.
 * updateEntries supplies the list, getView formats each entry for display, and the theme
 * preference picks the row background.
 */
package net.landarex.dictionary.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.landarex.dictionary.R;
import net.landarex.dictionary.database.DictionaryDB;
import net.landarex.dictionary.model.Word;

public class EditedCompareAdapter extends BaseAdapter {

	/**
	 * An Activity so that the error dialog in updateEntries can finish it.
	 */
	private Activity context;
	private DictionaryDB dictionaryDB;  
    private List<Word> wordList;  
    private LayoutInflater mLayoutInflater;
    private SharedPreferences mSettings;
	  
    public EditedCompareAdapter(Activity context, DictionaryDB dictionaryDB) 
    {  
        this.context = context;  
        this.dictionaryDB = dictionaryDB;
        this.mLayoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        this.wordList = new ArrayList<Word>();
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
         
        View view;  
        // Recycled rows are fully rebound below, so no text from an earlier word remains.
        if (convertView == null) {  
            view = this.mLayoutInflater.inflate(R.layout.compare_words, null);
        } else {  
            view = convertView;  
        }  
         
        TextView english = view.findViewById(R.id.english);
        TextView tagalog = view.findViewById(R.id.tagalog);
        TextView status = view.findViewById(R.id.status);
        TextView txt_id = view.findViewById(R.id.id);
        LinearLayout compare = view.findViewById(R.id.compare);

        String get_english = word.english;
		// Stored "/" becomes an apostrophe for display, e.g. "don/t" shows as "don't".
		String actual_english = get_english.replaceAll("/", "'");
		// Comma-separated translations become a dash list: with the "- " prefix added below, "a,b"
		// shows as "- a" and "-b" on two lines.
		String get_tagalog = word.tagalog.replace(",","\n-");
        String get_id = String.valueOf(word.id);

        // Re-read for every row, so a theme change shows on the next redraw; "0" gives a white
        // background and any other value the dark one.
        mSettings = PreferenceManager.getDefaultSharedPreferences(context);
        String theme = mSettings.getString("key_theme", "0");
        if(theme.equals("0")){
            compare.setBackgroundColor(Color.parseColor("#ffffff"));
        }else{
            compare.setBackgroundColor(view.getResources().getColor(R.color.colorBackground));
        }

        // bind value to the view
        english.setText(actual_english);
        tagalog.setText("- "+get_tagalog);
        status.setText(word.favorite);
        txt_id.setText(get_id);  
         
        return view;  
	}

    public void updateEntries(List<Word> wordListt)
    {  
        // A null list keeps the old rows and shows an error dialog whose Exit button finishes the
        // activity; otherwise the list object is adopted and the view redrawn.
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
	  
}
