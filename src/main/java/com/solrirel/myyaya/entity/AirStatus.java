/*
 * Parses climate-status JSON into AirStatus objects, copies every field into the CarSet
 * preferences and offers the same values as a map. applyIfNewer is the guarded path: it accepts a
 * report only if it parses, has a nonzero sysid and a systime later than the cached one. It then
 * writes the fields, stores the raw JSON under "AirStatus" and posts the single static listener to
 * the main thread. The static cache and cache_map skip those checks and overwrite the cached
 * fields unconditionally, so the cached systime is what orders successive reports.
 */
package com.solrirel.myyaya.entity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.solrirel.myyaya.util.CarSet;

import java.util.HashMap;
import java.util.Map;

public class AirStatus {


	/**
	 * Zero marks an unusable report; applyIfNewer rejects it.
	 */
	private int sysid;
	/**
	 * Compared as a plain string, so ordering holds only for a fixed-width format: "0010" beats
	 * "0009", but "10" loses to "9".
	 */
	private String systime;
	private int aswitch;
	private int aauto;
	private int ac;
    private int acycle;
    private int wsgear;
    private float lztemp;
    private float rztemp;
    private int  lshgear;
    private int  rshgear;

    
    /**
     * Only one listener is kept; a new call replaces the old one, and null turns notifications
     * off.
     */
    public static void setUpdateListener(Runnable runnable){
    	updateListener = runnable;
    }
    private static Runnable updateListener = null;
    
    /**
     * 应用一个车感信息，把当前的车感信息做为最新的车感信息。
     * 如果最新的车感信息有意义，则本函数返回AirStatus；否则，
     * 本函数返回null，不改变原车感信息。
     */
    public static synchronized AirStatus applyIfNewer(Context cxt, String json ){
    	if( json == null || json.length() == 0 || "{}".equals(json)){
    		return null;
    	}
    	AirStatus air = null;
    	try {
    		// Malformed JSON is reported as null rather than thrown to the caller.
    		air = new Gson().fromJson(json, AirStatus.class);
    	}catch(Exception e){
    		return null;
    	}
    	if( air == null || air.sysid == 0 ){
    		return null;
    	}
    	if( air.systime == null || air.systime.length() == 0 ) {
    		return null;
    	}
    	// With nothing cached yet, any report that has a systime is taken. Otherwise i <= 0
    	// refuses older reports and duplicates: cached "0005" and incoming "0005" give 0, so null
    	// is returned.
    	String systime = CarSet.get(cxt, "systime", "");
    	if( systime != null && systime.length() > 0 ){
    		int i = air.systime.compareTo(systime);
    		if( i <= 0 ){
    			return null;
    		}
    	}
    	// Both writes finish before the listener is posted, so the callback reads the new values.
    	air.cache(cxt);
    	CarSet.set(cxt, "AirStatus", json);
    	// 如果有注册监听器，则发出通知
    	if( updateListener != null ){
    		// The post runs the listener later on the main thread, whichever thread called this
    		// method.
    		Handler handler = new Handler(Looper.getMainLooper());
        	handler.post(updateListener); 
    	}
    	return air;
    }
			
    public static AirStatus cache(Context cxt, String json ){
    	Gson g = new Gson();
    	// No validation or time check here, and parse exceptions reach the caller.
    	AirStatus air = g.fromJson(json, AirStatus.class );
    	air.cache(cxt);
    	return air;
    }
    
    public static Map<String, Object> cache_map(Context cxt, String json ){
    	Gson g = new Gson();
    	AirStatus air = g.fromJson(json, AirStatus.class );
    	return air.cache(cxt).getMap();
    }
    public Map<String, Object> getMap(){
    	Map<String, Object> map = new HashMap<String, Object>();
    	map.put("sysid", sysid);
    	map.put("systime", systime);
    	map.put("aswitch", aswitch);
    	map.put("aauto", aauto);
    	map.put("ac", ac);
    	map.put("acycle", acycle);
    	map.put("wsgear", wsgear);
    	map.put("lztemp", lztemp);
    	map.put("rztemp", rztemp);
    	map.put("lshgear", lshgear);
    	map.put("rshgear", rshgear);
    	return map;
    }
    public AirStatus cache(Context cxt){
    	CarSet.set(cxt, "sysid", sysid);
    	CarSet.set(cxt, "systime", systime);
    	CarSet.set(cxt, "aswitch", aswitch);
    	CarSet.set(cxt, "aauto", aauto);
    	CarSet.set(cxt, "ac", ac);
    	CarSet.set(cxt, "acycle", acycle);
    	CarSet.set(cxt, "wsgear", wsgear);
    	// The float goes through the double overload and is stored as a float again.
    	CarSet.set(cxt, "lztemp", lztemp);
    	CarSet.set(cxt, "rztemp", rztemp);
    	CarSet.set(cxt, "lshgear", lshgear);
    	CarSet.set(cxt, "rshgear", rshgear);
    	return this;
    }
	public int getSysid() {
		return sysid;
	}

	public void setSysid(int sysid) {
		this.sysid = sysid;
	}

	public String getSystime() {
		return systime;
	}

	public void setSystime(String systime) {
		this.systime = systime;
	}

	public int getAswitch() {
		return aswitch;
	}

	public void setAswitch(int aswitch) {
		this.aswitch = aswitch;
	}

	public int getAauto() {
		return aauto;
	}

	public void setAauto(int aauto) {
		this.aauto = aauto;
	}

	public int getAc() {
		return ac;
	}

	public void setAc(int ac) {
		this.ac = ac;
	}

	public int getAcycle() {
		return acycle;
	}

	public void setAcycle(int acycle) {
		this.acycle = acycle;
	}

	public int getWsgear() {
		return wsgear;
	}

	public void setWsgear(int wsgear) {
		this.wsgear = wsgear;
	}
	
	public float getLztemp() {
		return lztemp;
	}

	public void setLztemp(float lztemp) {
		this.lztemp = lztemp;
	}

	public float getRztemp() {
		return rztemp;
	}

	public void setRztemp(float rztemp) {
		this.rztemp = rztemp;
	}

	public int getLshgear() {
		return lshgear;
	}

	public void setLshgear(int lshgear) {
		this.lshgear = lshgear;
	}

	public int getRshgear() {
		return rshgear;
	}

	public void setRshgear(int rshgear) {
		this.rshgear = rshgear;
	}
	
}
