/*
 * Holds five doubles parsed from JSON, copies them into CarSet and exposes them as a map. The
 * static cache and cache_map parse, then overwrite the cached values with no checks, so any parse
 * exception reaches the caller. When cached, each double is narrowed to a float by CarSet's double
 * overload.
 */
package com.solrirel.myyaya.entity;

import android.content.Context;

import com.google.gson.Gson;
import com.solrirel.myyaya.util.CarSet;

import java.util.HashMap;
import java.util.Map;

public class WinState {


	private double winfl;
	private double winfr;
	private double winrl;
    private double winrr;
    private double dormer;


			
    public static WinState cache(Context cxt, String json ){
    	Gson g = new Gson();
    	WinState state = g.fromJson(json, WinState.class );
    	state.cache(cxt);
    	return state;
    }
    
    public static Map<String, Object> cache_map(Context cxt, String json ){
    	Gson g = new Gson();
    	WinState state = g.fromJson(json, WinState.class );
    	return state.cache(cxt).getMap();
    }
    public Map<String, Object> getMap(){
    	Map<String, Object> map = new HashMap<String, Object>();
    	map.put("winfl", winfl);
    	map.put("winfr", winfr);
    	map.put("winrl", winrl);
    	map.put("winrr", winrr);
    	// The map names this value "doorrr", while cache stores it under "dormer"; callers must
    	// use the key of the store they read from.
    	map.put("doorrr", dormer);
    	return map;
    }
    public WinState cache(Context cxt){
    	CarSet.set(cxt, "winfl", winfl);
    	CarSet.set(cxt, "winfr", winfr);
    	CarSet.set(cxt, "winrl", winrl);
    	CarSet.set(cxt, "winrr", winrr);
    	CarSet.set(cxt, "dormer", dormer);
    	return this;
    }

	/**
	 * Lowercase accessor names, so bean-style tools that expect getWinfl will not find them.
	 */
	public double getwinfl() {
		return winfl;
	}

	public void setwinfl(double winfl) {
		this.winfl = winfl;
	}


	public double getwinfr() {
		return winfr;
	}

	public void setwinfr(double winfr) {
		this.winfr = winfr;
	}

	public double getwinrl() {
		return winrl;
	}

	public void setwinrl(double winrl) {
		this.winrl = winrl;
	}
	public double getwinrr() {
		return winrr;
	}

	public void setwinrr(double winrr) {
		this.winrr = winrr;
	}

    public double getdormer() {
        return dormer;
    }

    public void setdormer(double dormer) {
        this.dormer = dormer;
    }

	
}
