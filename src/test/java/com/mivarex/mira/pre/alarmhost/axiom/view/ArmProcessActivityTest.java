/*
 * Drives the hub main screen and the arm process screen it starts, against a local cloud and an
 * AxiomHub registered by serial. setUp builds a hub with two subsystems and one zone each,
 * registers it, and points the device list and the shared AxiomHubDataManager at it; tearDown
 * empties those singletons and stops the cloud so no state reaches the next test. Each test taps a
 * button on a main-screen page and catches the ArmProcessActivity intent the main screen starts.
 * It then builds that screen from the intent and polls with waitFor, which advances the main
 * looper's clock, until the hub's state or the screen settles.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.main.AxiomMainNewActivity;
import com.mivarex.mira.pre.alarmhost.axiom.main.AxiomMainNewAdapter;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.DeviceManager;
import unnamed.AxiomHubDataManager;
import unnamed.UserSession;

/**
 * Arming from the hub main screen on a hub that runs an arm process: the main screen checks the hub's faults, then
 * opens the arm process screen, which counts the exit delay down until the hub reports the subsystems armed.
 * A fault the hub lets arm with is shown first and arming goes on when confirmed; the disarm link stops an arm
 * during the exit delay; the clear button clears a subsystem's alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class ArmProcessActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001602";

    /**
     * Kept so tests can set exit delays, faults and alarms before a screen opens, and then read
     * the arming and alarm state that the screens' requests leave on it.
     */
    private CloudStandIn cloud;
    private AxiomHub hub;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The cloud is started and the app pointed at it first, because the account, the device
        // and the session below are all created on it.
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-PWA32-HS", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        hub = new AxiomHub(SERIAL);
        // With this flag set, the main screen goes through the arm process screen, which every
        // arming test here waits for.
        hub.armProcess = true;
        // Subsystem and zone ids run 1 and 2, and each zone's subSystemNo is its own id, so zone
        // index 0 belongs to subsystem 1 and index 1 to subsystem 2. The main screen then has
        // three pages: all subsystems at 0, then one per subsystem, which is why openMain waits
        // for a count of 3.
        for (int id = 1; id <= 2; id++) {
            AxiomHub.SubSystem s = new AxiomHub.SubSystem();
            s.id = id;
            hub.subSystems.add(s);
            AxiomHub.Zone z = new AxiomHub.Zone();
            z.id = id;
            z.name = "Zone " + id;
            z.subSystemNo = id;
            hub.zones.add(z);
        }
        AxiomHub.add(hub);
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        device.setModel("DS-PWA32-HS");
        // The device list holds only this hub's record, with the same serial and model the cloud
        // account was given.
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        data.deviceId = SERIAL;
        data.deviceSerial = SERIAL;
    }

    @After
    public void tearDown() {
        // subSysStatusList lives on the singleton, so without this clear one test's statuses would
        // still be there in the next.
        AxiomHubDataManager.getInstance().subSysStatusList.clear();
        DeviceManager.getInstance().clearDeviceList(false);
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void armingAwayCountsTheExitDelayDownUntilTheHubIsArmed() throws Exception {
        for (AxiomHub.SubSystem s : hub.subSystems) {
            // A one-second exit delay gives a single visible countdown value, "1", and still lets
            // the arm finish well inside waitFor's 15-second bound.
            s.exitDelay = 1;
        }
        AxiomMainNewActivity main = openMain();
        // Page 0 is the all-subsystems page, so away arms both subsystems.
        page(main, 0).getAwayText().performClick();

        ArmProcessActivity process = awaitArmProcess(main);
        TextView time = process.findViewById(R.id.tv_time);
        // waitFor gives up silently at its time bound; if the text never appears, the assertion
        // below is what fails.
        waitFor(() -> time.length() > 0);
        assertEquals("the exit delay counts down", "1", time.getText().toString());
        assertEquals(View.VISIBLE, process.findViewById(R.id.rly_time).getVisibility());
        waitFor(process::isFinishing);
        assertTrue("the screen closes once the hub reports both armed", process.isFinishing());
        TextView status = process.findViewById(R.id.tv_status);
        // The status text holds one success line per subsystem, in id order, joined by a newline.
        assertEquals(process.getString(R.string.subsys_arm_success_format, "1") + "\n"
                + process.getString(R.string.subsys_arm_success_format, "2"), status.getText().toString());
        assertEquals("away", hub.subSystem(1).arming);
        assertEquals("away", hub.subSystem(2).arming);
    }

    @Test
    public void aFaultTheHubArmsWithIsShownAndArmingGoesOnWhenConfirmed() throws Exception {
        // The fault is on zone index 0, named "Zone 1", in subsystem 1. The warning's message
        // starts with that name and ends with the continue tip.
        hub.zones.get(0).fault = "zoneOpen";
        AxiomMainNewActivity main = openMain();
        // Page 1 is subsystem 1's own page, so only subsystem 1 arms stay and subsystem 2 stays
        // disarmed, as the last assertion checks.
        page(main, 1).getStayText().performClick();

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(warning).getMessage().toString();
        assertTrue(message, message.startsWith("Zone 1 "));
        assertTrue(message, message.endsWith(main.getString(R.string.continue_arm_tip)));
        // Only after this confirm does the main screen go on to start the arm process screen.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ArmProcessActivity process = awaitArmProcess(main);
        assertEquals("the process follows subsystem 1", 1,
                process.getIntent().getIntExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", 0));
        waitFor(process::isFinishing);
        assertEquals(main.getString(R.string.arm_success), ShadowToast.getTextOfLatestToast());
        assertEquals("stay", hub.subSystem(1).arming);
        assertEquals("disarm", hub.subSystem(2).arming);
    }

    @Test
    public void theDisarmLinkStopsAnArmDuringTheExitDelay() throws Exception {
        // A 60-second exit delay keeps the process counting down long enough for the disarm tap to
        // land before the arm completes.
        hub.subSystem(1).exitDelay = 60;
        hub.subSystem(2).exitDelay = 60;
        AxiomMainNewActivity main = openMain();
        page(main, 0).getAwayText().performClick();
        ArmProcessActivity process = awaitArmProcess(main);
        TextView time = process.findViewById(R.id.tv_time);
        waitFor(() -> time.length() > 0);
        assertEquals("60", time.getText().toString());
        assertFalse(process.isFinishing());

        // The disarm tap during the countdown leaves both subsystems disarmed on the hub and
        // closes the screen.
        process.findViewById(R.id.tv_disarm).performClick();
        waitFor(process::isFinishing);
        assertTrue(process.isFinishing());
        assertEquals("disarm", hub.subSystem(1).arming);
        assertEquals("disarm", hub.subSystem(2).arming);
    }

    @Test
    public void clearingASubsystemsAlarm() throws Exception {
        // Subsystem 2 and its zone (index 1, subSystemNo 2) are both put in alarm, so the test can
        // check that clearing reaches the zone too.
        hub.subSystem(2).alarm = true;
        hub.zones.get(1).alarm = true;
        AxiomMainNewActivity main = openMain();
        // Page 2 is subsystem 2's own page, and its clear button sends the clear for that
        // subsystem.
        page(main, 2).getClearText().performClick();
        waitFor(() -> !hub.subSystem(2).alarm);
        assertFalse(hub.subSystem(2).alarm);
        assertFalse(hub.zones.get(1).alarm);
        // The toast is waited for on its own, because it can show after the hub's state has
        // already changed.
        waitFor(() -> main.getString(R.string.delete_alarm_send).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.delete_alarm_send), ShadowToast.getTextOfLatestToast());
    }

    private AxiomMainNewActivity openMain() throws InterruptedException {
        // setup() runs the activity through create, start and resume, but the pages are filled
        // only after the hub answers, hence the wait.
        AxiomMainNewActivity main = Robolectric.buildActivity(AxiomMainNewActivity.class).setup().get();
        RecyclerView pages = main.findViewById(R.id.rv_content);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 3);
        return main;
    }

    /** The page at position (0: all subsystems, then one per subsystem), scrolled to and laid out. */
    private static AxiomMainNewAdapter.ViewHolder page(AxiomMainNewActivity main, int position) throws InterruptedException {
        RecyclerView pages = main.findViewById(R.id.rv_content);
        // scrollToPosition only requests a layout; the view holder exists once the looper has run
        // that layout pass.
        pages.scrollToPosition(position);
        waitFor(() -> pages.findViewHolderForAdapterPosition(position) != null);
        return (AxiomMainNewAdapter.ViewHolder) pages.findViewHolderForAdapterPosition(position);
    }

    private static ArmProcessActivity awaitArmProcess(AxiomMainNewActivity main) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it pulled, since a local captured by
        // a lambda must be effectively final.
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes each intent it returns, so any other screens the main
        // screen starts are dropped while polling until the arm process intent comes up.
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null && started[0].getComponent() != null
                && ArmProcessActivity.class.getName().equals(started[0].getComponent().getClassName()));
        assertNotNull("the arm process screen is opened", started[0]);
        assertEquals(ArmProcessActivity.class.getName(), started[0].getComponent().getClassName());
        // The screen is built from the captured intent, so it receives the extras the main screen
        // put on it, such as the subsystem id the second test reads.
        return Robolectric.buildActivity(ArmProcessActivity.class, started[0]).setup().get();
    }

    /** Lets the hub answer and the screens' timers run (100 ms of the main looper's clock a step). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop is bounded at 15 seconds of wall time. Each step advances the looper clock by
        // 100 ms and then sleeps 20 ms of real time, so work on other threads can post its
        // results. A one-second exit delay therefore takes about ten steps of looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
