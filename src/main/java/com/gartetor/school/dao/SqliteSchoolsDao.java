/*
 * Maps SchoolInfo objects to and from the schools table, writing each field to the column of the
 * same name and reading it back the same way. A new DAO is made on each getInstance call, over the
 * shared SchoolDatabase. LoginService looks up the saved school through get, which returns null
 * when the saved school id has no row.
 */
package com.gartetor.school.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gartetor.school.document.SchoolInfo;

public class SqliteSchoolsDao {

	private final SchoolDatabase db;

	private SqliteSchoolsDao(Context context) {
		db = SchoolDatabase.getInstance(context);
	}

	public static SqliteSchoolsDao getInstance(Context context) {
		return new SqliteSchoolsDao(context);
	}

	public boolean exist(int id) {
		return db.exist(SchoolDatabase.SCHOOLS, id);
	}

	public void insert(SchoolInfo school) {
		ContentValues values = new ContentValues();
		values.put("id", school.getId());
		// areaId and cityId are stored as plain integers. The schema has no foreign key, so a
		// school can name an area that was never inserted.
		values.put("areaId", school.getAreaId());
		values.put("cityId", school.getCityId());
		values.put("name", school.getName());
		values.put("logo", school.getLogo());
		values.put("opacUrl", school.getOpacUrl());
		values.put("domain", school.getDomain());
		values.put("pinyin", school.getPinyin());
		values.put("simPin", school.getSimPin());
		values.put("loginNote", school.getLoginNote());
		values.put("usernameNote", school.getUsernameNote());
		values.put("passwordNote", school.getPasswordNote());
		// A repeated id breaks the primary key, so SQLiteDatabase.insert returns -1 instead of
		// replacing the row.
		db.insert(SchoolDatabase.SCHOOLS, values);
	}

	/**
	 * The school with this id, or null.
	 */
	public SchoolInfo get(int id) {
		Cursor c = db.query(SchoolDatabase.SCHOOLS, id);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			SchoolInfo school = new SchoolInfo();
			school.setId(c.getInt(c.getColumnIndexOrThrow("id")));
			school.setAreaId(c.getInt(c.getColumnIndexOrThrow("areaId")));
			school.setCityId(c.getInt(c.getColumnIndexOrThrow("cityId")));
			school.setName(c.getString(c.getColumnIndexOrThrow("name")));
			school.setLogo(c.getString(c.getColumnIndexOrThrow("logo")));
			school.setOpacUrl(c.getString(c.getColumnIndexOrThrow("opacUrl")));
			school.setDomain(c.getString(c.getColumnIndexOrThrow("domain")));
			school.setPinyin(c.getString(c.getColumnIndexOrThrow("pinyin")));
			school.setSimPin(c.getString(c.getColumnIndexOrThrow("simPin")));
			school.setLoginNote(c.getString(c.getColumnIndexOrThrow("loginNote")));
			school.setUsernameNote(c.getString(c.getColumnIndexOrThrow("usernameNote")));
			school.setPasswordNote(c.getString(c.getColumnIndexOrThrow("passwordNote")));
			return school;
		} finally {
			c.close();
		}
	}
}
