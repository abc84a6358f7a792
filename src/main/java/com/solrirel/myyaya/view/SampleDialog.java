/*
 * Shows a dialog with the title and content given to the constructor and reports the user's choice
 * through DialogListener.setTag: 0 for cancel and 1 for confirm, after which the dialog dismisses
 * itself. The strings wait in fields until onCreate inflates the layout and fills the text views.
 */
package com.solrirel.myyaya.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.listener.DialogListener;

/**
 * 简单对话框，可自定义标题内容
 */
public class SampleDialog extends Dialog implements View.OnClickListener{

    Context context;
    private Button confirmBtn;
    private Button cancelBtn;
    private TextView contentTv;
    private TextView titleTv;
    private String title;
    private String content;
    /**
     * Must be non-null by the time either button is clicked, since onClick calls it without a
     * check.
     */
    public DialogListener dl;

    public SampleDialog(Context context, String title, String content, DialogListener dl) {

        super(context, R.style.mystyle2);
        this.context = context;
        this.title = title;
        this.content = content;
        this.dl = dl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sample);

        confirmBtn = (Button)findViewById(R.id.confirm_btn);
        cancelBtn = (Button)findViewById(R.id.cancel_btn);
        contentTv = (TextView) findViewById(R.id.contentTv);
        titleTv = (TextView) findViewById(R.id.titleTv);

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        contentTv.setText(content);
        titleTv.setText(title);
    }

    @Override
    public void onClick(View v) {
        // The tag is set before dismiss, so the listener already holds the choice when the dialog
        // closes.
        switch (v.getId()) {
            case R.id.cancel_btn:
                dl.setTag(0);
                dismiss();
                break;
            case R.id.confirm_btn:
                dl.setTag(1);
                dismiss();

                break;
        }

    }


}
