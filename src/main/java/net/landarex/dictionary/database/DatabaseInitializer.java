package net.landarex.dictionary.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the "dictionary" database, which is built from the bundled SQL script in the assets the
 * first time it is needed. Every table of the script has the same columns in the same order, and
 * series numbers each table's rows; meanings are separated by ", " and an apostrophe is stored as
 * "/".
 */
public class DatabaseInitializer extends SQLiteOpenHelper {

    private static final String DB_NAME = "dictionary";
    private static final String OLD_DB_NAME = "old_" + DB_NAME;
    private static final String DB_SCRIPT = "dictionary.sql";
    // The version of the bundled database; an installed database below it is upgraded.
    private static final int DB_VERSION = 2;

    private final Context context;

    public DatabaseInitializer(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Puts the bundled database in place when the app has none yet. An installed database older
     * than the bundled one is moved aside as old_dictionary and key_db_upgrade is set, so that the
     * splash screen copies the user's tables from it.
     */
    public void initializeDataBase() {
        File installed = context.getDatabasePath(DB_NAME);
        // Only an existing file is checked. On a fresh install the call below finds no database
        // and onCreate builds it from the script.
        if (installed.exists() && installedVersion(installed) < DB_VERSION) {
            // Closes this helper's own handle first, so no open connection is left on the file
            // while it is moved.
            close();
            // Clears any old_dictionary left from an earlier upgrade before this one takes its
            // name.
            context.deleteDatabase(OLD_DB_NAME);
            installed.renameTo(context.getDatabasePath(OLD_DB_NAME));
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("key_db_upgrade", true).apply();
        }
        // Opening runs onCreate whenever no dictionary file is in place, which includes just after
        // the rename above.
        getWritableDatabase().close();
    }

    private static int installedVersion(File database) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null,
                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        int version = db.getVersion();
        db.close();
        return version;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A statement ends at a semicolon that closes a line, so a semicolon inside a line never
        // splits one. The empty piece after the last statement is skipped.
        for (String statement : readScript().split(";\\s*\n")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // initializeDataBase moves an older database aside before it is opened.
    }

    private String readScript() {
        try {
            InputStream in = context.getAssets().open(DB_SCRIPT);
            ByteArrayOutputStream script = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                script.write(buffer, 0, read);
            }
            in.close();
            // The script is decoded as UTF-8 as a whole, so a multi-byte character split across
            // two buffer reads stays intact.
            return script.toString("UTF-8");
        } catch (IOException e) {
            // Without the script there is no dictionary to build, so this fails instead of
            // returning an empty one.
            throw new IllegalStateException("The bundled database script is missing", e);
        }
    }
}
