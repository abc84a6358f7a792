/*
 * Shows track points as list rows, each with its gpsdt and spd values, and turns a tap on a row
 * into a JavaScript call on TrackActivity's static webView. getView inflates a fresh track_item
 * for each row, fills a TrackItem holder, stores it as the view's tag and attaches a
 * MyClickListner bound to that row's position.
 */
package com.solrirel.myyaya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.activity.TrackActivity;

import java.util.List;
import java.util.Map;

/**
 * 轨迹列表适配器
 * 
 */
public class TrackListViewAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	private List<Map<String, Object>> trackList;
	private String gameNum = null;
	private TrackItem trackItem=null;

	public TrackListViewAdapter(Context context, List<Map<String, Object>> trackList) {
		this.context = context;
		this.trackList = trackList;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Each map in trackList needs non-null gpsdt and spd values; either one missing makes toString
	 * throw NullPointerException.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		trackItem = new TrackItem();
		convertView = mInflater.inflate(R.layout.track_item, null);
		trackItem.num = (TextView) convertView.findViewById(R.id.num);
		trackItem.spd = (TextView) convertView.findViewById(R.id.spd);
		trackItem.num.setText(trackList.get(position).get("gpsdt").toString());
		trackItem.spd.setText(trackList.get(position).get("spd").toString());
		
		// The listener captures this row's position when the view is built, so a tap reports the
		// index the row had at that time.
		convertView.setOnClickListener(new MyClickListner(position));
		convertView.setTag(trackItem);
		return convertView;
	}
	@Override
	public int getCount() {
		// A null list gives zero rows.
		if(trackList!=null){return trackList.size();}else return 0;
	}

	@Override
	public Object getItem(int position) {
		if(trackList!=null){return trackList.get(position);}else return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public final class TrackItem{
		public TextView spd; 
		public TextView num; 
	}
	
	class MyClickListner implements View.OnClickListener {
		private int position;
		
		public  MyClickListner(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// The zero-based row index goes to the page as a quoted string; a tap on the fourth
			// row loads javascript:moveTo('3').
			TrackActivity.webView.loadUrl("javascript:moveTo('"+position+"')");
		}
		
	}
}
