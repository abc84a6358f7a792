/*
 * Lazily creates one shared SQLiteOpenHelper for the file stu.db at version 1, and DBManage gets
 * it for each of its operations.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLLiteOpen extends SQLiteOpenHelper {
    private static SQLLiteOpen sq;

    public static SQLLiteOpen getSQL(Context context) {
        if (sq == null) {
            sq = new SQLLiteOpen(context, "stu.db", null, 1);
        }
        return sq;
    }

    public SQLLiteOpen(Context context, String name, SQLiteDatabase.CursorFactory factory,
                       int version) {
        super(context, name, factory, version);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The helper calls this only when stu.db is first created, so the student table is made
        // once per database file.
        db.execSQL("create table student(_id Integer primary key autoincrement,name text,sex text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
