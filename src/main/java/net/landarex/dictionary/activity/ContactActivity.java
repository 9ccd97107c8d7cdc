/*
 * Shows a contact form whose spinner picks one of three message kinds, and sends the filled-in
 * fields as an email through the system chooser. onCreate applies the theme from key_theme, colors
 * the views to match, and wires the spinner so each choice rewrites the description, the message
 * hint and the message title. The Send button reads the three text fields and the spinner label
 * and builds an ACTION_SEND intent, using the label as the subject. Back and the toolbar up arrow
 * both return to MainActivity and close this screen.
 */
package net.landarex.dictionary.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.appodeal.ads.Appodeal;

import java.util.ArrayList;
import java.util.List;

import net.landarex.dictionary.R;

public class ContactActivity extends AppCompatActivity {
    Spinner spinner;
    List<String> list;
    /**
     * Assigned in onCreate; its rows are drawn in the font loaded from R.font.fontr.
     */
    ArrayAdapter<String> SpinnerAdapter;

    private SharedPreferences mSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSettings = PreferenceManager.getDefaultSharedPreferences(ContactActivity.this);
        String getTheme = mSettings.getString("key_theme", "0");
        if(getTheme.equals("0"))
        {
            setTheme(R.style.AppTheme_LIGHT);
        }
        else
        {
            // "0" picks the light style and anything else the dark contact style; setTheme must
            // come before setContentView.
            setTheme(R.style.AppTheme_CONTACTDARK);
        }

        // The banner view id is registered before the layout is set and the banner shown, so
        // Appodeal.show can place the banner in that view.
        Appodeal.setBannerViewId(R.id.appodealBannerView);

        setContentView(R.layout.activity_contact);

        Appodeal.show(ContactActivity.this, Appodeal.BANNER_VIEW);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only "desc" is shown, and it may be null when the caller omits it.
        String desc = getIntent().getStringExtra("desc");

        final EditText name = findViewById(R.id.name);
        final EditText message = findViewById(R.id.message);
        final EditText e_mail = findViewById(R.id.e_mail);
        Button send = findViewById(R.id.send);
        TextView message_desc = findViewById(R.id.desc);
        final TextView mess_title = findViewById(R.id.message_title);

        LinearLayout background = findViewById(R.id.background);
        LinearLayout layoutSpinner = (LinearLayout) findViewById(R.id.linear_spinner);
        LinearLayout mainBackground = (LinearLayout) findViewById(R.id.main_background);
        Spinner spinner;

        spinner = findViewById(R.id.spinner);

        // Dark colors apply only for "1"; every other value gets the light colors.
        if (getTheme.equals("1"))
        {
            background.setBackgroundColor(getResources().getColor(R.color.colorBackground));
            send.setBackgroundColor(getResources().getColor(R.color.colorButtonDark));
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
            layoutSpinner.setBackgroundColor(getResources().getColor(R.color.colorSpinnerBackground));
        }
        else
        {
            send.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            layoutSpinner.setBackgroundColor(getResources().getColor(R.color.colorView));
            mainBackground.setBackgroundColor(getResources().getColor(R.color.colorMainBackgroundLight));
            background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        }

        // desc may be null, which leaves the TextView empty.
        message_desc.setText(desc);

        // Feedback is added first, so it is the initial selection.
        list = new ArrayList<String>();
        list.add("Feedback");
        list.add("Suggest a word");
        list.add("Report a word");

        SpinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list) {

            @Override
            public View getView(int position, View convertView,
                                @NonNull ViewGroup parent) {

                View view = super.getView(position, convertView, parent);
                // The font is looked up on every row bind; the cast holds because the platform
                // simple_spinner_item and simple_spinner_dropdown_item rows are TextViews.
                Typeface typeface = ResourcesCompat.getFont(ContactActivity.this, R.font.fontr);
                ((TextView) view).setTypeface(typeface);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        @NonNull ViewGroup parent) {

                View view = super.getDropDownView(position, convertView, parent);
                Typeface typeface = ResourcesCompat.getFont(ContactActivity.this, R.font.fontr);
                ((TextView) view).setTypeface(typeface);
                return view;
            }
        };

        SpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(SpinnerAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Matching is by label text, so these strings must stay equal to the ones added to
                // list. The spinner also reports its initial selection, so the Feedback text here
                // usually replaces the desc extra once the screen is laid out.
                String selected = parent.getItemAtPosition(position).toString();

                if(selected.equals("Suggest a word"))
                {
                    TextView message_desc = (TextView) findViewById(R.id.desc);
                    message_desc.setText("Fill out the form below to submit word or meaning suggestions to the App developer.");
                    message.setHint("Enter word/s and corresponding meaning/s here.");
                    mess_title.setText("Words and Meanings:");
                }
                if(selected.equals("Report a word"))
                {
                    TextView message_desc = (TextView) findViewById(R.id.desc);
                    message_desc.setText("Fill out this form to report inaccurate word/s or meaning/s found in the dictionary.");
                    message.setHint("Enter word/s and corresponding meaning/s here.");
                    mess_title.setText("Words and Meanings:");
                }
                if(selected.equals("Feedback"))
                {
                    TextView message_desc = (TextView) findViewById(R.id.desc);
                    message_desc.setText("Fill out the form below to give us your feedback.");
                    message.setHint("Enter your feedback here.");
                    mess_title.setText("Feedback:");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        send.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String getName = ((EditText) findViewById(R.id.name)).getText().toString();
                String getEmail = ((EditText) findViewById(R.id.e_mail)).getText().toString();
                String getMessage = ((EditText) findViewById(R.id.message)).getText().toString();
                // Fields are read at click time; the spinner label becomes the email subject and
                // decides which label heads the message line of the body.
                String getTitle = spinner.getSelectedItem().toString();

                Intent intent = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL takes an array of recipient addresses.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "feedback@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, getTitle);
                if(getTitle.equals("Feedback"))
                {
                    intent.putExtra(Intent.EXTRA_TEXT, "Your Name: " + getName + "\nYour Email: " + getEmail + "\nYour feedback: " + getMessage);
                }
                else
                {
                    intent.putExtra(Intent.EXTRA_TEXT, "Your Name: " + getName + "\nYour Email: " + getEmail + "\nWords and meanings: " + getMessage);
                }
                // The message/rfc822 type limits the chooser to apps that handle email messages.
                intent.setType("message/rfc822");
                startActivity(Intent.createChooser(intent, "Send Email Via:"));
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Unlike BookmarkActivity, this screen finishes after starting MainActivity, so it leaves
        // the back stack.
        Intent n = new Intent(this, MainActivity.class);
        startActivity(n);
        finish();
    }

    @Override  /* Support Back Button on ActionBar */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


}
