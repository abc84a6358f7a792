/*
 * Shows the alarm details screen with eight alarm rows, each visible only when its own boolean in
 * CarSet is true. The flags are read once in onCreate, so a change made while the screen is open
 * appears only after the screen is recreated. A key that was never stored reads as false and hides
 * its row.
 */
package com.solrirel.myyaya.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;

public class MainAlartActivity extends BaseActivity {

    Context context;
    private TextView chatExpertName;
    private LinearLayout qiuzhubaojing, pengzhuangbaojing, fangdaobaojing, chaosubaojing, chefanbaojing, chaijibaojing, weiyibaojing, zhendongbaojing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_alart);
        Resources resources = this.getResources();
        int result = 0;
        // The status bar height becomes the top padding of the root view. If the platform resource
        // is missing, the height is taken as 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        findViewById(R.id.parent_view).setPadding(0, result, 0, 0);
        context = this;
        chatExpertName = (TextView) this.findViewById(R.id.chatExpertName);
        chatExpertName.setText(getString(R.string.alarmDetails));
        weiyibaojing = (LinearLayout) findViewById(R.id.weiyibaojing);
        chaijibaojing = (LinearLayout) findViewById(R.id.chaijibaojing);
        zhendongbaojing = (LinearLayout) findViewById(R.id.zhendongbaojing);
        // This field is bound to the view whose id is cefanbaojing.
        chefanbaojing = (LinearLayout) findViewById(R.id.cefanbaojing);
        fangdaobaojing = (LinearLayout) findViewById(R.id.fangdaobaojing);
        pengzhuangbaojing = (LinearLayout) findViewById(R.id.pengzhuangbaojing);
        chaosubaojing = (LinearLayout) findViewById(R.id.chaosubaojing);
        qiuzhubaojing = (LinearLayout) findViewById(R.id.qiuzhubaojing);

        // GONE removes the row from the layout, so the remaining rows close up instead of leaving
        // gaps. Each block below follows the same pattern with its own key: copsa, ata, osa, cla,
        // toosa, vba and dpa for the next seven rows.
        if (CarSet.get(context, "hr", false)) {
            qiuzhubaojing.setVisibility(View.VISIBLE);
        } else {
            qiuzhubaojing.setVisibility(View.GONE);
        }
        if (CarSet.get(context, "copsa", false)) {
            chaijibaojing.setVisibility(View.VISIBLE);
        } else {
            chaijibaojing.setVisibility(View.GONE);
        }
        if (CarSet.get(context, "ata", false)) {
            fangdaobaojing.setVisibility(View.VISIBLE);
        } else {
            fangdaobaojing.setVisibility(View.GONE);
        }
        if (CarSet.get(context, "osa", false)) {
            chaosubaojing.setVisibility(View.VISIBLE);
        } else {
            chaosubaojing.setVisibility(View.GONE);
        }
        if (CarSet.get(context, "cla", false)) {
            pengzhuangbaojing.setVisibility(View.VISIBLE);
        } else {
            pengzhuangbaojing.setVisibility(View.GONE);
        }
        if (CarSet.get(context, "toosa", false)) {
            chefanbaojing.setVisibility(View.VISIBLE);
        } else {
            chefanbaojing.setVisibility(View.GONE);
        }
        if (CarSet.get(context, "vba", false)) {
            zhendongbaojing.setVisibility(View.VISIBLE);
        } else {
            zhendongbaojing.setVisibility(View.GONE);
        }
        if (CarSet.get(context, "dpa", false)) {
            weiyibaojing.setVisibility(View.VISIBLE);
        } else {
            weiyibaojing.setVisibility(View.GONE);
        }


    }

    /**
     * Closes the screen; nothing is saved here.
     */
    public void back(View view) {
        finish();
    }
}
