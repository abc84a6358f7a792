/*
 * Wraps a Dialog that is built entirely in the constructor: each shorter constructor passes nulls
 * to the seven-argument one, which inflates the layout and fills the title, message, button and
 * checkbox text. It then shows or hides the cancel button and the checkbox by type. Empty title
 * and button texts fall back to string resources, while an empty message or checkbox text keeps
 * the layout's own text. Both buttons dismiss by default, and setOkListener and setCancelListener
 * replace those listeners, so a caller's listener has to call dismiss itself.
 */
package com.solrirel.myyaya.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrirel.myyaya.R;

/**
 * Actively to control a custom dialog implementation class
 * Can directly set the message content or title content or button text.
 * 主动来控制自定义对话框实现类
 * 可直接设置消息内容或标题内容或按钮上的文字。
 *
 */
public class SchoDialog {

    /**
     * Shows OK and cancel without the checkbox; any type not listed here gets the same layout.
     */
    public static final int TYPE_NORMAL = 0x00;

    /**
     * Hides the cancel button, leaving only OK.
     */
    public static final int TYPE_NO_CANCEL = 0x01;

    /**
     * Adds the checkbox to both buttons.
     */
    public static final int TYPE_WITH_CHECK = 0x02;

    /**
     * Checkbox and OK only, combining the two types above.
     */
    public static final int TYPE_WITH_CHECK_NO_CANCEL = 0x03;

    /**
     * Every public method forwards to this dialog or to one of its child views.
     */
    private Dialog dialog;

    private TextView tvTitle;

    private TextView tvMessage;

    private CheckBox cbSetting;

    private Button btnOk;

    private Button btnCancel;

    private SchoDialog() {

    }

    public SchoDialog(Context context, String msg) {
        this(context, TYPE_NORMAL, null, msg, null, null, null);
    }

    public SchoDialog(Context context, String title, String msg) {
        this(context, TYPE_NORMAL, title, msg, null, null, null);
    }

    public SchoDialog(Context context, String title, String msg, String okText, String cancelText) {
        this(context, TYPE_NORMAL, title, msg, okText, cancelText, null);
    }

    public SchoDialog(Context context, int type, String msg) {
        this(context, type, null, msg, null, null, null);
    }

    public SchoDialog(Context context, int type, String title, String msg) {
        this(context, type, title, msg, null, null, null);
    }

    public SchoDialog(Context context, int type, String title, String msg, String checkText) {
        this(context, type, title, msg, null, null, checkText);
    }

    /**
     * All later methods rely on these view lookups, so the inflated layout must contain every one
     * of these ids.
     */
    public SchoDialog(Context context, int type, String title, String msg, String okText, String cancelText, String checkText) {
        dialog = new Dialog(context, R.style.MyCustomDialog);
        dialog.setContentView(R.layout.scho_dialog);

        tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvMessage = (TextView) dialog.findViewById(R.id.tv_message);
        cbSetting = (CheckBox) dialog.findViewById(R.id.cb_setting);
        btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

        // TextUtils.isEmpty treats null and "" alike, so arguments left out by the shorter
        // constructors take these defaults.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText(context.getString(R.string.reminder));
        } else {
            tvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(msg)) {
            tvMessage.setText(msg);
        }

        if (TextUtils.isEmpty(okText)) {
            btnOk.setText(context.getString(R.string.confirm));
        } else {
            btnOk.setText(okText);
        }

        if (TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(context.getString(R.string.cancel));
        } else {
            btnCancel.setText(cancelText);
        }

        if (!TextUtils.isEmpty(checkText)) {
            cbSetting.setText(checkText);
        }

        // This is only the default behaviour; setOkListener replaces this listener rather than
        // adding to it.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)

            {
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)

            {
                dialog.dismiss();
            }
        });

        // Runs last, after the texts are set, so visibility alone decides what each type shows;
        // checkbox text set on a hidden box is kept but not seen.
        buildDialogByType(type);
    }

    private void buildDialogByType(int type) {
        switch (type) {
            case TYPE_NORMAL:
                btnOk.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                cbSetting.setVisibility(View.GONE);
                break;
            case TYPE_NO_CANCEL:
                btnOk.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
                cbSetting.setVisibility(View.GONE);
                break;
            case TYPE_WITH_CHECK:
                btnOk.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                cbSetting.setVisibility(View.VISIBLE);
                break;
            case TYPE_WITH_CHECK_NO_CANCEL:
                btnOk.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
                cbSetting.setVisibility(View.VISIBLE);
                break;
            default:
                btnOk.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                cbSetting.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only reachable by the user for the two checkbox types, since the other types make the box
     * GONE.
     */
    public void setCheckBoxListener(CompoundButton.OnCheckedChangeListener listener) {
        cbSetting.setOnCheckedChangeListener(listener);
    }

    /**
     * Replaces the default dismissing listener, so the dialog stays open unless the given listener
     * calls dismiss.
     */
    public void setOkListener(View.OnClickListener listener) {
        btnOk.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }

    /**
     * Returns the checkbox state even when the type hides the box.
     */
    public boolean isChecked() {
        return cbSetting.isChecked();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    /**
     * A null or empty message is ignored, so this cannot clear text that is already shown.
     */
    public void setMessage(CharSequence msg) {
        if (!TextUtils.isEmpty(msg)) {
            tvMessage.setText(msg);
        }
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }
}
