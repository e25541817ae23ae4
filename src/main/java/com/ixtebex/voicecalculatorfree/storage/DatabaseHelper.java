/*
 * Creates and migrates the app's SQLite schema, a history table and a currency_table, at version
 * 4, and hands the open connection to the DAOs. from finds the registered helper through a custom
 * system-service name. open must run before getHistoryDao or any DAO call, since it installs the
 * connection in BaseDao and builds the DAOs.
 */
package com.ixtebex.voicecalculatorfree.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private Context context;
	private SQLiteDatabase database;
	private HistoryDao historyDao;
	private TableDao tableDao;

	public DatabaseHelper(Context context) {
		// Bumping this number makes Android call onUpgrade with the stored and new versions, so
		// any new version needs a branch there.
		super(context, "database", null, 4);
		this.context = context;
	}

	public static DatabaseHelper from(Context context) {

		// Tries the given context first and then the application context; if neither returns a
		// helper, it throws IllegalStateException.
		DatabaseHelper databaseHelper = (DatabaseHelper) context.getSystemService("database_helper_service");

		if (databaseHelper == null) {
			databaseHelper = (DatabaseHelper) context.getApplicationContext().getSystemService("database_helper_service");
		}

		if (databaseHelper == null) {
			throw new IllegalStateException("Database not available");
		}

		return databaseHelper;
	}

	/**
	 * A fresh install gets the full version-4 schema here, and onUpgrade does not run for it.
	 */
	private void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE history(expression TEXT, result TEXT, info TEXT, calc_name INTEGER)");
		db.execSQL("CREATE TABLE currency_table(_sno INTEGER PRIMARY KEY AUTOINCREMENT, country_code TEXT, " +
				"country_name TEXT, currency_code TEXT, currency_name TEXT, currency_symbol TEXT, country_flag_url TEXT)");
	}

	public void open() {
		// The connection comes from the helper that from returns, which need not be this instance.
		database = from(context).getWritableDatabase();
		BaseDao.setDatabase(database);
		historyDao = new HistoryDao();
		tableDao = new TableDao();
	}

	public HistoryDao getHistoryDao() {
		return historyDao;
	}

	@Override
	public synchronized void close() {
		database.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each old-to-new pair replays every step in between; for example, 1 to 4 adds info, then
		// calc_name, then creates currency_table. Any pair not listed changes nothing.
		if (oldVersion == 1) {
			if (newVersion == 2) {
				db.execSQL("ALTER TABLE history ADD COLUMN info TEXT");
			}
			else if (newVersion == 3) {
				db.execSQL("ALTER TABLE history ADD COLUMN info TEXT");
				db.execSQL("ALTER TABLE history ADD COLUMN calc_name INTEGER");
			}
			else if (newVersion == 4) {
				db.execSQL("ALTER TABLE history ADD COLUMN info TEXT");
				db.execSQL("ALTER TABLE history ADD COLUMN calc_name INTEGER");
				db.execSQL("CREATE TABLE currency_table(_sno INTEGER PRIMARY KEY AUTOINCREMENT, country_code TEXT, " +
						"country_name TEXT, currency_code TEXT, currency_name TEXT, currency_symbol TEXT, country_flag_url TEXT)");
			}
		}
		else if (oldVersion == 2) {
			if (newVersion == 3) {
				db.execSQL("ALTER TABLE history ADD COLUMN calc_name INTEGER");
			}
			else if (newVersion == 4) {
				db.execSQL("ALTER TABLE history ADD COLUMN calc_name INTEGER");
				db.execSQL("CREATE TABLE currency_table(_sno INTEGER PRIMARY KEY AUTOINCREMENT, country_code TEXT, " +
						"country_name TEXT, currency_code TEXT, currency_name TEXT, currency_symbol TEXT, country_flag_url TEXT)");
			}
		}
		else if (oldVersion == 3) {
			if (newVersion == 4) {
				db.execSQL("CREATE TABLE currency_table(_sno INTEGER PRIMARY KEY AUTOINCREMENT, country_code TEXT, " +
						"country_name TEXT, currency_code TEXT, currency_name TEXT, currency_symbol TEXT, country_flag_url TEXT)");
			}
		}
	}
}
