/*
 * Keeps the app behind a password screen that shows the current user's avatar, id and nickname.
 * The typed text is compared with the password stored under psd in CarSet. A match hides the
 * keyboard and finishes the activity; a mismatch shows a toast and clears the field. The back key
 * cannot close the screen: a key press opens the home screen, and onBackPressed shows a dialog and
 * moves the task to the background.
 */
package com.solrirel.myyaya.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.AsyncBitmapLoader;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.LanguageEnvUtils;
import com.solrirel.myyaya.view.CustomDialog;

public class CheckPasswordActivity extends BaseActivity {
	EditText text;
	/**
	 * Doesn't call super, so back never finishes this activity; the task is sent behind other apps
	 * with the lock screen still on top.
	 */
	@Override
	public void onBackPressed() {
	
		CustomDialog customDialog = new CustomDialog(this, R.style.mystyle2, R.layout.customdialog, null);
		customDialog.show();
		
		moveTaskToBack(true);
		
	}
	
	View checkView = null;

    /**
     * For the back key, an intent to the home screen is started before the event goes on to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i= new Intent("android.intent.action.MAIN");
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        }
        return super.onKeyDown(keyCode, event);
    }
    
	Button btn_check_pwd;
	Context mCxt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tpl_pass_check);
		int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");

        int height = 0;
        if (resourceId > 0) {
            height = getResources()
                    .getDimensionPixelSize(resourceId);
        }
		findViewById(R.id.password_view).setPadding(0, height, 0, 0);
		mCxt = this;
		userlogo = (ImageView) findViewById(R.id.userlogo);
		asyncBitmapLoader = new AsyncBitmapLoader();
        // When no avatar address is stored, a default image address is used instead.
        String imageUrl = CarSet.get(mCxt, "headpic", "");
        if(imageUrl == null || imageUrl.equals("")){
        	imageUrl = "http://res.avatar-host.example/Res/HeadPortrait/0.png";
        }
          // A non-null return is shown at once; otherwise a placeholder is shown and the callback
          // sets the bitmap when it loads.
          Bitmap cachedImage = asyncBitmapLoader.loadBitmap(
          userlogo, imageUrl, new AsyncBitmapLoader.ImageCallBack() {
              @Override
              public void imageLoad(ImageView imageView, Bitmap bitmap) {
                  imageView.setImageBitmap(bitmap);
              }
          });
          if (cachedImage == null) {
              userlogo.setImageResource(R.drawable.yayalogo_new);
          } else {
              userlogo.setImageBitmap(cachedImage);
          }
		try {
		
			checkView =  findViewById(R.id.password_view);
			
			TextView user =(TextView) checkView.findViewById(R.id.user);
			
			// Shows the user as id followed by the nickname in brackets, for example 12345[nick].
			user.setText(CarSet.get(mCxt, "id", 0)+"["+ CarSet.get(mCxt, "nickname", "")+"]");
			
			text = (EditText) checkView.findViewById(R.id.num);
			
			checkView.setVisibility(View.VISIBLE);
			
		    btn_check_pwd = (Button) checkView.findViewById(R.id.btn_check_pwd);
			
			btn_check_pwd.setOnClickListener(new android.view.View.OnClickListener(){
				
				@Override
				public void onClick(View v) {
					String pwd = text.getText().toString();
					// Compared as plain text with the stored password; the field is cleared on
					// both outcomes so the typed password does not stay on screen.
					if (pwd.equals(CarSet.get(mCxt, "psd", ""))) {
						checkView.setVisibility(View.GONE);	
						text.setText("");
						 InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
						 // The keyboard is hidden before finishing so it does not stay open over
						 // the screen below.
						 imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0 );
						 finish();
					}else {

						if(LanguageEnvUtils.isZh()){
							Toast.makeText(getApplicationContext(), "密码不正确，请重新输入密码", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getApplicationContext(), "The password is incorrect. Please retype password", Toast.LENGTH_SHORT).show();
						}

						text.setText("");
					}
					
				}
				
			});
		} catch (Exception e) {
		
		}
		

	}		
	private AsyncBitmapLoader asyncBitmapLoader;
	private ImageView userlogo;
}
