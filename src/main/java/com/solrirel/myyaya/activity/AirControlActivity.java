/*
 * Shows the car's climate state, read from CarSet, and sends climate commands through
 * YaYaWebService.SetComfortParam. While the screen is resumed, a poll asks GetLastComfortData for
 * the latest state every 10 s, and 1802 replies go to AirStatus.applyIfNewer; AirStatus's update
 * listener then reloads the fields and repaints. Each button checks readyForCommand, then
 * sendCommand takes a busy lock, records the command and the systime at send, and shows a
 * non-cancelable progress dialog. comfortHandler routes replies to finishCommand, which releases
 * the lock and either reloads fresh state or writes the sent value locally. Background refreshes
 * that arrive while a command is in flight are held back through refreshPending.
 */
package com.solrirel.myyaya.activity;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.entity.AirStatus;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.YaYaWebService;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AirControlActivity extends BaseActivity {

    // SetComfortParam 的 Pm 取值
    private static final int PM_SWITCH = 0;
    private static final int PM_AUTO = 1;
    private static final int PM_AC = 2;
    private static final int PM_CYCLE = 3;
    private static final int PM_FAN = 4;
    private static final int PM_TEMP_ALL = 7;
    private static final int PM_SEAT_ALL = 10;

    /**
     * Temperatures are kept in tenths of a degree so the 0.5 ℃ steps stay exact integers; 160..300
     * bounds both the loaded setpoint and each step.
     */
    private static final int TEMP_MIN_DECI = 160; // 16.0℃
    private static final int TEMP_MAX_DECI = 300; // 30.0℃
    /**
     * Gears 0..7 match the seven fan bars, though changeFan only ever sends 1..7.
     */
    private static final int FAN_MIN = 0;
    private static final int FAN_MAX = 7;

    // 本地固定配色
    private static final int COLOR_ON = 0xFFEEA73E;      // 高亮文字
    private static final int COLOR_OFF = 0xFFDBDBDB;     // 未高亮：淡灰
    private static final int COLOR_CYAN = 0xFF42F3F8;    // 青色
    private static final int COLOR_BAR_OFF = 0xFF6E6E6E; // 强度条「未点亮」灰色

    // ---------- UI ----------
    private TextView btnAuto, btnAc;
    private ImageView btnFanMinus, btnFanPlus;
    private ImageView ivPowerOff, ivCycleIn, ivCycleOut,
            ivSeatLeft, ivSeatRight;
    private TextView tvPowerOff, tvCycleIn, tvCycleOut,
            tvSeatLeft, tvSeatRight;
    private TextView tvLzTemp, tvRzTemp, tvSetTemp;
    private View btnPowerOff, btnCycleIn, btnCycleOut;
    /**
     * The array index is the seat heat level 0..3 that the button sends.
     */
    private TextView[] seatButtons;
    /**
     * One bar per fan gear, so gear N lights the first N bars.
     */
    private View[] fanBars;
    private View[] leftSeatBars;
    private View[] rightSeatBars;

    // ---------- 空调状态（从 CarSet 读取） ----------
    private float lzTemp;
    private float rzTemp;
    private int setTempDeci;    // 设定温度 *10 整数化
    private int aswitch;
    private int aauto;
    private int acOn;           // 协议字段 ac
    private int acycle;
    private int wsgear;
    private int lshgear;
    private int rshgear;

    // ---------- 乐观指令 + 忙锁 ----------
    /** SetComfortParam 响应返回前为 true：锁全部按钮，成功后立即刷新状态。 */
    private boolean commandInFlight;
    /** 指令忙期间有后台状态刷新，等锁解除后补一次。 */
    private boolean refreshPending;
    /**
     * Set only by changeSetTemp, which shows the new setpoint before the reply; on failure
     * finishCommand restores revertTempDeci.
     */
    private boolean tempAdjusted;
    private int revertTempDeci;
    /**
     * pendingPmId and pendingParam hold the last sent command so finishCommand can render and
     * announce it.
     */
    private double pendingParam;
    /** 发送指令时的 systime；成功后若 systime 没变，状态刷新还没跟上，先本地乐观渲染。 */
    private String systimeAtSend = "";

    private ProgressDialog progressDialog;
    /**
     * Cleared only in onDestroy; runnables and late replies check it so they do no UI work after
     * destruction.
     */
    private boolean alive = true;
    private int pendingPmId = -1;

    // ---------- 空调状态后台刷新 ----------
    private final Runnable airStatusUpdater = new Runnable() {
        @Override
        public void run() {
            if (!alive) {
                return;
            }
            // Reloading now would overwrite the locked, pre-reply display; finishCommand consumes
            // the flag once the reply arrives.
            if (commandInFlight) {
                refreshPending = true;
                return;
            }
            loadState();
            refreshUi();
        }
    };

    // ---------- GetLastComfortData 主动查询 ----------
    private final Handler pollHandler = new Handler(Looper.getMainLooper());
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!alive) {
                return;
            }
            if (!YaYaWebService.isGetComfortReady()) {
                // Waits at least 500 ms, e.g. a remaining time of 120 ms still reschedules after
                // 500 ms.
                pollHandler.postDelayed(this, Math.max(YaYaWebService.getComfortRemaining(), 500));
                return;
            }
            YaYaWebService.markGetComfort();
            YaYaWebService.GetLastComfortData(
                    CarSet.get(AirControlActivity.this, "id", 0),
                    CarSet.get(AirControlActivity.this, "psd", ""),
                    CarSet.get(AirControlActivity.this, "systime", ""),
                    AirControlActivity.this, comfortHandler);
            // The next query is scheduled 10 s after sending, whether or not a reply has arrived.
            pollHandler.postDelayed(this, 10000);
        }
    };
    /**
     * Receives replies to both the set command (1801/1803/1804) and the query (1802) on the main
     * looper.
     */
    private final Handler comfortHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onComfortResult(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_control);

        // Looks up the system status bar height by resource name, falling back to 0, and uses it
        // as top padding.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusbar_height = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
        findViewById(R.id.parent_view).setPadding(0, statusbar_height, 0, 0);

        bindViews();
        bindClicks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        alive = true;
        // Registered on resume and cleared on pause, so AirStatus refreshes this screen while it
        // is in the foreground.
        AirStatus.setUpdateListener(airStatusUpdater);
        loadState();
        refreshUi();
        // Removing first keeps repeated resumes from running two polling loops at once.
        pollHandler.removeCallbacks(pollRunnable);
        pollHandler.post(pollRunnable);
    }

    @Override
    protected void onPause() {
        AirStatus.setUpdateListener(null);
        pollHandler.removeCallbacks(pollRunnable);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        alive = false;
        pollHandler.removeCallbacks(pollRunnable);
        // Drops queued replies so none reach onComfortResult after teardown.
        comfortHandler.removeCallbacksAndMessages(null);
        dismissProgress();
        super.onDestroy();
    }

    public void back(View view) {
        finish();
    }

    private void bindViews() {
        tvLzTemp = (TextView) findViewById(R.id.tv_lz_temp);
        tvRzTemp = (TextView) findViewById(R.id.tv_rz_temp);
        tvSetTemp = (TextView) findViewById(R.id.tv_set_temp);
        btnAuto = (TextView) findViewById(R.id.btn_auto);
        btnAc = (TextView) findViewById(R.id.btn_ac);
        tvPowerOff = (TextView) findViewById(R.id.tv_power_off);
        tvCycleIn = (TextView) findViewById(R.id.tv_cycle_in);
        tvCycleOut = (TextView) findViewById(R.id.tv_cycle_out);
        tvSeatLeft = (TextView) findViewById(R.id.tv_seat_left);
        tvSeatRight = (TextView) findViewById(R.id.tv_seat_right);
        ivPowerOff = (ImageView) findViewById(R.id.iv_power_off);
        ivCycleIn = (ImageView) findViewById(R.id.iv_cycle_in);
        ivCycleOut = (ImageView) findViewById(R.id.iv_cycle_out);
        ivSeatLeft = (ImageView) findViewById(R.id.iv_seat_left);
        ivSeatRight = (ImageView) findViewById(R.id.iv_seat_right);
        btnFanMinus = (ImageView) findViewById(R.id.btn_fan_minus);
        btnFanPlus = (ImageView) findViewById(R.id.btn_fan_plus);
        btnPowerOff = findViewById(R.id.btn_power_off);
        btnCycleIn = findViewById(R.id.btn_cycle_in);
        btnCycleOut = findViewById(R.id.btn_cycle_out);
        seatButtons = new TextView[]{
                (TextView) findViewById(R.id.btn_seat_0),
                (TextView) findViewById(R.id.btn_seat_1),
                (TextView) findViewById(R.id.btn_seat_2),
                (TextView) findViewById(R.id.btn_seat_3)
        };
        fanBars = new View[]{
                findViewById(R.id.bar_fan_1), findViewById(R.id.bar_fan_2),
                findViewById(R.id.bar_fan_3), findViewById(R.id.bar_fan_4),
                findViewById(R.id.bar_fan_5), findViewById(R.id.bar_fan_6),
                findViewById(R.id.bar_fan_7)
        };
        leftSeatBars = new View[]{
                findViewById(R.id.bar_seat_l_1), findViewById(R.id.bar_seat_l_2), findViewById(R.id.bar_seat_l_3)
        };
        rightSeatBars = new View[]{
                findViewById(R.id.bar_seat_r_1), findViewById(R.id.bar_seat_r_2), findViewById(R.id.bar_seat_r_3)
        };

        // AirProCode 第 0 位置位时隐藏整组座椅。
        int airProCode = CarSet.get(this, "AirProCode", 0);
        findViewById(R.id.group_seat).setVisibility((airProCode & 1) != 0 ? View.GONE : View.VISIBLE);
    }

    private void loadState() {
        lzTemp = CarSet.get(this, "lztemp", 0.0);
        rzTemp = CarSet.get(this, "rztemp", 0.0);
        // The setpoint is derived from the left zone: 22.46 becomes round(224.6)=225, i.e. 22.5 ℃,
        // while 35.0 becomes 350 and is clamped to 300.
        setTempDeci = clamp(Math.round(lzTemp * 10f), TEMP_MIN_DECI, TEMP_MAX_DECI);
        aswitch = CarSet.get(this, "aswitch", 0);
        aauto = CarSet.get(this, "aauto", 0);
        acOn = CarSet.get(this, "ac", 0);
        acycle = CarSet.get(this, "acycle", 0);
        wsgear = clamp(CarSet.get(this, "wsgear", 0), FAN_MIN, FAN_MAX);
        // Seat gears are clamped to 0..3 to match the four seat buttons and three bars per side.
        lshgear = clamp(CarSet.get(this, "lshgear", 0), 0, 3);
        rshgear = clamp(CarSet.get(this, "rshgear", 0), 0, 3);
    }

    // =========================================================================
    //  事件绑定
    // =========================================================================

    private void bindClicks() {
        // 温度 ±0.5℃：先本地显示，再发 PM7。
        findViewById(R.id.btn_temp_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -5 tenths is a 0.5 ℃ step down.
                changeSetTemp(-5);
            }
        });
        findViewById(R.id.btn_temp_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSetTemp(5);
            }
        });
        btnAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Auto can only be switched on from here; a tap while it is already on does
                // nothing.
                if (aauto != 0 || !readyForCommand()) return;
                sendCommand(PM_AUTO, 1, true);
            }
        });
        btnAc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!readyForCommand()) return;
                // Toggles: sends 1 when AC is off, 0 when on.
                sendCommand(PM_AC, acOn == 0 ? 1 : 0, true);
            }
        });
        btnFanMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFan(-1);
            }
        });
        btnFanPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFan(1);
            }
        });
        btnPowerOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sends 0, and only while the system is on.
                if (aswitch == 0 || !readyForCommand()) return;
                sendCommand(PM_SWITCH, 0, true);
            }
        });
        btnCycleIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each circulation button sends only its own mode, and only when not already
                // active.
                if (acycle == 1 || !readyForCommand()) return;
                sendCommand(PM_CYCLE, 1, true);
            }
        });
        btnCycleOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acycle == 0 || !readyForCommand()) return;
                sendCommand(PM_CYCLE, 0, true);
            }
        });
        for (int i = 0; i < seatButtons.length; i++) {
            final int level = i;
            seatButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends unless both sides already sit at this level; with left 2 and right 0,
                    // tapping level 2 still sends.
                    if (lshgear != level || rshgear != level) {
                        if (!readyForCommand()) return;
                        // 一个 PM10 同时写左右。
                        sendCommand(PM_SEAT_ALL, level, true);
                    }
                }
            });
        }
    }

    // =========================================================================
    //  乐观调节（返回前锁全部按钮，成功后立即刷新状态）
    // =========================================================================

    private void changeSetTemp(int deltaDeci) {
        // The range check comes before readyForCommand, so a tap past 16 or 30 ℃ (e.g. 300+5=305)
        // neither toasts nor sends.
        int newTemp = setTempDeci + deltaDeci;
        if (newTemp < TEMP_MIN_DECI || newTemp > TEMP_MAX_DECI || !readyForCommand()) {
            return;
        }
        // Kept so a failed reply can put the old setpoint back.
        revertTempDeci = setTempDeci;
        setTempDeci = newTemp;
        tempAdjusted = true;
        // Repaints the new setpoint before the reply arrives.
        refreshUi();
        // Sends degrees, e.g. 225 tenths becomes 22.5; temperature is the only command passing
        // false for showProgress.
        sendCommand(PM_TEMP_ALL, setTempDeci / 10.0d, false);
    }

    private void changeFan(int delta) {
        int newGear = wsgear + delta;
        // 风量指令最低 1 档
        if (newGear < 1 || newGear > FAN_MAX || !readyForCommand()) {
            return;
        }
        // From gear 1, minus is rejected because the command floor is 1; from gear 0, plus sends
        // 1.
        sendCommand(PM_FAN, newGear, true);
    }

    // =========================================================================
    //  指令发送
    // =========================================================================

    private boolean readyForCommand() {
        // Busy taps are ignored silently; the toast appears only when isSetComfortReady reports
        // false.
        if (commandInFlight) {
            return false;
        }
        if (!YaYaWebService.isSetComfortReady()) {
            Toast.makeText(this, R.string.frequent_operation, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void sendCommand(int pmId, double setPM, boolean showProgress) {
        // The lock is taken before the request so no second command can start until finishCommand
        // runs.
        commandInFlight = true;
        pendingPmId = pmId;
        pendingParam = setPM;
        // Snapshot compared in finishCommand to tell whether a status refresh arrived after
        // sending.
        systimeAtSend = CarSet.get(this, "systime", "");
        YaYaWebService.markSetComfort();
        // Created once and reused; non-cancelable so the user cannot dismiss it while the lock
        // holds.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getString(R.string.air_command_sending));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        YaYaWebService.SetComfortParam(
                CarSet.get(this, "id", 0),
                CarSet.get(this, "psd", ""),
                pmId, setPM, showProgress, this, comfortHandler);
    }

    private void onComfortResult(Message msg) {
        // 1802：GetLastComfortData 查询结果
        if (msg.what == 1802) {
            // A null payload becomes an empty string, which JSONObject rejects and
            // applyComfortQuery catches.
            applyComfortQuery(msg.obj != null ? String.valueOf(msg.obj) : "");
            return;
        }
        // 1804：指令已送达，正在执行
        if (msg.what == 1804) {
            if (alive && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage(getString(R.string.air_command_executing));
            }
            return;
        }

        // After destruction, only the lock and dialog are cleared; no toast or repaint follows.
        if (!alive) {
            dismissProgress();
            commandInFlight = false;
            return;
        }
        // 1803：请求超时
        if (msg.what == 1803) {
            finishCommand(false, getString(R.string.timeout));
            return;
        }
        // 1801：SetComfortParam 返回
        if (msg.what == 1801) {
            String message = msg.obj != null ? String.valueOf(msg.obj) : "";
            // Success only when the reply text equals the success_state string exactly; any other
            // text is shown as the error.
            boolean success = getString(R.string.success_state).equals(message);
            finishCommand(success, success ? null : message);
        }
    }

    private void applyComfortQuery(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Applied only when Code is 1 and an AirStatus field is present;
            // AirStatus.applyIfNewer receives it as a string.
            if (json.optInt("Code") == 1 && json.has("AirStatus")) {
                AirStatus.applyIfNewer(this, String.valueOf(json.get("AirStatus")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void finishCommand(boolean success, String errMsg) {
        // Snapshots the pending command before clearing the lock, since the fields are reset next.
        boolean adjusted = tempAdjusted;
        int rollbackTempDeci = revertTempDeci;
        int pmId = pendingPmId;
        double setPM = pendingParam;
        String sendSystime = systimeAtSend;
        commandInFlight = false;
        tempAdjusted = false;
        dismissProgress();
        if (!alive) {
            return;
        }
        if (success) {
            String currentSystime = CarSet.get(this, "systime", "");
            // A non-empty systime that changed since sending means fresher state is already in
            // CarSet, so it is reloaded and the deferred refresh is dropped; otherwise the sent
            // value is written locally.
            if (sendSystime != null && currentSystime != null
                    && currentSystime.length() > 0 && !currentSystime.equals(sendSystime)) {
                refreshPending = false;
                loadState();
            } else {
                applyOptimistic(pmId, setPM);
            }
            refreshUi();
            Toast.makeText(this, successText(pmId, setPM), Toast.LENGTH_SHORT).show();
        } else {
            // Only a failed temperature change rolls back the setpoint shown.
            if (adjusted) {
                setTempDeci = rollbackTempDeci;
            }
            // A refresh deferred during the command is applied now, since no optimistic write
            // replaced it.
            if (refreshPending) {
                refreshPending = false;
                loadState();
            }
            refreshUi();
            if (errMsg != null && errMsg.length() > 0) {
                Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void applyOptimistic(int pmId, double setPM) {
        // Rounds the parameter to an int, e.g. 3.0 becomes 3, for every command but temperature.
        int value = (int) Math.round(setPM);
        switch (pmId) {
            // Turning off also clears auto, in the fields and in CarSet.
            case PM_SWITCH:
                aswitch = 0;
                aauto = 0;
                CarSet.set(this, "aswitch", 0);
                CarSet.set(this, "aauto", 0);
                break;
            // Auto implies the system is on.
            case PM_AUTO:
                aauto = 1;
                aswitch = 1;
                CarSet.set(this, "aauto", 1);
                CarSet.set(this, "aswitch", 1);
                break;
            case PM_AC:
                acOn = value;
                CarSet.set(this, "ac", value);
                break;
            case PM_CYCLE:
                acycle = value;
                CarSet.set(this, "acycle", value);
                break;
            case PM_FAN:
                wsgear = value;
                CarSet.set(this, "wsgear", value);
                break;
            // Both zones take the sent setpoint; setTempDeci already holds it from changeSetTemp.
            case PM_TEMP_ALL:
                float temp = (float) setPM;
                lzTemp = temp;
                rzTemp = temp;
                CarSet.set(this, "lztemp", temp);
                CarSet.set(this, "rztemp", temp);
                break;
            case PM_SEAT_ALL:
                lshgear = value;
                rshgear = value;
                CarSet.set(this, "lshgear", value);
                CarSet.set(this, "rshgear", value);
                break;
            default:
                break;
        }
    }

    private String successText(int pmId, double setPM) {
        int value = (int) Math.round(setPM);
        switch (pmId) {
            case PM_SWITCH:
                return getString(R.string.air_turned_off);
            case PM_AUTO:
                return getString(R.string.air_auto_on);
            case PM_AC:
                return getString(value == 0 ? R.string.air_ac_off : R.string.air_ac_on);
            case PM_CYCLE:
                return getString(value == 1 ? R.string.air_inner_on : R.string.air_outer_on);
            case PM_FAN:
                return getString(R.string.air_fan_done);
            case PM_TEMP_ALL:
                return getString(R.string.air_temp_done);
            case PM_SEAT_ALL:
                // Level 0 reads as heat off; other levels go into the formatted air_heat_gear
                // string.
                return value == 0 ? getString(R.string.air_heat_off) : getString(R.string.air_heat_gear, value);
            default:
                return getString(R.string.success_state);
        }
    }

    // =========================================================================
    //  按钮渲染
    // =========================================================================

    private void refreshUi() {
        tvLzTemp.setText(formatTemp(lzTemp));
        tvRzTemp.setText(formatTemp(rzTemp));
        tvSetTemp.setText(formatTemp(setTempDeci / 10f));

        // 风扇加减图标固定青色；强度条前 wsgear 根点亮，其余灰色。
        tintIcon(btnFanMinus, COLOR_CYAN);
        tintIcon(btnFanPlus, COLOR_CYAN);
        paintBars(fanBars, wsgear);

        boolean autoOn = aauto != 0;
        // The Auto button gets a cyan background (clickable) while auto is off and highlighted
        // text while it is on.
        styleTextButton(btnAuto, !autoOn, autoOn);
        styleTextButton(btnAc, true, acOn != 0);

        // 右侧竖排：可点的项为青色底，当前状态项为灰底高亮字。
        boolean offOn = aswitch != 0;
        // Power-off is cyan while the system is on and highlighted once it is off; the circulation
        // rows follow the same pattern.
        styleGroup(btnPowerOff, tvPowerOff, ivPowerOff, offOn, !offOn);
        styleGroup(btnCycleIn, tvCycleIn, ivCycleIn, acycle != 1, acycle == 1);
        styleGroup(btnCycleOut, tvCycleOut, ivCycleOut, acycle != 0, acycle == 0);

        for (int i = 0; i < seatButtons.length; i++) {
            // A seat button highlights only when both sides sit at its level, so mixed levels
            // highlight none.
            boolean bright = lshgear == i && rshgear == i;
            styleTextButton(seatButtons[i], !bright, bright);
        }
        paintBars(leftSeatBars, lshgear);
        paintBars(rightSeatBars, rshgear);

        // 座椅标题与图标固定为青色。
        tvSeatLeft.setTextColor(COLOR_CYAN);
        tvSeatRight.setTextColor(COLOR_CYAN);
        tintIcon(ivSeatLeft, COLOR_CYAN);
        tintIcon(ivSeatRight, COLOR_CYAN);
    }

    private void styleTextButton(TextView button, boolean bright, boolean textHighlight) {
        button.setBackgroundResource(bright ? R.drawable.bg_air_rect_cyan : R.drawable.bg_air_rect_gray);
        button.setTextColor(textHighlight ? COLOR_ON : COLOR_OFF);
    }

    /** 右侧竖排按钮：bright 决定青/灰底，textHighlight 决定文字与图标颜色。 */
    private void styleGroup(View row, TextView label, ImageView icon, boolean bright, boolean textHighlight) {
        row.setBackgroundResource(bright ? R.drawable.bg_air_rect_cyan : R.drawable.bg_air_rect_gray);
        label.setTextColor(textHighlight ? COLOR_ON : COLOR_OFF);
        tintIcon(icon, textHighlight ? COLOR_ON : COLOR_OFF);
    }

    /** 强度条：前 level 根点亮（青色），其余灰色。 */
    private void paintBars(View[] bars, int level) {
        for (int i = 0; i < bars.length; i++) {
            // For example, level 3 on seven bars lights indexes 0..2 cyan and leaves 3..6 gray.
            bars[i].setBackgroundColor(i < level ? COLOR_CYAN : COLOR_BAR_OFF);
        }
    }

    /** 用 SRC_IN 把图标整体染成指定颜色。 */
    private void tintIcon(ImageView icon, int color) {
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    private String formatTemp(float celsius) {
        // Rounds to one decimal, then drops it when whole: 22.0 gives "22 °C", while 22.46 becomes
        // 22.5 and gives "22.5 °C"; Locale.US keeps the decimal point a dot.
        float rounded = Math.round(celsius * 10f) / 10f;
        if (Math.abs(rounded - Math.round(rounded)) < 0.05f) {
            return Math.round(rounded) + " °C";
        }
        return String.format(Locale.US, "%.1f °C", rounded);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Bounds are inclusive: clamp(350,160,300) gives 300 and clamp(-1,0,3) gives 0.
     */
    private int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }
}
