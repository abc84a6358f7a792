/*
 * Builds a dialog from a fixed layout and style. The Builder collects the title, the message and
 * one button's text and listener, and create() fills the layout's views and wires the button. The
 * title, message and button text are copied into the views at create(). The listener field,
 * however, is read only when the button is tapped.
 */
package com.solrirel.myyaya.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrirel.myyaya.R;

/**
 * 通知提醒框：标题、内容和一个确定按钮，由 Builder 组装。
 */
public class TongZhiCustomDialog extends android.app.Dialog {

    public TongZhiCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * A fluent builder: each setter returns this, so calls can be chained before create().
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        /**
         * Read on each tap rather than at create(), so the listener last set on this Builder is
         * the one that runs.
         */
        private DialogInterface.OnClickListener positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public TongZhiCustomDialog create() {
            // Style and layout are fixed. The layout must contain views with the ids title,
            // message and positiveButton for the lookups below to find them.
            final TongZhiCustomDialog dialog = new TongZhiCustomDialog(context, R.style.mystyle2);
            dialog.setContentView(R.layout.dialog_normal_layout);
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
            ((TextView) dialog.findViewById(R.id.message)).setText(message);
            Button positiveButton = (Button) dialog.findViewById(R.id.positiveButton);
            positiveButton.setText(positiveButtonText);
            // A tap hands the listener this dialog and BUTTON_POSITIVE, as an AlertDialog button
            // would. Nothing here dismisses the dialog, so the listener must do that if needed.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            // Returned without being shown; the caller shows it.
            return dialog;
        }
    }
}
