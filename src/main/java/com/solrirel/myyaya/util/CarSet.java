/*
 * Wraps SharedPreferences so values of five types are written and read by key in the private file
 * "car_set2", each write committed synchronously before returning. Java overload resolution picks
 * the method from the value's static type: an int goes to putInt, while a float widens to the
 * double overload and is stored as a float. A second pair stores string arrays in the separate
 * file "data".
 */
package com.solrirel.myyaya.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CarSet {
	/**
	 * Only static helpers; no instances are made.
	 */
	private CarSet(){
		
	}
	public static void set(Context cxt, String key, String value) {
		SharedPreferences.Editor editor = cxt.getSharedPreferences("car_set2",
				Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void set(Context cxt, String key, double value) {
		SharedPreferences.Editor editor = cxt.getSharedPreferences("car_set2",
				Context.MODE_PRIVATE).edit();
		// Stored as a float, so precision beyond float is lost: 0.1 reads back as
		// 0.10000000149011612 once widened.
		editor.putFloat(key, (float) value);
		editor.commit();
	}

	public static void set(Context cxt, String key, long value) {
		SharedPreferences.Editor editor = cxt.getSharedPreferences("car_set2",
				Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void set(Context cxt, String key, int value) {
		SharedPreferences.Editor editor = cxt.getSharedPreferences("car_set2",
				Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void set(Context cxt, String key, boolean value) {
		SharedPreferences.Editor editor = cxt.getSharedPreferences("car_set2",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static String get(Context cxt, String key, String def) {
		return cxt.getSharedPreferences("car_set2", Context.MODE_PRIVATE)
				.getString(key, def);
	}

	public static float get(Context cxt, String key, double def) {
		return cxt.getSharedPreferences("car_set2",
				Context.MODE_PRIVATE).getFloat(key, (float) def);
	}
	/**
	 * A key must be read with the type it was written with; SharedPreferences throws
	 * ClassCastException otherwise, for example when an int key is read with a long default.
	 */
	public static int get(Context cxt, String key, int def) {
		return cxt.getSharedPreferences("car_set2",
				Context.MODE_PRIVATE).getInt(key,  def);
	}
	public static long get(Context cxt, String key, long def) {
		return cxt.getSharedPreferences("car_set2", Context.MODE_PRIVATE). getLong(key, def);
	}
	public static boolean get(Context cxt, String key, boolean def) {
		return cxt.getSharedPreferences("car_set2",
				Context.MODE_PRIVATE).getBoolean(key, def);
	}
	
	  /**
	   * 以"#"连接字符串数组存储，读取时按"#"拆分
	   */
	    public static void setSharedPreference(Context context,String key,String[] values){
            SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            String temp = "";
            // A null or empty array writes nothing, and the old value stays.
            if(values!=null && values.length>0){
                    for(String value : values){
                            // Each value is followed by "#": {"a","b"} becomes "a#b#".
                            temp+=value;
                            temp+="#";
                    }
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(key, temp);
                    editor.commit();
            }
    }
  
    public static String[] getSharedPreference(Context context,String key){
            SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            String str = sharedPreferences.getString(key, "");
            // split drops the trailing empty piece, so "a#b#" gives {"a","b"}; a missing key gives
            // one empty string, and a value containing "#" comes back split in two.
            String[] result = str.split("#");
            return result;
    }
	
}
