/*
 * Drives the device settings page under Robolectric against a local cloud started in setUp, one
 * test per row. Each test adds a device to the account, refreshes it into DeviceManager, opens
 * DeviceSettingActivity for its serial and waits for the wanted row holder to bind. It then checks
 * an action on that row in three places: the EntranceTerminal or AxiomHub registered for the
 * serial, the device's ext status, and the row's views or the activity started. The session, the
 * terminal and host registries and AddDeviceData are shared across tests, so setUp clears what a
 * test reads and tearDown empties them again.
 */
package com.mivarex.mira.devicemgt.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.add.commons.widget.HikSwitchButton;
import com.mivarex.mira.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity;
import com.mivarex.mira.devicemgt.setting.holder.AbstractSettingHolder;
import com.mivarex.mira.devicemgt.setting.holder.DoorOpenHolder;
import com.mivarex.mira.devicemgt.setting.holder.EntrancePasswordHolder;
import com.mivarex.mira.devicemgt.setting.holder.FuncKeyEnableHolder;
import com.mivarex.mira.devicemgt.setting.holder.NetReconfigHolder;
import com.mivarex.mira.pre.entraceguard.EntracePwdOperateActivity;
import com.mivarex.ys.pub.ap.NetConfigPurpose;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.add.AddDeviceType;
import com.videogo.devicemgt.add.NetConfigType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import standin.EntranceTerminal;
import unnamed.AddDeviceData;
import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * The device settings page's door station rows (door open duration, door password), the function
 * key row and the network row: each shows for a device that has it and acts on the device through
 * the cloud's ISAPI tunnel (terminal / host stand-ins) or opens the network reconfiguration.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingDoorAndNetworkRowsTest {

    /**
     * The device serials: tearDown looks each one up, so a device added under any other serial
     * would outlive the test.
     */
    private static final String OWNER = "owner@example.com";
    private static final String DOOR_STATION = "K12345678";
    private static final String ALARM_HOST = "S12345678";
    private static final String CAMERA = "W12345678";
    /**
     * Started in setUp and stopped last in tearDown, after the session that used it is cleared.
     */
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(OWNER, "Secret123");
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        AddDeviceData.clear();
        // Empties Robolectric's queue of started activities, so a later getNextStartedActivity
        // returns only what this test started; each call already removes one entry, so the loop
        // body needs nothing.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    @After
    public void tearDown() {
        // the devices this test added leave the app's list again
        List<DeviceInfoEx> added = new ArrayList<>();
        // Only these three serials are looked up; a null lookup means this test never added that
        // kind, and removeDevices gets just the ones found.
        for (String serial : new String[]{DOOR_STATION, ALARM_HOST, CAMERA}) {
            DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(serial);
            if (device != null) {
                added.add(device);
            }
        }
        DeviceManager.getInstance().removeDevices(added, false);
        // The registries are cleared after the devices leave, so the next test starts with no
        // terminal or host registered.
        EntranceTerminal.clear();
        AxiomHub.clear();
        AddDeviceData.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Adds the device on the cloud, pulls it into the app with refreshDevice and returns the app's
     * own DeviceInfoEx, whose ext status the tests then set and read directly.
     */
    private DeviceInfoEx addDevice(String serial, String deviceType) throws Exception {
        cloud.addDeviceToAccount(OWNER, serial, deviceType, 1);
        CameraMgtCtrl.refreshDevice(serial);
        return DeviceManager.getInstance().getDeviceBySerial(serial);
    }

    /**
     * Polls until done holds or 400 rounds pass, about 10 s of sleeping; each round sleeps so
     * background work can finish, then runs main-looper tasks due in the next 20 ms so posted
     * callbacks land. On timeout it returns quietly and leaves the failure to the assertion that
     * follows.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Builds the page through create, start and resume, with the serial under key_device_id, the
     * same extra the route test sees the app put.
     */
    private static DeviceSettingActivity openSettings(String serial) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("key_device_id", serial);
        return Robolectric.buildActivity(DeviceSettingActivity.class, start).setup().get();
    }

    /**
     * Rows bind asynchronously, so this waits until findHolder sees a holder of the class in the
     * RecyclerView, then fetches it again; assertNotNull turns a timeout into a clear failure.
     */
    private static <T extends AbstractSettingHolder> T row(DeviceSettingActivity activity, Class<T> holderClass)
            throws InterruptedException {
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        await(() -> DeviceSettingPresenter.findHolder(holderClass, rows) != null);
        T row = DeviceSettingPresenter.findHolder(holderClass, rows);
        assertNotNull(row);
        return row;
    }

    /** A door station's open duration row shows its time; the time picked is set on the door. */
    @Test
    public void doorOpenTimePickedIsSetOnTheDoorStation() throws Exception {
        DeviceInfoEx station = addDevice(DOOR_STATION, "DS-K1T671M");
        EntranceTerminal terminal = new EntranceTerminal(DOOR_STATION);
        EntranceTerminal.add(terminal);
        // Set on the app's copy before the page opens, so the row's first text comes from it: 5 is
        // shown as "5s".
        station.getExtStatus().doorOpenDuration = 5;
        DoorOpenHolder doorRow = row(openSettings(DOOR_STATION), DoorOpenHolder.class);
        TextView time = doorRow.itemView.findViewById(R.id.open_door_info);
        assertEquals("5s", time.getText().toString());

        doorRow.itemView.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ((NumberPicker) picker.findViewById(R.id.dsk_time_picker)).setValue(30);
        // Confirm sends the picked value; the wait needs both the terminal holding 30 and the
        // dialog closed, since either can be seen before the other.
        picker.findViewById(R.id.dsk_time_confirm).performClick();
        await(() -> terminal.doorOpenDuration == 30 && !picker.isShowing());

        // One confirm must leave the terminal, the app's ext status and the row's text all on 30.
        assertEquals(30, terminal.doorOpenDuration);
        assertEquals(30, station.getExtStatus().doorOpenDuration);
        assertEquals("30s", time.getText().toString());
        assertFalse(picker.isShowing());
    }

    /** The door password row opens the password page; the password typed twice becomes the door's. */
    @Test
    public void doorPasswordRowSetsTheDoorPassword() throws Exception {
        DeviceInfoEx station = addDevice(DOOR_STATION, "DS-K1T671M");
        EntranceTerminal terminal = new EntranceTerminal(DOOR_STATION);
        EntranceTerminal.add(terminal);
        DeviceSettingActivity settings = openSettings(DOOR_STATION);
        // The password row starts EntracePwdOperateActivity rather than showing a dialog; that
        // same intent then builds the page, so the page works on the device id it carries.
        row(settings, EntrancePasswordHolder.class).itemView.performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(EntracePwdOperateActivity.class.getName(), opened.getComponent().getClassName());

        EntracePwdOperateActivity page = Robolectric.buildActivity(EntracePwdOperateActivity.class, opened).setup().get();
        ((EditText) page.findViewById(R.id.entrace_pwd_et)).setText("246810");
        ((EditText) page.findViewById(R.id.entrace_pwd_confirm_et)).setText("246810");
        page.findViewById(R.id.entrace_pwd_save_btn).performClick();
        // The page finishing is the sign the save went through, so the wait keys on it.
        await(page::isFinishing);

        assertEquals("246810", terminal.doorPassword);
        assertEquals("246810", station.getExtStatus().password);
        assertTrue(page.isFinishing());
    }

    /** A second entry that differs is refused before anything is sent; the page stays. */
    @Test
    public void doorPasswordsThatDifferAreRefused() throws Exception {
        addDevice(DOOR_STATION, "DS-K1T671M");
        EntranceTerminal terminal = new EntranceTerminal(DOOR_STATION);
        EntranceTerminal.add(terminal);
        // The page is opened directly with com.videogo.EXTRA_DEVICE_ID, skipping the settings
        // page, because the refusal happens on the password page alone.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EntracePwdOperateActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", DOOR_STATION);
        EntracePwdOperateActivity page = Robolectric.buildActivity(EntracePwdOperateActivity.class, start).setup().get();
        ((EditText) page.findViewById(R.id.entrace_pwd_et)).setText("246810");
        ((EditText) page.findViewById(R.id.entrace_pwd_confirm_et)).setText("246811");
        page.findViewById(R.id.entrace_pwd_save_btn).performClick();
        // No await: the mismatch is caught on the click, so one idle pass is enough for the toast,
        // and no request should be in flight.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(page.getString(R.string.password_no_equals), ShadowToast.getTextOfLatestToast());
        // A null password shows nothing reached the terminal.
        assertNull(terminal.doorPassword);
        assertFalse(page.isFinishing());
    }

    /**
     * Registers a host for ALARM_HOST with a single sub-system, id 1, whose arming state is the
     * one thing the two function-key tests vary: "disarm" lets the change through, "away" makes
     * the host refuse it.
     */
    private AxiomHub alarmHost(String arming) {
        AxiomHub host = new AxiomHub(ALARM_HOST);
        AxiomHub.SubSystem area = new AxiomHub.SubSystem();
        area.id = 1;
        area.name = "Area 1";
        area.arming = arming;
        host.subSystems.add(area);
        AxiomHub.add(host);
        return host;
    }

    /** The function key switch of an alarm host turns the key on at the host. */
    @Test
    public void functionKeySwitchTurnsTheKeyOnAtTheHost() throws Exception {
        DeviceInfoEx device = addDevice(ALARM_HOST, "SCP");
        AxiomHub host = alarmHost("disarm");
        // Starting from 0 makes the switch show unchecked; the wait below ends when the app's copy
        // becomes 1 after the host accepts.
        device.getExtStatus().funcKeyEnable = 0;
        FuncKeyEnableHolder keyRow = row(openSettings(ALARM_HOST), FuncKeyEnableHolder.class);
        HikSwitchButton key = keyRow.itemView.findViewById(R.id.function_key_enable_button);
        assertFalse(key.isChecked());

        key.performClick();
        await(() -> device.getExtStatus().funcKeyEnable == 1);

        // funcKeyEnabled stays null until the host takes a change, so TRUE means the request
        // arrived and was applied.
        assertEquals(Boolean.TRUE, host.funcKeyEnabled);
        assertTrue(key.isChecked());
    }

    /** While the host is armed it refuses the change (1205): the user is told and the switch stays off. */
    @Test
    public void functionKeyStaysOffWhileTheHostIsArmed() throws Exception {
        DeviceInfoEx device = addDevice(ALARM_HOST, "SCP");
        AxiomHub host = alarmHost("away");
        device.getExtStatus().funcKeyEnable = 0;
        FuncKeyEnableHolder keyRow = row(openSettings(ALARM_HOST), FuncKeyEnableHolder.class);
        HikSwitchButton key = keyRow.itemView.findViewById(R.id.function_key_enable_button);

        key.performClick();
        // The refusal comes back as a toast, so its appearance ends the wait.
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.system_in_defending),
                ShadowToast.getTextOfLatestToast());
        // Null on the host, 0 in the ext status and an unchecked switch together show the refusal
        // changed nothing.
        assertNull(host.funcKeyEnabled);
        assertEquals(0, device.getExtStatus().funcKeyEnable);
        assertFalse(key.isChecked());
    }

    /**
     * A Wi-Fi camera's network row shows its signal as the cloud reports it; confirming a new
     * network starts the access-point setup for that camera.
     */
    @Test
    public void networkRowShowsTheWifiSignalAndStartsTheApReconfiguration() throws Exception {
        // Added without addDevice because the signal and capabilities must be on the cloud before
        // refreshDevice fetches the camera.
        cloud.addDeviceToAccount(OWNER, CAMERA, "DS-2CV1021G0-IDW", 1);
        // -60 halved is -30, and -30 minus 95 gives the -125dBm the row must show.
        cloud.setWifiSignal(CAMERA, -60);
        cloud.setCapabilities(CAMERA, "{\"support_ap_mode\":1}");
        CameraMgtCtrl.refreshDevice(CAMERA);
        DeviceSettingActivity settings = openSettings(CAMERA);
        NetReconfigHolder netRow = row(settings, NetReconfigHolder.class);
        // the first commit's reading: signal / 2 - 95 dBm
        assertEquals("-125dBm", ((TextView) netRow.itemView.findViewById(R.id.net_state_desc)).getText().toString());

        // The reconfigure layout asks first: the latest alert must carry the reconfig tips text
        // before its positive button goes on.
        netRow.itemView.findViewById(R.id.reconfig_wifi_layout).performClick();
        AlertDialog tips = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.reconfig_device_net_tips), shadowOf(tips).getMessage().toString());
        tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals; each poll drains one started activity, so intents for
        // other pages are passed over.
        Intent[] ap = new Intent[1];
        await(() -> (ap[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && ap[0].getComponent() != null
                && ApOpenDeviceWiFiActivity.class.getName().equals(ap[0].getComponent().getClassName()));

        assertEquals(ApOpenDeviceWiFiActivity.class.getName(), ap[0].getComponent().getClassName());
        // The reconfiguration is read back from the shared AddDeviceData rather than from intent
        // extras: purpose, add type, config type and serial must all match this camera.
        AddDeviceData data = AddDeviceData.getInstance();
        assertEquals(NetConfigPurpose.RECONFIG_NETWORK, data.getNetConfigPurpose());
        assertEquals(AddDeviceType.WIRELESS_IPC, data.getAddDeviceType());
        assertEquals(NetConfigType.AP_MODE, data.netConfigType);
        assertEquals(CAMERA, data.getSerialNo());
    }
}
