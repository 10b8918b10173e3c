/*
 * Stores report payloads in a SQLite table named report, each row holding a flag as text and a
 * JSON string. insert appends a row, query reads every row ordered by the auto-increment id so the
 * oldest comes first, and delete removes rows by their exact JSON text.
 */
package com.brivalin.comm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

// 未发送的上报
public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context) {
		// Schema version 1 with an empty onUpgrade, so raising this number leaves the existing
		// table and rows as they are.
		super(context, "xo_sdk.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE report (id INTEGER PRIMARY KEY AUTOINCREMENT, flag TEXT, json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insert(int flag, String json) {
		ContentValues values = new ContentValues();
		values.put("flag", String.valueOf(flag));
		values.put("json", json);
		getWritableDatabase().insert("report", null, values);
	}

	public void delete(String json) {
		// Rows are matched on the whole JSON text, so one call removes every stored copy of an
		// identical payload.
		getWritableDatabase().delete("report", "json = ?", new String[] { json });
	}

	public ArrayList<DataInfo> query() {
		ArrayList<DataInfo> list = new ArrayList<DataInfo>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT flag, json FROM report ORDER BY id", null);
		while (cursor.moveToNext()) {
			list.add(new DataInfo(cursor.getString(0), cursor.getString(1)));
		}
		cursor.close();
		return list;
	}

	public static class DataInfo {
		private String flag;
		private String json;

		DataInfo(String flag, String json) {
			this.flag = flag;
			this.json = json;
		}

		public String getFlag() {
			return flag;
		}

		public String getJson() {
			return json;
		}
	}
}
