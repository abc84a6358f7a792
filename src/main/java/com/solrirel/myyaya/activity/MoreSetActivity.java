/*
 * Shows a screen of extra vehicle commands whose buttons are shown or hidden by flags saved
 * through CarSet, and sends the chosen command on a worker thread. Each command button stores a
 * label in order_short, reads a per-feature flag and calls Control, which checks
 * MainActivity.deviceStatic and the saved password before starting ControlThread. ControlThread
 * calls the matching YaYaWebService method with handler, and handleMessage then runs on the main
 * thread, picks a toast by matching order_short against string resources and closes the screen
 * unless the reply code is a failure code. On creation the activity also checks GPS and the
 * Bluetooth-related permissions, and other buttons open the dialer, FAQ, combined-control,
 * Bluetooth and air-control screens.
 */
package com.solrirel.myyaya.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.listener.DialogListener;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.ToastUtil;
import com.solrirel.myyaya.util.Utils;
import com.solrirel.myyaya.util.YaYaWebService;
import com.solrirel.myyaya.view.CustomDialog3;
import com.solrirel.myyaya.view.SchoDialog;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MoreSetActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Request code used when opening the system location settings from showGPSContacts;
     * onActivityResult has no case for it, so returning from settings leaves the screen open.
     */
    private static final int PRIVATE_CODE = 1315;//开启GPS权限的请求码
    /**
     * Request code of the CALL_PHONE request made in Call; onRequestPermissionsResult matches it
     * to show a toast when the permission is refused.
     */
    private static final int PERMISSION_REQUEST_CALL_PHONE = 888;
    /**
     * order_short holds the label of the last command pressed, and handleMessage compares it with
     * string resources to choose its toast, so each command method sets it before calling Control.
     */
    private String order, order_short;
    private ProgressDialog progressDialog;
    /**
     * Built in initData: sd2 carries the need_password_todo text, sd3 device_not_online and sd4
     * device_not_support. They are shown by Control, Dingwei, setPhone and startKtControl, so
     * initData has to run before any button is pressed.
     */
    private SchoDialog sd2, sd3, sd4;
    /**
     * psd is read once from CarSet in initData, sent with every command and checked by
     * CheckPassword.
     */
    private String type, psd;
    private String set;
    /**
     * Phone number read from CarSet in initData; the empty default makes check() refuse to dial.
     */
    private String zd_sim;
    private static final int BAIDU_READ_PHONE_STATE = 100;
    /**
     * Door number passed to OpenMiddledoor: 0 for the single middle door, 1 for left, 2 for right
     * and for the new button. ControlThread reads the field when it runs, so it carries the value
     * set by the last button pressed.
     */
    private int door;
    private int id_2;

    // Request code of the Bluetooth/location permission request.
    private final int CALL_BT_ACCESS_REQUEST_CODE = 3462;
    private final int REQUEST_PERMISSION_CODE = 1001;
    /**
     * EasyPermissions.hasPermissions is true only when all five entries are granted, so one
     * missing entry makes checkPermission request the whole array.
     */
    protected String[] needPermissions = {
            //必须要有蓝牙扫描权限才能进行搜索和连接
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT,
    };

    private View faq;
    private View hf_gyd;
    private View yc_dyd;
    private View bohao_kongzhi;
    private View zuhe_yaokong;
    private View xihuo;
    private View open_tailbox;
    private View open_middledoor;
    private View open_middledoor_new;
    private View open_middledoor_Left;
    private View open_middledoor_Right;
    private View liftup_window;
    private View dingwei;
    private View bt_control;
    private View kt_control;

    /**
     * Static reference set to the newest instance in onCreate; runnableUi, handler and the command
     * methods resolve strings and CarSet values through it.
     */
    private static Context context;

    /**
     * Touches a view on MainActivity, so it must be run on the main thread, and it needs context
     * to have been set by onCreate before it runs.
     */
    public static Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            MainActivity.qidong.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.engin_nomal));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.more_set);
        // getIdentifier returns 0 when the platform has no such dimension, and the padding then
        // stays 0.
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // 设置View的上边距为状态栏高度
        findViewById(R.id.parent_view).setPadding(0, statusBarHeight, 0, 0);
        // Must be assigned before initView and initData, which both read CarSet through context.
        context = MoreSetActivity.this;

        initView();
        initData();
        // showGPSContacts can return early after showing its dialog, and checkPermission still
        // runs next, so the permission request is made either way.
        showGPSContacts();
        checkPermission();
    }

    public void checkPermission() {
        // Only asks when something is missing; EasyPermissions shows the rationale with OK and
        // Cancel first, and the outcome comes back through onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(this, needPermissions)) {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, CALL_BT_ACCESS_REQUEST_CODE, needPermissions)
                    .setRationale("需要获取相关权限")
                    .setPositiveButtonText(android.R.string.ok)
                    .setNegativeButtonText(android.R.string.cancel)
                    .build());
        }
    }

    private void initView() {
        bohao_kongzhi = findViewById(R.id.bohao_kongzhi);
        zuhe_yaokong = findViewById(R.id.com_ctrl);
        xihuo = findViewById(R.id.xihuo);
        dingwei = findViewById(R.id.dingwei);
        open_tailbox = findViewById(R.id.open_tailbox);
        open_middledoor = findViewById(R.id.open_middledoor);
        open_middledoor_new = findViewById(R.id.open_middledoor_new);
        open_middledoor_Left = findViewById(R.id.open_middledoor_left);
        open_middledoor_Right = findViewById(R.id.open_middledoor_right);
        liftup_window = findViewById(R.id.liftup_window);
        yc_dyd = findViewById(R.id.yc_dyd);
        hf_gyd = findViewById(R.id.hf_gyd);
        bt_control = findViewById(R.id.bt_control);
        kt_control = findViewById(R.id.kt_control);

        // "tracked" is read as an int, and a missing key gives 0, which hides the locate button.
        if (CarSet.get(context, "tracked", 0) == 0) {
            dingwei.setVisibility(View.GONE);
        } else {
            dingwei.setVisibility(View.VISIBLE);
        }
        // Every boolean flag defaults to false, so a key never saved hides its button.
        if (CarSet.get(context, "1100", false)) {
            bohao_kongzhi.setVisibility(View.VISIBLE);
        } else
            bohao_kongzhi.setVisibility(View.GONE);
        if (CarSet.get(context, "1113", false)) {
            xihuo.setVisibility(View.VISIBLE);
        } else
            xihuo.setVisibility(View.GONE);
        if (CarSet.get(context, "1116", false)) {
            open_tailbox.setVisibility(View.VISIBLE);
        } else
            open_tailbox.setVisibility(View.GONE);
        if (CarSet.get(context, "1116", false)) {
            open_tailbox.setVisibility(View.VISIBLE);
        } else
            open_tailbox.setVisibility(View.GONE);

        if (CarSet.get(context, "1117", false)) {
            liftup_window.setVisibility(View.VISIBLE);
        } else
            liftup_window.setVisibility(View.GONE);
        if (CarSet.get(context, "1118", false)) {
            open_middledoor.setVisibility(View.VISIBLE);
        } else
            open_middledoor.setVisibility(View.GONE);

        // Both "1311" and "1312" true shows the left and right buttons and leaves
        // open_middledoor_new as the layout set it. Only "1312" true shows the single new button.
        // Any other mix, "1311" alone included, hides all three.
        if (CarSet.get(context, "1311", false) && CarSet.get(context, "1312", false)) {
            open_middledoor_Left.setVisibility(View.VISIBLE);
            open_middledoor_Right.setVisibility(View.VISIBLE);
        } else if (CarSet.get(context, "1312", false)) {
            open_middledoor_new.setVisibility(View.VISIBLE);
            open_middledoor_Left.setVisibility(View.GONE);
            open_middledoor_Right.setVisibility(View.GONE);
        } else {
            open_middledoor_new.setVisibility(View.GONE);
            open_middledoor_Left.setVisibility(View.GONE);
            open_middledoor_Right.setVisibility(View.GONE);
        }


        if (CarSet.get(context, "1107", false)) {
            yc_dyd.setVisibility(View.VISIBLE);
        } else
            yc_dyd.setVisibility(View.GONE);
        if (CarSet.get(context, "1108", false)) {
            hf_gyd.setVisibility(View.VISIBLE);
        } else
            hf_gyd.setVisibility(View.GONE);

        if (CarSet.get(context, "1200", false)) {
            zuhe_yaokong.setVisibility(View.VISIBLE);
        } else
            zuhe_yaokong.setVisibility(View.GONE);


        if (CarSet.get(context, "1300", false)) {
            bt_control.setVisibility(View.VISIBLE);
        } else {
            bt_control.setVisibility(View.GONE);
        }

        // Air control is shown only when the saved AirProCode int is above 0; a missing key gives
        // 0.
        if (CarSet.get(context, "AirProCode",0)>0) {
            kt_control.setVisibility(View.VISIBLE);
        } else {
            kt_control.setVisibility(View.GONE);
        }


    }

    private void initData() {
        // All values here are read once at creation, so later changes to CarSet are seen only
        // after the screen is created again.
        id_2 = CarSet.get(MoreSetActivity.context, "id", 0);
        psd = CarSet.get(MoreSetActivity.context, "psd", "");
        progressDialog = new ProgressDialog(MoreSetActivity.context);
        sd2 = new SchoDialog(MoreSetActivity.context, SchoDialog.TYPE_NO_CANCEL, context.getString(R.string.need_password_todo));
        sd3 = new SchoDialog(MoreSetActivity.context, SchoDialog.TYPE_NO_CANCEL, context.getString(R.string.device_not_online));
        sd4 = new SchoDialog(MoreSetActivity.context, SchoDialog.TYPE_NO_CANCEL, context.getString(R.string.device_not_support));
        zd_sim = CarSet.get(MoreSetActivity.context, "zd_sim", "");
    }

    /**
     * Returns result code 7 with an empty "save" extra to the caller.
     */
    public void back(View v) {
        Intent intent = new Intent();
        intent.putExtra("save", "");
        setResult(7, intent);
        finish();
    }

    /**
     * Utils.hasPhoneNum gates every command method, which return without any call when it is
     * false. Engine stop reads its online flag from "1115" and runs as key 1.
     */
    public void SetEngineStall(View v) {
        if (!Utils.hasPhoneNum(context)) return;
        order_short = context.getString(R.string.engine_stop);
        String typestr = context.getString(R.string.sending_out_stopping_signal);
        boolean isOnline = CarSet.get(context, "1115", false);
        boolean issupport = CarSet.get(context, "1105", false);
        Control(typestr, order_short, isOnline, issupport, "", 1);
    }

    /**
     * Seek vehicle is the only command Control lets through while MainActivity.deviceStatic is
     * "2", because Control compares dotype with the seek_vehicle label.
     */
    public void SeekVehicle(View v) {
        if (!Utils.hasPhoneNum(context)) return;
        order_short = context.getString(R.string.seek_vehicle);
        String typestr = context.getString(R.string.sending_out_seek_vehicle_signal);
        boolean isOnline = CarSet.get(context, "1113", false);
        boolean issupport = CarSet.get(context, "1103", false);
        Control(typestr, order_short, isOnline, issupport, "FIND", 2);
    }

    /**
     * Tailbox uses the "1116" flag, the same one that decides the button's visibility, and runs as
     * key 3.
     */
    public void OpenTailbox(View v) {
        if (!Utils.hasPhoneNum(context)) return;
        order_short = context.getString(R.string.open_tailbox);
        String typestr = context.getString(R.string.sending_out_open_tailbox_signal);
        boolean isOnline = CarSet.get(context, "1116", false);
        Control(typestr, order_short, isOnline, false, "", 3);
    }

    public void OpenMiddleDoor(View v) {
        if (!Utils.hasPhoneNum(context)) return;
        order_short = context.getString(R.string.open_middle_door);
        // door = 0 selects the single middle door for key 5.
        door = 0;
        String typestr = context.getString(R.string.sending_out_open_middle_signal);
        boolean isOnline = CarSet.get(context, "1118", false);
        Control(typestr, order_short, isOnline, false, "", 5);
    }

    public void OpenMiddleDoorNew(View v) {
        if (!Utils.hasPhoneNum(context)) return;
        order_short = context.getString(R.string.open_middle_door);
        // The new middle-door button sends door 2 and shares the "1312" flag with the right-door
        // button.
        door = 2;
        String typestr = context.getString(R.string.sending_out_open_middle_signal);
        boolean isOnline = CarSet.get(context, "1312", false);
        Control(typestr, order_short, isOnline, false, "", 5);
    }


    public void OpenMiddleDoorLeft(View v) {
        if (!Utils.hasPhoneNum(context)) return;
        order_short = context.getString(R.string.open_middle_door_left);
        // door = 1 selects the left middle door, gated by the "1311" flag.
        door = 1;
        String typestr = context.getString(R.string.sending_out_open_left_middle_signal);
        boolean isOnline = CarSet.get(context, "1311", false);
        Control(typestr, order_short, isOnline, false, "", 5);
    }

    public void OpenMiddleDoorRight(View v) {
        if (!Utils.hasPhoneNum(context)) return;
        order_short = context.getString(R.string.open_middle_door_right);
        door = 2;
        String typestr = context.getString(R.string.sending_out_open_right_middle_signal);
        boolean isOnline = CarSet.get(context, "1312", false);
        Control(typestr, order_short, isOnline, false, "", 5);
    }

    public void LiftupWindow(View v) {
        if (!Utils.hasPhoneNum(context)) return;
        order_short = context.getString(R.string.liftup_window);
        String typestr = context.getString(R.string.sending_out_liftup_window_signal);
        // Window lift uses the "1117" flag and runs as key 4.
        boolean isOnline = CarSet.get(context, "1117", false);
        Control(typestr, order_short, isOnline, false, "", 4);
    }

    public void RemoteImmobilization(View v) {
        if (!Utils.hasPhoneNum(context)) return;
        order_short = context.getString(R.string.yc_dyd);
        String typestr = context.getString(R.string.sending_out_yc_dyd);
        // Key 6 sends "FORCE IMMOBILIZE" through SendTtCmd, gated by the "1107" flag.
        boolean isOnline = CarSet.get(context, "1107", false);
        Control(typestr, order_short, isOnline, false, "", 6);
    }

    public void CancelImmobilization(View v) {
        if (!Utils.hasPhoneNum(context)) return;
        order_short = context.getString(R.string.hf_gyd);
        String typestr = context.getString(R.string.sending_out_hf_gyd);
        // Key 7 sends "CANCEL IMMOBILIZE" through SendTtCmd, gated by the "1108" flag.
        boolean isOnline = CarSet.get(context, "1108", false);
        Control(typestr, order_short, isOnline, false, "", 7);
    }


    public void ComCtrl(View v) {
        Intent intent = new Intent();
        intent.setClass(MoreSetActivity.this, ComCtrlActivity.class);
        startActivity(intent);
    }

    public void Faq(View v) {
        Intent intent = new Intent();
        intent.setClass(context, FAQActivity.class);
        startActivity(intent);
    }

    public void Call(View v) {
        // With a number saved, a missing CALL_PHONE permission only triggers the request. The
        // dialer opens on a later press, because onRequestPermissionsResult only toasts on refusal
        // and does not call setPhone.
        if (check(zd_sim)) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CALL_PHONE);
            } else {
                setPhone(zd_sim);
            }
        }

    }

    /**
     * Status "5" blocks locating. Otherwise result code 1 tells MainActivity to show its status
     * page, and this screen closes. A status that was never stored counts as "6".
     */
    public void Dingwei(View v) {
        // Reads the saved status, not MainActivity.deviceStatic as Control does.
        String deviceStatic = CarSet.get(context, "deviceStatic", "6");
        order = "定位";
        if (deviceStatic.equals("5")) {
            sd4.show();
        } else {
            type = "定位";
            setResult(1, new Intent());
            finish();
        }
    }

    public void ToastTheContent(String string) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    private String dotype = "";

    /**
     * Gate for every remote command. The checks run in this order. Status "5" means the device
     * lacks the feature. Status "2" means offline, and only seek-vehicle may go on. Statuses "3"
     * and "4" never send anything. Any other status still needs a non-default password and the
     * feature's online flag before the worker thread starts. key selects the call in
     * ControlThread, from 1 to 7.
     */
    public void Control(String type, String dotype, boolean isOnline, boolean issupport, String set, int key) {
        // The label and type are stored before any check, so the progress message and
        // handleMessage match this command even when it is stopped below.
        this.order = type;
        this.dotype = dotype;
        String deviceStatic = MainActivity.deviceStatic;
        // Requires MainActivity.deviceStatic to be non-null, since equals is called on it
        // directly.
        if (deviceStatic.equals("5")) {
            sd4.show();
            return;
        }
        progressDialog.setMessage(order);
        this.type = type;


        // Example: status "2" with dotype equal to the seek_vehicle label skips this return, and
        // since "2" is neither "3" nor "4", it reaches the password branch.
        if (MainActivity.deviceStatic.equals("2") && !(dotype.equals(context.getString(R.string.seek_vehicle)))) {
            sd3.show();
            return;
        }
        if (MainActivity.deviceStatic.equals("3") || MainActivity.deviceStatic.equals("4")) {
            // For statuses "3" and "4" no command is sent; a toast appears only when the saved
            // zd_sim is exactly 13 characters long, otherwise nothing visible happens.
            String zdSim = CarSet.get(this, "zd_sim", "");
            if (zdSim.length() == 13) {
                Toast.makeText(getApplicationContext(), R.string.device_not_online, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (this.CheckPassword()) {
                if (!isOnline) {
                    sd4.show();
                } else {
                    // The progress dialog is shown before the thread starts, and handleMessage
                    // dismisses it whatever message arrives.
                    progressDialog.show();
                    new ControlThread(key).start();
                }
            }
        }
    }

    public boolean CheckPassword() {
        // Compares against the psd loaded in initData, so a password changed elsewhere counts only
        // after the screen is recreated.
        if (psd.equals("123456")) {
            sd2.show();
            return false;
        }
        return true;
    }

    /**
     * A new thread is created for each command, with no cancellation. It passes handler to the web
     * call so the reply is delivered on the main thread.
     */
    class ControlThread extends Thread {
        private int key;

        public ControlThread(int key) {
            this.key = key;
        }

        @Override
        public void run() {
            // Exactly one branch matches for keys 1 to 7, and any other key makes run do nothing,
            // which leaves the progress dialog showing.
            if (key == 1) {
                YaYaWebService.SetEngineStall(id_2, psd, context, handler);
            }
            if (key == 2) {
                YaYaWebService.SeekVehicle(id_2, psd, context, handler);
            }
            if (key == 3) {
                YaYaWebService.OpenTailbox(id_2, psd, context, handler);

            }
            if (key == 4) {
                YaYaWebService.LiftupWindow(id_2, psd, context, handler);
            }
            if (key == 5) {
                YaYaWebService.OpenMiddledoor(id_2, psd, door, context, handler);
            }
            if (key == 6) {
                YaYaWebService.SendTtCmd(id_2, psd, "FORCE IMMOBILIZE", context, handler);
            }
            if (key == 7) {
                YaYaWebService.SendTtCmd(id_2, psd, "CANCEL IMMOBILIZE", context, handler);
            }

        }
    }

    /**
     * Created on the main thread, so handleMessage runs there and may show dialogs and toasts.
     * what == 18 (17 for seek-vehicle) means the call returned, and any other value is a failure
     * whose text is in obj.
     * The toast is chosen by comparing order_short, the last command pressed, with the localized
     * labels.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The cast assumes the sender always puts a String, or null, in obj; the success path
            // below calls obj.equals, so a null obj is not allowed there.
            String obj = (String) msg.obj;
            progressDialog.dismiss();

            // Example: what 18 with obj equal to success_state shows the success toast and
            // finishes. What 18 with other text shows the failure toast plus obj and finishes. Any
            // code other than 17 or 18 shows the failure toast and keeps the screen open.
            if (msg.what != 18 && msg.what != 17) {
                if (order_short.equals(context.getString(R.string.engine_stop)))
                    ToastUtil.show(context, context.getString(R.string.failed_to_stop) + obj);
                else if (order_short.equals(context.getString(R.string.seek_vehicle)))
                    ToastUtil.show(context, context.getString(R.string.seek_vehicle_fail) + obj);
                else if (order_short.equals(context.getString(R.string.open_tailbox)))
                    ToastUtil.show(context, context.getString(R.string.open_tailbox_fail) + obj);
                else if (order_short.equals(context.getString(R.string.liftup_window)))
                    ToastUtil.show(context, context.getString(R.string.liftup_window_fail) + obj);
                else if (order_short.equals(getString(R.string.open_middle_door)))
                    ToastUtil.show(context, context.getString(R.string.open_middle_fail));
                else if (order_short.equals(getString(R.string.open_middle_door_left)))
                    ToastUtil.show(context, context.getString(R.string.open_left_middle_fail));
                else if (order_short.equals(getString(R.string.open_middle_door_right)))
                    ToastUtil.show(context, context.getString(R.string.open_right_middle_fail));
                else if (order_short.equals(context.getString(R.string.yc_dyd)))
                    ToastUtil.show(context, context.getString(R.string.yc_dyd_fail) + obj);
                else if (order_short.equals(context.getString(R.string.hf_gyd)))
                    ToastUtil.show(context, context.getString(R.string.hf_gyd_fail) + obj);
                return;
            }
            // The success text is compared whole, so a reply with any other text counts as a
            // failure even though the call returned.
            if (!(obj.equals(context.getString(R.string.success_state)))) {
                if (order_short.equals(context.getString(R.string.engine_stop)))
                    ToastUtil.show(context, context.getString(R.string.failed_to_stop) + obj);
                else if (order_short.equals(context.getString(R.string.seek_vehicle)))
                    ToastUtil.show(context, context.getString(R.string.seek_vehicle_fail) + obj);
                else if (order_short.equals(context.getString(R.string.open_tailbox)))
                    ToastUtil.show(context, context.getString(R.string.open_tailbox_fail) + obj);
                else if (order_short.equals(context.getString(R.string.liftup_window)))
                    ToastUtil.show(context, context.getString(R.string.liftup_window_fail) + obj);
                else if (order_short.equals(context.getString(R.string.open_middle_door)))
                    ToastUtil.show(context, context.getString(R.string.open_middle_fail) + obj);
                else if (order_short.equals(context.getString(R.string.yc_dyd)))
                    ToastUtil.show(context, context.getString(R.string.yc_dyd_fail) + obj);
                else if (order_short.equals(context.getString(R.string.hf_gyd)))
                    ToastUtil.show(context, context.getString(R.string.hf_gyd_fail) + obj);
                finish();
                return;
            }
            if (order_short.equals(context.getString(R.string.engine_stop))) {
                ToastUtil.show(context, context.getString(R.string.engine_stoped));
                // updateMore is posted on this main-thread handler, and "acc" is stored as false;
                // startKtControl reads that flag to refuse air control.
                handler.post(MainActivity.updateMore);
                CarSet.set(context, "acc", false);
            } else if (order_short.equals(context.getString(R.string.seek_vehicle))) {
                ToastUtil.show(context, context.getString(R.string.seek_vehicle_success));
            } else if (order_short.equals(context.getString(R.string.open_tailbox))) {
                ToastUtil.show(context, context.getString(R.string.open_tailbox_success));
            } else if (order_short.equals(context.getString(R.string.liftup_window))) {
                ToastUtil.show(context, context.getString(R.string.liftup_window_success));
            } else if (order_short.equals(context.getString(R.string.open_middle_door))) {
                ToastUtil.show(context, context.getString(R.string.open_middle_success));
            } else if (order_short.equals(context.getString(R.string.open_middle_door_left))) {
                ToastUtil.show(context, context.getString(R.string.open_left_middle_success));
            } else if (order_short.equals(context.getString(R.string.open_middle_door_right))) {
                ToastUtil.show(context, context.getString(R.string.open_right_middle_success));
            } else if (order_short.equals(context.getString(R.string.yc_dyd))) {
                ToastUtil.show(context, context.getString(R.string.yc_dyd_success));
            } else if (order_short.equals(context.getString(R.string.hf_gyd))) {
                ToastUtil.show(context, context.getString(R.string.hf_gyd_success));
            }
            // Every success path closes the screen after its toast, including when order_short
            // matches none of the labels.
            finish();

        }
    };


    public void setPhone(String phone) {
        // Gated by the same "1100" flag that shows bohao_kongzhi. ACTION_DIAL only opens the
        // dialer with the number filled in, and the user places the call.
        if (CarSet.get(context, "1100", false)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        } else
            sd4.show();
    }

    public boolean check(String zd_sim) {
        // Only the empty string is refused; the dialog's button just closes it, and Call then does
        // nothing.
        if ("".equals(zd_sim)) {
            new AlertDialog.Builder(this)
                    .setTitle("您未设置电话号码。")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    }).show();
            return false;
        }
        return true;
    }

    // 启动音乐播放器
    private void BMPlayer() {
        // MediaPlayer.create returns a player already prepared, so start can be called at once.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.bumu);
        AssetManager assetManager = context.getAssets();
        mediaPlayer.start();
    }

    public void startBtControl(View view) {
        Intent intent = new Intent(view.getContext(), BTServerActivity.class);
        // Both timeouts default to 0 when unset. connectByMac is true only when "blemode" is "2",
        // and macAddress is empty when no "blemac" is saved.
        int getOpenTime = CarSet.get(context, "SetStartTimeout", 0);
        intent.putExtra("SetStartTimeout", getOpenTime);
        getOpenTime = CarSet.get(context, "SetTryStartTimeout", 0);
        intent.putExtra("SetTryStartTimeout", getOpenTime);
        intent.putExtra("connectByMac", "2".equals(CarSet.get(this, "blemode", "")));
        intent.putExtra("macAddress", CarSet.get(this, "blemac", ""));
        view.getContext().startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from any activity started with this request code closes this screen; other
            // request codes, PRIVATE_CODE included, leave it open.
            case CALL_BT_ACCESS_REQUEST_CODE:
                finish();
                break;
        }
    }


    @SuppressLint("ResourceAsColor")
    public void showGPSContacts() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean gps = false;
        //默认获取gps状态
        gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        //判断GPS是否正常启动
        if (!gps) {
            Toast.makeText(this, "请开启GPS定位服务方便蓝牙链接", Toast.LENGTH_SHORT).show();
            new CustomDialog3(context, R.style.mystyle2, R.layout.dialog_location, new DialogListener() {
                @Override
                public void setTag(int tag) {
                    // Tag 1 opens the location settings with PRIVATE_CODE; any other tag just
                    // closes the dialog.
                    switch (tag) {
                        case 1:
                            //进入系统界面进行定位权限设置
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, PRIVATE_CODE);
                            break;
                        default:
                            break;
                    }
                }
            }).show();
            return;
        }
        if (!EasyPermissions.hasPermissions(this, needPermissions)) {
            checkPermission();
            return;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions lets it call onPermissionsGranted or onPermissionsDenied
        // for its own requests.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        if (requestCode == PERMISSION_REQUEST_CALL_PHONE) {
            // An empty grantResults, as when the request is interrupted, counts as refused and
            // shows the dianhua_quanxian toast.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                ToastTheContent(context.getString(R.string.dianhua_quanxian));
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // perms lists only what this result granted, so the loop collects the entries of
        // needPermissions that this result did not grant.
        List<String> needRequestPermissions = new ArrayList<>();
        for (String permission : needPermissions) {
            if (!perms.contains(permission)) {
                needRequestPermissions.add(permission);
            }
        }
        needRequestPermissions.size();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //是否已经获取了权限
        EasyPermissions.hasPermissions(this, needPermissions);
    }

    /**
     * The settings dialog carries the given request code, and the return from it reaches
     * onActivityResult with that code.
     */
    private void showAppSettingsDialog(int requestCode, String message) {
        //弹框告诉用户去设置中心开启蓝牙权限
        new AppSettingsDialog.Builder(this)
                .setThemeResId(R.style.RequestPermissionsStyle1)
                .setTitle("蓝牙必须权限")
                .setRationale("需要访问此设备的定位权限才能正常运行!")
                .setPositiveButton(android.R.string.ok)
                .setNegativeButton(android.R.string.cancel)
                .setRequestCode(requestCode)
                .build().show();
    }

    private boolean bluePermission() {
        //判断设备蓝牙权限问题
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.BLUETOOTH_CONNECT
                }, 1);
                return false;
            }
        }
        return true;
    }

    public void startKtControl(View v) {
        String s = MainActivity.deviceStatic;
        // MainActivity's status wins unless it is null or "6"; then the saved "deviceStatic",
        // defaulting to "6", is used.
        if (s==null||"6".equals(s)) {
            s = CarSet.get(context, "deviceStatic", "6");
        }

        // Example: status "1" with "acc" true opens AirControlActivity, and with "acc" false shows
        // air_need_acc. "5" shows sd4, and every other status, "2" and "6" included, shows sd3.
        if ("5".equals(s)) {
            sd4.show();
        } else if ("1".equals(s)) {
            boolean accState = CarSet.get(context, "acc", false);
            if (!accState) {
                Toast.makeText(context, R.string.air_need_acc, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(context, AirControlActivity.class);
            startActivity(intent);
        } else {
            sd3.show();
        }

    }

}
