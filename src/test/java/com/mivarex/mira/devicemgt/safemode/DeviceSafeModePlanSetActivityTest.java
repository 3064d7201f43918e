/*
 * Runs the safe-mode schedule page against a cloud started fresh for each test. Each cloud holds
 * one account, one device and one existing weekday 08:00 AT_HOME entry, and the device is
 * registered with DeviceManager. open passes the serial and the entry through intent extras, and
 * confirm taps the title bar's save action. The saving test then pumps the main looper until the
 * page finishes. The refusal test checks for a dialog right after confirm, and checks that the
 * cloud list is still null and the device's list still has one entry.
 */
package com.mivarex.mira.devicemgt.safemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceSafeModePlan;
import com.videogo.widget.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import unnamed.ApiRequestSender;
import unnamed.DeviceManager;

/**
 * A safe-mode schedule entry: a new entry with its mode picked on the page is saved with the
 * device's list on the cloud and handed back; an entry switching to another mode at the same
 * time and day as an existing one is refused with a dialog and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSafeModePlanSetActivityTest {

    private static final String ACCOUNT = "safemode@example.com";
    private static final String SERIAL = "A1S000123";
    /**
     * Started in setUp and stopped in tearDown, so each test sees only what setUp seeds.
     */
    private CloudStandIn cloud;
    /**
     * The same object registered with DeviceManager, so assertions on its safeModePlans see the
     * list the page changed.
     */
    private DeviceInfoEx device;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "A1S", 1);
        ApiRequestSender.getInstance().setSessionId(cloud.openSession(ACCOUNT));
        device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        // Entry 1 covers days 1 to 5 at 08:00. The refusal test's day 3 at 08:00 collides with it,
        // while the saving test's 22:00 on days 6,7 does not.
        device.safeModePlans.add(plan(1, "08:00", "1,2,3,4,5", "AT_HOME"));
        DeviceManager.getInstance().addDeviceInfo(device, false);
        // Clears dialogs left by earlier tests, so getLatestAlertDialog only sees one this page
        // raised.
        ShadowAlertDialog.reset();
    }

    @After
    public void tearDown() {
        // Takes the device back out of the shared DeviceManager singleton and clears the session,
        // so the next test starts without them.
        DeviceManager.getInstance().removeDevices(Collections.singletonList(device), false);
        ApiRequestSender.getInstance().setSessionId("");
        cloud.stop();
    }

    /**
     * Sets only id, time, days and safeMode; days is a comma-separated list of day numbers.
     */
    private static DeviceSafeModePlan plan(int id, String time, String days, String mode) {
        DeviceSafeModePlan plan = new DeviceSafeModePlan();
        plan.id = id;
        plan.time = time;
        plan.days = days;
        plan.safeMode = mode;
        return plan;
    }

    private DeviceSafeModePlanSetActivity open(DeviceSafeModePlan newPlan) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSafeModePlanSetActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL);
        intent.putExtra("com.videogo.EXTRA_DEVICE_SAFEMODE_PLAN", newPlan);
        // setup() runs the activity through create, start and resume, so its views are ready to
        // click.
        return Robolectric.buildActivity(DeviceSafeModePlanSetActivity.class, intent).setup().get();
    }

    /**
     * The save action is the first child of the title bar's right layout, and clicking it is the
     * same as tapping confirm.
     */
    private static void confirm(DeviceSafeModePlanSetActivity page) {
        ((TitleBar) page.findViewById(R.id.title_bar)).getRightLayout().getChildAt(0).performClick();
    }

    @Test
    public void newEntryIsSavedWithTheList() throws InterruptedException {
        DeviceSafeModePlanSetActivity page = open(plan(2, "22:00", "6,7", "AT_SLEEP"));
        // Days 6,7 show as the weekend string and AT_SLEEP checks the asleep box, so the passed
        // entry is shown before any change.
        assertEquals(page.getString(R.string.weekend), ((TextView) page.findViewById(R.id.date_state)).getText().toString());
        assertTrue(((CheckBox) page.findViewById(R.id.asleep_checkbox)).isChecked());

        // Picks the out-door mode, so the saved entry must differ from the AT_SLEEP one passed in.
        page.findViewById(R.id.out_door_layout).performClick();
        confirm(page);
        // The save reaches the cloud asynchronously. The loop runs posted main-thread work every
        // 20 ms, up to 200 rounds or about 4 seconds, until the page finishes.
        for (int i = 0; i < 200 && !page.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The page hands back the saved entry under the same extra key it was opened with.
        DeviceSafeModePlan saved = shadowOf(page).getResultIntent().getParcelableExtra("com.videogo.EXTRA_DEVICE_SAFEMODE_PLAN");
        assertEquals("OUT_DOOR", saved.safeMode);
        String onCloud = cloud.safeModePlans(SERIAL);
        // The cloud must hold both the seeded AT_HOME entry and the new 22:00 OUT_DOOR one, so the
        // page sent the whole list and not only the new entry.
        assertTrue(onCloud, onCloud.contains("\"AT_HOME\"") && onCloud.contains("\"OUT_DOOR\"") && onCloud.contains("22:00"));
        // One seeded entry plus the new one.
        assertEquals(2, device.safeModePlans.size());
    }

    @Test
    public void otherModeAtTheSameTimeIsRefused() {
        // 08:00 on day 3 falls inside the existing entry's days 1 to 5, but asks for OUT_DOOR
        // instead of AT_HOME.
        DeviceSafeModePlanSetActivity page = open(plan(2, "08:00", "3", "OUT_DOOR"));
        confirm(page);

        // Checked right after the click, with no looper pumping or waiting.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // Null means the cloud never received a list for this serial.
        assertNull(cloud.safeModePlans(SERIAL));
        assertEquals(1, device.safeModePlans.size());
    }
}
