package com.ixtebex.voicecalculatorfree.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixtebex.voicecalculatorfree.HistoryItem;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao extends BaseDao {

	/**
	 * Shared by both methods; each closes its cursor once it has read it.
	 */
	Cursor cursor;

	public List<HistoryItem> loadHistory(String tableName, int calculatorIndex) {
		List<HistoryItem> items = new ArrayList<HistoryItem>();

		// The table name and calculator number are joined into the SQL text. Only rows whose
		// calc_name matches are returned.
		cursor = super.query("SELECT * FROM " + tableName + " WHERE calc_name = " + calculatorIndex);
		while (cursor.moveToNext()) {
			HistoryItem item = new HistoryItem();
			item.setExpression(cursor.getString(cursor.getColumnIndex("expression")));
			item.setResult(cursor.getString(cursor.getColumnIndex("result")));
			item.setSteps(cursor.getString(cursor.getColumnIndex("info")));
			// The item's index is taken from the calc_name column.
			item.setIndex(cursor.getInt(cursor.getColumnIndex("calc_name")));

			items.add(item);
		}
		release();

		return items;
	}

	public void insert(String tableName, HistoryItem item) {
		ContentValues content = new ContentValues();
		content.put("expression", item.getExpression());
		content.put("result", item.getResult());
		content.put("info", item.getSteps());
		// calc_name is the key that loadHistory and isEmpty filter on.
		content.put("calc_name", item.getIndex());

		super.insertRow(tableName, content);
	}

	@Override
	public void deleteAll(String tableName) {
		super.deleteAll(tableName);
	}

	/**
	 * Deletes only the rows of one calculator, the ones loadHistory lists for it.
	 */
	public void deleteHistory(String tableName, int calculatorIndex) {
		database.delete(tableName, "calc_name = ?", new String[] { String.valueOf(calculatorIndex) });
	}

	/**
	 * Starts a unit of work on the shared connection; close commits it. Neither closes the
	 * connection, which the other DAO users keep reading and writing.
	 */
	public void open() {
		beginTransaction();
	}

	public void close() {
		commitTransaction();
		endTransaction();
	}

	/**
	 * Lets go of the cursor the last query left behind.
	 */
	public void release() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}

	public boolean isEmpty(String tableName, int calculatorIndex) {
		// Returns true when no row matches this calculator number.
		cursor = super.query("SELECT * FROM " + tableName + " WHERE calc_name = " + calculatorIndex);
		boolean empty = cursor.getCount() == 0 || !cursor.moveToFirst();
		release();
		return empty;
	}

}
