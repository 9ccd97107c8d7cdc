/*
 * Shows a dialog-styled screen with the text of a raw resource, chosen by the "title" intent
 * extra: "version" loads the release notes and "disclaimer" loads the disclaimer. The theme
 * preference picks the style and button colors, and OK closes the screen.
 */
package net.landarex.dictionary.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.landarex.dictionary.R;

public class OthersActivity extends Activity {

    TextView fileContent;
    TextView title;
    private SharedPreferences mSettings;
    Button ok;
    LinearLayout background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);

        String themeCheck;
        themeCheck = mSettings.getString("key_theme", "0");
        if(themeCheck.equals("0")) {
            // setTheme must come before setContentView, so the chosen dialog style applies to the
            // inflated layout.
            setTheme(R.style.AppTheme_VERSIONDIALOGLIGHT);
        } else {
            setTheme(R.style.AppTheme_VERSIONDIALOGDARK);
        }
        setContentView(R.layout.content_others);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Any other "title" value matches neither branch below, so the text views keep whatever
        // the layout defines.
        String myString = getIntent().getStringExtra("title");

        fileContent = (TextView) findViewById(R.id.fileContent);
        title = (TextView) findViewById(R.id.title);

        if(myString.equals("version")) {
            String text = readFileFromRawDirectory(R.raw.versions);
            fileContent.setText(text);
            title.setText("Releases History");
        }

        if(myString.equals("disclaimer")) {
            String text = readFileFromRawDirectory(R.raw.disclaimer);
            fileContent.setText(text);
            title.setText("Disclaimer");
        }

        ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        background = (LinearLayout) findViewById(R.id.background);

        // Only the dark theme changes the background; the light theme keeps the layout's own
        // background.
        if(themeCheck.equals("0")) {
            ok.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else {
            ok.setBackgroundColor(Color.parseColor("#FF484848"));
            background.setBackgroundColor(getResources().getColor(R.color.colorTab));
        }

    }

    /**
     * Reads the whole resource into one buffer sized by available() and returns it as a String.
     * The bytes are decoded with the platform's default charset.
     */
    private String readFileFromRawDirectory(int resourceId){
        InputStream iStream = this.getResources().openRawResource(resourceId);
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

}
