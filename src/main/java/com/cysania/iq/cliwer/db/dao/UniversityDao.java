/*
 * Reads and writes rows of the info table through MySQLiteOpenHelper; each method opens its own
 * database handle, runs one statement, and closes the handle before returning.
 */
package com.cysania.iq.cliwer.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cysania.iq.cliwer.db.MySQLiteOpenHelper;
import com.cysania.iq.cliwer.log.L;

import java.util.ArrayList;

/**
 * 数据库访问的对象
 */
public class UniversityDao {
	private MySQLiteOpenHelper openHelper;

	public MySQLiteOpenHelper getOpenHelper() {
		return openHelper;
	}

	public void setOpenHelper(MySQLiteOpenHelper openHelper) {
		this.openHelper = openHelper;
	}

	public UniversityDao(Context context) {
		// 获得帮助类的实例
		openHelper = new MySQLiteOpenHelper(context);
	}

	/**
	 * 添加数据
	 * 
	 * @param code
	 * @param name
	 * @param pinyin
	 */
	public long add(String code, String name, String pinyin) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("code", code);
		values.put("name", name);
		values.put("pinyin", pinyin);
		// insert returns the new row id, or -1 when the insert fails, and that value is passed
		// straight back to the caller.
		long rowid = db.insert("info", null, values);
		db.close();
		return rowid;
	}

	/***
	 * 根据code查询
	 * 
	 * @param code
	 * @return
	 */
	public String findByCode(String code) {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.query("info", new String[] { "name" }, "code=?", new String[] { code }, null, null, null);
		String name = null;
		// Only the first matching row is read, so duplicate codes are ignored after the first;
		// with no match, null is returned.
		if (cursor.moveToFirst()) {
			name = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return name;
	}

	/***
	 * 根据名称前缀查询最多4个名称
	 * 
	 * @param name
	 * @return
	 */
	public ArrayList<String> findByName(String name) {
		L.v("find...");
		String sql = "select * from info where name like ? limit 4";
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Appending % makes this a prefix match, so "Bei" matches every name starting with Bei; a
		// % or _ inside the input also acts as a wildcard.
		Cursor cursor = db.rawQuery(sql, new String[] { name + "%" });
		ArrayList<String> names = new ArrayList<String>();
		while (cursor.moveToNext()) {
			// Column 2 of select * is name, because _id and code come before it.
			names.add(cursor.getString(2));
		}
		cursor.close();
		db.close();
		return names;
	}

}
