/*
 * Splash screen: it picks a logo for the current language, starts an animation and posts a delayed
 * message to IndexHandler, which after SPLASHTIME routes the user. Screens below 720 wide and 1080
 * high get a blocking dialog. Larger screens go to MainActivity or LoginActivity, depending on a
 * per-app-version "isFirstLogin" flag and the stored "id" kept through CarSet. A second path
 * builds a privacy dialog from a language-specific asset text file. It records consent as "AGREE"
 * in the "file" SharedPreferences, so PravicyCheck only shows the dialog until the user agrees.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrirel.myyaya.App;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.listener.DialogListener;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.LanguageEnvUtils;
import com.solrirel.myyaya.view.CustomDialog3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

/**
 * 启动页面
 * */
public class IndexActivity extends Activity {


    /**
     * Value of Message.what for the delayed message; handleMessage does not inspect it.
     */
    private static final int STOPSPLASH = 0;
    /**
     * Delay in milliseconds between onCreate and the routing done in IndexHandler.handleMessage.
     */
    private static final long SPLASHTIME = 750;
    private ImageView infoOperatingIV;
    private Animation operatingAnim;
    private LinearInterpolator lin;
    /**
     * The handler holds the activity only weakly, so the pending delayed message does not keep a
     * finished activity in memory.
     */
    private Handler handler = new IndexHandler(this);
    private Context context;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index);
        context = this;

        star_logo = (ImageView) findViewById(R.id.star_logo);
        // Chinese environments get star_logo; all other languages get star_logo_en.
        if(LanguageEnvUtils.isZh()){
            star_logo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.star_logo));
        }else{
            star_logo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.star_logo_en));
        }

        infoOperatingIV = (ImageView) findViewById(R.id.huang);

        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);

        // A linear interpolator keeps the animation's rate constant instead of easing in and out.
        lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        if (operatingAnim != null)
            infoOperatingIV.startAnimation(operatingAnim);

        // After SPLASHTIME (750 ms), IndexHandler.handleMessage on this thread decides where to go
        // next.
        Message m = new Message();
        m.what = STOPSPLASH;
        handler.sendMessageDelayed(m, SPLASHTIME);

    }

    /**
     * Routes away from the splash screen once the delayed message arrives; every activity access
     * goes through the weak reference.
     */
    public static class IndexHandler extends Handler {
        private WeakReference<IndexActivity> index;
        public IndexHandler(IndexActivity index) {
        /*  WeakReference 类将对象(如：current activity)封装成弱引用型对象
        *  说明： 1.WeakReference表示一个弱引用的对象。
        *        2.弱引用的含义:如果一个对象只持有WeakReference的引用，那么该引用对象可以被GC(garbage collector)回收。
        *  作用：避免增加隐形的内存开销以及潜在的内存泄露。
        */
            this.index = new WeakReference<IndexActivity>(index);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity was already collected, the message is dropped and no navigation
            // happens.
            if (index.get() == null) {
                return;
            }
            index.get().infoOperatingIV.startAnimation(index.get().operatingAnim);
                // 获取屏幕分辨率
                WindowManager mWManager = index.get().getWindowManager();
                Display display = mWManager.getDefaultDisplay();
                // Raw display size in pixels; for example 480x800 fails both checks below and
                // shows the dialog, while 720x1280 passes.
                int width = display.getWidth();
                int height = display.getHeight();
                // 设置分辨率警告
                if ((width >= 720) || (height >= 1080)) {
                     // The flag defaults to true, so a missing key for the current app version
                     // counts as a first login and takes the else branch to LoginActivity.
                     if (!CarSet.get(index.get(), "isFirstLogin" + App.getAppVersion(index.get()), true)) {
                         index.get().infoOperatingIV.startAnimation(index.get().operatingAnim);
                        Intent intent = new Intent(index.get(), MainActivity.class);
                         // Returning users go straight to MainActivity with the extra
                         // "deviceStatic" set to "1".
                         intent.putExtra("deviceStatic","1");
                        index.get().startActivity(intent);
                        index.get().finish();
                        // With a non-zero stored id the method stops here; with id 0 it continues
                        // below and also starts LoginActivity.
                        if (CarSet.get(index.get(), "id", 0) != 0) {
                            return;
                        }
                    }
                    else{
                        index.get().infoOperatingIV.startAnimation(index.get().operatingAnim);
                        // A first login clears the stored id and password before opening
                        // LoginActivity.
                        CarSet.set(index.get(), "id", 0);
                        CarSet.set(index.get(), "psd", "");
                        Intent intent = new Intent(index.get(), LoginActivity.class);
                        index.get().startActivity(intent);
                        index.get().finish();
                        return;
                    }
                } else {// 如果宽小于720且高小于1080
                    // 弹出对话框提示
                    CustomDialog3 call = new CustomDialog3(index.get(), R.style.mystyle2, R.layout.customdialog4,
                            new DialogListener() {

                                @Override
                                public void setTag(int tag) {
                                    if (tag == 1) {
                                        index.get().finish();
                                    }
                                }
                            });
                    call.show();
                    return;
                }
                // Reached only from the returning-user branch when the stored id is 0.
                Intent intent =new Intent(index.get(), LoginActivity.class);
                index.get().startActivity(intent);
                index.get().finish();
            super.handleMessage(msg);
        }
    }


    private TextView dl_xieyi;
    /***************************************************隐私协议**************************************************/

    Dialog dialog_yinsi;
    private ImageView star_logo;

    /**
     * Stores consent so PravicyCheck skips the dialog on later runs; dialog_yinsi must already be
     * set by showPrivacy, or dismiss fails on null.
     */
    public void onClickAgree(View v) {
        dialog_yinsi.dismiss();
        SharedPreferences pre = getSharedPreferences("file", Context.MODE_PRIVATE);
        pre.edit().putBoolean("AGREE", true).apply();
    }

    public void onClickDisagree(View v) {
        // Declining ends the whole app process instead of only finishing this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // 隐私弹窗
    public void showPrivacy(String fromassets) {
        final String chinese;
        Dialog dialog;
        // Null if the asset cannot be opened, in which case the content view is given null text.
        chinese = initAssets(fromassets);

        View view = LayoutInflater.from(IndexActivity.this).inflate(R.layout.dialog_privacy_show, null);
        dl_xieyi = (TextView) view.findViewById(R.id.dl_xieyi);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.dl_tit));
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(chinese);
        //协议声明
        final SpannableStringBuilder style = new SpannableStringBuilder();

        //设置文字
        if (LanguageEnvUtils.isZh()) {
            // The first four characters are a lead-in, which is why the Chinese spans below start
            // at offset 4.
            style.append("请您阅读用户协议与隐私政策");
        } else if (LanguageEnvUtils.isTW()) {
            style.append("请您阅读用戶協議與隱私政策");
        } else {
            style.append("Have read the user agreement and privacy policy");
        }

        //设置部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Sets the movement method and styled text again before opening XieYiActivity.
                dl_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
                dl_xieyi.setText(style);
                Intent intent = new Intent();
                intent.setClass(context, XieYiActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);   //去掉下滑线
            }
        };

        if (LanguageEnvUtils.isZh()) {
            // The clickable span covers offset 4 to the end, and the colour span covers the same
            // range.
            style.setSpan(clickableSpan, 4, style.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            dl_xieyi.setText(style);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#24b2b6")), 4, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (LanguageEnvUtils.isTW()) {
            style.setSpan(clickableSpan, 4, style.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            dl_xieyi.setText(style);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#24b2b6")), 4, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // For the English text the clickable span starts at offset 6, and the colour starts at
            // indexOf("user"), which is 14.
            style.setSpan(clickableSpan, 6, style.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            dl_xieyi.setText(style);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#24b2b6")), style.toString().indexOf("user"), style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
        dl_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
        dl_xieyi.setText(style);

        // The dialog is shown first and then resized: 80% of display width and 60% of height, so a
        // 1080x1920 display gives 864x1152.
        dialog = new AlertDialog.Builder(this, R.style.MyDialog).setView(view).show();
        //获取窗口属性
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = dm.widthPixels * 8 / 10;
        params.height = dm.heightPixels * 6 / 10;
        // Neither the back key nor touches outside dismiss it; onClickAgree or onClickDisagree
        // must close it.
        dialog.setCancelable(false);  //设置点击返回键和点击窗口外部不可取消窗口
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Kept in a field so onClickAgree can dismiss the same dialog later.
        dialog_yinsi = dialog;
    }

    /**
     * Returns null when the asset cannot be opened; the IOException is only printed.
     */
    public String initAssets(String assetsFileName) {
        String ret = null;
        try {
            InputStream is = getAssets().open(assetsFileName);
            ret = getString(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads the stream line by line and adds "\n" after each line, so CRLF endings become "\n" and
     * non-empty text always ends with a newline; an empty stream gives "".
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            // UTF-8 is a charset every Java platform must support, so this catch does not trigger.
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public void PravicyCheck() {
        SharedPreferences pre = getSharedPreferences("file", Context.MODE_PRIVATE);
        // Defaults to false, so the dialog appears until onClickAgree has stored true.
        final Boolean isfirst = pre.getBoolean("AGREE", false);
        if (isfirst) {
            //已同意过
        } else {
            //尚未同意
            if (LanguageEnvUtils.isZh()) {
                // Each language gets its own asset: privacy.txt for Chinese, ft_privacy.txt for
                // Taiwan, and eg_privacy.txt otherwise.
                showPrivacy("privacy.txt");
            } else if (LanguageEnvUtils.isTW()) {
                showPrivacy("ft_privacy.txt");
            } else {
                showPrivacy("eg_privacy.txt");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Restarts the splash animation whenever a result comes back, before checking the codes.
        infoOperatingIV.startAnimation(operatingAnim);
        // Only request code 2 together with result code 2 leads to MainActivity; other results
        // leave the splash open.
        if (requestCode == 2) {
            if (resultCode == 2) {
                startActivity(new Intent(IndexActivity.this, MainActivity.class));

                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the animation while the activity is not in the foreground.
        infoOperatingIV.clearAnimation();
    }

}
