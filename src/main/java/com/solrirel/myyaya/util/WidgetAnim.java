package com.solrirel.myyaya.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.solrirel.myyaya.R;

/**
 * 输入框左右抖动，提示输入有误
 */
public class WidgetAnim {

    /**
     * 输入为空：抖动并获得焦点
     */
    public static void StartLRAnim(Context context, EditText editText) {
        shake(editText);
        editText.requestFocus();
    }

    /**
     * 旧密码错误：抖动、清空并提示
     */
    public static void StartLRAnim2(Context context, EditText editText) {
        shake(editText);
        editText.setText("");
        editText.requestFocus();
        ToastUtil.show(context, context.getString(R.string.wrong_password));
    }

    /**
     * 两次输入的新密码不一致：抖动、清空并提示
     */
    public static void StartLRAnim3(Context context, EditText editText) {
        shake(editText);
        editText.setText("");
        editText.requestFocus();
        if (LanguageEnvUtils.isZh()) {
            ToastUtil.show(context, "两次输入的新密码不一致");
        } else {
            ToastUtil.show(context, "The two new passwords do not match");
        }
    }

    /**
     * 与原来的值相同：只抖动（提示由调用者显示）
     */
    public static void StartLRAnim4(Context context, EditText editText) {
        shake(editText);
        editText.requestFocus();
    }

    private static void shake(EditText editText) {
        Animation anim = new TranslateAnimation(0, 10, 0, 0);
        anim.setInterpolator(new CycleInterpolator(5));
        anim.setDuration(500);
        editText.startAnimation(anim);
    }
}
