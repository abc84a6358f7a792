/*
 * Shows Student records as "id,name" rows, with a radio button marking the one whose id equals the
 * "id" value stored in CarSet (default 0). That value is read on every bind, so storing a new id
 * and redrawing the list moves the mark. setSelectID and setOncheckChanged only store their
 * arguments, and getView uses neither. Row views are recycled with a ViewCache kept in the tag.
 */
package com.solrirel.myyaya.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;
import com.lidroid.xutils.DBManage;
import com.lidroid.xutils.Student;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
	private Context context;
	private List<Student> list;
	private int selectID;
	private OnMyCheckChangedListener mCheckChange;

	private DBManage db;

	public ListViewAdapter(Context context, List<Student> list) {
		this.context = context;
		this.list = list;
		db = new DBManage(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setSelectID(int selectID) {
		this.selectID = selectID;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		View view;

		// The row is inflated and its views looked up only for a new view. A recycled view brings
		// its cache from the tag.
		if (convertView == null) {
			viewCache = new ViewCache();
			view = LayoutInflater.from(context).inflate(
					R.layout.changeno_listitem, null);

			viewCache.linearLayout = (RelativeLayout) view
					.findViewById(R.id.item_layout);
			viewCache.itemName = (TextView) view.findViewById(R.id.name);

			viewCache.radioBtn = (RadioButton) view.findViewById(R.id.radioBtn);
			view.setTag(viewCache);
		} else {
			view = convertView;
			viewCache = (ViewCache) view.getTag();
		}

		Student student = list.get(position);
		viewCache.itemName.setText(student.get_id() + ","
				+ student.getName());

		// Both branches set the checked state and the visibility, so a recycled row never keeps
		// the previous row's mark. INVISIBLE keeps the button's space, so names stay aligned. With
		// the default of 0, no row is marked unless a student has id 0.
		if (CarSet.get(context, "id", 0) == (student.get_id())) {
			viewCache.linearLayout.setBackgroundColor(Color.WHITE);
			viewCache.radioBtn.setChecked(true);
			viewCache.radioBtn.setVisibility(View.VISIBLE);
		} else {
			viewCache.linearLayout.setBackgroundColor(Color.WHITE);
			viewCache.radioBtn.setChecked(false);
			viewCache.radioBtn.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	class ViewCache {
		RelativeLayout linearLayout;
		TextView itemName;
		RadioButton radioBtn;
	}

	/**
	 * A callback type that an owner can register through setOncheckChanged. Nothing in this
	 * adapter calls it.
	 */
	public interface OnMyCheckChangedListener {
		void setSelectID(int selectID);
	}

	public void setOncheckChanged(OnMyCheckChangedListener mCheckChange) {
		this.mCheckChange = mCheckChange;
	}
}
