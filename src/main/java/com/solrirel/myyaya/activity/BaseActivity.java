/*
 * Base activity that registers each instance with App for as long as it lives. On resume it asks
 * for the password again after a long background stay. It reads the isBackRunning flag and the
 * backRunTime stamp, then resets them to false and -1 every time.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solrirel.myyaya.App;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.holder.PassCheckHolder;
import com.solrirel.myyaya.util.CarSet;

/**
 * 所有Activity的基类
 *
 */

public class BaseActivity extends Activity {
	
	PassCheckHolder pcHolder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //用以记录所有的Activity
        App.add(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.remove(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 判断开关是否打开，并且软件是否运行过
		if (PassCheckHolder.needCheckPass(this) && CarSet.get(this, "isBackRunning", false)) {
			// 判断时间间隔(判断超过五分钟)
			long backRunTime = CarSet.get(this, "backRunTime", System.currentTimeMillis());
			// Prompts only when at least 300000 ms (5 minutes) have passed. A missing stamp
			// defaults to now and -1 means no stamp, so neither prompts.
			if (backRunTime != -1 && System.currentTimeMillis() - backRunTime >= 5 * 60 * 1000) {
				// 再次判断，当前activity不是CheckPasswordActivity
				if (findViewById(R.id.password_view) == null) {
					startActivity(new Intent().setClass(this, CheckPasswordActivity.class));
				}
			}
		}

		CarSet.set(this, "isBackRunning", false);
		CarSet.set(this, "backRunTime", -1L);
	}
}
