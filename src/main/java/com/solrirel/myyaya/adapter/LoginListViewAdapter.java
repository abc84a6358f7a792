/*
 * Lists Student records as plain "id,name" rows, with no selection mark. Row views are recycled
 * through a ViewCache kept in each view's tag, and the list passed to the constructor is read
 * directly by getCount, getItem and getView.
 */
package com.solrirel.myyaya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrirel.myyaya.R;
import com.lidroid.xutils.DBManage;
import com.lidroid.xutils.Student;

import java.util.List;

public class LoginListViewAdapter extends BaseAdapter {
	private Context context;
	private List<Student> list;
	private int selectID;

	private DBManage db;

	public LoginListViewAdapter(Context context, List<Student> list) {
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

		// The row is inflated only when there is nothing to recycle. Otherwise the text view
		// cached in the tag is reused and simply overwritten.
		if (convertView == null) {
			viewCache = new ViewCache();
			view = LayoutInflater.from(context).inflate(
					R.layout.loginno_listitem, null);

			viewCache.linearLayout = (RelativeLayout) view
					.findViewById(R.id.item_layout);
			viewCache.itemName = (TextView) view.findViewById(R.id.name);

			view.setTag(viewCache);
		} else {
			view = convertView;
			viewCache = (ViewCache) view.getTag();
		}

		Student student = list.get(position);
		// A student with id 3 and name "A" shows as "3,A".
		viewCache.itemName.setText(student.get_id() + "," + student.getName());
		return view;
	}

	/**
	 * Holds the views looked up once per inflated row.
	 */
	class ViewCache {
		RelativeLayout linearLayout;
		TextView itemName;
		RadioButton radioBtn;
	}
}
