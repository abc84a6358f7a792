package com.solrirel.myyaya.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 短信数据库。SMSMethod 读写表 info，SMSActivity 读表 sms_table，两表的列相同：
 * _id, smscontent, smsdate
 */
public class DBManagerHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "sms.db";
	private static final int DB_VERSION = 1;

	public DBManagerHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table info(_id Integer primary key autoincrement,smscontent text,smsdate text)");
		db.execSQL("create table sms_table(_id Integer primary key autoincrement,smscontent text,smsdate text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
