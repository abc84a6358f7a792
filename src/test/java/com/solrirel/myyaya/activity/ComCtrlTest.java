/*
 * Robolectric tests of the combined remote commands for account 10012345, whose list is held in
 * the server state; at the start it shows the single stored sequence 锁-开-锁. comCtrl logs in, opens
 * the more screen and builds the list screen through an ActivityController kept in a field, so a
 * test can take the screen through stop and restart to reload it. The tests run a stored command,
 * swipe a row to delete it, add plain and delayed commands, and hit the limit of ten. They also
 * check how the adapter turns codes such as 17-16 into text in each locale.
 */
package com.solrirel.myyaya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrirel.myyaya.AppTest;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.Run;
import com.solrirel.myyaya.adapter.ComCtrlAdapter;
import com.solrirel.myyaya.util.CarSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import host.Start;
import vehicleservice.State;

public class ComCtrlTest extends AppTest {

    private ActivityController<ComCtrlActivity> list;

    /** Logs in as A and opens the combined commands from the "more" screen. */
    private ComCtrlActivity comCtrl() throws Exception {
        MoreSetActivity more = MoreSetTest.more(mainScreen("10012345", "888888"));
        MoreSetTest.forgetStarted();
        Run.click(more, "组合遥控");
        // Built with Robolectric.buildActivity from the started intent rather than Start.open, so
        // the controller stays available.
        list = Robolectric.buildActivity(ComCtrlActivity.class, Run.started()).setup();
        return list.get();
    }

    /** Taps "添加" and builds the screen it starts. */
    private CombinationCBoxActivity add(ComCtrlActivity screen) throws Exception {
        Run.click(screen, "添加");
        return (CombinationCBoxActivity) Start.open(Run.started());
    }

    private List<State.ComCtrl> stored() {
        synchronized (service.state()) {
            // Copied while holding the state's lock, so the caller reads a snapshot that later
            // server changes do not alter.
            return new ArrayList<>(service.state().account(10012345).comCtrls);
        }
    }

    private void swipeLeft(ListView listView, View row) {
        // The vertical middle of the row, so every event lands on it.
        int y = row.getTop() + row.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // The finger moves from x 600 to 150 in steps of 150, one event every 20 ms after the down
        // time.
        int[][] moves = { { MotionEvent.ACTION_DOWN, 600 }, { MotionEvent.ACTION_MOVE, 450 }, { MotionEvent.ACTION_MOVE, 300 },
                { MotionEvent.ACTION_UP, 150 } };
        for (int i = 0; i < moves.length; i++) {
            // obtain takes the down time, event time, action, x, y and meta state; recycle returns
            // the event to Android's pool once it has been dispatched.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, moves[i][0], moves[i][1], y, 0);
            listView.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void listsRunsAndDeletesTheStoredCommands() throws Exception {
        ComCtrlActivity screen = comCtrl();
        ListView listView = screen.findViewById(R.id.listv);
        Run.until(() -> listView.getChildCount() == 1);
        Run.text(listView, "锁-开-锁");
        Run.text(listView, "lock-unlock-lock");

        // The doors are set unlocked first, so a locked state afterwards shows that the sequence,
        // which ends with lock, reached the vehicle.
        service.changeVehicle(10012345, v -> v.astate = 0);
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        Run.until(() -> screen.getString(R.string.control_success).equals(ShadowToast.getTextOfLatestToast()));
        synchronized (service.state()) {
            assertEquals("ComRemoteCtrl 1", service.state().account(10012345).vehicle.commands.get(0));
            assertEquals(1, service.state().account(10012345).vehicle.astate);
        }

        View row = listView.getChildAt(0);
        View delete = row.findViewById(R.id.delete_action);
        // The delete action stays hidden until a left swipe reveals it.
        assertEquals(View.GONE, delete.getVisibility());
        swipeLeft(listView, row);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        Run.until(() -> screen.findViewById(R.id.please_click).getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());
        // Deleting removes the command both from the server and from the local copy kept in CarSet
        // under comremote.
        assertFalse(CarSet.get(screen, "comremote", "").contains("锁-开-锁"));
    }

    @Test
    public void addsASequenceAndADelayedCommand() throws Exception {
        ComCtrlActivity screen = comCtrl();
        CombinationCBoxActivity add = add(screen);
        Run.click(add, "确定");
        assertEquals(add.getString(R.string.meishuju), ShadowToast.getTextOfLatestToast());
        // An empty command is refused with the meishuju toast; the screen stays open and no
        // AddComRemoteCtrl call is made.
        assertFalse(add.isFinishing() || service.state().calls.contains("AddComRemoteCtrl"));

        Run.type(add, R.id.et_input_name, "出门");
        Run.click(add, R.id.tv_close);
        Run.click(add, R.id.tv_open);
        Run.click(add, R.id.tv_close);
        // Close, open, close builds lock-unlock-lock; minus drops the last step, which leaves
        // lock-unlock.
        Run.click(add, R.id.tv_minus);
        assertEquals("lock-unlock", ((TextView) add.findViewById(R.id.tv_content)).getText().toString());
        Run.click(add, "确定");
        Run.until(add::isFinishing);
        assertEquals(add.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());

        add = add(screen);
        Run.type(add, R.id.et_input_name, "稍后开");
        Run.click(add, "延时开关锁");
        Run.click(add, "开锁");
        GridView seconds = add.findViewById(R.id.rcyle);
        // The seconds grid has 15 cells, and the fifth one holds 5 seconds.
        Run.until(() -> seconds.getChildCount() == 15);
        // the cell takes the tap; its check box is not clickable
        Run.text(seconds, "5秒");
        seconds.getChildAt(4).performClick();
        Run.click(add, "确定");
        Run.until(add::isFinishing);
        List<State.ComCtrl> stored = stored();
        // In the stored codes 17 is lock and 16 is unlock, so lock-unlock is 17-16, and an unlock
        // delayed by 5 s is *-16-5. Index 0 is the sequence that was already stored.
        assertEquals("17-16", stored.get(1).cmds);
        assertEquals("出门", stored.get(1).name);
        assertEquals("*-16-5", stored.get(2).cmds);

        // Stop and restart make the list screen load again, now with three rows.
        list.pause().stop().restart().start().resume();
        ListView listView = screen.findViewById(R.id.listv);
        Run.until(() -> listView.getChildCount() == 3);
        Run.text(listView, "稍后开");
        Run.text(listView, "unlock-5S");
    }

    @Test
    public void eleventhIsRefused() throws Exception {
        synchronized (service.state()) {
            // Nine more commands, c2 to c10, bring the account to ten with the one already stored.
            // Each takes the next id from nextComId.
            for (int i = 2; i <= 10; i++) {
                service.state().account(10012345).comCtrls.add(new State.ComCtrl(service.state().nextComId++, "c" + i, "17"));
            }
        }
        ComCtrlActivity screen = comCtrl();
        Run.click(screen, "添加");
        assertEquals(screen.getString(R.string.control_menu), ShadowToast.getTextOfLatestToast());
        // At ten, the add screen is not opened at all.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The row text: 17 lock, 16 unlock; a "*-" delayed command ends with its seconds unit. */
    @Test
    public void decodesTheCommandText() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String cmds : new String[] { "17-16-17", "*-17-3", "*-16-15" }) {
            Map<String, Object> row = new HashMap<>();
            row.put("id", 1);
            row.put("name", "n");
            row.put("cmds", cmds);
            rows.add(row);
        }
        ComCtrlAdapter adapter = new ComCtrlAdapter(RuntimeEnvironment.getApplication(), rows);
        String[] english = { "lock-unlock-lock", "lock-3S", "unlock-15S" };
        String[] chinese = { "关-开-关", "关锁-3秒", "开锁-15秒" };
        // The adapter text depends on the default locale when getView runs. The old locale is
        // restored in finally so that later tests keep it.
        Locale before = Locale.getDefault();
        try {
            for (int i = 0; i < rows.size(); i++) {
                Locale.setDefault(Locale.US);
                assertEquals(english[i], zuhe(adapter, i));
                Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
                // Chinese uses 关 and 开 for a sequence but 关锁 and 开锁 when a delay follows, with 秒
                // for seconds.
                assertEquals(chinese[i], zuhe(adapter, i));
            }
        } finally {
            Locale.setDefault(before);
        }
    }

    private static String zuhe(ComCtrlAdapter adapter, int position) {
        // A null convert view makes the adapter inflate a new row.
        View row = adapter.getView(position, null, null);
        return ((TextView) row.findViewById(R.id.zuhe_text)).getText().toString();
    }
}
