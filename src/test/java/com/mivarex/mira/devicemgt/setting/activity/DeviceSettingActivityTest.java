/*
 * Exercises several rows of the settings page against a cloud that gives the camera
 * support_timezone and support_sleep. setUp refreshes the device into DeviceManager, and each test
 * opens the page by serial and polls until the row holder it wants is bound. Switch rows are
 * checked both with the cloud answering and with it stopped after the row is found. Rows that open
 * other pages are checked through the intents they start, and the time-zone result is handed back
 * by hand. tearDown resets alarm duration and sleep status on the shared device object, because
 * DeviceManager is not cleared here.
 */
package com.mivarex.mira.devicemgt.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.devicelist.ChooseTimeZoneActivity;
import com.mivarex.mira.devicelist.TimeZoneData;
import com.mivarex.mira.add.commons.widget.HikSwitchButton;
import com.mivarex.mira.devicemgt.setting.holder.AlarmDurationHolder;
import com.mivarex.mira.devicemgt.setting.holder.DeviceSleepHolder;
import com.mivarex.mira.devicemgt.setting.holder.DeviceTimeHolder;
import com.mivarex.mira.pre.alarmhost.activity.AlarmTimeSettingActivity;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.DeviceManager;
import unnamed.TimeFormatter;
import unnamed.UserSession;

/**
 * The device settings page (route /hikConnectModule/device/setting, key_device_id = serial) lists
 * the device's setting rows; the time row opens the time-zone chooser and the zone picked there is
 * set on the device through the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {

    private static final String OWNER = "owner@example.com";
    private static final String SERIAL = "D12345678";
    private CloudStandIn cloud;
    /**
     * The shared DeviceManager copy: tests set its fields before opening the page and read what
     * the page wrote back.
     */
    private DeviceInfoEx device;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(OWNER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "DS-2CD2143G0-I", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        // Set before the refresh, so the refreshed device carries both capabilities.
        cloud.setCapabilities(SERIAL, "{\"support_timezone\":1,\"support_sleep\":1}");
        CameraMgtCtrl.refreshDevice(SERIAL);
        device = DeviceManager.getInstance().getDeviceBySerial(SERIAL);
    }

    @After
    public void tearDown() {
        // Resets the fields the tests change, alarm duration to -1 and sleep to 0, because the
        // device object stays in DeviceManager after each test.
        device.getExtStatus().alarmDuration = -1;
        device.setSleepStatus(0);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Up to 400 rounds of a 25 ms sleep and 20 ms of main-looper time. It returns quietly on
     * timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Starts the page with key_device_id set to the serial, and setup() runs it to resumed.
     */
    private DeviceSettingActivity openSettings() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("key_device_id", SERIAL);
        return Robolectric.buildActivity(DeviceSettingActivity.class, start).setup().get();
    }

    /**
     * Polls the page's rows until a holder of the given class is bound, then asserts it is there,
     * since await never fails on its own.
     */
    private static <T extends com.mivarex.mira.devicemgt.setting.holder.AbstractSettingHolder> T row(
            DeviceSettingActivity activity, Class<T> holderClass) throws InterruptedException {
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        await(() -> DeviceSettingPresenter.findHolder(holderClass, rows) != null);
        T row = DeviceSettingPresenter.findHolder(holderClass, rows);
        assertNotNull(row);
        return row;
    }

    /** A switch row (sleep) sets the switch on the cloud's device and shows it on. */
    @Test
    public void sleepSwitchRowTurnsSleepOnThroughTheCloud() throws Exception {
        // Sleep starts off, so the click must turn it on.
        device.setSleepStatus(0);
        DeviceSleepHolder sleepRow = row(openSettings(), DeviceSleepHolder.class);
        HikSwitchButton sleep = sleepRow.itemView.findViewById(R.id.device_sleep_button);
        assertFalse(sleep.isChecked());

        sleep.performClick();
        // The local status changes once the cloud call returns, so it is polled.
        await(() -> device.getSleepStatus() == 1);

        // The cloud's switch status read with 21 and 1 must be 1 after the click.
        assertEquals(Integer.valueOf(1), cloud.switchStatus(SERIAL, 21, 1));
        assertEquals(1, device.getSleepStatus());
        assertTrue(sleep.isChecked());
    }

    /** When the cloud cannot be reached, the switch stays as it was and a network failure is shown. */
    @Test
    public void sleepSwitchStaysOffWhenTheCloudIsUnreachable() throws Exception {
        device.setSleepStatus(0);
        DeviceSleepHolder sleepRow = row(openSettings(), DeviceSleepHolder.class);
        HikSwitchButton sleep = sleepRow.itemView.findViewById(R.id.device_sleep_button);
        // Stopped after the row is bound, so the page loads normally and only the switch request
        // fails.
        cloud.stop();

        sleep.performClick();
        await(() -> ShadowToast.getLatestToast() != null);

        // The expected text is enable_fause_network, read from the application's resources.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enable_fause_network),
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, device.getSleepStatus());
        assertFalse(sleep.isChecked());
    }

    /** A row that opens a page (alarm duration) shows the value and opens its setting screen with it. */
    @Test
    public void alarmDurationRowOpensTheDurationScreen() throws Exception {
        // Set before the page opens, so the row binds with 30.
        device.getExtStatus().alarmDuration = 30;
        DeviceSettingActivity activity = openSettings();
        AlarmDurationHolder durationRow = row(activity, AlarmDurationHolder.class);
        // The row shows the seconds with an s suffix, so 30 becomes 30s.
        assertEquals("30s", ((TextView) durationRow.itemView.findViewById(R.id.alarming_continue_time_tv)).getText().toString());

        durationRow.itemView.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmTimeSettingActivity.class.getName(), opened.getComponent().getClassName());
        // Expects type 3 and the current value 30. The default 0 passed to each getIntExtra call
        // would show the extra was missing.
        assertEquals(3, opened.getIntExtra("key_des_type", 0));
        assertEquals(30, opened.getIntExtra("key_origin_value", 0));
    }

    @Test
    public void timeZonePickedOnTheTimeRowIsSetOnTheDevice() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("key_device_id", SERIAL);
        // Built the same way as openSettings, with the page run to resumed.
        DeviceSettingActivity activity = Robolectric.buildActivity(DeviceSettingActivity.class, start).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        await(() -> DeviceSettingPresenter.findHolder(DeviceTimeHolder.class, rows) != null);
        DeviceTimeHolder timeRow = DeviceSettingPresenter.findHolder(DeviceTimeHolder.class, rows);
        assertNotNull(timeRow);

        timeRow.itemView.findViewById(R.id.timeZoneLly).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseTimeZoneActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // receiveResult below answers the request carrying this code.
        assertEquals(1001, chooser.requestCode);

        // Index 3 is taken from TimeFormatter's data, so the zone's code and its display value
        // come from the same entry.
        TimeZoneData zone = TimeFormatter.getInstance().getTimeZoneData(3);
        // The chooser page is never built; its result is made by hand, with the zone under the
        // timeZone extra.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("timeZone", zone));
        // The device stores the zone code as a string, so the int code is compared through
        // String.valueOf.
        await(() -> String.valueOf(zone.getTzCode()).equals(device.timeZoneCode));

        // Element 0 of the cloud's time-zone record must equal the picked zone's code, and the row
        // then shows the zone's value text.
        assertEquals(zone.getTzCode(), cloud.timeZone(SERIAL)[0]);
        assertEquals(String.valueOf(zone.getTzCode()), device.timeZoneCode);
        assertEquals(zone.getTzValue(), ((TextView) timeRow.itemView.findViewById(R.id.timeZone)).getText().toString());
    }
}
