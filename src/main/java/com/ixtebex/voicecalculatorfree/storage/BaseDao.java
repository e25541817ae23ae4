/*
 * Every DAO works through one static SQLiteDatabase that DatabaseHelper.open installs, so it must
 * be set before any call; transactions run beginTransaction, commitTransaction, endTransaction in
 * that order.
 */
package com.ixtebex.voicecalculatorfree.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BaseDao {
	protected static SQLiteDatabase database;

	protected static void setDatabase(SQLiteDatabase database) {
		BaseDao.database = database;
	}


	public Cursor query(String query) {
		return database.rawQuery(query, null);
	}

	public void beginTransaction() {
		database.beginTransaction();
	}
	protected void insertRow(String tableName, ContentValues content) {
		database.insert(tableName, null, content);
	}

	/**
	 * Only marks success; endTransaction does the commit, and without this mark it rolls back
	 * instead.
	 */
	public void commitTransaction() {
		database.setTransactionSuccessful();
	}

	protected void deleteAll(String tableName) {
		database.delete(tableName, null, null);
	}

	public void endTransaction() {
		database.endTransaction();
	}

}
