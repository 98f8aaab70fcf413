/*
 * Owns the SQLite file schools.db, with one table of areas and one of schools, both keyed by an
 * INTEGER PRIMARY KEY id. The two DAOs share one instance through getInstance and use its id
 * lookup, existence check and insert. The tables are created the first time the database is
 * opened.
 */
package com.gartetor.school.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of areas and schools: a table each, keyed by id.
 */
class SchoolDatabase extends SQLiteOpenHelper {

	static final String AREAS = "areas";
	static final String SCHOOLS = "schools";

	private static SchoolDatabase instance;

	static synchronized SchoolDatabase getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// The instance is tied to the application context and is rebuilt only when a different
		// application context arrives, so passing in an activity never keeps that activity
		// referenced.
		if (instance == null || instance.context != appContext) {
			instance = new SchoolDatabase(appContext);
		}
		return instance;
	}

	private final Context context;

	private SchoolDatabase(Context context) {
		super(context, "schools.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + AREAS + " (id INTEGER PRIMARY KEY, name TEXT, logo TEXT, domain TEXT,"
				+ " bookDomain TEXT, engDomain TEXT, jourDomain TEXT, npDomain TEXT, qwDomain TEXT, wapDomain TEXT)");
		db.execSQL("CREATE TABLE " + SCHOOLS + " (id INTEGER PRIMARY KEY, areaId INTEGER, cityId INTEGER,"
				+ " name TEXT, logo TEXT, opacUrl TEXT, domain TEXT, pinyin TEXT, simPin TEXT, loginNote TEXT,"
				+ " usernameNote TEXT, passwordNote TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns true when a row with this id exists, and closes the cursor even if moveToFirst
	 * throws.
	 */
	boolean exist(String table, int id) {
		Cursor cursor = query(table, id);
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	Cursor query(String table, int id) {
		return getReadableDatabase().query(table, null, "id = ?", new String[] { String.valueOf(id) }, null, null, null);
	}

	void insert(String table, ContentValues values) {
		getWritableDatabase().insert(table, null, values);
	}
}
