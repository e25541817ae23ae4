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
	Cursor c;

	public List<HistoryItem> loadHistory(String tableName, int calculatorName) {
		List<HistoryItem> items = new ArrayList<HistoryItem>();

		// The table name and calculator number are joined into the SQL text. Only rows whose
		// calc_name matches are returned.
		c = super.query("SELECT * FROM " + tableName + " WHERE calc_name = " + calculatorName);
		while (c.moveToNext()) {
			HistoryItem item = new HistoryItem();
			item.setExpression(c.getString(c.getColumnIndex("expression")));
			item.setResult(c.getString(c.getColumnIndex("result")));
			item.setSteps(c.getString(c.getColumnIndex("info")));
			// The item's index is taken from the calc_name column.
			item.setIndex(c.getInt(c.getColumnIndex("calc_name")));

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
	public void deleteHistory(String tableName, int calculatorName) {
		database.delete(tableName, "calc_name = ?", new String[] { String.valueOf(calculatorName) });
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
		if (c != null) {
			c.close();
			c = null;
		}
	}

	public boolean isEmpty(String tableName, int calculatorName) {
		// Returns true when no row matches this calculator number.
		c = super.query("SELECT * FROM " + tableName + " WHERE calc_name = " + calculatorName);
		boolean empty = (c.equals(null) || c.getCount() == 0 || !c.moveToFirst()) ? true : false;
		release();
		return empty;
	}

}
