package com.solrirel.myyaya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.solrirel.myyaya.R;

import java.util.List;

/**
 * 组合控制延时秒数的选择网格：每格一个选择框，显示文字和选中状态，点击时把位置交给 OnItemClickListener。
 */
public class CombinationCAAdapter extends BaseAdapter {
	private List<AmimateCheckBoxModel> lists;
	private Context context;
	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(View v, int pos);
	}

	public CombinationCAAdapter(List<AmimateCheckBoxModel> lists, Context context) {
		this.lists = lists;
		this.context = context;
	}

	public void setLists(List<AmimateCheckBoxModel> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CheckBox checkBox;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ca_item, parent, false);
			checkBox = (CheckBox) convertView.findViewById(R.id.cbox_ca_item);
			convertView.setTag(checkBox);
		} else {
			checkBox = (CheckBox) convertView.getTag();
		}
		AmimateCheckBoxModel item = lists.get(position);
		checkBox.setText(item.getText());
		checkBox.setChecked(item.isChecked());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(v, position);
				}
			}
		});
		return convertView;
	}
}
