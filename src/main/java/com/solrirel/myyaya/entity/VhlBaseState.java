package com.solrirel.myyaya.entity;

import android.content.Context;

import com.google.gson.Gson;
import com.solrirel.myyaya.util.CarSet;

import java.util.HashMap;
import java.util.Map;

/**
 * 车辆基本状态：引擎盖、故障、手刹、尾箱、四个车门
 */
public class VhlBaseState {


	private boolean hood;
	private boolean fault;
	private boolean hbrake;
	private boolean tailbox;
	private boolean doorfl;
	private boolean doorfr;
	private boolean doorrl;
	private boolean doorrr;


    public static VhlBaseState cache(Context cxt, String json ){
    	Gson g = new Gson();
    	VhlBaseState state = g.fromJson(json, VhlBaseState.class );
    	state.cache(cxt);
    	return state;
    }

    public static Map<String, Object> cache_map(Context cxt, String json ){
    	Gson g = new Gson();
    	VhlBaseState state = g.fromJson(json, VhlBaseState.class );
    	return state.cache(cxt).getMap();
    }
    public Map<String, Object> getMap(){
    	Map<String, Object> map = new HashMap<String, Object>();
    	map.put("hood", hood);
    	map.put("fault", fault);
    	map.put("hbrake", hbrake);
    	map.put("tailbox", tailbox);
    	map.put("doorfl", doorfl);
    	map.put("doorfr", doorfr);
    	map.put("doorrl", doorrl);
    	map.put("doorrr", doorrr);
    	return map;
    }
    public VhlBaseState cache(Context cxt){
    	CarSet.set(cxt, "hood", hood);
    	CarSet.set(cxt, "fault", fault);
    	CarSet.set(cxt, "hbrake", hbrake);
    	CarSet.set(cxt, "tailbox", tailbox);
    	CarSet.set(cxt, "doorfl", doorfl);
    	CarSet.set(cxt, "doorfr", doorfr);
    	CarSet.set(cxt, "doorrl", doorrl);
    	CarSet.set(cxt, "doorrr", doorrr);
    	return this;
    }
}
