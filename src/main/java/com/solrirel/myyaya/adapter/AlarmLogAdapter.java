/*
 * Feeds a ListView with alarm log records, where each record is a map with string keys. getView
 * builds one row per record. It shows the time and speed, and shows the address only when
 * LanguageEnvUtils.isZh() is true. It then parses the record's "aset" value into codes and makes
 * one indicator layout visible for each code from "1" to "8" that it finds. getCount, getItem and
 * getView all read the list passed to the constructor, so the caller owns that list, and changes
 * to it appear only when the list view redraws.
 */
package com.solrirel.myyaya.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.LanguageEnvUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AlarmLogAdapter extends BaseAdapter {

	private List<Map<Intent, Object>> List; // 获取的信息
	/**
	 * Each map must hold "gpsdt", "spd" and "aset", plus "address" in the Chinese locale. A
	 * missing key gives null, and the toString call in getView throws.
	 */
	private List<Map<String, Object>> alarmlogList; // 获取的信息
	private LayoutInflater mInflater; // 布局装载器对象
	private Context context;

	public AlarmLogAdapter(Context context,
			List<Map<String, Object>> alarmlogList) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.alarmlogList = alarmlogList;

	}

	/**
	 * The list must not be null here, because its size is read directly.
	 */
	public int getCount() {
		return alarmlogList.size();// 返回数组的长度
	}

	public Object getItem(int position) {
		if (alarmlogList != null) {
			return alarmlogList.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is never used, so no view state
		// carries over between records. No indicator is set back to hidden in this method, so
		// indicators for codes that are absent keep whatever visibility the layout declares.
		ViewCache viewCache = new ViewCache();

		View view = mInflater.inflate(R.layout.alarmlog_item, null);

		viewCache.linearLayout = (LinearLayout) view
				.findViewById(R.id.item_layout);
		viewCache.time = (TextView) view.findViewById(R.id.time);

		viewCache.speed = (TextView) view.findViewById(R.id.speed);

		viewCache.address = (TextView) view.findViewById(R.id.address);

		viewCache.weiyibaojing = (LinearLayout) view
				.findViewById(R.id.weiyibaojing);
		viewCache.chaijibaojing = (LinearLayout) view
				.findViewById(R.id.chaijibaojing);

		viewCache.zhendongbaojing = (LinearLayout) view
				.findViewById(R.id.zhendongbaojing);

		viewCache.cefanbaojing = (LinearLayout) view
				.findViewById(R.id.cefanbaojing);
		viewCache.fangdaobaojing = (LinearLayout) view
				.findViewById(R.id.fangdaobaojing);

		viewCache.pengzhuangbaojing = (LinearLayout) view
				.findViewById(R.id.pengzhuangbaojing);

		viewCache.chaosubaojing = (LinearLayout) view
				.findViewById(R.id.chaosubaojing);
		viewCache.qiuzhubaojing = (LinearLayout) view
				.findViewById(R.id.qiuzhubaojing);
		// The cache is stored in the tag, but this method never reads it back.
		view.setTag(viewCache);

		// In the Chinese locale the address is filled in. In any other locale the address view is
		// set to GONE, so it takes no space, and the "address" key is never read.
		if (LanguageEnvUtils.isZh()) {
			viewCache.time.setText("时间："
					+ alarmlogList.get(position).get("gpsdt").toString());

			// The raw value gets a unit appended: an "spd" of 60 shows as "速度：60km/h".
			viewCache.speed.setText("速度："
					+ alarmlogList.get(position).get("spd").toString() + "km/h");
			viewCache.address.setText("地址："
					+ alarmlogList.get(position).get("address").toString());
		} else {

			viewCache.time.setText("Time："
					+ alarmlogList.get(position).get("gpsdt").toString());

			viewCache.speed.setText("Speed："
					+ alarmlogList.get(position).get("spd").toString() + "km/h");
			viewCache.address.setVisibility(View.GONE);
		}
		// The "aset" value is normalized before it is split. For example, "[1, 4, 7]" loses its
		// brackets to become "1, 4, 7", then loses its spaces to become "1,4,7", which splits into
		// "1", "4" and "7". That shows qiuzhubaojing, chaosubaojing and zhendongbaojing.
		String aset = alarmlogList.get(position).get("aset").toString();
		aset = aset.replace("[", "");
		aset = aset.replace("]", "").trim().replace(" ", "");

		// contains matches whole tokens only, so "10" does not count as "1". An empty "aset"
		// splits into a single empty token, and no indicator is shown.
		List<String> mlist = Arrays.asList(aset.split(","));
		if (mlist.contains("1")) {
			// 求助报警
			viewCache.qiuzhubaojing.setVisibility(View.VISIBLE);
		}
		if (mlist.contains("2")) {
			// 拆机报警
			viewCache.chaijibaojing.setVisibility(View.VISIBLE);
		}
		if (mlist.contains("3")) {
			// 防盗报警
			viewCache.fangdaobaojing.setVisibility(View.VISIBLE);

		}
		if (mlist.contains("4")) {
			// 超速报警
			viewCache.chaosubaojing.setVisibility(View.VISIBLE);
		}
		if (mlist.contains("5")) {
			// 碰撞报警
			viewCache.pengzhuangbaojing.setVisibility(View.VISIBLE);
		}
		if (mlist.contains("6")) {
			// 侧翻报警
			viewCache.cefanbaojing.setVisibility(View.VISIBLE);
		}
		if (mlist.contains("7")) {
			// 振动报警
			viewCache.zhendongbaojing.setVisibility(View.VISIBLE);
		}
		if (mlist.contains("8")) {
			// 位移报警
			viewCache.weiyibaojing.setVisibility(View.VISIBLE);
		}

		// Every row gets a white background, whatever its alarm codes are.
		viewCache.linearLayout.setBackgroundColor(Color.WHITE);

		return view;
	}

	/**
	 * Holds the views that are looked up once per inflated row, so getView can set them by field.
	 */
	class ViewCache {
		LinearLayout linearLayout;
		LinearLayout weiyibaojing;
		LinearLayout chaijibaojing;
		LinearLayout zhendongbaojing;
		LinearLayout cefanbaojing;
		LinearLayout fangdaobaojing;
		LinearLayout pengzhuangbaojing;
		LinearLayout chaosubaojing;
		LinearLayout qiuzhubaojing;
		TextView time;
		TextView speed;
		TextView address;
	}
}
