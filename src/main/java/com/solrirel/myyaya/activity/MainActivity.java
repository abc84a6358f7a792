/*
 * Drives the main screen of a remote vehicle-control app. Two swipeable pages show live vehicle
 * state (arm state, doors, windows, speed, temperature, voltage and alarm flags) and a menu of
 * services, and buttons send lock, unlock, find, start, SIM-balance and help requests. Nearly all
 * state passes through CarSet storage: a command runs a YaYaWebService call on a ControlThread,
 * the reply reaches handler, which writes CarSet, updates deviceStatic and posts updateMore so
 * that updateMoreView repaints the static view fields from CarSet. A Timer sends message 20 every
 * HEARTRATE ms to drive heartbeats. onCreate must run init and then init2 before anything touches
 * those views, and onResume reconnects the socket client and may ask for the password after a long
 * stay in the background.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.holder.PassCheckHolder;
import com.solrirel.myyaya.http.HttpTask;
import com.solrirel.myyaya.listener.DialogListener;
import com.solrirel.myyaya.listener.IMessageHandler;
import com.solrirel.myyaya.listener.OnViewChangeListener;
import com.solrirel.myyaya.receiver.HomeKeyReceiver;
import com.solrirel.myyaya.util.AsyncBitmapLoader;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.CheckNetwork;
import com.solrirel.myyaya.util.CheckUpdate;
import com.solrirel.myyaya.util.CommonUtils;
import com.solrirel.myyaya.util.ImageLoad;
import com.solrirel.myyaya.util.LanguageEnvUtils;
import com.solrirel.myyaya.util.LingDongApp;
import com.solrirel.myyaya.util.MenuViewItem;
import com.solrirel.myyaya.util.MySlidingDrawer;
import com.solrirel.myyaya.util.SmsReceiver;
import com.solrirel.myyaya.util.SocketTcpClient;
import com.solrirel.myyaya.util.TimeHelp;
import com.solrirel.myyaya.util.ToastUtil;
import com.solrirel.myyaya.util.Utils;
import com.solrirel.myyaya.util.YaYaWebService;
import com.solrirel.myyaya.view.CustomDialog3;
import com.solrirel.myyaya.view.MyScrollLayout;
import com.solrirel.myyaya.view.PullListView;
import com.solrirel.myyaya.view.SampleDialog;
import com.solrirel.myyaya.view.SchoDialog;
import com.solrirel.myyaya.view.SelectPicPopupWindow;
import com.solrirel.myyaya.view.TongZhiCustomDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four callback interfaces: page changes from MyScrollLayout (OnViewChange), tab clicks
 * (onClick), app-wide messages (handleMessage with a sender) and password-check results
 * (checkPassOK and checkPassFail). Many view fields are static so that static code such as
 * updateMoreView and the Runnables below can reach the views of the latest instance without
 * holding a reference to it.
 */
public class MainActivity extends Activity implements OnViewChangeListener,
        View.OnClickListener, IMessageHandler, PassCheckHolder.IPassCheckHandler {
    /**
     * Message codes for mHandler. Each one starts the animation of the matching wave ring, and the
     * delay attached to the message sets how far that ring lags behind the first.
     */
    private static final int MSG_WAVE2_ANIMATION = 2;
    private static final int MSG_WAVE3_ANIMATION = 3;

    /**
     * The three wave rings and their animation sets are static because updateMoreView, which is
     * static, has to start and clear them.
     */
    private static ImageView mWave1;
    private static ImageView mWave2;
    private static ImageView mWave3;
    private static AnimationSet mAnimationSet1;
    private static AnimationSet mAnimationSet2;
    private static AnimationSet mAnimationSet3;

    /**
     * Delay step between the rings. Wave2 starts 1 × 1000 = 1000 ms and wave3 starts 2 × 1000 =
     * 2000 ms after wave1. With a 3000 ms cycle the three rings stay a third of a cycle apart and
     * expand one after another.
     */
    private static final int OFFSET = 1000;

    /**
     * SIM number of the terminal, read from CarSet in onCreate, onResume and Yue. Yue and case 43
     * branch on its first digit and its length (11 or 13).
     */
    private String zd_sim;
    private int width;

    private TextView show_text;
    private AsyncBitmapLoader asyncBitmapLoader;
    private View view2;
    private MenuViewItem btnone;
    private MenuViewItem btnthree;
    private MenuViewItem btnfour;
    public static LinearLayout logo_icon;
    private View view3;
    public static LinearLayout ll_local_box;
    public static ImageView iv_winfl_xian, iv_winfr_xian, iv_winrl_xian,
            iv_winrr_xian, iv_garrison_anim, iv_car_anim;
    public static TextView iv_dormer, iv_dormer_bt;
    private MySlidingDrawer slidingDrawer;
    private Button Handlebtn;
    /**
     * Connection state code, mirrored into CarSet under the same key. The values this class sets
     * are "3" with no network, "4" with no saved id or password, "0" after a password_verification
     * reply, "1" after success, "2" after device_sleep or a stale heartbeat, and "5" after
     * authentication_failed. Control and ForceRestart branch on it, and the default "6" matches
     * none of their tests.
     */
    public static String deviceStatic = "6";
    public static MenuViewItem qidong;
    /**
     * Static heartbeat timer shared by startTimer, stopTimer and setTimeCancel. stopTimer sets it
     * to null, so every restart builds a fresh Timer.
     */
    public static Timer timer;
    public static Timer timer2;
    /**
     * When true, the next onResume clears it and skips the background-time lock test once. No code
     * in this class sets it to true.
     */
    public static boolean fromByLogined;
    private TextView one;
    private TextView two;
    private TextView three;
    public static TextView vol_proview;
    public static ImageView speed_biao;
    public static ImageView speed_biao_grey;
    public static AbsoluteLayout iv_car_body;
    public static TextView wendu_proview;
    public static TextView sd_proview;
    public static TextView time;
    public static TextView address;
    public static ImageView iv_topwin;
    public static ImageView iv_hood, iv_rl_door, iv_rr_door, iv_fr_door,
            iv_fl_door, iv_fault, iv_boot, iv_handbrake;
    public static TextView iv_winfl, iv_winfr, iv_winrl, iv_winrr;
    private ImageView userlogo;
    public static ImageView google_image_view;
    private String Platform = "Android";

    public static View weiyibaojing, chaijibaojing, zhendongbaojing,
            pengzhuangbaojing, fangdaobaojing, chefanbaojing, chaosubaojing, qiuzhubaojing;

    int sdk = Build.VERSION.SDK_INT;
    private SchoDialog sd;
    private SchoDialog sd2;
    private SchoDialog sd3;
    private SchoDialog sd4;
    private SchoDialog sd5;
    private Double avail;
    private int resultCode1;
    private String errorMessage;
    private String availBalance;
    private String linkCharge;

    /**
     * Created the first time onResume decides to lock the screen. Later locks reuse it and call
     * show instead of building a new holder.
     */
    PassCheckHolder pcHolder = null;

    private ImageView userlogo_pass;

    /**
     * Set in onCreate to the newest instance. Static code reads views and resources through these
     * fields, so they always refer to the MainActivity created last.
     */
    public static MainActivity inst;
    private static Context context;
    private ProgressDialog progressDialog;
    private String psd;
    private int id_2;
    private TextView user;
    private View password_view;
    private View main_view;
    public static LinearLayout ad_webview_out;
    public static View state_view;
    public static View map_view;

    private EditText text;
    private WebView ad_webview;

    private MyScrollLayout mScrollLayout;
    private LinearLayout[] mImageViews;
    private int mViewCount;
    private int mCurSel;

    /*提醒框内容*/
    private static String tongzhidesc;
    /**
     * Static notice text. init shows it in a dialog when tongzhidesc is not empty. Confirming that
     * dialog or leaving through the back key clears both fields, so the notice is not shown again
     * on the next init.
     */
    private static String tongzhitit;


    SmsReceiver recevier;
    /**
     * Action of the SMS broadcast that recevier listens for. onCreate registers it with priority
     * 1000.
     */
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    private TextView faxian;
    private TextView tongxunlu;
    private PullListView stateListView;
    private static ImageView dianya_icon, wendu_icon;
    private TextView address_text;
    private TextView astate_text;
    private TextView spd_text;
    private TextView lasthbdt_text;
    private String order;
    private String type;

    /**
     * Passed to YaYaWebService.Login by ControlThread key 4. Message 23 sets it to false before it
     * starts a new login.
     */
    private boolean isTimer = false;
    SelectPicPopupWindow menuWindow;
    private TextView car_num;
    private String source;
    private View login1;
    private AbsoluteLayout hangdle_bg;
    private TextView liaotian;
    /**
     * Time of the last back press that only showed the exit hint. onKeyDown uses it for the
     * two-second double-press test.
     */
    private long firstTime = 0;
    /**
     * Read by the login-result cases 15, 24, 26 and 40. When it is true they reset it and leave
     * the progress dialog open. No code in this class sets it to true, so those cases always
     * dismiss the dialog.
     */
    private Boolean isRefesh = false;
    String gpsdt = null;
    private String dotype = "";
    /**
     * 120,000 ms. When the current time minus the stored lasthbdt exceeds this, the result cases
     * mark the device "2" and show the offline background. For example, lasthbdt 100,000 and a
     * current time of 230,000 give 130,000 > 120,000, so the device is shown offline.
     */
    private long twoMin = 1000 * 60 * 2;
    /**
     * Heartbeat period of 10,000 ms, used by onCreate and by cases 24, 26 and 31. Case 25 uses a
     * 60,000 ms period instead.
     */
    private long HEARTRATE = 1000 * 10;
    private long theTime = 0;
    private long heartbeatLong = 0;
    /**
     * List passed to YaYaWebService.Login and both Heartbeat calls. It is shared across all of
     * those requests and never rebuilt.
     */
    private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
    private String AppName = "中中出行";

    static Timer sdTimer = null;
    static int curSdVal = 0;
    static TimerTask sdTask = null;
    static Timer volTimer = null;
    static double curVolVal = 0.0;
    static TimerTask volTask = null;

    /**
     * Runs on delayed messages so that wave2 and wave3 start after wave1. Calling clearAnimation
     * on the rings does not remove these pending messages, so a message queued before a clear can
     * still start its ring afterwards.
     */
    private static Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WAVE2_ANIMATION:
                    mWave2.startAnimation(mAnimationSet2);
                    break;

                case MSG_WAVE3_ANIMATION:
                    mWave3.startAnimation(mAnimationSet3);
                    break;
            }
        }
    };

    // 网络断开时切换为无网络状态
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)
                    && !new CheckNetwork(context).CheckNetworkAvailable()) {
                deviceStatic = "3";
                CarSet.set(context, "deviceStatic", deviceStatic);
                setBackground(R.drawable.state_meiwang);
            }
        }
    };

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
        }
    };

    private View.OnClickListener itemsOnClick2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Runs after onCreate and on each return to the foreground. It restarts the rings, refreshes
     * the SIM number and network state, reconnects the socket client, may lock the screen behind
     * the password holder, and reloads the avatar.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The rings are visible only when setMoreView or updateMoreView last saw astate 1, so the
        // animation restarts only in the armed state.
        if (mWave1.getVisibility() == View.VISIBLE) {
            showWaveAnimation();
        }

        // 重新获取zd_sim，
        zd_sim = CarSet.get(this, "zd_sim", "");

        // Called on every resume because mReceiver only catches network changes while it is
        // registered. This catches a network that was lost while the screen was away.
        if (!new CheckNetwork(context).CheckNetworkAvailable()) {
            deviceStatic = "3";
            CarSet.set(context, "deviceStatic", "3");
            setBackground(R.drawable.state_meiwang);
        }

        // Re-read on each resume so that the socket client and later commands use the credentials
        // currently stored.
        id_2 = CarSet.get(context, "id", 0);
        psd = CarSet.get(context, "psd", "");
        String addrofsub = CarSet.get(context, "addrofsub", "");
        // Connects the TCP client to the stored addrofsub on port 20226 and gives it handler for
        // its messages. onStop disconnects only when the whole app is in the background, so each
        // return to the foreground reconnects here.
        SocketTcpClient.startClient(this, addrofsub, 20226, handler);

        // The lock applies only when PassCheckHolder requires it. moveTaskToBack records
        // isBackRunning and backRunTime, and this block compares them against a five-minute limit.
        if (PassCheckHolder.needCheckPass(this)) {
            if (fromByLogined) {
                fromByLogined = false;
            } else {
                // 从后台返回时，且设置了进入后台之后又重新回到前台的时间，超过5分钟的话
                if (CarSet.get(this, "isBackRunning", false)) {
                    long bckRunTime = CarSet.get(this, "backRunTime", System.currentTimeMillis());
                    // A value of -1 means the app was not sent to the background through
                    // moveTaskToBack, and a missing value defaults to now, which gives zero
                    // elapsed time. For example, leaving at time T and returning at T plus 6
                    // minutes gives 360,000 ≥ 300,000, so the lock is shown; returning at T plus 4
                    // minutes shows no lock.
                    if (bckRunTime != -1 && (System.currentTimeMillis() - bckRunTime) >= (5 * 60 * 1000)) {
                        try {
                            if (pcHolder != null) {
                                main_view.setVisibility(View.GONE);
                                pcHolder.show();
                            } else {
                                // On the first lock only the constructor is called, while a reuse
                                // calls show(). In both cases main_view stays hidden until
                                // checkPassOK makes it visible again.
                                pcHolder = new PassCheckHolder(context, (findViewById(android.R.id.content)), this);
                                main_view.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Cleared on every resume that reaches this point, whether it locked or not, so
                // the next lock needs a fresh moveTaskToBack.
                CarSet.set(this, "isBackRunning", false);
                CarSet.set(this, "backRunTime", -1L);
            }
        }

        // 设置头像
        asyncBitmapLoader = new AsyncBitmapLoader();

        String headpic = CarSet.get(context, "headpic", "");
        if (headpic == null || headpic.equals("")) {
            // An empty or missing headpic falls back to a default avatar URL, so loadBitmap always
            // gets an address.
            headpic = "http://res.vendor.example/Res/HeadPortrait/0.png";
        }
        // A non-null return is shown at once. When it returns null, the bundled logo is shown for
        // now, and the callback sets the bitmap on the same ImageView when it is called.
        Bitmap bm = asyncBitmapLoader.loadBitmap(userlogo, headpic,
                new AsyncBitmapLoader.ImageCallBack() {

                    @Override
                    public void imageLoad(ImageView imageView, Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                });

        if (bm == null) {
            userlogo.setImageDrawable(getResources().getDrawable(
                    R.drawable.yayalogo_new));
        } else {
            userlogo.setImageBitmap(bm);
        }

    }

    /**
     * Unregisters the three receivers that onCreate registered. unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so these calls must stay
     * paired with onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(recevier);
        unregisterReceiver(mReceiver);
        unregisterReceiver(homeKeyRec);
        if (mWave1.getVisibility() == View.VISIBLE) {
            clearWaveAnimation();
        }
    }

    /**
     * The socket is dropped only when the whole app is in the background. Moving to another screen
     * of the same app keeps the connection open.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // 在后台运行时断开连接
        if (CommonUtils.isBackgroundRunning(context)) {
            SocketTcpClient.disconnect();
        }
    }

    /**
     * Builds the screen. The order of the steps matters: the views and static fields are set, then
     * the receivers are registered, then init and init2 bind the pages, and only after that are
     * the state background and the start-button look applied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //设置主界面的padding
        getWindow().getDecorView();
        // Looks up the platform dimen status_bar_height by name, and an id of 0 (not found) gives
        // zero padding. Padding the top of main_view by that height keeps the content below the
        // status bar.
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = statusBarHeightId > 0 ? getResources().getDimensionPixelSize(statusBarHeightId) : 0;
        findViewById(R.id.main_view).setPadding(0, statusBarHeight, 0, 0);

        // Set before any other code in this method, because setBackground, the dialogs and the
        // static views all read context.
        MainActivity.context = this;
        MainActivity.inst = this;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels. setView uses it to size the ad WebView.
        width = wm.getDefaultDisplay().getWidth();
        homeKeyRec = new HomeKeyReceiver();
        id_2 = CarSet.get(MainActivity.context, "id", 0);
        psd = CarSet.get(MainActivity.context, "psd", "");
        user = (TextView) findViewById(R.id.user);
        password_view = findViewById(R.id.password_view);
        main_view = findViewById(R.id.main_view);

        // With password protection on and a saved password, the entry panel shows "id[nickname]"
        // and main_view stays hidden until Confirm matches the password. For example, id 42 with
        // nickname N shows "42[N]".
        if (CarSet.get(MainActivity.context, "isNeedPasswore", false) && !psd.equals("")) {
            String nickname = CarSet.get(MainActivity.context, "nickname", "");
            user.setText(CarSet.get(MainActivity.context, "id", 0) + "[" + nickname
                    + "]");
            password_view.setVisibility(View.VISIBLE);
            main_view.setVisibility(View.GONE);
        }

        userlogo_pass = (ImageView) findViewById(R.id.userlogo_pass);
        // 设置头像
        asyncBitmapLoader = new AsyncBitmapLoader();

        String headpic = CarSet.get(MainActivity.context, "headpic", "");

        if (headpic == null || headpic.equals("")) {
            headpic = "http://res.vendor.example/Res/HeadPortrait/0.png";
        }
        Bitmap bm = asyncBitmapLoader.loadBitmap(userlogo_pass, headpic,
                new AsyncBitmapLoader.ImageCallBack() {

                    @Override
                    public void imageLoad(ImageView imageView, Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                });

        if (bm == null) {
            userlogo_pass.setImageResource(R.drawable.yayalogo_new);
        } else {
            userlogo_pass.setImageBitmap(bm);
        }

        text = (EditText) findViewById(R.id.num);
        Bundle bundle = getIntent().getExtras();
        // Requires the starting intent to carry extras. With no extras bundle is null and this
        // line throws. The value becomes the initial state and is stored in CarSet.
        deviceStatic = (String) bundle.get("deviceStatic");
        CarSet.set(context, "deviceStatic", deviceStatic);
        // isStopTime is static and starts true, so the first onCreate starts the heartbeat timer
        // at once with a 10 s period. A later onCreate starts it again only if stopTimer has run
        // in between.
        if (isStopTime) {
            startTimer(0, HEARTRATE);
        }
        // A stored 0 means no value has been set, so 300 is written. This keeps ControlThread's
        // fallback of 600 for engine start from applying.
        if (CarSet.get(MainActivity.context, "SetStartTimeout", 0) == 0) {
            CarSet.set(MainActivity.context, "SetStartTimeout", 300);
        }

        // Prebuilt prompts that cannot be cancelled. sd is shown for actions that need a login,
        // sd2 by CheckPassword, and sd4 for commands the device does not accept in its current
        // state.
        sd = new SchoDialog(MainActivity.context, SchoDialog.TYPE_NO_CANCEL, "此功能需登录后才能使用！");
        sd2 = new SchoDialog(MainActivity.context, SchoDialog.TYPE_NO_CANCEL, context.getString(R.string.need_password_todo));
        sd3 = new SchoDialog(MainActivity.context, SchoDialog.TYPE_NO_CANCEL, context.getString(R.string.device_not_online));
        sd4 = new SchoDialog(MainActivity.context, SchoDialog.TYPE_NO_CANCEL, context.getString(R.string.device_not_support));

        // Registers this activity for app-wide messages, which arrive in handleMessage(Object,
        // int, int, Object...). getMessageHandlerId supplies its fixed id.
        LingDongApp.registerMessageHandler(this);

        // 注册短信收到的广播
        recevier = new SmsReceiver();

        IntentFilter filter = new IntentFilter(ACTION);
        filter.setPriority(1000);
        this.registerReceiver(recevier, filter);

        // 注册网络监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(mReceiver, intentFilter);

        progressDialog = new ProgressDialog(context);
        zd_sim = CarSet.get(this, "zd_sim", "");
        id_2 = CarSet.get(MainActivity.context, "id", 0);
        psd = CarSet.get(MainActivity.context, "psd", "");

        // init must run before init2. init binds state_view, which setBackground uses, and the tab
        // indicators, while init2 creates mTabPager and the pages whose views setMoreView binds.
        // The lines below use both.
        init();
        init2();

        // Listens for the close-system-dialogs broadcast with RECEIVER_NOT_EXPORTED, so only the
        // system and this app can deliver it.
        registerReceiver(homeKeyRec, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), Context.RECEIVER_NOT_EXPORTED);
        // Starts with the online background and then overrides it, first with no network and then
        // with no login. The later check wins, so a missing login shows state_meidenglu even when
        // offline.
        setBackground(R.drawable.state_zaixian);
        boolean isOn = CarSet.get(MainActivity.context, "acc", false);
        if (isOn) {
            qidong.setBackgroundDrawable(MainActivity.context.getResources()
                    .getDrawable(R.drawable.qidong_light_selector));
        } else {
            qidong.setBackgroundDrawable(MainActivity.context.getResources()
                    .getDrawable(R.drawable.qidong_selector));
        }
        if (!new CheckNetwork(MainActivity.context).CheckNetworkAvailable()) {
            deviceStatic = "3";
            CarSet.set(MainActivity.context, "deviceStatic", "3");
            setBackground(R.drawable.state_meiwang);
        }

        if (id_2 == 0 || psd.equals("")) {
            deviceStatic = "4";
            CarSet.set(MainActivity.context, "deviceStatic", "4");
            setBackground(R.drawable.state_meidenglu);
        }

        // Always opens on the vehicle-state page. MyOnPageChangeListener keeps the tab indicators
        // in step.
        mTabPager.setCurrentItem(0);
        checkUpdate();


    }

    /**
     * Starts the update check through CheckUpdate each time the screen is created.
     */
    private void checkUpdate() {
        new CheckUpdate(context).StartUpdate();
    }

    private ViewPager mTabPager;


    /**
     * Creates the ViewPager and its listener, builds both pages through setView, and asks for
     * pending notices. The notice reply reaches handler, and case 1001 shows it.
     */
    private void init2() {
        mTabPager = (ViewPager) findViewById(R.id.tabpager);
        mTabPager.setOnTouchListener(null);
        mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // 将要分页显示的View装入数组中
        setView();

        // 获取通知
        Log.d("##", "#获取通知");
        YaYaWebService.getNotice(id_2, psd, context, handler);
    }

    /**
     * Inflates the state page (view2) and the menu page (view3). It sets up the sliding drawer,
     * the ad WebView, the menu entries and their click actions, binds every state view through
     * setMoreView, and finally installs the two-page adapter.
     */
    private void setView() {
        LayoutInflater mLi = LayoutInflater.from(this);
        view2 = mLi.inflate(R.layout.state_view2, null);
        view3 = mLi.inflate(R.layout.more, null);

        ad_webview_out = (LinearLayout) view2
                .findViewById(R.id.ad_webview_out);
        ad_webview = (WebView) view2.findViewById(R.id.ad_webview);

        slidingDrawer = (MySlidingDrawer) view2
                .findViewById(R.id.sliding_drawer);
        // Only the handle and the listed controls receive touches inside the drawer, as configured
        // on MySlidingDrawer.
        slidingDrawer.setHandleId(R.id.ctlHandle);
        slidingDrawer
                .setTouchableIds(new int[]{R.id.one, R.id.dingwei,
                        R.id.three, R.id.four});

        Handlebtn = (Button) view2.findViewById(R.id.ctlHandle);
        // Builds the source string from the account id and requests a token with it. e_weizhang
        // repeats the same request on each click.
        source = id_2 + "SOURCE_SUFFIX_PLACEHOLDER";
        YaYaWebService.GetCx580Token(id_2, psd, source, context, handler);
        // The drawer starts closed. The listeners below keep the handle arrow in step with the
        // drawer's state.
        slidingDrawer.animateClose();
        // Whatever showAd returns, the ad container is left invisible, and only the handle arrow
        // changes: it points down while the drawer is open and up while it is closed.
        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                if (LanguageEnvUtils.showAd()) {
                    ad_webview_out.setVisibility(View.INVISIBLE);
                } else {
                    ad_webview_out.setVisibility(View.INVISIBLE);
                }
                Handlebtn.setBackgroundDrawable(MainActivity.context
                        .getResources().getDrawable(R.drawable.dowm_normal));
            }
        });
        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                if (LanguageEnvUtils.showAd()) {
                    ad_webview_out.setVisibility(View.INVISIBLE);
                } else {
                    ad_webview_out.setVisibility(View.INVISIBLE);
                }
                Handlebtn.setBackgroundDrawable(MainActivity.context
                        .getResources().getDrawable(R.drawable.up_normal));
            }
        });

        /* 广告页面 */
        boolean isADvisible = ad_webview_out.getVisibility() == View.VISIBLE;
        // JavaScript is enabled and the background is transparent (colour 0), so the banner page
        // draws over the state page's own background.
        ad_webview.getSettings().setJavaScriptEnabled(true);

        ad_webview.getSettings().setSupportZoom(true);
        ad_webview.getSettings().setBuiltInZoomControls(false);

        ad_webview.setBackgroundColor(0); // 设置背景色
        ad_webview.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 自适应屏幕

        // Sizes the ad to 90% of the screen width and 18% of the width in height. For example, a
        // width of 1080 gives 972 by 194 pixels, because 1080 × 180 / 1000 = 194.4 and integer
        // division truncates it.
        LinearLayout.LayoutParams AdParams = new LinearLayout.LayoutParams(
                width * 9 / 10, width * 180 / 1000);
        ad_webview.setLayoutParams(AdParams);

        WebChromeClient wvcc = new WebChromeClient();
        ad_webview.setWebChromeClient(wvcc);

        // When ads apply the banner URL is still loaded, but a container that was visible is
        // hidden first. Otherwise the container is simply hidden.
        if (LanguageEnvUtils.showAd()) {
            if (isADvisible) {
                ad_webview.setVisibility(View.INVISIBLE);
                ad_webview_out.setVisibility(View.INVISIBLE);
            }
            ad_webview.loadUrl("http://www.vendor.example/BannerAds.htm");
        } else {
            ad_webview_out.setVisibility(View.INVISIBLE);
        }
        /* 广告页面 */

        show_text = (TextView) view2.findViewById(R.id.show_text);
        login1 = view2.findViewById(R.id.login1);
        stateListView = (PullListView) view2.findViewById(R.id.stateListView);

        qidong = (MenuViewItem) view2.findViewById(R.id.qidong);
        View location = view3.findViewById(R.id.location);
        View tracked = view3.findViewById(R.id.tracked);
        mWave1 = (ImageView) view2.findViewById(R.id.wave1);
        mWave2 = (ImageView) view2.findViewById(R.id.wave2);
        mWave3 = (ImageView) view2.findViewById(R.id.wave3);
        // Each ring gets its own AnimationSet so that each can start at its own offset without
        // restarting the others.
        mAnimationSet1 = initAnimationSet();
        mAnimationSet2 = initAnimationSet();
        mAnimationSet3 = initAnimationSet();
        View faq = view3.findViewById(R.id.faq);
        one = (TextView) view3.findViewById(R.id.one);
        two = (TextView) view3.findViewById(R.id.two);
        three = (TextView) view3.findViewById(R.id.three);
        //智驾、代驾
        View e_daijia = view3.findViewById(R.id.e_daijia);
        //交管、违章
        View e_weizhang = view3.findViewById(R.id.e_weizhang);
        //导航：高德、百度、腾讯
        View e_daohang = view3.findViewById(R.id.e_daohang);
        View e_qiuzhu = view3.findViewById(R.id.yi_qiuzu);
        // 车辆报警信息
        View e_alarmlog = view3.findViewById(R.id.e_alarmlog);

        // The tracked flag (0 when missing) shows or hides location, tracking and alarm log
        // together.
        if (CarSet.get(context, "tracked", 0) == 0) {
            location.setVisibility(View.GONE);
            tracked.setVisibility(View.GONE);
            e_alarmlog.setVisibility(View.GONE);
        } else {
            location.setVisibility(View.VISIBLE);
            tracked.setVisibility(View.VISIBLE);
            e_alarmlog.setVisibility(View.VISIBLE);
        }

        // Chinese mainland shows the service entries. Taiwan and every other locale hide the
        // service entries, navigation and the three labels one, two and three.
        if (LanguageEnvUtils.isZh()) {
            e_daijia.setVisibility(View.VISIBLE);
            e_weizhang.setVisibility(View.VISIBLE);
        } else if (LanguageEnvUtils.isTW()) {
            e_daijia.setVisibility(View.GONE);
            e_weizhang.setVisibility(View.GONE);
            e_daohang.setVisibility(View.GONE);
            one.setVisibility(View.GONE);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
        } else {
            e_daijia.setVisibility(View.GONE);
            e_weizhang.setVisibility(View.GONE);
            e_daohang.setVisibility(View.GONE);
            one.setVisibility(View.GONE);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
        }

        // 云救援
        if (CarSet.get(context, "1302", false)) {
            e_qiuzhu.setVisibility(View.VISIBLE);
        } else {
            e_qiuzhu.setVisibility(View.GONE);
        }

        // 代驾功能暂不显示
        e_daijia.setVisibility(View.GONE);

        // Converts the stored coordinates through the web geoconv API and opens EDjActivity with
        // the result. The HTTP reply comes back as a "json" string in the message data.
        e_daijia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HttpTask() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        Bundle bundle = null;
                        try {
                            String json = msg.getData().getString("json");
                            JSONObject jo = new JSONObject(json);
                            bundle = new Bundle();

                            // Status 0 means the conversion worked, and the first element of
                            // result supplies x as lng and y as lat. A missing field, or any other
                            // status, falls back to the stored coordinates (0.0 when unset).
                            if (jo.optInt("status", 1) == 0) {
                                JSONArray jaOne = jo.optJSONArray("result");
                                jo = (JSONObject) jaOne.opt(0);
                                bundle.putDouble("lng", jo.optDouble("x", CarSet.get(context, "lng", 0.0)));
                                bundle.putDouble("lat", jo.optDouble("y", CarSet.get(context, "lat", 0.0)));
                            } else {
                                bundle.putDouble("lng", CarSet.get(context, "lng", 0.0));
                                bundle.putDouble("lat", CarSet.get(context, "lat", 0.0));
                            }
                            startActivity(new Intent(context, EDjActivity.class).putExtras(bundle));
                        } catch (Exception e) {
                            // Any parse failure, including a reply with no "json" string, ends in
                            // a network-error toast and no navigation.
                            ToastUtil.show(context, "网络异常");
                            e.printStackTrace();
                        }
                        return super.handleMessage(msg);
                    }
                }.execute("http://api.map.baidu.com/geoconv/v1/?coords=" + CarSet.get(context, "lng", 0.0) + "," + CarSet.get(context, "lat", 0.0) + "&ak=YOUR_BAIDU_AK");
            }
        });

        // Shows a confirm dialog, and only tag 1 (confirm) calls YJHelp.
        e_qiuzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialog3(context, R.style.mystyle2, R.layout.customdialog6,
                        new DialogListener() {

                            @Override
                            public void setTag(int tag) {
                                switch (tag) {
                                    case 1:
                                        YJHelp();
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }).show();
            }
        });

        // Requests a fresh token but reads the token currently stored straight away. The activity
        // therefore gets whatever value CarSet holds at this moment.
        e_weizhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                source = id_2 + "SOURCE_SUFFIX_PLACEHOLDER";
                YaYaWebService.GetCx580Token(id_2, psd, source, context, handler);
                String token = CarSet.get(context, "token", "");
                Intent intent = new Intent(MainActivity.this, WeiZhangActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Token", token);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        e_alarmlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AlarmLogActivity.class);
                startActivity(intent);
            }
        });

        // Installation is checked once, when the page is built. An app installed later is not seen
        // by the navigation buttons until setView runs again.
        boolean baidu = appIsInstalled(this, "com.baidu.BaiduMap");
        boolean gaode = appIsInstalled(this, "com.autonavi.minimap");
        boolean tengxun = appIsInstalled(this, "com.tencent.map");

        final boolean baidumap = baidu;
        final boolean gaodemap = gaode;
        final boolean tengxunmap = tengxun;
        // Opens a bottom sheet with three navigation choices. Each choice launches its app through
        // a URI scheme when the matching installed flag is true, and shows an install hint
        // otherwise.
        e_daohang.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The stored position is read as float, and 0 is used when a value is
                        // missing.
                        float jingdu = CarSet.get(context, "lng", 0.0);
                        float weidu = CarSet.get(context, "lat", 0.0);
                        Dialog dialog = new Dialog(v.getContext(), R.style.mystyle2);
                        //填充对话框的布局
                        View inflate = LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_map_choose, null);
                        //初始化控件
                        inflate.findViewById(R.id.gaode).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (gaodemap) {
                                    // Builds the route URI with the stored latitude as dlat, the
                                    // stored longitude as dlon and a fixed destination label. It
                                    // is passed as intent data so that the app registered for the
                                    // scheme handles it.
                                    StringBuffer stringBuffer = new StringBuffer("androidamap://route?sourceApplication=amap");
                                    stringBuffer.append("&dlat=").append(weidu)
                                            .append("&dlon=").append(jingdu)
                                            .append("&dname=").append("车辆位置")
                                            .append("&dev=1")
                                            .append("&t=0");

                                    Intent intent = new Intent();
                                    intent.setData(Uri.parse(stringBuffer.toString()));
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(context, "请先安装高德地图进行导航", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        inflate.findViewById(R.id.baidu).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (baidumap) {
                                    Intent i1 = new Intent();
                                    // 将功能Scheme以URI的方式传入data
                                    Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + weidu + "," + jingdu + "|name:" + "车辆位置" + "&mode=driving&src=" + getPackageName() + "&coord_type=wgs84");
                                    i1.setData(uri);
                                    startActivity(i1); // 启动调用
                                } else {
                                    Toast.makeText(context, "请先安装百度地图进行导航", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        inflate.findViewById(R.id.tengxun).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent;
                                double[] doubles = bd09ToGcj02(weidu, jingdu);
                                if (tengxunmap) {
                                    Uri uri = Uri.parse("qqmap://map/routeplan?type=drive&to=" +
                                            "车辆位置" + "&tocoord="+ weidu + "," + jingdu+ "&referer=中中出行&coord_type=1");

                                    intent = new Intent();
                                    intent.setData(uri);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(context, "请先安装腾讯 地图进行导航", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        dialog.setContentView(inflate); //为对话框添加布局

                        //获取当前Activity所在的窗体
                        Window dialogWindow = dialog.getWindow();
                        // Full width and wrap-content height, anchored at the bottom, so the
                        // dialog slides up like a sheet.
                        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);
                        //设置Dialog从窗体底部弹出
                        dialogWindow.setGravity(Gravity.BOTTOM);
                        dialog.show();

                    }

                    // Returns true outside the box of longitude 72.004 to 137.8347 and latitude
                    // 0.8293 to 55.8271. The parameters are in the order (lat, lng). For example,
                    // lat 35 and lng 105 lie inside, so it returns false.
                    public boolean outOfChina(double lat, double lng) {
                        return lng < 72.004 || lng > 137.8347 || lat < 0.8293
                                || lat > 55.8271;
                    }

                    // 火星坐标系 (GCJ-02) 转 WGS84
                    public double[] gcj02ToWgs84(double lat, double lng) {
                        if (outOfChina(lng, lat)) {
                            return new double[]{lat, lng};
                        }
                        double dLat = transformlat(lng - 105.0, lat - 35.0);
                        double dLng = transformlng(lng - 105.0, lat - 35.0);
                        double radLat = lat / 180.0 * Math.PI;
                        double magic = Math.sin(radLat);
                        magic = 1 - 0.006693421622965943 * magic * magic;
                        double sqrtMagic = Math.sqrt(magic);
                        dLat = (dLat * 180.0) / ((6378245.0 * (1 - 0.006693421622965943)) / (magic * sqrtMagic) * Math.PI);
                        dLng = (dLng * 180.0) / (6378245.0 / sqrtMagic * Math.cos(radLat) * Math.PI);
                        double mgLat = lat + dLat;
                        double mgLng = lng + dLng;
                        return new double[]{lng * 2 - mgLng, lat * 2 - mgLat};
                    }

                    // Returns a polynomial plus three sine series in its two arguments. With both
                    // arguments at 0 the polynomial is -100 and every sine term is 0, so the
                    // result is -100. The callers pass offsets from the reference point at 105 and
                    // 35.
                    public double transformlat(double lat, double lng) {
                        double ret = -100.0 + 2.0 * lng + 3.0 * lat + 0.2 * lat * lat
                                + 0.1 * lng * lat + 0.2 * Math.sqrt(Math.abs(lng));
                        ret += (20.0 * Math.sin(6.0 * lng * Math.PI) + 20.0 * Math
                                .sin(2.0 * lng * Math.PI)) * 2.0 / 3.0;
                        ret += (20.0 * Math.sin(lat * Math.PI) + 40.0 * Math.sin(lat / 3.0 * Math.PI))
                                * 2.0 / 3.0;
                        ret += (160.0 * Math.sin(lat / 12.0 * Math.PI) + 320 * Math.sin(lat
                                * Math.PI / 30.0)) * 2.0 / 3.0;
                        return ret;
                    }

                    // Same structure as transformlat with different coefficients. With both
                    // arguments at 0 the result is 300.
                    public double transformlng(double lat, double lng) {
                        double ret = 300.0 + lng + 2.0 * lat + 0.1 * lng * lng + 0.1 * lng
                                * lat + 0.1 * Math.sqrt(Math.abs(lng));
                        ret += (20.0 * Math.sin(6.0 * lng * Math.PI) + 20.0 * Math
                                .sin(2.0 * lng * Math.PI)) * 2.0 / 3.0;
                        ret += (20.0 * Math.sin(lng * Math.PI) + 40.0 * Math
                                .sin(lng / 3.0 * Math.PI)) * 2.0 / 3.0;
                        ret += (150.0 * Math.sin(lng / 12.0 * Math.PI) + 300.0 * Math
                                .sin(lng / 30.0 * Math.PI)) * 2.0 / 3.0;
                        return ret;
                    }

                    // WGS84 转 火星坐标系 (GCJ-02)
                    public double[] wgs84ToGcj02(double lat, double lng) {
                        if (outOfChina(lat, lng)) {
                            return new double[]{lat, lng};
                        }
                        double dLat = transformlat(lng - 105.0, lat - 35.0);
                        double dLng = transformlng(lng - 105.0, lat - 35.0);
                        double radLat = lat / 180.0 * Math.PI;
                        double magic = Math.sin(radLat);
                        magic = 1 - 0.006693421622965943 * magic * magic;
                        double sqrtMagic = Math.sqrt(magic);
                        dLat = (dLat * 180.0) / ((6378245.0 * (1 - 0.006693421622965943)) / (magic * sqrtMagic) * Math.PI);
                        dLng = (dLng * 180.0) / (6378245.0 / sqrtMagic * Math.cos(radLat) * Math.PI);
                        double mgLat = lat + dLat;
                        double mgLng = lng + dLng;
                        return new double[]{mgLat, mgLng};
                    }

                    // 百度坐标系 (BD-09) 转 火星坐标系 (GCJ-02)
                    public double[] bd09ToGcj02(double lat, double lng) {

                        // x_pi = π × 3000 / 180 = π × 50 / 3, about 52.36. It scales the small
                        // sine and cosine corrections applied to the radius and the angle.
                        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

                        // Removes the fixed offsets 0.0065 in longitude and 0.006 in latitude,
                        // then corrects the polar radius z and the angle theta and converts back
                        // to a latitude and longitude pair.
                        double x = lng - 0.0065, y = lat - 0.006;

                        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);

                        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);

                        double tempLat = z * Math.sin(theta);

                        double tempLng = z * Math.cos(theta);

                        return new double[]{tempLat, tempLng};

                    }

                    // 火星坐标系 (GCJ-02) 转 百度坐标系 (BD-09)
                    public double[] Gcj02ToBd09(double lat, double lng) {

                        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

                        // The inverse of bd09ToGcj02: it adds the radius and angle corrections
                        // first and then the 0.0065 and 0.006 offsets.
                        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * x_pi);

                        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * x_pi);

                        double tempLat, tempLng;

                        tempLat = z * Math.sin(theta) + 0.006;

                        tempLng = z * Math.cos(theta) + 0.0065;

                        return new double[]{tempLat, tempLng};

                    }

                }

        );





        // logo_icon belongs to the activity layout, not to a page. It is public static so it can
        // be reached without an instance.
        logo_icon = (LinearLayout) findViewById(R.id.logo_icon);
        faq.setVisibility(View.GONE);
        // Must come after the mWave fields and the animation sets above are assigned, because
        // setMoreView may start the ring animation immediately.
        setMoreView();

        faq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, FAQActivity.class);
                startActivity(intent);
            }
        });

        // Location and tracking require a saved id other than 0 and a non-empty password. Without
        // them the login-required prompt sd is shown.
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (id_2 != 0 && !psd.equals("")) {
                    Intent intent = new Intent(MainActivity.this,
                            LocationActivity.class);
                    startActivity(intent);
                } else {
                    sd.show();
                }
            }
        });
        tracked.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (id_2 != 0 && !psd.equals("")) {
                    Intent intent = new Intent(MainActivity.this,
                            TrackActivity.class);
                    startActivity(intent);
                } else {
                    sd.show();

                }
            }
        });

        show_text.setVisibility(View.GONE);
        // With no account id, the login prompt replaces the state list.
        if (id_2 == 0) {
            login1.setVisibility(View.VISIBLE);
            stateListView.setVisibility(View.GONE);
        }

        // A fixed list of two pages. The adapter adds and removes these same view objects, so page
        // state survives swiping.
        ArrayList<View> views = new ArrayList<View>();
        views.add(view2);
        views.add(view3);

        PagerAdapter mPagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return views.size();
            }

            // Removes the view at that position from the pager. instantiateItem adds the same
            // object back when it is needed again.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {

                ((ViewPager) container).addView(views.get(position));

                return views.get(position);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Pages are the views themselves, so identity is the match test.
                return (arg0 == arg1);
            }
        };
        mTabPager.setAdapter(mPagerAdapter);
    }

    /**
     * Scale 1 to 2 around the centre together with alpha 1 to 0.1, each over 3000 ms and repeating
     * forever. Passing true shares one interpolator, so both move in step; halfway through a cycle
     * the ring is at scale 1.5 and alpha 0.55.
     */
    private AnimationSet initAnimationSet() {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f,
                2.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(3000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);// 设置循环

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
        alphaAnimation.setDuration(3000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);// 设置循环

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        return animationSet;
    }

    /**
     * 显示波纹扩大的动画
     */
    private void showWaveAnimation() {
        // Starts wave1 now and queues wave2 and wave3 through mHandler at 1000 ms and 2000 ms.
        mWave1.startAnimation(mAnimationSet1);

        mHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, 1 * OFFSET);
        mHandler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, 2 * OFFSET);
    }

    /**
     * 清除动画
     */
    private void clearWaveAnimation() {
        // Stops all three rings. Any wave2 or wave3 message still queued in mHandler can restart
        // its ring afterwards.
        mWave1.clearAnimation();
        mWave2.clearAnimation();
        mWave3.clearAnimation();
    }

    /**
     * Binds the two top tabs and the scroll layout, and shows the pending notice, if any, in a
     * dialog.
     */
    private void init() {
        faxian = (TextView) findViewById(R.id.faxian);
        tongxunlu = (TextView) findViewById(R.id.tongxunlu);

        mScrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lllayout);
        mViewCount = mScrollLayout.getChildCount();
        // The array is sized to the number of scroll pages, but the loop fills exactly two
        // entries. Both the scroll layout and lllayout need at least two children.
        mImageViews = new LinearLayout[mViewCount];

        for (int i = 0; i < 2; i++) {
            mImageViews[i] = (LinearLayout) linearLayout.getChildAt(i);
            mImageViews[i].setEnabled(true);
            mImageViews[i].setOnClickListener(this);
            // The tag holds the page index, and onClick reads it back to switch pages.
            mImageViews[i].setTag(i);
        }

        mCurSel = 0;
        // The selected tab is shown disabled. setCurPoint swaps which tab is disabled.
        mImageViews[mCurSel].setEnabled(false);
        mScrollLayout.SetOnViewChangeListener(this);

        state_view = (ImageView) findViewById(R.id.state_viewone);
        // 有未读通知时弹出提醒框
        if (!TextUtils.isEmpty(tongzhidesc)) {
            TongZhiCustomDialog.Builder builder = new TongZhiCustomDialog.Builder(
                    this);
            builder.setMessage(tongzhidesc);
            builder.setTitle(tongzhitit);
            builder.setPositiveButton(getString(R.string.queding),
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            tongzhidesc = "";
                            tongzhitit = "";
                        }
                    });
            builder.create().show();
        }

    }

    // 打开设置页面
    public void uploadImage(Activity context) {
        // Despite its name, it only opens SettingActivity from the given activity. gosetactivity
        // calls it with this.
        Intent intent = new Intent().setClass(context, SettingActivity.class);
        context.startActivity(intent);
    }

    private void setCurPoint(int index) {
        // Ignores indexes outside 0 to mViewCount - 1 and the tab already selected. For example,
        // with mCurSel 0 and index 1, tab 0 is enabled, tab 1 is disabled and the white text moves
        // to tongxunlu; index 2 with two pages does nothing.
        if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
            return;
        }
        mImageViews[mCurSel].setEnabled(true);
        mImageViews[index].setEnabled(false);
        mCurSel = index;
        if (mCurSel == 0) {
            faxian.setTextColor(Color.WHITE);
            tongxunlu.setTextColor(0xFF808080);
            faxian.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.top_one_sl));
            tongxunlu.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.top_two));
        } else {
            faxian.setTextColor(0xFF808080);
            tongxunlu.setTextColor(Color.WHITE);
            faxian.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.top_one));
            tongxunlu.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.top_two_sl));
        }

    }



    /**
     * 设置
     *
     * @param v
     */
    public void Set(View v) {
        startActivity(new Intent(this, CarSettingActivity.class));
    }



    /**
     * 更多
     *
     * @param v
     */
    public void More(View v) {
        Intent intent = new Intent(this, MoreSetActivity.class);
        // Request code 1. onActivityResult returns to the first page when the result code is 1,
        // whatever the request code.
        startActivityForResult(intent, 1);
    }


    public void one(View v) {
        Toast.makeText(getApplicationContext(), "1", Toast.LENGTH_SHORT).show();
    }

    /**
     * 两
     *
     * @param v
     */
    public void two(View v) {
        Toast.makeText(getApplicationContext(), "2", Toast.LENGTH_SHORT).show();
    }

    /**
     * 三
     *
     * @param v
     */
    public void three(View v) {
        Toast.makeText(getApplicationContext(), "3", Toast.LENGTH_SHORT).show();
    }

    /**
     * 四
     *
     * @param v
     */
    public void four(View v) {
        Toast.makeText(getApplicationContext(), "4", Toast.LENGTH_SHORT).show();
    }

    /**
     * 设防
     *
     * @param v
     */
    public void SheFang(View v) {
        // hasPhoneNum is checked first, so nothing is sent without a phone number. order_short
        // selects the result toast, dotype "shefang" makes case 17 store astate 1, and the stored
        // flags under keys "1111" and "1101" are passed as isOnline and smsOrd.
        if (!Utils.hasPhoneNum(context)) {
            return;
        }
        order_short = context.getString(R.string.lock);
        Control(context.getString(R.string.sending_out_locking_signal),
                "shefang", CarSet.get(context, "1111", false), CarSet.get(
                        context, "1101", false), "LOCK", 0);
    }

    /**
     * Queries the SIM balance. It needs a network, and check prompts and stops when no SIM number
     * is saved.
     */
    public void Yue(View v) {
        zd_sim = CarSet.get(this, "zd_sim", "");
        if (!new CheckNetwork(context).CheckNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "查询失败,请在连网情况下使用",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (check(zd_sim)) {
            // check has already rejected an empty zd_sim, so substring(0, 1) cannot fail. Only
            // numbers starting with "1" and 11 or 13 digits long send the query, via ControlThread
            // key 22, whose reply is handled in case 43.
            String zd_sims = zd_sim.substring(0, 1);
            if (zd_sims.equals("1") && (zd_sim.length() == 11 || zd_sim.length() == 13)) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context
                        .getString(R.string.sending_out_signal));
                progressDialog.show();
                new ControlThread(22).start();
            } else if (zd_sim.length() == 11) {
            }
        }
    }

    /**
     * 撤防
     *
     * @param v
     */
    public void CheFang(View v) {
        // Like SheFang with the unlock label. dotype "chefang" makes a successful case 17 store
        // astate 0 and play the unlock sound.
        if (!Utils.hasPhoneNum(context)) {
            return;
        }
        order_short = context.getString(R.string.unlock);
        Control(context.getString(R.string.sending_out_unlocking_signal),
                "chefang", CarSet.get(context, "1112", false), CarSet.get(
                        context, "1102", false), "UNLOCK", 1);
    }

    /**
     * 寻车
     *
     * @param v
     */
    public void SeekVehicle(View v) {
        if (!Utils.hasPhoneNum(context)) {
            return;
        }
        // dotype is the label string itself, not "shefang" or "chefang", so a successful case 17
        // leaves astate unchanged and only shows the seek toast.
        order_short = context.getString(R.string.seek_vehicle);

        Control(context.getString(R.string.sending_out_seek_vehicle_signal),
                order_short, CarSet.get(context, "1113", false), CarSet.get(
                        context, "1103", false), "FIND", 2);
    }

    /**
     * 启动
     *
     * @param v
     */
    public void QiDong(View v) {
        if (!Utils.hasPhoneNum(context)) {
            return;
        }
        // ntype 3 runs SetEngineStart with the stored SetStartTimeout and SetTryStartTimeout.
        order_short = context.getString(R.string.start);
        Control(context.getString(R.string.sending_out_starting_signal),
                "qidong", CarSet.get(context, "1114", false), CarSet.get(
                        context, "1104", false), "START", 3);
    }

    /**
     * Copies every installed package name into a list and checks membership. An empty or null
     * package list gives false.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * Same result as isAvilible, but it stops at the first matching package instead of building a
     * list.
     */
    public boolean appIsInstalled(Context context, String PackageName){
        PackageManager pManager=context.getPackageManager();
        // 获取手机内所有应用
        List<PackageInfo> paklist =pManager.getInstalledPackages(0);
        if (paklist != null) {
            for (int i = 0; i < paklist.size(); i++) {
                PackageInfo pak = paklist.get(i);
                if (pak.packageName.equals(PackageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the PackageInfo of the first matching package, or null when none matches.
     */
    public PackageInfo getAppInfo(Context context, String PackageName){
        PackageManager pManager=context.getPackageManager();
        // 获取手机内所有应用
        List<PackageInfo> paklist =pManager.getInstalledPackages(0);
        if (paklist != null) {
            for (int i = 0; i < paklist.size(); i++) {
                PackageInfo pak = paklist.get(i);
                if (pak.packageName.equals(PackageName)) {
                    return pak;
                }
            }
        }
        return null;
    }


    /**
     * 关于
     *
     * @param v
     */
    public void About(View v) {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    /**
     * 确定
     *
     * @param v
     */
    public void Confirm(View v) {
        // Compares the typed text with the stored password exactly. A match reveals main_view,
        // clears the field and hides the keyboard; a mismatch shows a locale-dependent toast and
        // clears the field.
        String nums = text.getText().toString();
        if (nums.equals(CarSet.get(context, "psd", ""))) {
            password_view.setVisibility(View.GONE);
            main_view.setVisibility(View.VISIBLE);
            text.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } else {
            if (LanguageEnvUtils.isZh()) {
                ToastTheContent("密码不正确，请重新输入密码");
            } else {
                ToastTheContent("The password is incorrect. Please retype password");
            }
            text.setText("");
        }
    }

    /**
     * 常见问题
     *
     * @param v
     */
    public void QA(View v) {
        Intent intent = new Intent();
        intent.setClass(context, FAQActivity.class);
        startActivity(intent);
    }

    /**
     * Both stored help numbers, telofo and telofh, must be non-empty, and each missing one has its
     * own prompt. The request then runs on ControlThread key 122, and case 122 reports the
     * outcome.
     */
    private void YJHelp() {
        String telofo = CarSet.get(context, "telofo", "");
        String telofh = CarSet.get(context, "telofh", "");
        if (telofo == null || telofo.equals("")) {
            ToastTheContent(context.getString(R.string.yjqz_telofo));
            return;
        }
        if (telofh == null || telofh.equals("")) {
            ToastTheContent(context.getString(R.string.yjqz_telofh));
            return;
        }
        progressDialog.show();
        new ControlThread(122).start();
    }

    /**
     * When the stored password equals that fixed value, sd2 is shown and false is returned, so
     * Control sends nothing until the password is changed.
     */
    public boolean CheckPassword() {
        if (psd.equals("123456")) {
            sd2.show();
            return false;
        }
        return true;
    }

    // 启动音效
    private void QDPlayer() {
        // Each call creates a new player that releases itself when playback completes, so
        // overlapping sounds each get their own instance.
        MediaPlayer mPlayer = MediaPlayer.create(this, R.raw.start);
        getAssets();
        mPlayer.setOnCompletionListener(MediaPlayer::release);
        mPlayer.start();
    }

    // 布防音效
    private void BMPlayer() {
        MediaPlayer mPlayer2 = MediaPlayer.create(this, R.raw.bumu);
        getAssets();
        mPlayer2.setOnCompletionListener(MediaPlayer::release);
        mPlayer2.start();
    }

    // 锁门音效

    private void LockPlayer() {
        MediaPlayer mPlayer2 = MediaPlayer.create(this, R.raw.lock);
        getAssets();
        mPlayer2.setOnCompletionListener(MediaPlayer::release);
        mPlayer2.start();
    }

    // 解锁音效
    private void unLockPlayer() {
        MediaPlayer mPlayer2 = MediaPlayer.create(this, R.raw.unlock);
        getAssets();
        mPlayer2.setOnCompletionListener(MediaPlayer::release);
        mPlayer2.start();
    }

    public void gosetactivity(View v) {
        uploadImage(MainActivity.this);
    }

    @Override
    public void OnViewChange(int view) {
        // Called by MyScrollLayout when it changes page, so the tab indicators follow the swipe.
        setCurPoint(view);
    }

    @Override
    public void onClick(View v) {
        // The tag was set to 0 or 1 in init. Both the tab styling and the pager follow the clicked
        // index.
        int pos = (Integer) (v.getTag());
        setCurPoint(pos);
        mTabPager.setCurrentItem(pos);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first press shows the hint and records the time, and a second press within 2000
            // ms exits. For example, presses at 10,000 and 11,500 give a gap of 1,500, so the
            // screen exits; presses at 10,000 and 12,500 only show the hint again.
            if (System.currentTimeMillis() - firstTime > 2000) {
                if (LanguageEnvUtils.isZh()) {
                    ToastTheContent("再按一次返回键退出中中出行");
                } else if (LanguageEnvUtils.isTW()) {
                    ToastTheContent("再按一次返回鍵退出中中出行");
                } else {
                    ToastTheContent("Press it again to return to exit ZhongZhong");
                }

                firstTime = System.currentTimeMillis();
                return true;
            }

            // Runs the moveTaskToBack override below, which records the background time, then
            // clears the notice, stops the heartbeat and finishes the activity.
            moveTaskToBack(true);

            tongzhidesc = "";
            tongzhitit = "";
            stopTimer();
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Records when the app left for the background, but only if a password check is required.
        // onResume uses the record for the five-minute lock and then resets it.
        if (PassCheckHolder.needCheckPass(this)) {
            CarSet.set(this, "isBackRunning", true);
            CarSet.set(this, "backRunTime", System.currentTimeMillis());
        }
        return super.moveTaskToBack(nonRoot);
    }

    public boolean check(final String simm) {// 电话号码为空时的提示
        // Only the empty string counts as "no number". It shows a dialog whose button just closes
        // it and returns false.
        if ("".equals(simm)) {

            new AlertDialog.Builder(this)
                    .setTitle(
                            "您未设置电话号码。")
                    .setNegativeButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            }).show();
            return false;

        } else {
            return true;
        }

    }

    public void setPhone(String zd_sims) {
        // Dials the number directly only when the stored flag under key "1100" is set. Otherwise
        // sd4 is shown.
        if (CarSet.get(context, "1100", false)) {
            Intent intent = new Intent("android.intent.action.CALL",
                    Uri.parse("tel:" + zd_sims));
            startActivity(intent);
        } else {
            sd4.show();
        }

    }

    /*
     * 收到短信后按指令类型播放提示音
     */
    @Override
    public boolean handleMessage(Object sender, int code, int arg,
                                 final Object... data) {
        // Code 10001 comes from the app-wide message bus. It plays the start sound when type
        // equals that fixed label, and the arming sound for any other value, including null before
        // the first command; in both cases only while isnoice is on.
        switch (code) {
            case 10001:
                String sms_str = (String) data[0];
                if ("启动".equals(type)) {
                    if (CarSet.get(context, "isnoice", false)) {
                        QDPlayer();
                    }
                } else {

                    if (CarSet.get(context, "isnoice", false)) {
                        BMPlayer();
                    }
                }
                break;
        }
        return false;
    }

    public void ToastTheContent(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Requires init to have bound state_view. Any call before init would fail.
     */
    public void setBackground(int id) {
        state_view.setBackgroundDrawable(context.getResources().getDrawable(id));
    }

    public static void setTimeCancel() {
        // Cancels the shared timer without clearing the field, unlike stopTimer, which also sets
        // timer and task to null and marks isStopTime.
        timer.cancel();
    }

    /**
     * Runs each web-service request off the UI thread. The key picks the request, and all of them
     * pass handler, whose cases process the replies.
     */
    class ControlThread extends Thread {

        private int key;

        public ControlThread(int key) {
            this.key = key;
        }

        @Override
        public void run() {
            switch (this.key) {
                case 0: // 布防or关锁
                    YaYaWebService.SetSecurityOn(id_2, psd, context, handler);
                    break;
                case 1: // 撤防or开锁
                    YaYaWebService.SetSecurityOff(id_2, psd, context, handler);
                    break;
                case 2: // 寻车
                    YaYaWebService.SeekVehicle(id_2, psd, context, handler);
                    break;
                case 3: // 启动
                    // 600 and 1200 are used only when the keys are missing. onCreate writes 300
                    // for SetStartTimeout whenever it reads 0.
                    YaYaWebService.SetEngineStart(id_2, psd,
                            CarSet.get(context, "SetStartTimeout", 600),
                            CarSet.get(context, "SetTryStartTimeout", 1200),
                            context, handler);
                    break;
                case 4: // 登录
                    YaYaWebService.Login(id_2, psd, AppName, Platform, context,
                            handler, dataList, isTimer);

                    break;
                case 20: // 心跳
                    YaYaWebService.Heartbeat(id_2, psd,
                            CarSet.get(context,"gpsdtUnix", ""), context, handler,
                            dataList);

                    break;
                case 21:

                    YaYaWebService.Heartbeat2(id_2, psd,
                            CarSet.get(context, "gpsdtUnix", ""), context, handler,
                            dataList);
                    break;
                case 22: // SIM卡余额
                    YaYaWebService.GetBalanceOfSIM(id_2, psd, zd_sim, context,
                            handler);
                    break;
                case 122: // 一键求助
                    YaYaWebService.AskForHelp(id_2, psd, CarSet.get(context, "telofo", ""), CarSet.get(context, "telofh", ""), context,
                            handler);
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * True while no heartbeat timer runs. startTimer sets it to false and stopTimer to true, and
     * onCreate and the login cases start the timer only while it is true.
     */
    private static boolean isStopTime = true;

    private static void setIvVis(ImageView imageView, String isOnKey) {
        // Shows the view when the stored boolean under the key is true, and removes it (GONE)
        // otherwise, including when the key is missing.
        boolean isOn = CarSet.get(context, isOnKey, false);
        imageView.setVisibility(isOn ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds every status view of the state page to the static fields and fills them from CarSet.
     * updateMoreView repeats the same fill later without rebinding.
     */
    public void setMoreView() {
        ll_local_box = (LinearLayout) view2.findViewById(R.id.ll_local_box);
        sd_proview = (TextView) view2.findViewById(R.id.pv_state_speed);
        verticalSeekBar = (SeekBar) view2.findViewById(R.id.verticalSeekBar);
        wendu_icon = (ImageView) view2.findViewById(R.id.wendu_icon);
        dianya_icon = (ImageView) view2.findViewById(R.id.dianya_icon);
        wendu_proview = (TextView) view2.findViewById(R.id.wendu_id);
        vol_proview = (TextView) view2.findViewById(R.id.pv_state_voltage);

        weiyibaojing = view2.findViewById(R.id.weiyibaojing);
        chaijibaojing = view2.findViewById(R.id.chaijibaojing);
        zhendongbaojing = view2.findViewById(R.id.zhendongbaojing);
        chefanbaojing = view2.findViewById(R.id.cefanbaojing);
        fangdaobaojing = view2.findViewById(R.id.fangdaobaojing);
        pengzhuangbaojing = view2.findViewById(R.id.pengzhuangbaojing);
        chaosubaojing = view2.findViewById(R.id.chaosubaojing);
        qiuzhubaojing = view2.findViewById(R.id.qiuzhubaojing);
        speed_biao_grey = (ImageView) view2.findViewById(R.id.speed_biao_grey);
        speed_biao = (ImageView) view2.findViewById(R.id.speed_biao);
        time = (TextView) view2.findViewById(R.id.time);
        userlogo = (ImageView) view2.findViewById(R.id.userlogo);


        map_view = view2.findViewById(R.id.map_view);


        google_image_view = (ImageView) view2
                .findViewById(R.id.google_image_view);

        iv_fault = (ImageView) view2.findViewById(R.id.iv_fault);
        iv_hood = (ImageView) view2.findViewById(R.id.iv_hood);
        iv_topwin = (ImageView) view2.findViewById(R.id.iv_topwin);
        iv_handbrake = (ImageView) view2.findViewById(R.id.iv_handbrake);
        iv_boot = (ImageView) view2.findViewById(R.id.iv_boot);
        iv_rr_door = (ImageView) view2.findViewById(R.id.iv_rr_door);
        iv_fr_door = (ImageView) view2.findViewById(R.id.iv_fr_door);
        iv_rl_door = (ImageView) view2.findViewById(R.id.iv_rl_door);
        iv_fl_door = (ImageView) view2.findViewById(R.id.iv_fl_door);

        iv_winfl = (TextView) view2.findViewById(R.id.iv_winfl);
        iv_winfr = (TextView) view2.findViewById(R.id.iv_winfr);
        iv_winrl = (TextView) view2.findViewById(R.id.iv_winrl);
        iv_winrr = (TextView) view2.findViewById(R.id.iv_winrr);
        iv_dormer = (TextView) view2.findViewById(R.id.iv_dormer);
        iv_dormer_bt = (TextView) view2.findViewById(R.id.iv_dormer_bt);

        // For Chinese and Taiwan locales the four window labels are resized to 40 by 30 dp and
        // moved to fixed positions. For example, at density 2.0, 40 dp becomes 80 px and x = 65 dp
        // becomes 130 px.
        if (LanguageEnvUtils.isZh() || LanguageEnvUtils.isTW()) {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) iv_winfl
                    .getLayoutParams();
            layoutParams.width = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
                            .getDisplayMetrics());
            layoutParams.height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
                            .getDisplayMetrics());
            layoutParams.x = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 65, getResources()
                            .getDisplayMetrics());
            layoutParams.y = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 124, getResources()
                            .getDisplayMetrics());
            iv_winfl.setLayoutParams(layoutParams);

            layoutParams = (AbsoluteLayout.LayoutParams) iv_winfr
                    .getLayoutParams();
            layoutParams.width = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
                            .getDisplayMetrics());
            layoutParams.height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
                            .getDisplayMetrics());
            layoutParams.x = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 285, getResources()
                            .getDisplayMetrics());
            layoutParams.y = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 124, getResources()
                            .getDisplayMetrics());
            iv_winfr.setLayoutParams(layoutParams);

            layoutParams = (AbsoluteLayout.LayoutParams) iv_winrl
                    .getLayoutParams();
            layoutParams.width = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
                            .getDisplayMetrics());
            layoutParams.height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
                            .getDisplayMetrics());
            layoutParams.x = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 67, getResources()
                            .getDisplayMetrics());
            layoutParams.y = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 274, getResources()
                            .getDisplayMetrics());
            iv_winrl.setLayoutParams(layoutParams);

            layoutParams = (AbsoluteLayout.LayoutParams) iv_winrr
                    .getLayoutParams();
            layoutParams.width = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
                            .getDisplayMetrics());
            layoutParams.height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
                            .getDisplayMetrics());
            layoutParams.x = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 283, getResources()
                            .getDisplayMetrics());
            layoutParams.y = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 274, getResources()
                            .getDisplayMetrics());
            iv_winrr.setLayoutParams(layoutParams);
        }

        iv_winfl_xian = (ImageView) view2.findViewById(R.id.iv_winfl_xian);
        iv_winfr_xian = (ImageView) view2.findViewById(R.id.iv_winfr_xian);
        iv_winrl_xian = (ImageView) view2.findViewById(R.id.iv_winrl_xian);
        iv_winrr_xian = (ImageView) view2.findViewById(R.id.iv_winrr_xian);

        iv_garrison_anim = (ImageView) view2
                .findViewById(R.id.iv_garrison_anim);

        iv_car_anim = (ImageView) view2.findViewById(R.id.iv_car_anim);
        iv_car_body = (AbsoluteLayout) view2.findViewById(R.id.iv_car_body);
        address = (TextView) view2.findViewById(R.id.address);


        // In that region the tappable address text is shown. Elsewhere a static map image centred
        // on the stored position is shown, and tapping it opens LocationActivity.
        if (LanguageEnvUtils.isDalu(this)) {
            address.setVisibility(View.VISIBLE);
            map_view.setVisibility(View.GONE);

            address.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("address", CarSet.get(context, "address", ""));
                    intent.setClass(context, AddressActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            address.setVisibility(View.GONE);
            map_view.setVisibility(View.VISIBLE);
            // Zoom 15 and 300 by 250 pixels, centred on the stored lat and lng. Missing values put
            // the centre at 0,0.
            String URL = "http://www.google.com/maps/api/staticmap?center=" + CarSet.get(context, "lat", 0.0) + "," + CarSet.get(context, "lng", 0.0) + "&zoom=" + 15
                    + "&size=300x250&key=YOUR_GOOGLE_MAPS_KEY";
            ImageLoad.display1(this, URL, google_image_view);

            google_image_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, LocationActivity.class);
                    startActivity(intent);
                }
            });
        }

        int astate = CarSet.get(context, "astate", 0);
        // astate 1 shows the locked icon and starts the rings, and 0 shows the unlocked icon and
        // stops them. Any other value only hides the rings and leaves the icon as it was.
        if (astate == 1) {
            iv_garrison_anim.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.ico_guansuo));
            mWave1.setVisibility(View.VISIBLE);
            mWave2.setVisibility(View.VISIBLE);
            mWave3.setVisibility(View.VISIBLE);
            showWaveAnimation();
        } else if (astate == 0) {
            iv_garrison_anim.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.ico_kaisuo));
            mWave1.setVisibility(View.GONE);
            mWave2.setVisibility(View.GONE);
            mWave3.setVisibility(View.GONE);
            clearWaveAnimation();
        } else {
            mWave1.setVisibility(View.GONE);
            mWave2.setVisibility(View.GONE);
            mWave3.setVisibility(View.GONE);
        }

        setIvVis(iv_hood, "hood");
        setIvVis(iv_fault, "fault");
        setIvVis(iv_handbrake, "hbrake");
        setIvVis(iv_boot, "tailbox");
        setIvVis(iv_rr_door, "doorrr");
        setIvVis(iv_fr_door, "doorfr");
        setIvVis(iv_rl_door, "doorrl");
        setIvVis(iv_fl_door, "doorfl");

        double winfl = CarSet.get(context, "winfl", 0.0);
        // A stored opening value of 3 or more shows the window label and its line, and anything
        // smaller blanks them. For example, 2.9 hides the label and 3.0 shows it.
        if (winfl >= 3) {
            iv_winfl.setText(context.getString(R.string.winfl));
            iv_winfl_xian.setVisibility(View.VISIBLE);
        } else {
            iv_winfl.setText("");
            iv_winfl_xian.setVisibility(View.GONE);
        }

        double winfr = CarSet.get(context, "winfr", 0.0);
        if (winfr >= 3) {
            iv_winfr.setText(context.getString(R.string.winfr));
            iv_winfr_xian.setVisibility(View.VISIBLE);
        } else {
            iv_winfr.setText("");
            iv_winfr_xian.setVisibility(View.GONE);
        }

        double winrl = CarSet.get(context, "winrl", 0.0);
        if (winrl >= 3) {
            iv_winrl.setText(context.getString(R.string.winrl));
            iv_winrl_xian.setVisibility(View.VISIBLE);
        } else {
            iv_winrl.setText("");
            iv_winrl_xian.setVisibility(View.GONE);
        }

        double winrr = CarSet.get(context, "winrr", 0.0);
        if (winrr >= 3) {
            iv_winrr.setText(context.getString(R.string.winrr));
            iv_winrr_xian.setVisibility(View.VISIBLE);
        } else {
            iv_winrr.setText("");
            iv_winrr_xian.setVisibility(View.GONE);
        }

        double dormer = CarSet.get(context, "dormer", 0.0);
        if (dormer >= 3) {
            iv_dormer.setText(context.getString(R.string.dormer));
            iv_dormer_bt.setText(context.getString(R.string.dormer_bt));
        } else {
            iv_dormer.setText("");
            iv_dormer_bt.setText("");

        }

        // The stored gpsdt is split into a large time and a smaller date line by setGpsDateTime.
        gpsdt = CarSet.get(context, "gpsdt", "");
        setGpsDateTime(time, gpsdt);

        // The text shows the raw speed, but the gauge is clamped to 3 to 117. For example, 0 is
        // drawn at 3 and 150 is drawn at 117.
        sd_proview.setText(CarSet.get(context, "spd", 0) + "");// 车速
        int speed = CarSet.get(context, "spd", 0);// 车速
        if (speed < 3) {
            speed = 3;
        } else if (speed > 117) {
            speed = 117;
        }
        verticalSeekBar.setProgress(speed);

        // Temperatures of -200 or below hide the temperature icon and value. Otherwise the value
        // is rounded to a whole degree by DecimalFormat's half-even rule, so 23.6 becomes 24 and
        // 22.5 becomes 22.
        if (CarSet.get(context, "ist", 0.0) == -200
                || CarSet.get(context, "ist", 0.0) < -200) {

            wendu_icon.setVisibility(View.INVISIBLE);
            wendu_proview.setVisibility(View.INVISIBLE);
        } else {
            wendu_icon.setVisibility(View.VISIBLE);
            wendu_proview.setVisibility(View.VISIBLE);
            wendu_proview.setText(new DecimalFormat("0").format(Double
                    .parseDouble("" + CarSet.get(context, "ist", 0.0)))
                    + "°C");// 温度
        }
        // A negative voltage hides the icon and value. Otherwise one decimal is shown, so 12.46
        // becomes 12.5V.
        if (CarSet.get(context, "bv", 0.0) < 0) {

            dianya_icon.setVisibility(View.INVISIBLE);
            vol_proview.setVisibility(View.INVISIBLE);
        } else {
            dianya_icon.setVisibility(View.VISIBLE);
            vol_proview.setVisibility(View.VISIBLE);
            vol_proview.setText(new DecimalFormat("0.0").format(Double
                    .parseDouble("" + CarSet.get(context, "bv", 0.0)))
                    + "V");// 电压
        }
        // 是否点火
        boolean isOn = CarSet.get(context, "acc", false);
        // Ignition on swaps in the lit gauge, the roof-window view, the lit start button and the
        // lit car background. Off swaps all four back.
        if (isOn) {
            speed_biao_grey.setVisibility(View.GONE);
            speed_biao.setVisibility(View.VISIBLE);
            iv_topwin.setVisibility(View.VISIBLE);
            qidong.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.qidong_light_selector));
            iv_car_anim.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_light));
        } else {
            speed_biao_grey.setVisibility(View.VISIBLE);
            speed_biao.setVisibility(View.GONE);
            iv_topwin.setVisibility(View.GONE);
            qidong.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.qidong_selector));
            iv_car_anim.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_grey));
        }

        // 是否云监护
        boolean hr = CarSet.get(context, "hr", false);// 云监护启用/停用
        if (hr) {
            qiuzhubaojing.setVisibility(View.VISIBLE);
        } else {
            qiuzhubaojing.setVisibility(View.GONE);
        }
        // 是否拆解报警
        boolean copsa = CarSet.get(context, "copsa", false);// 车辆拆解(断电)报警
        if (copsa) {
            chaijibaojing.setVisibility(View.VISIBLE);
        } else {
            chaijibaojing.setVisibility(View.GONE);
        }

        // 是否防盗报警
        boolean ata = CarSet.get(context, "ata", false);// 防盗报警
        if (ata) {
            fangdaobaojing.setVisibility(View.VISIBLE);
        } else {
            fangdaobaojing.setVisibility(View.GONE);
        }

        // 是否超速报警
        boolean osa = CarSet.get(context, "osa", false);// 超速报警
        if (osa) {
            chaosubaojing.setVisibility(View.VISIBLE);
        } else {
            chaosubaojing.setVisibility(View.GONE);
        }

        // 是否碰撞报警
        boolean cla = CarSet.get(context, "cla", false);// 车辆碰撞报警
        if (cla) {
            pengzhuangbaojing.setVisibility(View.VISIBLE);
        } else {
            pengzhuangbaojing.setVisibility(View.GONE);
        }

        // 是否车辆过速(超速)报警
        boolean toosa = CarSet.get(context, "toosa", false);// 车辆过速(超速)报警
        if (toosa) {
            chefanbaojing.setVisibility(View.VISIBLE);
        } else {
            chefanbaojing.setVisibility(View.GONE);
        }

        // 是否震动报警
        boolean vba = CarSet.get(context, "vba", false);// 震动报警
        if (vba) {
            zhendongbaojing.setVisibility(View.VISIBLE);
        } else {
            zhendongbaojing.setVisibility(View.GONE);
        }

        // 是否位移报警
        boolean dpa = CarSet.get(context, "dpa", false);// 位移报警
        if (dpa) {
            weiyibaojing.setVisibility(View.VISIBLE);
        } else {
            weiyibaojing.setVisibility(View.GONE);
        }
        address.setText(CarSet.get(context, "address", ""));
    }

    /**
     * Splits on the first run of single spaces after trimming. Fewer than two parts shows the raw
     * string. Otherwise the second part is drawn at 1.6 times the size, with the first part on a
     * new line below. A null input throws, and the catch only logs it.
     */
    private static void setGpsDateTime(TextView textView, String gpsTrueTime) {
        try {
            SpannableString timeHm;
            String[] gpsArray = gpsTrueTime.trim().split(" ");
            if (gpsArray.length < 2) {
                textView.setText(gpsTrueTime);
                return;
            }
            timeHm = new SpannableString(gpsArray[1]);
            timeHm.setSpan(new RelativeSizeSpan(1.6f), 0, gpsArray[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(timeHm);
            textView.append("\n" + gpsArray[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static repaint of the status views from CarSet, the same as the fill step in setMoreView. It
     * touches views, so it must run on the UI thread, which the updateMore Runnable posted through
     * handler ensures.
     */
    public static void updateMoreView() {
        // 是否启动防盗

        int astate = CarSet.get(context, "astate", 0);
        if (astate == 1) {
            iv_garrison_anim.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.ico_guansuo));
            mWave1.setVisibility(View.VISIBLE);
            mWave2.setVisibility(View.VISIBLE);
            mWave3.setVisibility(View.VISIBLE);
            mWave1.startAnimation(mAnimationSet1);
            // The same staggered start as showWaveAnimation, written out because a static method
            // cannot call that instance method.
            mHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, 1 * OFFSET);
            mHandler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, 2 * OFFSET);
        } else if (astate == 0) {
            iv_garrison_anim.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.ico_kaisuo));
            mWave1.setVisibility(View.GONE);
            mWave2.setVisibility(View.GONE);
            mWave3.setVisibility(View.GONE);
            mWave1.clearAnimation();
            mWave2.clearAnimation();
            mWave3.clearAnimation();
        } else {
            mWave1.setVisibility(View.GONE);
            mWave2.setVisibility(View.GONE);
            mWave3.setVisibility(View.GONE);
        }
        //更新时间
        String gpsdt = CarSet.get(context, "gpsdt", "");
        setGpsDateTime(time, gpsdt);
        // 更新进度条速度
        sd_proview.setText(CarSet.get(context, "spd", 0) + "");// 车速
        int speed = CarSet.get(context, "spd", 0);// 车速
        if (speed < 3) {
            speed = 3;
        } else if (speed > 117) {
            speed = 117;
        }
        verticalSeekBar.setProgress(speed);

        if (CarSet.get(context, "ist", 0.0) == -200
                || CarSet.get(context, "ist", 0.0) < -200) {

            wendu_icon.setVisibility(View.INVISIBLE);
            wendu_proview.setVisibility(View.INVISIBLE);
        } else {
            wendu_icon.setVisibility(View.VISIBLE);
            wendu_proview.setVisibility(View.VISIBLE);
            wendu_proview.setText(new DecimalFormat("0").format(Double
                    .parseDouble(""+CarSet.get(context, "ist", 0.0)))
                    +"°C");// 温度
        }
        if (CarSet.get(context, "bv", 0.0) < 0) {

            dianya_icon.setVisibility(View.INVISIBLE);
            vol_proview.setVisibility(View.INVISIBLE);
        } else {
            dianya_icon.setVisibility(View.VISIBLE);
            vol_proview.setVisibility(View.VISIBLE);
            vol_proview.setText(new DecimalFormat("0.0").format(Double
                    .parseDouble("" + CarSet.get(context, "bv", 0.0)))
                    + "V");// 电压
        }
        setIvVis(iv_hood, "hood");
        setIvVis(iv_fault, "fault");
        setIvVis(iv_handbrake, "hbrake");
        setIvVis(iv_boot, "tailbox");
        setIvVis(iv_rr_door, "doorrr");
        setIvVis(iv_fr_door, "doorfr");
        setIvVis(iv_rl_door, "doorrl");
        setIvVis(iv_fl_door, "doorfl");

        double winfl = CarSet.get(context, "winfl", 0.0);
        if (winfl >= 3) {
            iv_winfl.setText(context.getString(R.string.winfl));
            iv_winfl_xian.setVisibility(View.VISIBLE);
        } else {
            iv_winfl.setText("");
            iv_winfl_xian.setVisibility(View.GONE);
        }

        double winfr = CarSet.get(context, "winfr", 0.0);
        if (winfr >= 3) {
            iv_winfr.setText(context.getString(R.string.winfr));
            iv_winfr_xian.setVisibility(View.VISIBLE);
        } else {
            iv_winfr.setText("");
            iv_winfr_xian.setVisibility(View.GONE);
        }

        double winrl = CarSet.get(context, "winrl", 0.0);
        if (winrl >= 3) {
            iv_winrl.setText(context.getString(R.string.winrl));
            iv_winrl_xian.setVisibility(View.VISIBLE);
        } else {
            iv_winrl.setText("");
            iv_winrl_xian.setVisibility(View.GONE);
        }

        double winrr = CarSet.get(context, "winrr", 0.0);
        if (winrr >= 3) {
            iv_winrr.setText(context.getString(R.string.winrr));
            iv_winrr_xian.setVisibility(View.VISIBLE);
        } else {
            iv_winrr.setText("");
            iv_winrr_xian.setVisibility(View.GONE);
        }

        double dormer = CarSet.get(context, "dormer", 0.0);
        if (dormer >= 3) {
            iv_dormer.setText(context.getString(R.string.dormer));
            iv_dormer_bt.setText(context.getString(R.string.dormer_bt));
        } else {
            iv_dormer.setText("");
            iv_dormer_bt.setText("");
        }

        // 是否点火
        boolean isOn = CarSet.get(context, "acc", false);
        if (isOn) {
            speed_biao_grey.setVisibility(View.GONE);
            speed_biao.setVisibility(View.VISIBLE);
            iv_topwin.setVisibility(View.VISIBLE);
            qidong.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.qidong_light_selector));
            iv_car_anim.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_light));
        } else {
            speed_biao_grey.setVisibility(View.VISIBLE);
            speed_biao.setVisibility(View.GONE);
            iv_topwin.setVisibility(View.GONE);
            qidong.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.qidong_selector));
            iv_car_anim.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_grey));
        }

        // 是否云监护
        boolean hr = CarSet.get(context, "hr", false);// 云监护启用/停用
        if (hr) {
            qiuzhubaojing.setVisibility(View.VISIBLE);
        } else {
            qiuzhubaojing.setVisibility(View.GONE);
        }
        // 是否拆解报警
        boolean copsa = CarSet.get(context, "copsa", false);// 车辆拆解(断电)报警
        if (copsa) {
            chaijibaojing.setVisibility(View.VISIBLE);
        } else {
            chaijibaojing.setVisibility(View.GONE);
        }

        // 是否防盗报警
        boolean ata = CarSet.get(context, "ata", false);// 防盗报警
        if (ata) {
            fangdaobaojing.setVisibility(View.VISIBLE);
        } else {
            fangdaobaojing.setVisibility(View.GONE);
        }

        // 是否超速报警
        boolean osa = CarSet.get(context, "osa", false);// 超速报警
        if (osa) {
            chaosubaojing.setVisibility(View.VISIBLE);
        } else {
            chaosubaojing.setVisibility(View.GONE);
        }

        // 是否碰撞报警
        boolean cla = CarSet.get(context, "cla", false);// 车辆碰撞报警
        if (cla) {
            pengzhuangbaojing.setVisibility(View.VISIBLE);
        } else {
            pengzhuangbaojing.setVisibility(View.GONE);
        }

        // 是否车辆过速(超速)报警
        boolean toosa = CarSet.get(context, "toosa", false);// 车辆过速(超速)报警
        if (toosa) {
            chefanbaojing.setVisibility(View.VISIBLE);
        } else {
            chefanbaojing.setVisibility(View.GONE);
        }

        // 是否震动报警
        boolean vba = CarSet.get(context, "vba", false);// 震动报警
        if (vba) {
            zhendongbaojing.setVisibility(View.VISIBLE);
        } else {
            zhendongbaojing.setVisibility(View.GONE);
        }

        // 是否位移报警
        boolean dpa = CarSet.get(context, "dpa", false);// 位移报警
        if (dpa) {
            weiyibaojing.setVisibility(View.VISIBLE);
        } else {
            weiyibaojing.setVisibility(View.GONE);
        }

        address.setText(CarSet.get(context, "address", ""));

    }

    /**
     * Sends a vehicle command after gating it on deviceStatic. "5" shows sd4. The offline states
     * "3", "4" and "2" refuse when the SIM number has 13 digits and otherwise show a dialog whose
     * confirm shows sd4 unless smsOrd is set. Any other state needs CheckPassword and isOnline
     * before the progress dialog and a ControlThread with ntype start.
     */
    public void Control(String order, String dotype, boolean isOnline,
                        boolean smsOrd, String url, int ntype) {
        this.order = order;
        this.dotype = dotype;
        if (deviceStatic.equals("5")) {
            sd4.show();
            return;
        }
        progressDialog.setMessage(this.order);
        // type takes the label set by the caller in order_short, so handleMessage's sound choice
        // follows the last command sent.
        type = order_short;
        if (deviceStatic.equals("3") || deviceStatic.equals("4") || deviceStatic.equals("2")) {
            if (CarSet.get(this, "zd_sim", "").length() == 13) {
                Toast.makeText(getApplicationContext(), R.string.device_not_online, Toast.LENGTH_SHORT).show();
                return;
            }
            new CustomDialog3(context, R.style.mystyle2, R.layout.customdialog3,
                    new DialogListener() {

                        @Override
                        public void setTag(int tag) {
                            switch (tag) {
                                case 1:
                                    if (!smsOrd) {
                                        sd4.show();
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                    }).show();
        } else {
            if (CheckPassword()) {
                if (!isOnline) {
                    sd4.show();
                    return;
                }
                progressDialog.show();
                new ControlThread(ntype).start();
            }
        }
    }

    /**
     * Created in onCreate before it is registered, and unregistered in onDestroy.
     */
    HomeKeyReceiver homeKeyRec = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked. Any screen started for a result that returns 1 brings
        // the pager back to the first page.
        if (resultCode == 1) {
            mTabPager.setCurrentItem(0);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void checkPassOK() {
        // Called by PassCheckHolder on a correct password. It reveals main_view, which onResume
        // hid when it locked.
        main_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void checkPassFail() {
        ToastTheContent("密码不正确，请重新输入密码");
    }

    /**
     * Posted to switch the start button to its lit look, and runnableUi2 switches it back. They
     * read the static qidong and context, so they act on the latest instance.
     */
    public static Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            qidong.setBackgroundDrawable(MainActivity.context.getResources().getDrawable(R.drawable.qidong_light_selector));
        }
    };

    public static Runnable runnableUi2 = new Runnable() {
        @Override
        public void run() {
            qidong.setBackgroundDrawable(MainActivity.context.getResources().getDrawable(R.drawable.qidong_selector));
        }
    };

    /**
     * Wraps updateMoreView so that it can be posted to handler and run on the UI thread.
     */
    public static Runnable updateMore = new Runnable() {
        @Override
        public void run() {
            updateMoreView();
        }
    };

    // 处理服务端返回的数据
    public Handler handler = new Handler() {

        // Dispatches replies by msg.what. Many cases treat msg.obj as a result string compared
        // with success_state, password_verification, authentication_failed or device_sleep, and
        // order_short picks the toast for the command last sent. JSONobjStr is msg.obj cast to
        // String, so a non-String object would throw here.
        @Override
        public void handleMessage(Message msg) {

            String JSONobjStr = (String) msg.obj;
                switch (msg.what) {
                    case 1:
                        progressDialog.dismiss();
                        break;

                    // Shows the notice only when note is non-empty. The dialog's confirm opens
                    // link in a browser as a new task when link is present, and the progress
                    // dialog is dismissed either way.
                    case 1001:
                        // 显示通知
                        String title = msg.getData().getString("title");
                        String note = msg.getData().getString("note");
                        final String link = msg.getData().getString("link");
                        if (note != null && note.length() > 0) {
                            SampleDialog sd = new SampleDialog(context, title,
                                    note, new DialogListener() {

                                @Override
                                public void setTag(int tag) {
                                    switch (tag) {
                                        case 1:
                                            if (link != null && link.length() > 0) {
                                                Intent intent = new Intent(
                                                        "android.intent.action.VIEW");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.setData(Uri.parse(link));
                                                Log.d("##", "#启动浏览器" + link);
                                                startActivity(intent);
                                            }
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            });
                            sd.show();
                        }
                        progressDialog.dismiss();
                        break;

                    // Engine-start result. Success stores acc true, plays the start sound if
                    // isnoice is on and repaints. The toast follows order_short for lock, unlock
                    // or start, and failure toasts append the returned text.
                    case 10:
                        // 启动结果
                        progressDialog.dismiss();
                        if (msg.obj.equals(context.getString(R.string.success_state))) {
                            CarSet.set(context, "acc", true);
                            if (CarSet.get(context, "isnoice", false)) {
                                QDPlayer();
                            }
                            handler.post(updateMore);
                        }

                        if (msg.obj.equals(context
                                .getString(R.string.success_state))) {
                            if (order_short.equals(context
                                    .getString(R.string.lock))) {
                                ToastTheContent(context.getString(R.string.vehicle_locked));
                            } else if (order_short.equals(context
                                    .getString(R.string.unlock))) {
                                ToastTheContent(context.getString(R.string.vehicle_unlocked));
                            } else if (order_short.equals(context
                                    .getString(R.string.start))) {
                                ToastTheContent(context
                                        .getString(R.string.engine_started));
                            }
                        } else {
                            if (order_short.equals(context
                                    .getString(R.string.lock))) {
                                ToastTheContent(context
                                        .getString(R.string.failed_to_lock)
                                        + msg.obj);
                            } else if (order_short.equals(context
                                    .getString(R.string.unlock))) {
                                ToastTheContent(context
                                        .getString(R.string.failed_to_unlock)
                                        + msg.obj);
                            } else if (order_short.equals(context
                                    .getString(R.string.start))) {
                                ToastTheContent(context
                                        .getString(R.string.failed_to_start)
                                        + msg.obj);
                            }
                        }
                        break;

                    case 11:
                        // 更新车辆位置信息
                        address_text.setText((String) msg.obj);
                        break;

                    case 12:
                        // 更新车辆设防状态
                        astate_text.setText((String) msg.obj);
                        break;

                    case 13:
                        // 更新车辆速度信息
                        spd_text.setText((String) msg.obj);
                        break;
                    case 14:
                        // 更新车辆最后心跳时间
                        lasthbdt_text.setText((String) msg.obj);
                        break;
                    // Login result. Without a refresh it saves the id and password, and it always
                    // repaints. password_verification clears the saved account, stops the
                    // heartbeat and returns to IndexActivity with CLEAR_TOP. The other results set
                    // states "1", "5" or "2", and a lasthbdt older than twoMin forces "2".
                    case 15:
                        if (isRefesh) {
                            isRefesh = false;
                        } else {
                            progressDialog.dismiss();
                            CarSet.set(context, "id", id_2);
                            CarSet.set(context, "psd", psd);
                        }
                        handler.post(updateMore);

                        if (msg.obj.equals(context
                                .getString(R.string.password_verification))) {
                            deviceStatic = "0";
                            setBackground(R.drawable.state_meidenglu);
                            CarSet.set(context, "deviceStatic", deviceStatic);
                            CarSet.set(context, "id", 0);
                            CarSet.set(context, "psd", "");
                            CarSet.set(context, "isNeedPasswore", false);
                            CarSet.set(context, "zd_sim", "");
                            MainActivity.stopTimer();
                            Intent intent = new Intent(MainActivity.context, IndexActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }

                        if (msg.obj.equals(context
                                .getString(R.string.success_state))) {
                            deviceStatic = "1";
                            CarSet.set(context, "deviceStatic", deviceStatic);
                            setBackground(R.drawable.state_zaixian);
                        }

                        if (msg.obj.equals(context
                                .getString(R.string.authentication_failed))) {
                            deviceStatic = "5";
                            CarSet.set(context, "deviceStatic", deviceStatic);
                        }

                        if (msg.obj.equals(context
                                .getString(R.string.device_sleep))) {
                            deviceStatic = "2";
                            CarSet.set(context, "deviceStatic", deviceStatic);
                            setBackground(R.drawable.state_lixian);
                        }

                        // Applied after the result checks, so a stale heartbeat overrides an
                        // "online" result. For example, with lasthbdt 3 minutes old the background
                        // ends as offline even after success.
                        theTime = TimeHelp
                                .GetTimeMillis();
                        heartbeatLong = CarSet.get(context, "lasthbdt", 0L);

                        if ((theTime - heartbeatLong) > twoMin) {
                            deviceStatic = "2";
                            CarSet.set(context, "deviceStatic", deviceStatic);
                            setBackground(R.drawable.state_lixian);
                        }
                        break;

                    case 16:// 获取数据错误
                        progressDialog.dismiss();
                        ToastTheContent("获取数据失败");
                        break;

                    // Arm and disarm result. On success dotype decides astate: "chefang" stores 0
                    // with the unlock sound and "shefang" stores 1 with the lock sound, and then
                    // the view is repainted. Seek vehicle has its own success and failure toasts
                    // here.
                    case 17:// 布防/撤防结果
                        progressDialog.dismiss();
                        if (msg.obj.equals(context.getString(R.string.success_state))) {

                            if (dotype.equals("chefang")) {

                                CarSet.set(context, "astate", 0);
                                // 完成报警提示
                                if (CarSet.get(context, "isnoice", false)) {
                                    unLockPlayer();
                                }

                            } else if (dotype.equals("shefang")) {
                                CarSet.set(context, "astate", 1);
                                if (CarSet.get(context, "isnoice", false)) {
                                    LockPlayer();
                                }

                            }
                            handler.post(updateMore);
                        }

                        if (msg.obj.equals(context
                                .getString(R.string.success_state))) {
                            if (order_short.equals(context
                                    .getString(R.string.lock))) {

                                ToastTheContent(context.getString(R.string.vehicle_locked));
                            } else if (order_short.equals(context
                                    .getString(R.string.unlock))) {
                                ToastTheContent(context.getString(R.string.vehicle_unlocked));
                            } else if (order_short.equals(context
                                    .getString(R.string.seek_vehicle))) {
                                ToastUtil.show(context, context.getString(R.string.seek_vehicle_success));
                            } else if (order_short.equals(context
                                    .getString(R.string.start))) {
                                ToastTheContent(context
                                        .getString(R.string.engine_started));
                            }
                        } else {
                            if (order_short.equals(context
                                    .getString(R.string.lock))) {
                                ToastTheContent(context
                                        .getString(R.string.failed_to_lock)
                                        + msg.obj);
                            } else if (order_short.equals(context
                                    .getString(R.string.unlock))) {
                                ToastTheContent(context
                                        .getString(R.string.failed_to_unlock)
                                        + msg.obj);
                            } else if (order_short.equals(context
                                    .getString(R.string.seek_vehicle))) {
                                ToastUtil.show(context, context.getString(R.string.seek_vehicle_fail)
                                        + msg.obj);
                            } else if (order_short.equals(context
                                    .getString(R.string.start))) {
                                ToastTheContent(context
                                        .getString(R.string.failed_to_start)
                                        + msg.obj);
                            }
                        }
                        break;

                    // Each timer tick sends message 20, which starts a heartbeat request on a new
                    // ControlThread every period.
                    case 20:
                        // 正常心跳
                        new ControlThread(20).start();

                        break;
                    // Heartbeat result. It repaints, shows the login prompt on
                    // password_verification and sets the background. theTime is refreshed only
                    // when the result is neither success nor device_sleep; otherwise the stale
                    // test uses the last stored theTime.
                    case 21:
                        handler.post(updateMore);
                        if (msg.obj.equals(context
                                .getString(R.string.password_verification))) {
                            setBackground(R.drawable.state_meidenglu);
                            login1.setVisibility(View.VISIBLE);
                        }

                        if (msg.obj.equals(context
                                .getString(R.string.success_state))) {
                            // 登陆成功
                            setBackground(R.drawable.state_zaixian);
                        } else if (msg.obj.equals(context
                                .getString(R.string.device_sleep))) {
                            // 设备休眠
                            setBackground(R.drawable.state_lixian);
                        } else {
                            theTime = TimeHelp
                                    .GetTimeMillis();
                        }
                        heartbeatLong = CarSet.get(context, "lasthbdt", 0L);

                        if ((theTime - heartbeatLong) > twoMin) {
                            deviceStatic = "2";
                            CarSet.set(context, "deviceStatic", deviceStatic);
                            setBackground(R.drawable.state_lixian);
                        }

                        if (msg.obj.equals(context
                                .getString(R.string.authentication_failed))) {
                            deviceStatic = "5";
                            CarSet.set(context, "deviceStatic", deviceStatic);
                        }
                        if (msg.obj.equals(context
                                .getString(R.string.success_state))) {
                            if (order_short.equals(context
                                    .getString(R.string.lock))) {

                                ToastTheContent(context.getString(R.string.vehicle_locked));
                            } else if (order_short.equals(context
                                    .getString(R.string.unlock))) {
                                ToastTheContent(context.getString(R.string.vehicle_unlocked));
                            } else if (order_short.equals(context
                                    .getString(R.string.start))) {
                                ToastTheContent(context
                                        .getString(R.string.engine_started));
                            }
                        } else {
                            if (order_short.equals(context
                                    .getString(R.string.lock))) {
                                ToastTheContent(context
                                        .getString(R.string.failed_to_lock)
                                        + msg.obj);
                            } else if (order_short.equals(context
                                    .getString(R.string.unlock))) {
                                ToastTheContent(context
                                        .getString(R.string.failed_to_unlock)
                                        + msg.obj);
                            } else if (order_short.equals(context
                                    .getString(R.string.start))) {
                                ToastTheContent(context
                                        .getString(R.string.failed_to_start)
                                        + msg.obj);
                            }
                        }
                        break;
                    // Starts a fresh login through ControlThread key 4 with isTimer set to false.
                    case 23:
                        // 重新登录
                        isTimer = false;
                        new ControlThread(4).start();
                        break;
                    // Like case 15, except that it always saves the id and password and restarts
                    // the heartbeat on success when no timer is running. Seek-vehicle toasts are
                    // included.
                    case 24:
                        if (isRefesh) {
                            isRefesh = false;
                        } else {
                            progressDialog.dismiss();
                        }
                        CarSet.set(context, "id", id_2);
                        CarSet.set(context, "psd", psd);
                        handler.post(updateMore);

                        if (msg.obj.equals(context
                                .getString(R.string.password_verification))) {
                            deviceStatic = "0";
                            CarSet.set(context, "deviceStatic", deviceStatic);
                            setBackground(R.drawable.state_meidenglu);
                            CarSet.set(context, "id", 0);
                            CarSet.set(context, "psd", "");
                            CarSet.set(context, "isNeedPasswore", false);
                            CarSet.set(context, "zd_sim", "");
                            MainActivity.stopTimer();
                            Intent intent = new Intent(MainActivity.context, IndexActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }

                        if (msg.obj.equals(context
                                .getString(R.string.success_state))) {
                            deviceStatic = "1";
                            CarSet.set(context, "deviceStatic", deviceStatic);
                            setBackground(R.drawable.state_zaixian);
                            if (isStopTime) {
                                startTimer(0, HEARTRATE);
                            }
                        }

                        if (msg.obj.equals(context
                                .getString(R.string.authentication_failed))) {
                            deviceStatic = "5";
                            CarSet.set(context, "deviceStatic", deviceStatic);
                        }

                        if (msg.obj.equals(context
                                .getString(R.string.device_sleep))) {
                            deviceStatic = "2";
                            CarSet.set(context, "deviceStatic", deviceStatic);
                            setBackground(R.drawable.state_lixian);
                        }

                        if (msg.obj.equals(context
                                .getString(R.string.success_state))) {
                            if (order_short.equals(context
                                    .getString(R.string.lock))) {
                                ToastTheContent(context.getString(R.string.vehicle_locked));
                            } else if (order_short.equals(context
                                    .getString(R.string.unlock))) {
                                ToastTheContent(context.getString(R.string.vehicle_unlocked));
                            } else if (order_short.equals(context
                                    .getString(R.string.seek_vehicle))) {
                                ToastUtil.show(context, context.getString(R.string.seek_vehicle_success));
                            } else if (order_short.equals(context
                                    .getString(R.string.start))) {
                                ToastTheContent(context
                                        .getString(R.string.engine_started));
                            }
                        } else {
                            if (order_short.equals(context
                                    .getString(R.string.lock))) {
                                ToastTheContent(context
                                        .getString(R.string.failed_to_lock)
                                        + msg.obj);
                            } else if (order_short.equals(context
                                    .getString(R.string.unlock))) {
                                ToastTheContent(context
                                        .getString(R.string.failed_to_unlock)
                                        + msg.obj);
                            } else if (order_short.equals(context
                                    .getString(R.string.seek_vehicle))) {
                                ToastUtil.show(context, context.getString(R.string.seek_vehicle_fail)
                                        + msg.obj);
                            } else if (order_short.equals(context
                                    .getString(R.string.start))) {
                                ToastTheContent(context
                                        .getString(R.string.failed_to_start)
                                        + msg.obj);
                            }
                        }
                        break;
                    // Switches to a 60,000 ms period. stopTimer must run first, because a
                    // TimerTask can be scheduled only once and startTimer reuses the task when it
                    // is not null.
                    case 25:
                        stopTimer();
                        startTimer(0, 60000L);
                        break;
                    // Same as case 15, plus restarting the heartbeat after a successful login when
                    // no timer is running.
                    case 26:
                        if (isRefesh) {
                            isRefesh = false;
                        } else {
                            progressDialog.dismiss();
                            CarSet.set(context, "id", id_2);
                            CarSet.set(context, "psd", psd);
                        }
                        handler.post(updateMore);

                        if (msg.obj.equals(context
                                .getString(R.string.password_verification))) {
                            deviceStatic = "0";
                            CarSet.set(context, "deviceStatic", deviceStatic);
                            setBackground(R.drawable.state_meidenglu);
                            CarSet.set(context, "id", 0);
                            CarSet.set(context, "psd", "");
                            CarSet.set(context, "isNeedPasswore", false);
                            CarSet.set(context, "zd_sim", "");
                            MainActivity.stopTimer();
                            Intent intent = new Intent(MainActivity.context, IndexActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }

                        if (msg.obj.equals(context
                                .getString(R.string.success_state))) {
                            deviceStatic = "1";
                            CarSet.set(context, "deviceStatic", deviceStatic);
                            setBackground(R.drawable.state_zaixian);
                            if (isStopTime) {
                                startTimer(0, HEARTRATE);
                            }
                        }

                        if (msg.obj.equals(context
                                .getString(R.string.authentication_failed))) {
                            deviceStatic = "5";
                            CarSet.set(context, "deviceStatic", deviceStatic);
                        }

                        if (msg.obj.equals(context
                                .getString(R.string.device_sleep))) {
                            deviceStatic = "2";
                            CarSet.set(context, "deviceStatic", deviceStatic);
                            setBackground(R.drawable.state_lixian);
                        }

                        theTime = TimeHelp
                                .GetTimeMillis();
                        heartbeatLong = CarSet.get(context, "lasthbdt", 0L);

                        if ((theTime - heartbeatLong) > twoMin) {
                            deviceStatic = "2";
                            CarSet.set(context, "deviceStatic", deviceStatic);
                            setBackground(R.drawable.state_lixian);
                        }
                        break;
                    // Returns to the normal 10 s period, stopping the old timer first for the same
                    // reason as in case 25.
                    case 31:
                        stopTimer();
                        startTimer(0, HEARTRATE);
                        break;
                    // Only closes the progress dialog, unless a refresh was flagged.
                    case 40:
                        if (isRefesh) {
                            isRefesh = false;
                        } else {
                            progressDialog.dismiss();
                        }
                        break;

                    // SIM balance reply in JSON. Code 1 carries Result with errorMessage,
                    // resultCode, an optional availBalance and linkCharge. A missing required
                    // field throws JSONException, which is caught and shown as a load failure.
                    case 43:
                        // 获取设备SIM卡余额
                        progressDialog.dismiss();
                        try {
                            JSONObject str = new JSONObject(JSONobjStr);
                            int code = (Integer) str.get("Code");
                            if (code == 1) {
                                JSONObject resultJson = str
                                        .getJSONObject("Result");

                                errorMessage = resultJson
                                        .getString("errorMessage");
                                resultCode1 = resultJson
                                        .getInt("resultCode");
                                if (resultJson.has("availBalance")) {
                                    avail = resultJson.getDouble("availBalance");
                                    // Two decimals for display. For example, 12.3 becomes "12.30"
                                    // and 9.999 becomes "10.00".
                                    availBalance = String.format("%.2f", avail);
                                }
                                linkCharge = resultJson
                                        .getString("linkCharge");
                                // resultCode 1001 in the Chinese locale shows the popup only for
                                // 11- or 13-digit SIM numbers. Other locales only update order and
                                // type. Any other code shows the popup.
                                if (resultCode1 == 1001) {
                                    if (LanguageEnvUtils.isZh()) {
                                        if ((CarSet.get(MainActivity.this, "zd_sim", "").length() == 11) || (CarSet.get(MainActivity.this, "zd_sim", "").length() == 13)) {
                                            showPopupWindow(MainActivity.this, findViewById(R.id.lllayout));
                                        }
                                    } else {
                                        order = "余额";
                                        if (deviceStatic.equals("5")) {
                                            sd4.show();
                                        } else {
                                            type = "余额";
                                        }
                                    }
                                } else {
                                    showPopupWindow(MainActivity.this, findViewById(R.id.lllayout));
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "加载失败！",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "加载失败！",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Help request result. Code 1 shows the confirmation text and anything else
                    // shows a load failure. A malformed reply is only logged.
                    case 122:
                        // 一键求助结果
                        progressDialog.dismiss();
                        try {
                            JSONObject str = new JSONObject(JSONobjStr);
                            int code = (Integer) str.get("Code");
                            if (code == 1) {
                                Toast.makeText(getApplicationContext(), context.getString(R.string.yjqz_tost),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "加载失败！",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    // Force-restart result. Success opens the completion dialog, and any other
                    // text is shown as a toast.
                    case 148:
                        // 强制重启结果
                        if (JSONobjStr.equals(context.getString(R.string.success_state))) {
                            showForceRestartCompletedDialog();
                        } else {
                            ToastTheContent(JSONobjStr);
                        }
                        break;

                    // Repaints the status views from CarSet on request.
                    case 100001:
                        handler.post(updateMore);
                        break;
                }



        }

    };

    /**
     * Times of the last three ForceRestart clicks, oldest first.
     */
    long[] mHits = new long[3];

    // 连续点击三次才触发强制重启
    public void ForceRestart(View v) {

        // Shifts the click times left and appends the current one, then fires when the oldest is
        // within 500 ms. For example, clicks at 1000, 1200 and 1400 leave [1000, 1200, 1400], and
        // since 1000 ≥ 1400 − 500, the dialog opens.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
            // In the offline states "3", "4" and "2", the restart is refused with a toast before
            // the dialog is shown.
            if (deviceStatic.equals("3") || deviceStatic.equals("4") || deviceStatic.equals("2")) {
                Toast.makeText(getApplicationContext(), R.string.device_not_online, Toast.LENGTH_SHORT).show();
                return;
            }
            new CustomDialog3(context, R.style.mystyle2, R.layout.force_restart_dialog,
                    new DialogListener() {

                        @Override
                        public void setTag(int tag) {
                            switch (tag) {
                                case 1:
                                    // Confirming re-reads the stored id, password and ClassId,
                                    // then sends the restart request. Case 148 handles the reply.
                                    id_2 = CarSet.get(context, "id", 0);
                                    psd = CarSet.get(context, "psd", "");
                                    String dId = CarSet.get(MainActivity.this, "ClassId", "");
                                    YaYaWebService.ForceRestart(id_2, psd, dId, context, handler);
                                    break;

                                default:
                                    break;
                            }
                        }
                    }).show();
        }

    }

    /**
     * Completion notice. Its listener ignores every tag, so the dialog only informs.
     */
    private void showForceRestartCompletedDialog() {
        new CustomDialog3(context, R.style.mystyle2, R.layout.force_restart_completed_dialog,
                new DialogListener() {

                    @Override
                    public void setTag(int tag) {
                    }
                }).show();
    }

    /**
     * Keeps the tab indicators in step with swipes through onPageSelected. Scroll events are
     * ignored.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int index) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            setCurPoint(index);
        }

    }

    /**
     * Reuses the static timer and task when they exist, otherwise creates them, then schedules the
     * task with a fixed delay between runs. Each run sends message 20 to handler. Because a
     * TimerTask cannot be scheduled twice, callers stop the timer first or check isStopTime.
     */
    private void startTimer(long delay, long period) {
        isStopTime = false;
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 20;
                    handler.sendMessage(message);
                }
            };
        }

        if ((timer != null) && (task != null))
            timer.schedule(task, delay, period);
    }

    /**
     * Static heartbeat task. Only stopTimer cancels it and sets it to null.
     */
    private static TimerTask task;


    /**
     * Static so that the result cases and other static code can stop the heartbeat. It cancels
     * both the timer and the task and marks isStopTime, so the next startTimer builds fresh ones.
     */
    public static void stopTimer() {
        isStopTime = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public long getMessageHandlerId() {
        // Fixed id returned to the message bus that LingDongApp.registerMessageHandler registered
        // this activity with.
        return 11111;
    }

    /**
     * Builds the SIM-balance popup at 4/5 of the screen width and 194 dp tall. The content depends
     * on resultCode1, avail, linkCharge and errorMessage as stored by case 43, and the popup is
     * centred over v.
     */
    private void showPopupWindow(Context context, View v) {
        // 一个自定义的布局，作为显示的内容
        WindowManager wManager = this.getWindowManager();
        int width = wManager.getDefaultDisplay().getWidth();
        int height =  wManager.getDefaultDisplay().getHeight();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pop_window, null, false);
        final PopupWindow pw = new PopupWindow(contentView, width * 4 / 5,
                Utils.dip2px(context, 194), false);

        TextView phone = (TextView) contentView.findViewById(R.id.phoneno);
        Button chongzhi = (Button) contentView.findViewById(R.id.chongzhi);
        Button send = (Button) contentView.findViewById(R.id.sendmessge);
        Button btn_ok = (Button) contentView.findViewById(R.id.queding);

        if (LanguageEnvUtils.isZh()) {
            phone.setText("SIM卡号:" + CarSet.get(MainActivity.this, "zd_sim", ""));
        } else {
            phone.setText("SIM Card:" + CarSet.get(MainActivity.this, "zd_sim", ""));
        }

        TextView balance = (TextView) contentView.findViewById(R.id.balance);

        // resultCode 0 shows the balance coloured by amount: above 30 green, above 10 amber, and
        // otherwise red. For example, 30.00 is not above 30, so it shows amber, and 10.00 shows
        // red.
        if (resultCode1 == 0) {
            chongzhi.setVisibility(View.VISIBLE);

            if (avail > 30) {
                // 余额充足
                if (LanguageEnvUtils.isZh()) {
                    balance.setText(Html.fromHtml("实时余额:" + "<font color='green'>"
                            + availBalance + "</font>" + "元"));
                } else {
                    balance.setText(Html.fromHtml("Available balance:" + "￥<font color='green'>"
                            + availBalance + "</font>"));
                }
            } else if (avail > 10) {

                // 余额适中
                if (LanguageEnvUtils.isZh()) {
                    balance.setText(Html.fromHtml("实时余额:"
                            + "<font color=#FFD382>" + availBalance + "</font>"
                            + "元"));
                } else {
                    balance.setText(Html.fromHtml("Available balance:" + "￥<font color=#FFD382>"
                            + availBalance + "</font>"));
                }
            } else {
                // 余额不足
                if (LanguageEnvUtils.isZh()) {
                    balance.setText(Html.fromHtml("实时余额:" + "<font color='red'>"
                            + availBalance + "</font>" + "元"));
                } else {
                    balance.setText(Html.fromHtml("Available balance:" + "￥<font color='red'>"
                            + availBalance + "</font>"));
                }
            }

        } else if (resultCode1 == 1001) {

            // For 11-digit numbers the send button appears when there is no charge link and the
            // charge button when there is one. For 13-digit numbers send stays invisible. Both
            // show errorMessage in red.
            if(CarSet.get(MainActivity.this, "zd_sim", "").length() == 11) {
                if (linkCharge == null || linkCharge.equals("")) {
                    send.setVisibility(View.VISIBLE);
                } else {
                    chongzhi.setVisibility(View.VISIBLE);
                }
                if (LanguageEnvUtils.isZh()) {
                    balance.setText(Html.fromHtml("结果:" + "<font color='red'>"
                            + errorMessage + "</font>"));
                } else {
                    balance.setText(Html.fromHtml("Result:" + "<font color='red'>"
                            + errorMessage + "</font>"));
                }
            } else if (CarSet.get(MainActivity.this, "zd_sim", "").length() == 13) {
                send.setVisibility(View.INVISIBLE);
                if (LanguageEnvUtils.isZh()) {
                    balance.setText(Html.fromHtml("结果:" + "<font color='red'>"
                            + errorMessage + "</font>"));
                } else {
                    balance.setText(Html.fromHtml("Result:" + "<font color='red'>"
                            + errorMessage + "</font>"));
                }
            }

        } else {
            // For any other result code, the same link-based choice of button is made and
            // errorMessage is shown in red.
            if (linkCharge == null || linkCharge.equals("")) {
                send.setVisibility(View.VISIBLE);
            } else {
                chongzhi.setVisibility(View.VISIBLE);
            }
            if (LanguageEnvUtils.isZh()) {
                balance.setText(Html.fromHtml("结果:" + "<font color='red'>"
                        + errorMessage + "</font>"));
            } else {
                balance.setText(Html.fromHtml("Result:" + "<font color='red'>"
                        + errorMessage + "</font>"));
            }
        }

        // Copies the SIM number to the clipboard before opening linkCharge in a browser, then
        // closes the popup.
        chongzhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 充值
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(CarSet.get(MainActivity.this, "zd_sim", ""));
                Uri uri = Uri.parse(linkCharge);
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent2);
                pw.dismiss();
            }
        });
        // State "5" shows sd4. Otherwise it sets type, which handleMessage uses to pick a sound,
        // and shows a dialog whose listener ignores every tag.
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                order = "余额";
                if (deviceStatic.equals("5")) {
                    sd4.show();
                } else {
                    type = "余额";
                    new CustomDialog3(context, R.style.mystyle2, R.layout.customdialog3,
                            new DialogListener() {

                                @Override
                                public void setTag(int tag) {

                                }
                            }).show();
                }
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

        // 设置好参数之后再show
        pw.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Label of the last command, set by SheFang, CheFang, SeekVehicle and QiDong. The result cases
     * compare it with the lock, unlock, seek_vehicle and start strings to choose a toast. It
     * starts empty, which matches none of them.
     */
    private String order_short = "";

    /**
     * 查看警情
     *
     * @param v
     */
    public void ShowAlart(View v) {
        // Opens MainAlartActivity with no extras.
        Intent intent = new Intent();
        intent.setClass(context, MainAlartActivity.class);
        startActivity(intent);
    }


    private void startIvAnim(View view, int ivId, int anId) {
        // The ImageView with ivId must hold an AnimationDrawable, or the cast throws
        // ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) ((ImageView) view.findViewById(ivId)).getDrawable();
        drawable.start();
    }

    /**
     * Static speed gauge bound in setMoreView. updateMoreView sets its progress within the clamp
     * of 3 to 117.
     */
    public static SeekBar verticalSeekBar;


}
