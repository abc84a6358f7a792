/*
 * Fills a list row with the vehicle's current state: getView inflates state_item, gathers its
 * views into a StateItem holder, then sets images, texts and visibility from the first map in
 * stateList and from values read through CarSet. The astate key picks the lock image, spd picks
 * one of the sd10 to sd250 images, and each alarm key shows its alarm view when present. getCount
 * and getItem report on stateList as a whole, but getView reads element 0 whatever position it is
 * given, so every row shows the same map.
 */
package com.solrirel.myyaya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;

import java.util.List;
import java.util.Map;

/**
 * 实时状态适配器
 * 
 */
public class StateListViewAdapter extends BaseAdapter{
	/**
	 * Used both to load drawables through getResources() and as the first argument to every
	 * CarSet.get call.
	 */
	private Context context;
	private LayoutInflater mInflater;
	private List<Map<String, Object>> stateList;
	private String gameNum = null;
	/**
	 * Replaced by a new holder on each getView call, so it only refers to the views of the row
	 * built last.
	 */
	private StateItem stateItem=null;
	/**
	 * Keeps the caller's list itself rather than a copy, so getCount and getItem follow later
	 * changes to that list.
	 */
	public StateListViewAdapter(Context context, List<Map<String, Object>> stateList) {
		this.context = context;
		this.stateList = stateList;
		this.mInflater = LayoutInflater.from(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder and a new view are made on every call; the convertView passed in is
		// overwritten, so no row view is ever reused.
		stateItem = new StateItem();
		convertView = mInflater.inflate(R.layout.state_item, null);
		stateItem.sd = (ImageView) convertView.findViewById(R.id.sd);
		stateItem.weiyibaojing = convertView.findViewById(R.id.weiyibaojing);
		stateItem.chaijibaojing = convertView.findViewById(R.id.chaijibaojing);
		stateItem.zhendongbaojing = convertView.findViewById(R.id.zhendongbaojing);
		stateItem.chefanbaojing = convertView.findViewById(R.id.cefanbaojing);
		stateItem.fangdaobaojing = convertView.findViewById(R.id.fangdaobaojing);
        stateItem.pengzhuangbaojing = convertView.findViewById(R.id.pengzhuangbaojing);
        stateItem.chaosubaojing = convertView.findViewById(R.id.chaosubaojing);
        stateItem.qiuzhubaojing = convertView.findViewById(R.id.qiuzhubaojing);
		stateItem.acc = (ImageView) convertView.findViewById(R.id.acc);
		stateItem.fangdaozhuangtai = (ImageView) convertView.findViewById(R.id.fangdaozhuangtai);
		stateItem.time = (TextView) convertView.findViewById(R.id.time);
		stateItem.address = (TextView) convertView.findViewById(R.id.address);
		
		// When stateList is empty, getCount returns 0 and the list view asks for no rows, so any
		// call that reaches here has an element 0 to read.
		Map<String, Object> stateMap = stateList.get(0);
		
		//防盗状态
		if(stateMap.containsKey("astate")){
			// The value must be an Integer or the cast throws ClassCastException; 1 gives
			// fangdaozhuangtai, 0 gives fangdaokaisuo, and any other number leaves the background
			// as inflated.
			if((Integer)stateMap.get("astate") == 1){
				stateItem.fangdaozhuangtai.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.fangdaozhuangtai));
			}else if((Integer)stateMap.get("astate") == 0){
				stateItem.fangdaozhuangtai.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.fangdaokaisuo));
			}
		}
		if(stateMap.containsKey("lasthbdt")){
		}
		// A gpsdt value in the map must be a String for the cast; without the key, the text comes
		// from CarSet's gpsdt entry, with "" as the last argument.
		if(stateMap.containsKey("gpsdt")){
			stateItem.time.setText((String) stateMap.get("gpsdt"));
		}else {
			stateItem.time.setText(CarSet.get(context,"gpsdt", ""));
		}
		//速度比较
		if(stateMap.containsKey("spd")){
			// The spd value must be an Integer, since it is cast before unboxing.
			int i=(Integer) stateMap.get("spd");
			// Speeds fall into buckets of ten with an inclusive upper bound: 10 gives sd10, 11
			// gives sd20, 47 gives sd50 and 250 gives sd250. Zero, negative values and anything
			// above 250 match no branch and keep the background from the layout.
			if(i>0 && i <=10){
				stateItem.sd.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sd10));
			}
			else if(i> 10 && i <=20){
                 stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd20)));
			}
			else if(i> 20 && i <=30){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd30)));
			}
	        else if(i> 30 && i <=40){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd40)));
            }	
			else if(i> 40 && i <=50){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd50)));
            }
			else if(i> 50 && i <=60){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd60)));
            }
			else if(i> 60 && i <=70){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd70)));
            }
			else if(i> 70 && i <=80){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd80)));
            }
			else if(i> 80 && i <=90){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd90)));
            }
			else if(i> 90 && i <=100){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd100)));
            }
			else if(i> 100 && i <=110){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd110)));
            }
			else if(i> 110 && i <=120){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd120)));
            }
			else if(i> 120 && i <=130){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd130)));
            }
			else if(i> 130 && i <=140){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd140)));
            }
			else if(i> 140 && i <=150){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd150)));
            }
			else if(i> 150 && i <=160){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd160)));
            }
			else if(i> 160 && i <=170){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd170)));
            }
			else if(i> 170 && i <=180){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd180)));
            }
			else if(i> 180 && i <=190){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd190)));
            }
			else if(i> 190 && i <=200){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd200)));
            }
			else if(i> 200 && i <=210){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd210)));
            }
			else if(i> 210 && i <=220){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd220)));
            }
			else if(i> 220 && i <=230){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd230)));
            }
			else if(i> 230 && i <=240){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd240)));
            }
			else if(i> 240 && i <=250){
                stateItem.sd.setBackgroundDrawable((context.getResources().getDrawable(R.drawable.sd250)));
            } 
		}
		//ACC
		boolean acc = CarSet.get(context, "acc", false);
		// The ACC image depends only on CarSet's acc entry, with false as the last argument, and
		// never on stateMap: true gives zhuangtaiacc and false gives accguan.
		if(acc){
			stateItem.acc.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zhuangtaiacc));
		}else{
			stateItem.acc.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.accguan));
		}
		// For each of the eight alarm keys, only the key's presence counts and its value is never
		// read. Each branch sets VISIBLE or GONE explicitly, so the result does not depend on the
		// layout's default. Example: a map holding osa and vba shows chaosubaojing and
		// zhendongbaojing and hides the other six.
		if(stateMap.containsKey("hr")){
        	stateItem.qiuzhubaojing.setVisibility(View.VISIBLE);         //求助报警
		}else{
			stateItem.qiuzhubaojing.setVisibility(View.GONE);
		}
		if(stateMap.containsKey("copsa")){                              //拆卸报警
        	stateItem.chaijibaojing.setVisibility(View.VISIBLE);
		}else{
			stateItem.chaijibaojing.setVisibility(View.GONE);
		}
		if(stateMap.containsKey("ata")){                                //防盗报警
        	stateItem.fangdaobaojing.setVisibility(View.VISIBLE);
		}else{
			stateItem.fangdaobaojing.setVisibility(View.GONE);
		}
		if(stateMap.containsKey("osa")){ 
        	stateItem.chaosubaojing.setVisibility(View.VISIBLE);      //超速报警
		}else{
			stateItem.chaosubaojing.setVisibility(View.GONE);        
		}													                    
		if(stateMap.containsKey("cla")){                             	//碰撞报警
			stateItem.pengzhuangbaojing.setVisibility(View.VISIBLE);   
		}else{													    	
			stateItem.pengzhuangbaojing.setVisibility(View.GONE);	    	
		}														    	
		if(stateMap.containsKey("toosa")){                           	//车反报警
			stateItem.chefanbaojing.setVisibility(View.VISIBLE);         
		}else{												        	
			stateItem.chefanbaojing.setVisibility(View.GONE);	        	
		}														    	
		if(stateMap.containsKey("vba")){                             	//震动报警 
			stateItem.zhendongbaojing.setVisibility(View.VISIBLE);       
		}else{												        	
			stateItem.zhendongbaojing.setVisibility(View.GONE);		 	
		}														    	
		if(stateMap.containsKey("dpa")){                                //位移报警
			stateItem.weiyibaojing.setVisibility(View.VISIBLE);
		}else{
            stateItem.weiyibaojing.setVisibility(View.GONE);
		}
		// Both branches set the same text from CarSet's address entry, so an address value inside
		// stateMap is not read.
		if(stateMap.containsKey("address")){
			stateItem.address.setText(CarSet.get(context, "address", ""));
		}else{
			stateItem.address.setText(CarSet.get(context,"address", ""));
		}
		// The holder is not stored with setTag, so it can only be reached through the stateItem
		// field until the next getView call.
		return convertView;
	}
	/**
	 * A null list gives zero rows, so getView is never reached with nothing to read.
	 */
	public int getCount() {
		if(stateList!=null){return stateList.size();}else return 0;
	}

	/**
	 * Returns null for a null list; a position outside the list makes List.get throw
	 * IndexOutOfBoundsException.
	 */
	public Object getItem(int position) {
		if(stateList!=null){return stateList.get(position);}else return null;
	}

	/**
	 * The row id is simply its position.
	 */
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Holder for one row's views. getView fills sd, acc, fangdaozhuangtai, time, address and the
	 * eight alarm views; lasthbdt, spd and the three _detail fields are never assigned in this
	 * file.
	 */
	public final class StateItem{
		public ImageView fangdaozhuangtai;
		public TextView lasthbdt; 
		public TextView spd; 
		public ImageView sd; 
		public ImageView acc; 
		public TextView time; 
		public TextView address; 
		public TextView spd_detail; 
		public TextView address_detail; 
		public TextView gpsdt_detail; 
		public View zhendongbaojing; 
		public View weiyibaojing; 
		public View chaijibaojing; 
		public View fangdaobaojing; 
		public View chefanbaojing; 
		public View qiuzhubaojing; 
		public View chaosubaojing; 
		public View pengzhuangbaojing; 
	}
}
