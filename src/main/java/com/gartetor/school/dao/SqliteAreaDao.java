/*
 * Maps AreaInfo objects to and from the areas table, with one column per field under the same
 * name. Each getInstance call makes a new DAO, but all of them share the one SchoolDatabase, so
 * nothing is cached here.
 */
package com.gartetor.school.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gartetor.school.document.AreaInfo;

public class SqliteAreaDao {

	private final SchoolDatabase db;

	private SqliteAreaDao(Context context) {
		db = SchoolDatabase.getInstance(context);
	}

	public static SqliteAreaDao getInstance(Context context) {
		return new SqliteAreaDao(context);
	}

	public boolean exist(int id) {
		return db.exist(SchoolDatabase.AREAS, id);
	}

	public void insert(AreaInfo area) {
		ContentValues values = new ContentValues();
		values.put("id", area.getId());
		values.put("name", area.getName());
		values.put("logo", area.getLogo());
		values.put("domain", area.getDomain());
		values.put("bookDomain", area.getBookDomain());
		values.put("engDomain", area.getEngDomain());
		values.put("jourDomain", area.getJourDomain());
		values.put("npDomain", area.getNpDomain());
		values.put("qwDomain", area.getQwDomain());
		values.put("wapDomain", area.getWapDomain());
		// The id is the primary key. Inserting an id that is already present makes
		// SQLiteDatabase.insert fail and return -1 without throwing. That return value is dropped,
		// so the old row stays unchanged.
		db.insert(SchoolDatabase.AREAS, values);
	}

	/**
	 * The area with this id, or null.
	 */
	public AreaInfo get(int id) {
		Cursor c = db.query(SchoolDatabase.AREAS, id);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			AreaInfo area = new AreaInfo();
			// getColumnIndexOrThrow throws IllegalArgumentException if a column is missing. The
			// finally still closes the cursor on that path and on the early null return.
			area.setId(c.getInt(c.getColumnIndexOrThrow("id")));
			area.setName(c.getString(c.getColumnIndexOrThrow("name")));
			area.setLogo(c.getString(c.getColumnIndexOrThrow("logo")));
			area.setDomain(c.getString(c.getColumnIndexOrThrow("domain")));
			area.setBookDomain(c.getString(c.getColumnIndexOrThrow("bookDomain")));
			area.setEngDomain(c.getString(c.getColumnIndexOrThrow("engDomain")));
			area.setJourDomain(c.getString(c.getColumnIndexOrThrow("jourDomain")));
			area.setNpDomain(c.getString(c.getColumnIndexOrThrow("npDomain")));
			area.setQwDomain(c.getString(c.getColumnIndexOrThrow("qwDomain")));
			area.setWapDomain(c.getString(c.getColumnIndexOrThrow("wapDomain")));
			return area;
		} finally {
			c.close();
		}
	}
}
