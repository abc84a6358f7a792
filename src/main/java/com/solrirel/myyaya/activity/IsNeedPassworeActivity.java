/*
 * Settings screen for the stored boolean "isNeedPasswore". The radio button's click count tracks
 * the state by parity: odd means on, even means off. Every click writes the new value and swaps
 * the button drawable, and back writes the value once more before finishing.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;

public class IsNeedPassworeActivity extends Activity {
    private Context context;
    private RadioButton my_rbtn;
    private int check_count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.need_password);


        // Looks up the system status bar height; if the resource is missing, the padding stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0; // 状态栏高度
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        View parentView = findViewById(R.id.parent_view);
        parentView.setPadding(0, statusBarHeight, 0, 0);

        my_rbtn = (RadioButton) findViewById(R.id.my_rbtn);
        // Defaults to false, so an unset preference starts unchecked with an even count.
        boolean isneed = CarSet.get(context,"isNeedPasswore",false);
        if(isneed){
            my_rbtn.setChecked(true);
            check_count = 1;
        }else{
            my_rbtn.setChecked(false);
            check_count = 0;
        }
        my_rbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Parity decides the state: starting checked (count 1), one click gives 2, which
                // is even, so the value is stored as false.
                check_count = check_count + 1;
                if (check_count % 2 == 0) {
                    // Only the button drawable changes here; the RadioButton's checked flag is not
                    // updated.
                    my_rbtn.setButtonDrawable(context.getResources().getDrawable(R.drawable.radio));
                    CarSet.set(context,"isNeedPasswore",false);
                }else{
                    my_rbtn.setButtonDrawable(context.getResources().getDrawable(R.drawable.radio_check));
                    CarSet.set(context,"isNeedPasswore",true);
                }
            }
        });
    }

    public void back(View v){
        // Writes the value that matches the current parity again before closing the screen.
        if(check_count % 2 == 0){
            CarSet.set(context,"isNeedPasswore",false);
        }else{
            CarSet.set(context,"isNeedPasswore",true);
        }
        finish();
    }
}
