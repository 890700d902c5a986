/*
 * Opens the local university.db SQLite database and, when it is first created, builds a single
 * info table holding code, name and pinyin columns beside an autoincrement _id.
 */
package com.cysania.iq.cliwer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cysania.iq.cliwer.log.L;

/**
 * 帮助创建数据库
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper {

	public MySQLiteOpenHelper(Context context) {
		// The null factory argument means the default cursor factory is used.
		super(context, "university.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		L.v("数据库创建");
		// 当数据库创建时就会调用
		db.execSQL("create table info (_id integer primary key autoincrement ,"
				+ "code vachar(20),name vachar(20),pinyin vachar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
