/*
 * Tests of the air-control screen, reached from the more-settings page. One test sends each
 * comfort command in turn, waiting out the app's rate limit before each. It checks both the toast
 * and the comfort state the service recorded. It then changes that state without a command and
 * waits for the screen to show it. The other test leaves the vehicle's acc flag unset and checks
 * that the screen is refused and no command is sent.
 */
package com.solrirel.myyaya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.solrirel.myyaya.AppTest;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.Run;
import com.solrirel.myyaya.util.YaYaWebService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Start;
import vehicleservice.State;

public class AirControlTest extends AppTest {

    /**
     * The comfort state of account 10012345's vehicle; the tests read and change it while holding
     * the service state's lock.
     */
    private State.Comfort comfort() {
        return service.state().account(10012345).vehicle.comfort;
    }

    /**
     * Counts every SetComfortParam request in the service's call log, read under the state lock.
     */
    private long sets() {
        synchronized (service.state()) {
            return service.state().calls.stream().filter("SetComfortParam"::equals).count();
        }
    }

    /**
     * Returns the text a TextView on the screen shows, as a String for comparison.
     */
    private static String shown(AirControlActivity air, int id) {
        return ((TextView) air.findViewById(id)).getText().toString();
    }

    /** Waits out the rate limit, taps the button and waits for the command's success text. */
    private static void command(AirControlActivity air, int button, String result) {
        // Waits on the app's own rate-limit flag first, so the tap is not refused as too frequent.
        Run.until(YaYaWebService::isSetComfortReady);
        Run.click(air, button);
        // The command counts as done once its success text is the latest toast.
        Run.until(() -> result.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commandsReachTheVehicleAndPollingShowsItsState() throws Exception {
        synchronized (service.state()) {
            // Setting acc to true lets the air-control screen open, as the engine-off test shows
            // by contrast.
            service.state().account(10012345).vehicle.acc = true;
        }
        MainActivity main = mainScreen("10012345", "888888");
        MoreSetActivity more = MoreSetTest.more(main);
        MoreSetTest.forgetStarted();
        Run.click(more, "空调控制");
        AirControlActivity air = (AirControlActivity) Start.open(Run.started());
        // The set temperature starts at 24 °C, and the plus tap below raises it by 0.5.
        assertEquals("24 °C", shown(air, R.id.tv_set_temp));

        command(air, R.id.btn_auto, air.getString(R.string.air_auto_on));
        // a second tap within five seconds is refused by the screen
        Run.click(air, R.id.btn_ac);
        assertEquals(air.getString(R.string.frequent_operation), ShadowToast.getTextOfLatestToast());
        // The refused tap sent nothing, so only the auto command has reached the service.
        assertEquals(1, sets());

        command(air, R.id.btn_ac, air.getString(R.string.air_ac_on));
        command(air, R.id.btn_temp_plus, air.getString(R.string.air_temp_done));
        // a push of the earlier command may land after this one is sent and show its state first
        Run.until(() -> "24.5 °C".equals(shown(air, R.id.tv_set_temp)));
        command(air, R.id.btn_fan_plus, air.getString(R.string.air_fan_done));
        command(air, R.id.btn_cycle_in, air.getString(R.string.air_inner_on));
        command(air, R.id.btn_seat_2, air.getString(R.string.air_heat_gear, 2));
        synchronized (service.state()) {
            State.Comfort c = comfort();
            // After the auto, AC, fan and inner-cycle commands, each of those flags and gears
            // reads 1, and the seat command set both seat gears to 2.
            assertEquals("aswitch ac wsgear acycle", "1 1 1 1", c.aswitch + " " + c.ac + " " + c.wsgear + " " + c.acycle);
            assertEquals(24.5, c.lztemp, 0);
            assertEquals("2 2", c.lshgear + " " + c.rshgear);
        }
        command(air, R.id.btn_cycle_out, air.getString(R.string.air_outer_on));
        command(air, R.id.btn_power_off, air.getString(R.string.air_turned_off));
        synchronized (service.state()) {
            // Outer cycle and power off bring aswitch and acycle back to 0, so their sum is 0.
            assertEquals(0, comfort().aswitch + comfort().acycle);
        }

        // a change the vehicle reports without a push reaches the screen through GetLastComfortData
        synchronized (service.state()) {
            // Changing the temperature, bumping the record id and moving its time a minute later
            // make this a newer record, which the screen's polling then shows.
            comfort().lztemp = 27;
            comfort().sysid++;
            comfort().systime += 60_000L;
        }
        Run.until(() -> "27 °C".equals(shown(air, R.id.tv_lz_temp)));
        // Eight commands succeeded: auto, AC, temperature, fan, inner cycle, seat, outer cycle and
        // power off. Polling added no further set requests.
        assertEquals(8, sets());
    }

    @Test
    public void engineOffIsRefused() throws Exception {
        MoreSetActivity more = MoreSetTest.more(mainScreen("10012345", "888888"));
        MoreSetTest.forgetStarted();
        Run.click(more, "空调控制");
        // Without acc, the tap must give the acc toast, start no activity and send no command.
        assertEquals(more.getString(R.string.air_need_acc), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(service.state().calls.contains("SetComfortParam"));
    }
}
