/*
 * Runs the account settings screen: onCreate fills in the nickname, the account id and a lock icon
 * for the stored "isNeedPasswore" flag, and onResume refreshes the nickname and reloads the head
 * picture. Values are read and written through CarSet by key. Each click handler either flips that
 * flag or opens another activity, adding a "set" extra where the target screen needs to know which
 * field to edit. onCreate must run before onResume, because it assigns the static context and the
 * userlogo view that onResume uses.
 */
package com.solrirel.myyaya.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.AsyncBitmapLoader;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.LanguageEnvUtils;
import com.solrirel.myyaya.view.CustomDialog2;
import com.solrirel.myyaya.view.SchoDialog;

public class SettingActivity extends BaseActivity{
	private AsyncBitmapLoader asyncBitmapLoader;
	static TextView nick_name,car_num,help_num;
	static TextView phoneText;
	ImageView iv_needpwd;
	private TextView app_name;
	private String type;
	private SchoDialog sd;
	private int starttimeout;
	private TextView starttimeout_text;
	private TextView settrystarttimeout_text;
	private TextView simcard_num;
	private TextView control_password_num;
	private ImageView userlogo;
	ListView infoListView;
	private static Context context;
	static TextView mess_btn;
	TextView tv_idshow; 
	 
	@Override
	protected void onResume() {
		super.onResume();
		// The static field is only assigned in onCreate, so the null check keeps this refresh from
		// failing if it has not been assigned yet.
		if(nick_name!=null){
			nick_name.setText(CarSet.get(this, "nickname", ""));
		}
		
        asyncBitmapLoader = new AsyncBitmapLoader();

        String carlogo =   CarSet.get(context, "headpic", "");
        // A missing or empty stored head picture falls back to a fixed default image address.
        if( carlogo==null || carlogo.equals("") ) {
        	carlogo  ="http://res.carapp.example/Res/HeadPortrait/0.png";
        }
         // The returned bitmap is used directly when present. The callback, when invoked, sets
         // whatever bitmap it receives on the view it is given.
         Bitmap bitmap1 = asyncBitmapLoader.loadBitmap(userlogo, carlogo, new AsyncBitmapLoader.ImageCallBack() {
                       @Override
                       public void imageLoad(ImageView imageView, Bitmap bitmap) {
                       
                                 imageView.setImageBitmap(bitmap);
                       }
                 });
           
           // A null result shows the bundled logo as a placeholder.
           if (bitmap1==null) {
        	   userlogo.setImageResource(R.drawable.yayalogo_new);
           }else {
        	   userlogo.setImageBitmap(bitmap1);
			
		  }
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// A resource id of 0 means the status bar height could not be found, so the padding stays
		// 0. Otherwise the content is pushed below the status bar.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");  
		int dm = 0;
        if (resourceId > 0) {  
           dm = getResources().getDimensionPixelSize(resourceId);  
        }  
        findViewById(R.id.more).setPadding(0, dm, 0, 0);
		context=this;
		userlogo =(ImageView) findViewById(R.id.userlogo);
		sd = new SchoDialog(this, SchoDialog.TYPE_NO_CANCEL,getApplication().getString(R.string.no_permission));
		nick_name=(TextView) findViewById(getResources().getIdentifier("nick_name", "id", getPackageName()));
		tv_idshow=(TextView) findViewById(R.id.user_id);
		nick_name.setText(CarSet.get(this, "nickname", ""));
		// Only the label prefix depends on the language. The id defaults to 0 when none is stored.
		if (LanguageEnvUtils.isZh()) {
			tv_idshow.setText("帐号:"+CarSet.get(this, "id", 0));
		}else {
			tv_idshow.setText("ID:"+CarSet.get(this, "id", 0));
			
		}
		iv_needpwd=(ImageView) findViewById(getResources().getIdentifier("iv_needpwd", "id", getPackageName()));
		boolean need=CarSet.get(this, "isNeedPasswore",false);
		// The icon reflects the stored flag, which is false when it was never set.
		iv_needpwd.setBackgroundResource(need?R.drawable.clock_open:R.drawable.clock_close);
		
		userlogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, SetUserIconActivity.class);
				startActivity(intent);
				
			}
		});
		}
		
	
	/**
	 * Reads the flag, saves its inverse and draws the icon from that same inverse, so the icon
	 * always matches what was just written.
	 */
	public void iNeedPassword(View view) {
		boolean need=CarSet.get(this, "isNeedPasswore",false);
		CarSet.set(this, "isNeedPasswore", !need);
		iv_needpwd.setBackgroundResource(!need?R.drawable.clock_open:R.drawable.clock_close);
	}
	
	/**
	 * Logging out is left entirely to the custom dialog. This method only shows it.
	 */
	public  void logout(View view){
		CustomDialog2 ad=new CustomDialog2(SettingActivity.this, R.style.mystyle2, R.layout.customdialog2);
		ad.show();

	}
	public void setNickName(View view) {
		Intent intent = new Intent();
		intent.setClass(this, PhoneSettingActivity.class);
		intent.putExtra("set", "nickName");
		this.startActivity(intent);
	}
	public void resetPwd(View view) {
		Intent intent = new Intent();
		intent.setClass(this, PasswordSetActivity.class);
		intent.putExtra("set", "set_password");
		this.startActivity(intent);
	}
	public void pwdProtection(View view) {
		Intent intent = new Intent();
		intent.setClass(this, PasswordSafetyQASetActivity.class);
		intent.putExtra("set", "setpretect_password");
		this.startActivity(intent);
	}
	public void setchangeid(View view) {
		Intent intent = new Intent();
		intent.setClass(this, ChangeNoActivity.class);
		this.startActivity(intent);
	}
	public void SetPassword(View view) {
		Intent intent = new Intent(this, PhoneSettingActivity.class);
		intent.putExtra("set", "setpassword");
		startActivity(intent);
	}

	public void isNeedDialog(View view) {
		startActivity(new Intent(this,DialogCheckActivity.class));
	}
	public void isNeedPassword(View view) {
		startActivity(new Intent(this,IsNeedPassworeActivity.class));
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Shows a toast and returns false when either value is an empty string, and returns true
	 * otherwise.
	 */
	public boolean check(String simNum,String passwd) {
		if ("".equals(simNum) || passwd.equals("")) {
			Toast.makeText(this, "SIM卡号或操作密码没设置", 3000).show();
			return false;
		}
		return true;
	}
}
