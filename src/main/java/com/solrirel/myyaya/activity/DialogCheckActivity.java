/*
 * Edits the stored "isNeedDialog" flag with a single radio button. The parity of a click counter
 * tracks the choice and swaps the button drawable on each tap, and back writes the flag and
 * returns result code 7.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;

public class DialogCheckActivity extends Activity {
  
	private RadioButton my_rbtn;
	/**
	 * Odd means on, even means off. It is seeded from the stored flag, so a stored true followed
	 * by one tap gives 2 and saves false.
	 */
	private int check_count=0;
	
	private Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.dialog_check);
		// 沉浸式状态栏
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		int statusBarHeight = 0;
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}

		View v = findViewById(R.id.parent_view);
		v.setPadding(0, statusBarHeight, 0, 0);
		
		my_rbtn=(RadioButton) findViewById(R.id.my_rbtn);
		if(CarSet.get(context, "isNeedDialog",false)){
			my_rbtn.setChecked(true);
			check_count=1;
		}else{
			my_rbtn.setChecked(false);
			check_count=0;
		}
		my_rbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				check_count+=1;
				if(check_count%2==0){
					my_rbtn.setButtonDrawable(context.getResources().getDrawable(R.drawable.radio));
				}else{
					my_rbtn.setButtonDrawable(context.getResources().getDrawable(R.drawable.radio_check));
				}
			}
		});
	}
	/**
	 * The flag is written only here, so leaving the screen any other way keeps the old stored
	 * value.
	 */
	public void back(View v) {
		if(check_count%2==0){
			CarSet.set(context, "isNeedDialog",false);
		}else{
			CarSet.set(context, "isNeedDialog",true);
		}
		Intent mIntent=new Intent();
		mIntent.putExtra("save", "");
		setResult(7, mIntent);
		finish();
	}
}
