/*
 * Checks a subsystem's settings screen against a hub object with one subsystem, id 2, whose fields
 * the app reads and writes. setUp points the data manager's hostId at that subsystem. open waits
 * until the exit time text is filled, which marks the times as loaded. Each test then toggles,
 * picks a time or checks the refusals, and reads the result both on the hub's subsystem and on
 * screen. tearDown restores the permission flags on the shared data manager.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.UserSession;

/**
 * A subsystem's settings (the main screen's "more" on a subsystem page): the screen shows the subsystem's times as
 * the hub keeps them, switches auto arm on at the hub, and moves an auto arm time that equals the enabled auto
 * disarm time on by a minute; a restricted hub user is told he may not.
 */
@RunWith(RobolectricTestRunner.class)
public class SubsysSettingActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001605";

    private CloudStandIn cloud;
    private AxiomHub.SubSystem subsystem;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-PWA32-HS", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        AxiomHub hub = new AxiomHub(SERIAL);
        subsystem = new AxiomHub.SubSystem();
        // exitDelay 45 is the value the screen must show, formatted, once the times have loaded.
        subsystem.id = 2;
        subsystem.exitDelay = 45;
        hub.subSystems.add(subsystem);
        AxiomHub.add(hub);
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        data.deviceId = SERIAL;
        data.deviceSerial = SERIAL;
        // hostId picks which subsystem the screen loads, so 2 makes it show the one added above.
        data.hostId = 2;
    }

    @After
    public void tearDown() {
        // The data manager is a singleton that outlives the test, so the flags the restricted-user
        // test changes are put back here.
        AxiomHubDataManager.getInstance().isRestricted = false;
        AxiomHubDataManager.getInstance().hasPermission = true;
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SubsysSettingActivity open() throws InterruptedException {
        SubsysSettingActivity activity = Robolectric.buildActivity(SubsysSettingActivity.class).setup().get();
        // The exit time field stays empty until the subsystem's times arrive from the hub, so a
        // non-empty field means loading has finished.
        waitFor(() -> !text(activity, R.id.tv_exit_time).isEmpty());
        return activity;
    }

    @Test
    public void switchesAutoArmOnAtTheHub() throws Exception {
        SubsysSettingActivity activity = open();
        assertEquals(StringUtils.formatSeconds(45), text(activity, R.id.tv_exit_time));
        // With auto arm off the time row is hidden. The same row becomes visible once the toggle
        // has been applied at the hub.
        assertEquals(View.GONE, activity.findViewById(R.id.ly_auto_arm_time).getVisibility());

        activity.findViewById(R.id.iv_auto_arm).performClick();

        // The test waits for the hub's flag and for the row to show, since the screen updates only
        // after the hub has answered.
        waitFor(() -> subsystem.autoArmingEnable
                && activity.findViewById(R.id.ly_auto_arm_time).getVisibility() == View.VISIBLE);
        assertTrue(subsystem.autoArmingEnable);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_auto_arm_time).getVisibility());
    }

    @Test
    public void anArmTimeEqualToTheDisarmTimeMovesOnAMinute() throws Exception {
        // Both times are enabled and the disarm time is 08:00. The arm time 18:00 is shown first
        // to prove the screen reflects the hub's values.
        subsystem.autoArmingEnable = true;
        subsystem.autoArming = "18:00";
        subsystem.autoDisarmingEnable = true;
        subsystem.autoDisarming = "08:00";
        SubsysSettingActivity activity = open();
        assertEquals("18:00", text(activity, R.id.tv_auto_arm_time));

        activity.findViewById(R.id.ly_auto_arm_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picking 08:00 makes the arm time equal the enabled disarm time. The saved value becomes
        // 08:01, on the hub and on screen.
        picker.updateTime(8, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> "08:01".equals(text(activity, R.id.tv_auto_arm_time)));
        assertEquals("08:01", subsystem.autoArming);
        assertEquals("08:01", text(activity, R.id.tv_auto_arm_time));
    }

    @Test
    public void aSubsystemTheHubDoesNotListShowsTheConfigError() throws Exception {
        // the screen is opened for subsystem 1, but the hub's time list has subsystem 2 only
        AxiomHubDataManager.getInstance().hostId = 1;
        // This builds the screen directly rather than through open, because with hostId 1 the exit
        // time never fills in and open would wait the whole 10 seconds.
        SubsysSettingActivity activity = Robolectric.buildActivity(SubsysSettingActivity.class).setup().get();
        String error = activity.getString(R.string.subsys_time_config_error);

        // The test waits for both the config error toast and the waiting dialog closing, since the
        // error path must also dismiss the dialog.
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertFalse("the waiting dialog closes", ShadowDialog.getLatestDialog().isShowing());
        // Nothing from subsystem 2 is shown in place of the subsystem the hub does not list.
        assertTrue(text(activity, R.id.tv_exit_time).isEmpty());
    }

    @Test
    public void aRestrictedUserMayNotChangeTheSettings() throws Exception {
        // A restricted user without permission must be stopped before anything is sent.
        AxiomHubDataManager.getInstance().isRestricted = true;
        AxiomHubDataManager.getInstance().hasPermission = false;
        SubsysSettingActivity activity = open();

        activity.findViewById(R.id.iv_auto_arm).performClick();
        // One idle is enough because the refusal happens on the device, with no answer from the
        // hub to wait for.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        // The hub's flag stays false, so no change was sent.
        assertFalse(subsystem.autoArmingEnable);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
