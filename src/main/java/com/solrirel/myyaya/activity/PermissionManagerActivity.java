/*
 * Shows five permission groups (location, storage, phone state, microphone, SMS), each with a
 * status label, and opens the system app-details settings page when any row is tapped. onCreate
 * binds the views and the click handlers once. onResume reads the grant state through
 * EasyPermissions each time the screen comes back to the front, so a change made in system
 * settings shows up on return. The five permission arrays are the only state that the status check
 * reads.
 */
package com.solrirel.myyaya.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrirel.myyaya.R;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionManagerActivity extends BaseActivity {
    private TextView chatExpertName;
    Context context;

    private LinearLayout permissionLocationLayout;
    private LinearLayout permissionSDCardLayout;
    private LinearLayout permissionPhoneLayout;
    private LinearLayout permissionLMicLayout;
    private LinearLayout permissionNoteLayout;

    private TextView permissionLocationStatusTv;
    private TextView permissionSDCardStatusTv;
    private TextView permissionPhoneStatusTv;
    private TextView permissionMicStatusTv;
    private TextView permissionNoteStatusTv;

    /**
     * Each array is checked as a whole: a row counts as allowed only when every permission in its
     * array is granted.
     */
    protected String[] LocationPermissions = {
           Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION
    };
    protected String[] SDCardPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE
    };
    protected String[] PhonePermissions = {
            Manifest.permission.READ_PHONE_STATE
    };
    protected String[] MicPermissions = {
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Feeds the row wired to permissionNoteLayout and permissionNoteStatusTv, and covers both
     * sending and reading SMS.
     */
    protected String[] SmsPermissions = {
            Manifest.permission.SEND_SMS,Manifest.permission.READ_SMS
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_manager);

        // 为状态栏留出顶部间距
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the platform has no status_bar_height dimen, so the top
        // padding stays 0 in that case.
        if (resourceId > 0)
            statusBarHeight = getResources().getDimensionPixelSize(resourceId); // 状态栏高度
        View parentView = findViewById(R.id.parent_view);
        // Only the top padding carries a value; left, right and bottom are set to 0, replacing any
        // padding the layout gave parent_view.
        parentView.setPadding(0, statusBarHeight, 0, 0);

        context = this;
        chatExpertName = (TextView) findViewById(R.id.chatExpertName);
        chatExpertName.setText(getString(R.string.permission_manager));
        permissionLocationLayout = (LinearLayout) findViewById(R.id.permissionLocationLayout);
        permissionSDCardLayout = (LinearLayout) findViewById(R.id.permissionSDCardLayout);
        permissionPhoneLayout = (LinearLayout) findViewById(R.id.permissionPhoneLayout);
        permissionLMicLayout = (LinearLayout) findViewById(R.id.permissionLMicLayout);
        permissionNoteLayout = (LinearLayout) findViewById(R.id.permissionNoteLayout);

        permissionLocationStatusTv = (TextView) findViewById(R.id.permissionLocationStatusTv);
        permissionSDCardStatusTv  = (TextView) findViewById(R.id.permissionSDCardStatusTv);
        permissionPhoneStatusTv  = (TextView) findViewById(R.id.permissionPhoneStatusTv);
        permissionMicStatusTv  = (TextView) findViewById(R.id.permissionMicStatusTv);
        permissionNoteStatusTv  = (TextView) findViewById(R.id.permissionNoteStatusTv);

        // All five rows share the same action. None requests its permission in place; each opens
        // this app's settings page, where the user grants or revokes it.
        permissionLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSetting();
            }
        });
        permissionSDCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSetting();
            }
        });
        permissionPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSetting();
            }
        });
        permissionLMicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSetting();
            }
        });
        permissionNoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSetting();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the check here rather than in onCreate means it also runs after the user returns
        // from the page opened by openSetting, since onResume follows onCreate and every return to
        // the foreground.
        checkPermissionStatus();
    }

    /**
     * For each of the five groups, writes permission_allow in gray when every permission in the
     * group is granted, and permission_setting in blue otherwise. For example, with fine location
     * granted but coarse location denied, the location row shows the blue setting text.
     */
    private void checkPermissionStatus() {
        if (EasyPermissions.hasPermissions(this, LocationPermissions)) {
            permissionLocationStatusTv.setText(getString(R.string.permission_allow));
            permissionLocationStatusTv.setTextColor(Color.GRAY);
        } else {
            permissionLocationStatusTv.setText(getString(R.string.permission_setting));
            permissionLocationStatusTv.setTextColor(Color.BLUE);
        }
        if (EasyPermissions.hasPermissions(this, SDCardPermissions)) {
            permissionSDCardStatusTv.setText(getString(R.string.permission_allow));
            permissionSDCardStatusTv.setTextColor(Color.GRAY);
        } else {
            permissionSDCardStatusTv.setText(getString(R.string.permission_setting));
            permissionSDCardStatusTv.setTextColor(Color.BLUE);
        }

        if (EasyPermissions.hasPermissions(this, PhonePermissions)) {
            permissionPhoneStatusTv.setText(getString(R.string.permission_allow));
            permissionPhoneStatusTv.setTextColor(Color.GRAY);
        } else {
            permissionPhoneStatusTv.setText(getString(R.string.permission_setting));
            permissionPhoneStatusTv.setTextColor(Color.BLUE);
        }

        if (EasyPermissions.hasPermissions(this, MicPermissions)) {
            permissionMicStatusTv.setText(getString(R.string.permission_allow));
            permissionMicStatusTv.setTextColor(Color.GRAY);
        } else {
            permissionMicStatusTv.setText(getString(R.string.permission_setting));
            permissionMicStatusTv.setTextColor(Color.BLUE);
        }

        if (EasyPermissions.hasPermissions(this, SmsPermissions)) {
            permissionNoteStatusTv.setText(getString(R.string.permission_allow));
            permissionNoteStatusTv.setTextColor(Color.GRAY);
        } else {
            permissionNoteStatusTv.setText(getString(R.string.permission_setting));
            permissionNoteStatusTv.setTextColor(Color.BLUE);
        }

    }

    private void openSetting() {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task rather than on top of
        // this activity's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The action string is the system app-details settings action, and the package: URI built
        // from this app's own package name picks which app's page opens.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        this.startActivity(intent);
    }


    /**
     * Takes a View so it can serve as a layout click handler; all it does is close the screen.
     */
    public void back(View view) {
        // 返回
        finish();
    }
}
