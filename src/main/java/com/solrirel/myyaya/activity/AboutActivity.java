/*
 * Builds the About screen: it pads the root view below the status bar, shows a version line, and
 * shows or hides entries depending on the locale checks and a stored "update" flag. Click
 * listeners open the permission manager, agreement, FAQ and help center screens. The public
 * methods that take a View, namely checkupdate, back and faq, have the click-handler signature and
 * run an update check, close the screen, or open the help center.
 */
package com.solrirel.myyaya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.CheckUpdate;
import com.solrirel.myyaya.util.CommonUtils;
import com.solrirel.myyaya.util.LanguageEnvUtils;

public class AboutActivity extends BaseActivity {
    Context context;
    private TextView chatExpertName;

    public void onCreate(Bundle savedInstanceState) {
        int statusBarHeight;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        // getIdentifier returns 0 when the platform has no status_bar_height dimension, so the
        // else branch falls back to no top padding.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 0;
        }
        // Top padding equal to the status bar height keeps content out from under it; a 72-pixel
        // bar gives 72 pixels of padding.
        findViewById(R.id.parent_view).setPadding(0, statusBarHeight, 0, 0);
        // context must be set here, because the listeners, the CarSet lookup and the version text
        // below all read it.
        this.context = this;
        this.chatExpertName = (TextView) findViewById(R.id.chatExpertName);
        this.chatExpertName.setText(getString(R.string.about));
        LinearLayout updateLayout = (LinearLayout) findViewById(R.id.update);
        TextView question = (TextView) findViewById(R.id.question);
        TextView vision = (TextView) findViewById(R.id.vison_name);
        TextView faq = (TextView) findViewById(R.id.faq);
        TextView xieyi = (TextView) findViewById(R.id.xieyi);
        TextView helpCenter = (TextView) findViewById(R.id.help_center);
        ImageView newIcon = (ImageView) findViewById(R.id.new_icon);
        TextView permissionManager = (TextView) findViewById(R.id.permission_manager);
        permissionManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.startActivity(new Intent(AboutActivity.this, PermissionManagerActivity.class));
            }
        });
        // The agreement entry is shown and clickable only when isZh is true; otherwise it takes no
        // space.
        if (LanguageEnvUtils.isZh()) {
            xieyi.setVisibility(View.VISIBLE);
            xieyi.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AboutActivity.this.startActivity(new Intent(view.getContext(), XieYiActivity.class));
                }
            });
        } else {
            xieyi.setVisibility(View.GONE);
        }
        // The default of false means the new-version icon stays hidden unless "update" was stored
        // as true.
        if (CarSet.get(this.context, "update", false)) {
            newIcon.setVisibility(View.VISIBLE);
        } else {
            newIcon.setVisibility(View.GONE);
        }
        // isZh is tested first, so if both checks were true the Chinese branch wins. Chinese keeps
        // all three entries, the TW case hides only the update row, and any other locale hides the
        // FAQ, the help center and the update row.
        if (LanguageEnvUtils.isZh()) {
            faq.setVisibility(View.VISIBLE);
        } else if (LanguageEnvUtils.isTW()) {
            faq.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.GONE);
        } else {
            faq.setVisibility(View.GONE);
            helpCenter.setVisibility(View.GONE);
            updateLayout.setVisibility(View.GONE);
        }
        // The label and the version string are joined with no separator added in between.
        vision.setText(this.context.getString(R.string.vision) + CommonUtils.getVersion(super.getApplicationContext()));
        faq.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AboutActivity.this.context, FAQActivity.class);
                AboutActivity.this.startActivity(intent);
            }
        });
        helpCenter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AboutActivity.this.context, HelpCenterActivity.class);
                AboutActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Each call creates a new CheckUpdate bound to this activity and starts it.
     */
    public void checkupdate(View v) {
        new CheckUpdate(this.context).StartUpdate();
    }

    public void back(View v) {
        finish();
    }

    /**
     * This opens HelpCenterActivity, not FAQActivity, which is reached only through the faq text
     * listener in onCreate.
     */
    public void faq(View v) {
        Intent intent = new Intent();
        intent.setClass(this.context, HelpCenterActivity.class);
        startActivity(intent);
    }
}
