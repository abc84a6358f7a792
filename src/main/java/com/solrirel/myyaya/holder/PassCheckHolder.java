/*
 * Drives a password prompt inside a given view: the constructor finds the prompt, labels it with
 * the cached id and nickname, shows it and wires the check button. Input equal to the cached "psd"
 * hides the prompt and calls checkPassOK; anything else calls checkPassFail. Either way the input
 * field is cleared afterwards.
 */
package com.solrirel.myyaya.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;

public class PassCheckHolder {
	Context mCxt;
	View checkView = null;
	EditText text;
	Button btn_check_pwd;
	IPassCheckHandler mHandler;
	
	public PassCheckHolder(Context cxt, View v, IPassCheckHandler h ){
		mCxt = cxt;
		mHandler = h;
		// Any failure during setup is swallowed, leaving the later fields null; isShow copes with
		// a null checkView, while show expects it to be set.
		try {
			checkView = v.findViewById(R.id.password_view);
			((TextView) checkView.findViewById(R.id.user)).setText(CarSet.get(mCxt, "id", 0)+" "+ CarSet.get(mCxt, "nickname", ""));	
			text = (EditText) checkView.findViewById(R.id.num);
			checkView.setVisibility(View.VISIBLE);
			btn_check_pwd = (Button) checkView.findViewById(R.id.btn_check_pwd);
			btn_check_pwd.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if (text.getText().toString().equals(CarSet.get(mCxt, "psd", ""))) {
						checkView.setVisibility(View.GONE);
						mHandler.checkPassOK();
						text.setText("");
					} else {
						mHandler.checkPassFail();
						text.setText("");
					}
				}
			});	
		}catch(Exception e){
			
		}
	}
	
	public boolean isShow(){
		return checkView != null && checkView.getVisibility() == View.VISIBLE;
	}

	public void show() {
		checkView.setVisibility(View.VISIBLE);
	}

	public static interface IPassCheckHandler {
		public void checkPassOK();
		public void checkPassFail();
	}

	// 检测是否需要输密码，不需要返回false
	public static boolean needCheckPass(Context cxt) {
		// The flag must be true and a password must be stored; a true flag with an empty psd still
		// returns false.
		return CarSet.get(cxt, "isNeedPasswore", false)
				&& !TextUtils.isEmpty(CarSet.get(cxt, "psd", ""));
	}
}
