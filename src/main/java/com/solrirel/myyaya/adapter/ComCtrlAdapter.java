/*
 * Lists command combinations, each a map with "name", "id" and "cmds". The command text is shown
 * with the codes 16 and 17 turned into unlock and lock words for the current locale. Each row's
 * delete_action view passes its position to the OnDeleteListioner set through
 * setOnDeleteListioner. The delete flag is only stored and returned through isDelete, and getView
 * never reads it. Row views are recycled with a ViewHolder kept in the tag.
 */
package com.solrirel.myyaya.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.LanguageEnvUtils;
import com.solrirel.myyaya.view.OnDeleteListioner;

import java.util.List;
import java.util.Map;

public class ComCtrlAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, Object>> mlist;

	private List<Map<Intent, Object>> List; // 获取的信息
	/**
	 * Only setDelete and isDelete touch this flag.
	 */
	private boolean delete = false;
	private OnDeleteListioner mOnDeleteListioner;
	/**
	 * This field is rewritten on every getView call and holds the text of the row bound most
	 * recently.
	 */
	private String strcmd;

	public ComCtrlAdapter(Context mContext, List<Map<String, Object>> mlist) {
		this.mContext = mContext;
		this.mlist = mlist;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setOnDeleteListioner(OnDeleteListioner mOnDeleteListioner) {
		this.mOnDeleteListioner = mOnDeleteListioner;
	}

	public int getCount() {
		return mlist.size();
	}

	public Object getItem(int position) {
		return mlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int pos, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.comctrl_item, null);
			holder = new ViewHolder();

			holder.name = (TextView) view.findViewById(R.id.item_text);
			holder.id = (TextView) view.findViewById(R.id.id_text);
			holder.zuhe = (TextView) view.findViewById(R.id.zuhe_text);
			holder.delete_action = (TextView) view
					.findViewById(R.id.delete_action);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// A new listener is attached on every bind and captures the current pos, so a recycled row
		// reports the position it now shows. Nothing happens if no listener has been set.
		View.OnClickListener onclick = new View.OnClickListener() {
			public void onClick(View v) {
				if (mOnDeleteListioner != null) {
					mOnDeleteListioner.onDelete(pos);
				}
			}
		};
		holder.delete_action.setOnClickListener(onclick);
		holder.name.setText(mlist.get(pos).get("name").toString());
		holder.id.setText(mlist.get(pos).get("id").toString());
		String cmd = mlist.get(pos).get("cmds").toString();
		// The "*-" marker selects the timed format: longer lock words and a seconds suffix. In
		// Chinese, "*-17,5" becomes "*-关锁,5", then "*-关锁,5秒", and finally "关锁,5秒". replaceAll
		// changes every "17" and "16" anywhere in the string, including inside longer numbers.
		if (cmd.contains("*-")) {
			if (LanguageEnvUtils.isZh()) {
				strcmd = cmd.replaceAll("17", "关锁").replaceAll("16", "开锁");
				strcmd = strcmd + "秒";
			} else {
				strcmd = cmd.replaceAll("17", "lock").replaceAll("16", "unlock");
				strcmd = strcmd + "S";
			}
			// The marker is removed only after the code substitution, so it never takes part in
			// the replacements.
			strcmd = strcmd.replace("*-", "");
		} else {
			// Without the marker, Chinese uses the single-character words and adds no suffix,
			// while English uses the same words as the timed format.
			if (LanguageEnvUtils.isZh()) {
				strcmd = cmd.replaceAll("17", "关").replaceAll("16", "开");
			} else {
				strcmd = cmd.replaceAll("17", "lock").replaceAll("16", "unlock");
			}
		}

		holder.zuhe.setText(strcmd);

		return view;
	}

	public static class ViewHolder {
		public TextView name;
		public TextView zuhe;
		public TextView id;
		public TextView delete_action;

	}
}
