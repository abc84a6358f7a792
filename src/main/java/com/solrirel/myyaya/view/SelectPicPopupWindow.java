/*
 * Builds the personal-centre popup menu. The constructor inflates its layout, hides entries named
 * in an assets config, shows the stored nickname and id, and wires each entry to open an activity
 * or the exit dialog and then dismiss the popup. The entries that open PasswordSetActivity,
 * PasswordSafetyQASetActivity and PhoneSettingActivity pass a "set" extra that names the entry.
 * The popup is half the screen width plus 50px, focusable, with a transparent background, and a
 * touch released above the pop_layout area closes it.
 */
package com.solrirel.myyaya.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.activity.AboutActivity;
import com.solrirel.myyaya.activity.IsNeedPassworeActivity;
import com.solrirel.myyaya.activity.PasswordSafetyQASetActivity;
import com.solrirel.myyaya.activity.PasswordSetActivity;
import com.solrirel.myyaya.activity.PhoneSettingActivity;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.CommonUtils;

import org.json.JSONArray;

/**
 * 自定义个人中心弹出窗体
 */
public class SelectPicPopupWindow extends PopupWindow {

    private Button btn_cancel;
    private View mMenuView;
    private View set_password;
    private View setpretect_password;
    private View setniname;
    private View exit;
    private View about;
    private View setinpassword;
    private View faqs;
    /**
     * Assigned first in the constructor because configCircleNotDisplay reads it.
     */
    private Context context;

    public SelectPicPopupWindow(final Activity context,
                                View.OnClickListener itemsOnClick) {
        super(context);
        this.context=context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the popup takes it as its content view below and sets the size
        // itself.
        mMenuView = inflater.inflate(R.layout.bottomdialog, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        // Screen width in pixels, used for the popup width; for example a 1080px screen gives a
        // 590px popup.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();

        set_password = mMenuView.findViewById(R.id.set_password);
        setinpassword=mMenuView.findViewById(R.id.setinpassword);

        // Needs mMenuView already inflated; hidden entries still get click listeners below but
        // cannot be clicked while GONE.
        configCircleNotDisplay();

        setinpassword.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(context, IsNeedPassworeActivity.class);
                context.startActivity(intent);
                dismiss();
            }

        });
        set_password.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
               String msg = "set_password";
                Intent it=new Intent();
                it.setClass(context, PasswordSetActivity.class);
                // The "set" extra carries the entry's own name to the opened activity.
                it.putExtra("set",msg);
                context.startActivity(it);
                dismiss();
            }

        });


        setpretect_password = mMenuView.findViewById(R.id.setpretect_password);
        setpretect_password.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                String msg = "setpretect_password";
                Intent it=new Intent();
                it.setClass(context, PasswordSafetyQASetActivity.class);
                it.putExtra("set",msg);
                context.startActivity(it);
                dismiss();

            }

        });

        TextView nicktext=(TextView)mMenuView.findViewById(R.id.nick_txt);
        TextView ids=(TextView)mMenuView.findViewById(R.id.id);
        // Reads the stored values through CarSet with the defaults "" and 0, and appending ""
        // turns the id into text.
        nicktext.setText(CarSet.get(context, "nickname", ""));
        ids.setText(CarSet.get(context, "id", 0)+"");

        setniname = mMenuView.findViewById(R.id.setniname);
        setniname.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                Intent it=new Intent();
                it.setClass(context, PhoneSettingActivity.class);
                it.putExtra("set", "nickName");
                context.startActivity(it);
                dismiss();
            }

        });

        exit = mMenuView.findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Exit hands over to CustomDialog2 and closes this popup straight away.
                CustomDialog2 customDialog2 = new CustomDialog2(context,
                        R.style.mystyle2, R.layout.customdialog2);
                customDialog2.show();
                dismiss();
            }

        });

        about = mMenuView.findViewById(R.id.about);
        about.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent it=new Intent();
                it.setClass(context, AboutActivity.class);
                context.startActivity(it);
                dismiss();
            }

        });

        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(w / 2 + 50);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.mystyle);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0000000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // Coordinates are relative to mMenuView; for example with pop_layout's top at 200, a
            // release at y 150 dismisses and a release at y 250 does not.
            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including the ones that do
                // not dismiss.
                return true;
            }
        });

    }

    /**
     * 个人中心根据assets中的配置文件隐藏相关的选项控件。
     */
    private void configCircleNotDisplay() {
        // Asset file name passed to CommonUtils.getFromAssets.
        String nodisplay="select_pop_not_display";
        try {
            // Any failure, such as a missing asset or malformed JSON, is swallowed by the catch
            // below and leaves the remaining entries visible; entries hidden before the failing
            // item stay hidden.
            String hideControlsStr = CommonUtils.getFromAssets(context, nodisplay,true);

            Resources resources = context.getResources();
            String  idPrefix = context.getPackageName();
            // Expects a JSON array of objects, each with a "ctrlId" string naming a view id in
            // this app's package; for example [{"ctrlId":"about"}] hides the about entry.
            JSONArray jsonArray = new JSONArray(hideControlsStr);
            for (int index = 0; index < jsonArray.length(); index++) {
                String id = jsonArray.getJSONObject(index).getString("ctrlId");
                // getIdentifier returns 0 for an unknown name, and such names are skipped rather
                // than hidden.
                int idOfId = resources.getIdentifier(id, "id", idPrefix);
                if (idOfId != 0) {
                    View view = mMenuView.findViewById(idOfId);
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            }


        } catch (Exception ex) {

        }
    }




}
