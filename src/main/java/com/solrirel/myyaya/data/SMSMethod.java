/*
 * Reads and writes the info table of the database from DBManagerHelper, whose rows hold _id,
 * smscontent and smsdate. Each method opens the database with helper.getWritableDatabase() and
 * keeps it in dbDatabase. deleteDiary and insertText close it after their statement, while getAll
 * leaves it open because the Cursor it returns still reads from it.
 */
package com.solrirel.myyaya.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SMSMethod {
	private SQLiteDatabase dbDatabase;
	private DBManagerHelper helper;

	public SMSMethod(Context context) {
		this.helper = new DBManagerHelper(context);
	}
	public Cursor getAll(){
		dbDatabase = helper.getWritableDatabase();
		return dbDatabase.rawQuery("select _id,smscontent,smsdate from info",null);	}
	
	 /**
	  * Removes every row whose smsdate equals the argument, so duplicate dates are all deleted;
	  * the value is passed as a bound ? parameter, not spliced into the SQL.
	  */
	 public void deleteDiary(String smsdate){ 
		 dbDatabase = helper.getWritableDatabase();
		dbDatabase.delete("info","smsdate=?", new String[]{smsdate});
		dbDatabase.close();
		
	}
	public String insertText(String content,String smsdate) {
		dbDatabase = helper.getWritableDatabase();
		ContentValues cValues = new ContentValues();
		cValues.put("smscontent", content);
		cValues.put("smsdate", smsdate);
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, which comes back here as
		// the string "-1"; "smscontent" is the nullColumnHack column.
		String rows = Long.valueOf(dbDatabase.insert("info", "smscontent", cValues)).toString();
		dbDatabase.close();  
		return rows;
	}
}
