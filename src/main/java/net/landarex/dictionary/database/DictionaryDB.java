package net.landarex.dictionary.database;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.landarex.dictionary.activity.MainActivity;
import net.landarex.dictionary.model.Word;

public class DictionaryDB {
	private static String DB_NAME = "dictionary";
	private static String DB_DIR = "/data/data/net.landarex.dictionary/databases/";
	private static String DB_PATH = DB_DIR + DB_NAME;
	private static String OLD_DB_PATH = DB_DIR + "old_" + DB_NAME;

	// Constant fields
	public static final String ENGLISH = "en_word";
	public static final String TAGALOG = "tl_word";
	public static final String ID = "_id";
	public static final String TABLE_NAME = "words";
	public static final String TABLE_DELETED = "deleted";

	DatabaseInitializer initializer;
	Context context;
	SharedPreferences mSettings;

	public DictionaryDB(DatabaseInitializer initializer, Context context) {

		// Get the instance of main class DatabaseInitializer
		this.initializer = initializer;

		// Get the activity context
		this.context = context;

		// Shared preferences
		mSettings = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/*
	 * Copies the user tables, including the series column, from the old
	 * database inside a transaction
	 */
	public void patchData() {
		SQLiteDatabase db = initializer.getWritableDatabase();

		// Example path: "/data/data/net.landarex.dictionary/databases/old_dictionary". The old file
		// must sit at exactly this path, because this method attaches it from here.
		String attach = "attach database '" + OLD_DB_PATH
				+ "' as old_database";
		// Both sides name the columns explicitly, so the copy does not depend on the column order
		// in either database. An _id that already exists in the target table breaks any primary
		// key or unique constraint there and fails the statement.
		String saved = "insert into saved (_id, en_word, tl_word, favorite, saved, history, edited, deleted, status, series) "
				+ "select _id, en_word, tl_word, favorite, saved, history, edited, deleted, status, series from old_database.saved";
		String favorites = "insert into favorites (_id, en_word, tl_word, favorite, saved, history, edited, deleted, status, series) "
				+ "select _id, en_word, tl_word, favorite, saved, history, edited, deleted, status, series from old_database.favorites";
		String history = "insert into history (_id, en_word, tl_word, favorite, saved, history, edited, deleted, status, series) "
				+ "select _id, en_word, tl_word, favorite, saved, history, edited, deleted, status, series from old_database.history";
		String edited = "insert into edited (_id, en_word, tl_word, favorite, saved, history, edited, deleted, status, series) "
				+ "select _id, en_word, tl_word, favorite, saved, history, edited, deleted, status, series from old_database.edited";
		String deleted = "insert into deleted (_id, en_word, tl_word, favorite, saved, history, edited, deleted, status, series) "
				+ "select _id, en_word, tl_word, favorite, saved, history, edited, deleted, status, series from old_database.deleted";
		String detach = "detach database 'old_database'";

		// transaction begin here
		db.execSQL(attach);
		// All five inserts share one transaction. The user tables are committed together, or none
		// of them are.
		db.beginTransaction();
		try {
			db.execSQL(saved);
			db.execSQL(favorites);
			db.execSQL(history);
			db.execSQL(edited);
			db.execSQL(deleted);
			// Without this call, endTransaction rolls back every insert above.
			db.setTransactionSuccessful();
		} finally {
			// Even when an insert throws, the transaction ends and the old database is detached.
			db.endTransaction();
			// transaction end here
			db.execSQL(detach);

			// The connection is closed here. Callers must not keep using a database obtained from
			// the same initializer before this call.
			db.close();
		}
	}

	/*
	 * Copies the user tables, without the series column, from the old
	 * database and deletes it afterwards. On failure the main activity is
	 * started again and the upgrade flag is cleared.
	 */
	public void upgradeDatabase() {
		// There is no transaction in this method. Each insert commits on its own, so if a later
		// table throws, the tables already copied keep their rows.
		try {
			SQLiteDatabase db = initializer.getWritableDatabase();

			String attach = "attach database '" + context.getDatabasePath("old_" + DB_NAME)
					+ "' as old_database";
			// This column list has no series column. It matches the old schema that this method
			// reads from.
			String saved = "insert into saved (_id, en_word, tl_word, favorite, saved, history, edited, deleted, status) "
					+ "select _id, en_word, tl_word, favorite, saved, history, edited, deleted, status from old_database.saved";
			String favorites = "insert into favorites (_id, en_word, tl_word, favorite, saved, history, edited, deleted, status) "
					+ "select _id, en_word, tl_word, favorite, saved, history, edited, deleted, status from old_database.favorites";
			String history = "insert into history (_id, en_word, tl_word, favorite, saved, history, edited, deleted, status) "
					+ "select _id, en_word, tl_word, favorite, saved, history, edited, deleted, status from old_database.history";
			String edited = "insert into edited (_id, en_word, tl_word, favorite, saved, history, edited, deleted, status) "
					+ "select _id, en_word, tl_word, favorite, saved, history, edited, deleted, status from old_database.edited";
			String deleted = "insert into deleted (_id, en_word, tl_word, favorite, saved, history, edited, deleted, status) "
					+ "select _id, en_word, tl_word, favorite, saved, history, edited, deleted, status from old_database.deleted";
			String detach = "detach database 'old_database'";

			db.execSQL(attach);
			db.execSQL(saved);
			db.execSQL(favorites);
			db.execSQL(history);
			db.execSQL(edited);
			db.execSQL(deleted);
			// The old database is deleted only when every statement above succeeded. After an
			// exception it stays on disk.
			db.execSQL(detach);

			// Delete the old database
			context.deleteDatabase("old_" + DB_NAME);

		} catch (SQLiteException e) {
			// Start the main activity here
			Intent i = new Intent(context, MainActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The context may not be an Activity, and starting an activity from a non-Activity
			// context requires FLAG_ACTIVITY_NEW_TASK.
			context.startActivity(i);

			// Set the key 'key_db_upgrade' to false in shared prefs
			mSettings.edit().putBoolean("key_db_upgrade", false).apply();
			Log.d("aaaa", "Catch exception on upgrade");
		}
		// This runs after both the success path and the caught exception.
		Log.d("aaaa", "Executing database upgrade");
	}

	/*
	 * Return all previous word from EDITED
	 */
	public List<Word> getPreviousWord(int wordId) {

		// Each pass through the loop replaces this variable. After the loop it holds only the last
		// row added, or null when no row matched.
		Word word = null;

		// Returns every 'previous' row for the id, ordered by series. The list is empty when
		// nothing matches.
		SQLiteDatabase db = initializer.getReadableDatabase();

		String category = "edited";
		String newStatusClause = "series";
		String statusClause = "status";
		String statusParam = "previous";

		// Query for the given id with status 'previous'
		String sqlSelectData = "select * from " + category + " WHERE "
				+ ID + " = '" + wordId + "' and " + statusClause + " = '"
				+ statusParam + "' order by " + newStatusClause;

		// Cursor to receive fetch data from database
		Cursor cursor = db.rawQuery(sqlSelectData, null);

		// Instantiate a list
		List<Word> wordList = new ArrayList<Word>();

		while (cursor.moveToNext()) {
			// These indices follow the table's column order under select *. Reordering the table's
			// columns silently shifts every field read here.
			int _id = cursor.getInt(0);
			String en_word = cursor.getString(1);
			String tl_word = cursor.getString(2);
			String favorite = cursor.getString(3);
			String saved = cursor.getString(4);
			String history = cursor.getString(5);
			String edited = cursor.getString(6);
			String deleted = cursor.getString(7);
			String status = cursor.getString(8);
			// The series column is read only by the methods that query the edited table by id. The
			// list readers stop at index 8.
			String series = cursor.getString(9);

			// Instantiate a new Word
			word = new Word(_id, en_word, tl_word, favorite, saved, history,
					edited, deleted, status, series);

			// Add the Word to the list
			wordList.add(word);
		}
		// Close the cursor
		cursor.close();
		// Close the db connection
		db.close();

		// Never null. An empty list means no matching row.
		return wordList; // return the filled data

	}

	/*
	 * Reads the current edited words ordered by series ascending
	 */
	public List<Word> getEditedWordsDESC() {

		SQLiteDatabase db = initializer.getReadableDatabase();

		String category = "edited";
		String statusClause = "status";
		String newStatusClause = "series";
		// Only rows whose status is exactly 'current' qualify. The equals comparison here is
		// case-sensitive.
		String statusParam = "current";

		// Query for the words with status 'current'
		String sqlSelectData = "select * from " + category + " where "
				+ statusClause + " = '" + statusParam + "'" + " order by "
				+ newStatusClause + " collate nocase asc limit 100";

		// Cursor to receive fetch data from database
		Cursor cursor = db.rawQuery(sqlSelectData, null);

		// Instantiate a list
		List<Word> wordList = new ArrayList<Word>();

		while (cursor.moveToNext()) {
			int _id = cursor.getInt(0);
			String en_word = cursor.getString(1);
			String tl_word = cursor.getString(2);
			String favorite = cursor.getString(3);
			String saved = cursor.getString(4);
			String history = cursor.getString(5);
			String edited = cursor.getString(6);
			String deleted = cursor.getString(7);
			String status = cursor.getString(8);
			wordList.add(new Word(_id, en_word, tl_word, favorite, saved, history,
					edited, deleted, status, null));
		}
		// Close the cursor
		cursor.close();
		// Close the db connection
		db.close();

		return wordList;
	}

	/*
	 * Reads the current edited words ordered by series descending
	 */
	public List<Word> getEditedWordsASC() {

		SQLiteDatabase db = initializer.getReadableDatabase();

		String category = "edited";
		String statusClause = "status";
		String newStatusClause = "series";
		String statusParam = "current";

		// Query for the words with status 'current'
		String sqlSelectData = "select * from " + category + " where "
				+ statusClause + " = '" + statusParam + "'" + " order by "
				+ newStatusClause + " collate nocase desc limit 100";

		// Cursor to receive fetch data from database
		Cursor cursor = db.rawQuery(sqlSelectData, null);

		// Instantiate a list
		List<Word> wordList = new ArrayList<Word>();

		while (cursor.moveToNext()) {
			int _id = cursor.getInt(0);
			String en_word = cursor.getString(1);
			String tl_word = cursor.getString(2);
			String favorite = cursor.getString(3);
			String saved = cursor.getString(4);
			String history = cursor.getString(5);
			String edited = cursor.getString(6);
			String deleted = cursor.getString(7);
			String status = cursor.getString(8);
			wordList.add(new Word(_id, en_word, tl_word, favorite, saved, history,
					edited, deleted, status, null));
		}
		// Close the cursor
		cursor.close();
		// Close the db connection
		db.close();

		return wordList;
	}

	/*
	 * Return edited words
	 */
	public List<Word> getEditedWordsEdited(int wordId) {

		// After the loop this holds the last row added, or null when nothing matched.
		Word word = null;

		SQLiteDatabase db = initializer.getReadableDatabase();

		String category = "edited";
		String newStatusClause = "series";
		String statusClause = "status";
		String statusParam = "current";

		// Query for the given id with status 'current'
		String sqlSelectData = "select * from " + category + " WHERE "
				+ ID + " = '" + wordId + "' and " + statusClause + " = '"
				+ statusParam + "' order by " + newStatusClause;

		// Cursor to receive fetch data from database
		Cursor cursor = db.rawQuery(sqlSelectData, null);

		// Instantiate a list
		List<Word> wordList = new ArrayList<Word>();

		while (cursor.moveToNext()) {
			int _id = cursor.getInt(0);
			String en_word = cursor.getString(1);
			String tl_word = cursor.getString(2);
			String favorite = cursor.getString(3);
			String saved = cursor.getString(4);
			String history = cursor.getString(5);
			String edited = cursor.getString(6);
			String deleted = cursor.getString(7);
			String status = cursor.getString(8);
			String series = cursor.getString(9);

			// Instantiate a new Word
			word = new Word(_id, en_word, tl_word, favorite, saved, history,
					edited, deleted, status, series);

			// Add the Word to the list
			wordList.add(word);
		}
		// Close the cursor
		cursor.close();
		// Close the db connection
		db.close();

		return wordList; // return the filled data

	}

	/*
	 * Reads the deleted words ordered by English word ascending
	 */
	public List<Word> getDeletedWordsASC() {

		// Get the db connection
		SQLiteDatabase db = initializer.getReadableDatabase();

		// NOCASE folds only ASCII letters, so "apple" and "Apple" sort together, while accented
		// letters keep their byte order.
		String sqlSelectData = "SELECT * FROM " + TABLE_DELETED + " "
				+ "ORDER BY " + ENGLISH + " " + "COLLATE NOCASE " + "ASC "
				+ "LIMIT 100";

		// Cursor to receive fetch data from database
		Cursor cursor = db.rawQuery(sqlSelectData, null);

		// Instantiate a list
		List<Word> wordList = new ArrayList<Word>();

		while (cursor.moveToNext()) {
			int _id = cursor.getInt(0);
			String en_word = cursor.getString(1);
			String tl_word = cursor.getString(2);
			String favorite = cursor.getString(3);
			String saved = cursor.getString(4);
			String history = cursor.getString(5);
			String edited = cursor.getString(6);
			String deleted = cursor.getString(7);
			String status = cursor.getString(8);
			wordList.add(new Word(_id, en_word, tl_word, favorite, saved, history,
					edited, deleted, status, null));
		}
		// Close the cursor
		cursor.close();
		// Close the db connection
		db.close();

		return wordList;
	}

	/*
	 * Reads the deleted words ordered by English word descending
	 */
	public List<Word> getDeletedWordsDESC() {

		// Get the db connection
		SQLiteDatabase db = initializer.getReadableDatabase();

		String sqlSelectData = "SELECT * FROM " + TABLE_DELETED + " "
				+ "ORDER BY " + ENGLISH + " " + "COLLATE NOCASE " + "DESC "
				+ "LIMIT 100";

		// Cursor to receive fetch data from database
		Cursor cursor = db.rawQuery(sqlSelectData, null);

		// Instantiate a list
		List<Word> wordList = new ArrayList<Word>();

		while (cursor.moveToNext()) {
			int _id = cursor.getInt(0);
			String en_word = cursor.getString(1);
			String tl_word = cursor.getString(2);
			String favorite = cursor.getString(3);
			String saved = cursor.getString(4);
			String history = cursor.getString(5);
			String edited = cursor.getString(6);
			String deleted = cursor.getString(7);
			String status = cursor.getString(8);
			wordList.add(new Word(_id, en_word, tl_word, favorite, saved, history,
					edited, deleted, status, null));
		}
		// Close the cursor
		cursor.close();
		// Close the db connection
		db.close();

		return wordList;
	}

	/*
	 * Reads the words starting with the given letter, ascending. Returns null on a
	 * database error.
	 */
	public List<Word> getWords(String letter, String category) {
		// A writable connection is opened even though this method only reads.
		SQLiteDatabase db = initializer.getWritableDatabase();

		List<Word> wordList = null;
		Cursor cursor = null;

		try {
			String sqlSelectData = "SELECT * FROM " + TABLE_NAME + " "
					+ "WHERE " + ENGLISH + " " + "LIKE ?" + " " + "ORDER BY "
					+ ENGLISH + " " + "COLLATE NOCASE " + "LIMIT 100";

			// LIKE parameter for query
			String leftLIKE = letter + "%";

			// Cursor to receive fetch data from database
			cursor = db.rawQuery(sqlSelectData, new String[] { leftLIKE });

			// Instantiate a list
			wordList = new ArrayList<Word>();

			while (cursor.moveToNext()) {
				int _id = cursor.getInt(0);
				String en_word = cursor.getString(1);
				String tl_word = cursor.getString(2);
				String favorite = cursor.getString(3);
				String saved = cursor.getString(4);
				String history = cursor.getString(5);
				String edited = cursor.getString(6);
				String deleted = cursor.getString(7);
				String status = cursor.getString(8);
				wordList.add(new Word(_id, en_word, tl_word, favorite, saved, history,
						edited, deleted, status, null));
			}
			cursor.close();
			db.close();

			// The finally block still runs after this return and closes the cursor and the
			// connection a second time.
			return wordList;

		} catch (SQLiteException e) {
			// The error is only printed. The caller sees it as a null return.
			e.printStackTrace();
		} finally {
			if (cursor != null) { // close cursor if it's not null
				cursor.close();
			}
			db.close(); // close db connection
		}

		// Reached only when an SQLiteException was caught. Callers must handle null here, but get
		// an empty list when no word matches.
		return null;
	}

	/*
	 * Reads the words starting with the given letter, descending. Returns null on a
	 * database error.
	 */
	public List<Word> getWordsDESC(String letter) {
		// Same as getWords, but in descending order and without the unused category parameter.
		SQLiteDatabase db = initializer.getWritableDatabase();

		List<Word> wordList = null;
		Cursor cursor = null;

		try {
			String sqlSelectData = "SELECT * FROM " + TABLE_NAME + " "
					+ "WHERE " + ENGLISH + " " + "LIKE ?" + " " + "ORDER BY "
					+ ENGLISH + " " + "COLLATE NOCASE " + "DESC " + "LIMIT 100";

			// LIKE parameter for query
			String leftLIKE = letter + "%";

			// Cursor to receive fetch data from database
			cursor = db.rawQuery(sqlSelectData, new String[] { leftLIKE });

			// Instantiate a list
			wordList = new ArrayList<Word>();

			while (cursor.moveToNext()) {
				int _id = cursor.getInt(0);
				String en_word = cursor.getString(1);
				String tl_word = cursor.getString(2);
				String favorite = cursor.getString(3);
				String saved = cursor.getString(4);
				String history = cursor.getString(5);
				String edited = cursor.getString(6);
				String deleted = cursor.getString(7);
				String status = cursor.getString(8);
				wordList.add(new Word(_id, en_word, tl_word, favorite, saved, history,
						edited, deleted, status, null));
			}
			cursor.close();
			db.close();

			return wordList;

		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) { // close cursor if it's not null
				cursor.close();
			}
			db.close(); // close db connection
		}

		return null;
	}

	/*
	 * Reads the favorites ordered by series descending
	 */
	public List<Word> getBookmarkedWordsASC() {

		// Get the db connection
		SQLiteDatabase db = initializer.getReadableDatabase();

		String selectTable = "favorites";
		String newStatusClause = "series";

		// The favorites table is read by series in descending order, capped at 100 rows. The
		// method name says ASC, but the SQL decides the order.
		String sqlSelectData = "select * from " + selectTable + " order by "
				+ newStatusClause + " collate nocase desc limit 100";

		// Cursor to receive fetch data from database
		Cursor cursor = db.rawQuery(sqlSelectData, null);

		// Instantiate a list
		List<Word> wordList = new ArrayList<Word>();

		while (cursor.moveToNext()) {
			int _id = cursor.getInt(0);
			String en_word = cursor.getString(1);
			String tl_word = cursor.getString(2);
			String favorite = cursor.getString(3);
			String saved = cursor.getString(4);
			String history = cursor.getString(5);
			String edited = cursor.getString(6);
			String deleted = cursor.getString(7);
			String status = cursor.getString(8);
			wordList.add(new Word(_id, en_word, tl_word, favorite, saved, history,
					edited, deleted, status, null));
		}
		// Close the cursor
		cursor.close();
		// Close the db connection
		db.close();

		return wordList;
	}

	/*
	 * Reads the favorites ordered by series ascending
	 */
	public List<Word> getBookmarkedWordsDESC() {

		// Get the db connection
		SQLiteDatabase db = initializer.getReadableDatabase();

		String selectTable = "favorites";
		String newStatusClause = "series";

		// The SQL sorts in ascending order, whatever the method name says.
		String sqlSelectData = "select * from " + selectTable + " order by "
				+ newStatusClause + " collate nocase asc limit 100";

		// Cursor to receive fetch data from database
		Cursor cursor = db.rawQuery(sqlSelectData, null);

		// Instantiate a list
		List<Word> wordList = new ArrayList<Word>();

		while (cursor.moveToNext()) {
			int _id = cursor.getInt(0);
			String en_word = cursor.getString(1);
			String tl_word = cursor.getString(2);
			String favorite = cursor.getString(3);
			String saved = cursor.getString(4);
			String history = cursor.getString(5);
			String edited = cursor.getString(6);
			String deleted = cursor.getString(7);
			String status = cursor.getString(8);
			wordList.add(new Word(_id, en_word, tl_word, favorite, saved, history,
					edited, deleted, status, null));
		}
		// Close the cursor
		cursor.close();
		// Close the db connection
		db.close();

		return wordList;
	}

	/*
	 * Reads the history ordered by series descending
	 */
	public List<Word> getHistoryWordsASC() {

		// Get the db connection
		SQLiteDatabase db = initializer.getReadableDatabase();

		String selectTable = "history";
		String newStatusClause = "series";

		// Descending by series as text, capped at 100 rows.
		String sqlSelectData = "select * from " + selectTable + " order by "
				+ newStatusClause + " collate nocase desc limit 100";

		// Cursor to receive fetch data from database
		Cursor cursor = db.rawQuery(sqlSelectData, null);

		// Instantiate a list
		List<Word> wordList = new ArrayList<Word>();

		while (cursor.moveToNext()) {
			int _id = cursor.getInt(0);
			String en_word = cursor.getString(1);
			String tl_word = cursor.getString(2);
			String favorite = cursor.getString(3);
			String saved = cursor.getString(4);
			String history = cursor.getString(5);
			String edited = cursor.getString(6);
			String deleted = cursor.getString(7);
			String status = cursor.getString(8);
			wordList.add(new Word(_id, en_word, tl_word, favorite, saved, history,
					edited, deleted, status, null));
		}
		// Close the cursor
		cursor.close();
		// Close the db connection
		db.close();

		return wordList;
	}

	/*
	 * Reads the history ordered by series ascending
	 */
	public List<Word> getHistoryWordsDESC() {

		// Get the db connection
		SQLiteDatabase db = initializer.getReadableDatabase();

		String selectTable = "history";
		String newStatusClause = "series";

		// Ascending by series as text, capped at 100 rows.
		String sqlSelectData = "select * from " + selectTable + " order by "
				+ newStatusClause + " collate nocase asc limit 100";

		// Cursor to receive fetch data from database
		Cursor cursor = db.rawQuery(sqlSelectData, null);

		// Instantiate a list
		List<Word> wordList = new ArrayList<Word>();

		while (cursor.moveToNext()) {
			int _id = cursor.getInt(0);
			String en_word = cursor.getString(1);
			String tl_word = cursor.getString(2);
			String favorite = cursor.getString(3);
			String saved = cursor.getString(4);
			String history = cursor.getString(5);
			String edited = cursor.getString(6);
			String deleted = cursor.getString(7);
			String status = cursor.getString(8);
			wordList.add(new Word(_id, en_word, tl_word, favorite, saved, history,
					edited, deleted, status, null));
		}
		// Close the cursor
		cursor.close();
		// Close the db connection
		db.close();

		return wordList;

	}

	/*
	 * Reads the saved words ordered by series descending
	 */
	public List<Word> getSavedWordsASC() {

		// Get the db connection
		SQLiteDatabase db = initializer.getReadableDatabase();

		String selectTable = "saved";
		String newStatusClause = "series";

		// Descending by series as text, capped at 100 rows.
		String sqlSelectData = "select * from " + selectTable + " order by "
				+ newStatusClause + " collate nocase desc limit 100";

		// Cursor to receive fetch data from database
		Cursor cursor = db.rawQuery(sqlSelectData, null);

		// Instantiate a list
		List<Word> wordList = new ArrayList<Word>();

		while (cursor.moveToNext()) {
			int _id = cursor.getInt(0);
			String en_word = cursor.getString(1);
			String tl_word = cursor.getString(2);
			String favorite = cursor.getString(3);
			String saved = cursor.getString(4);
			String history = cursor.getString(5);
			String edited = cursor.getString(6);
			String deleted = cursor.getString(7);
			String status = cursor.getString(8);
			wordList.add(new Word(_id, en_word, tl_word, favorite, saved, history,
					edited, deleted, status, null));
		}
		// Close the cursor
		cursor.close();
		// Close the db connection
		db.close();

		return wordList;
	}

	/*
	 * Reads the saved words ordered by series ascending
	 */
	public List<Word> getSavedWordsDESC() {

		// Get the db connection
		SQLiteDatabase db = initializer.getReadableDatabase();

		String selectTable = "saved";
		String newStatusClause = "series";

		// Ascending by series as text, capped at 100 rows.
		String sqlSelectData = "select * from " + selectTable + " order by "
				+ newStatusClause + " collate nocase asc limit 100";

		// Cursor to receive fetch data from database
		Cursor cursor = db.rawQuery(sqlSelectData, null);

		// Instantiate a list
		List<Word> wordList = new ArrayList<Word>();

		while (cursor.moveToNext()) {
			int _id = cursor.getInt(0);
			String en_word = cursor.getString(1);
			String tl_word = cursor.getString(2);
			String favorite = cursor.getString(3);
			String saved = cursor.getString(4);
			String history = cursor.getString(5);
			String edited = cursor.getString(6);
			String deleted = cursor.getString(7);
			String status = cursor.getString(8);
			wordList.add(new Word(_id, en_word, tl_word, favorite, saved, history,
					edited, deleted, status, null));
		}
		// Close the cursor
		cursor.close();
		// Close the db connection
		db.close();

		return wordList;
	}
}
