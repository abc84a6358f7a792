/*
 * Shows the address string passed in the launching intent's "address" extra, with the same
 * status-bar top padding as the other screens; tapping the text or calling back closes the screen.
 */
package com.solrirel.myyaya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrirel.myyaya.R;

public class AddressActivity extends BaseActivity {
    private TextView address;
    private Context context;
    public void onCreate(Bundle savedInstanceState) {
        int statusBarHeight;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address);
        // A zero resource id means no status_bar_height dimension exists, so no padding is added.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 0;
        }
        findViewById(R.id.parent_view).setPadding(0, statusBarHeight, 0, 0);
        context=this;
        address=(TextView)findViewById(R.id.address_id);
        Intent intent=getIntent();
        // getStringExtra returns null when the caller put no "address" extra in the intent.
        String adr=intent.getStringExtra("address");
        address.setText(adr);
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
    public void back(View view) {
        finish();
    }

}
