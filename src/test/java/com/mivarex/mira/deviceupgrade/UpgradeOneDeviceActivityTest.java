/*
 * Covers the single-device firmware upgrade page as opened from the Axiom hub settings page,
 * against a CloudStandIn that offers V1.2.0 to a device running V1.1.0. setUp loads the device
 * into DeviceManager and points AxiomHubDataManager at its serial; tearDown restores the previous
 * serial. versionRowStart opens the hub page and captures the intent its version row fires.
 * startUpgrade opens the upgrade page from that intent and confirms the upgrade.
 * passwordListAfterRefusal builds on startUpgrade with a cloud refusal and a retry tap. The later
 * tests share the DeviceInfoEx held in the field, whose password and upgrade error code the pages
 * change.
 */
package com.mivarex.mira.deviceupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.view.AxiomDeviceSettingActivity;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.AxiomHubDataManager;
import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * Firmware upgrade of one device, opened from the hub settings page's version row: the firmware
 * the cloud offers is shown and the upgrade is started on the cloud; a device gone offline gets
 * the not-online failure; an upgrade refused for a wrong device password (400021) leads, on retry,
 * to the device password list, which keeps the password typed in (and refuses an empty one).
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeOneDeviceActivityTest {

    private static final String OWNER = "owner@example.com";
    private static final String SERIAL = "AX0000021";
    private CloudStandIn cloud;
    private DeviceInfoEx device;
    private ActivityController<UpgradeOneDeviceActivity> upgrade;
    private String hubBefore;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        cloud.addAccount(OWNER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "DS-PWA32-HS", 1);
        // The cloud offers V1.2.0 with the notes "Fixes" over the device's V1.1.0.
        cloud.offerFirmware(SERIAL, "V1.2.0", "Fixes", 64);
        // setFirmware's flag is true here. The version-row test sets it to false for the case with
        // no newer firmware.
        cloud.setFirmware(SERIAL, "V1.1.0", true);
        cloud.setCapabilities(SERIAL, "{\"support_upgrade\":1}");
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        // The device is refreshed into DeviceManager and that same object is kept, so later
        // assertions read the values the pages wrote to it.
        CameraMgtCtrl.refreshDevice(SERIAL);
        device = DeviceManager.getInstance().getDeviceBySerial(SERIAL);
        // The hub pages read their device from AxiomHubDataManager.deviceSerial; its previous
        // value is kept and restored in tearDown so the singleton is left as it was found.
        hubBefore = AxiomHubDataManager.getInstance().deviceSerial;
        AxiomHubDataManager.getInstance().deviceSerial = SERIAL;
    }

    @After
    public void tearDown() {
        // upgrade stays null in the test that opens only the hub page.
        if (upgrade != null) {
            upgrade.pause().stop().destroy();
        }
        AxiomHubDataManager.getInstance().deviceSerial = hubBefore;
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Waits for up to 400 × 25 ms = 10 s, advancing the main looper's clock 20 ms each round. It
     * never fails on timeout, so callers assert afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The hub settings page's version row opens the upgrade page (its start intent). */
    private Intent versionRowStart() {
        AxiomDeviceSettingActivity hub = Robolectric.buildActivity(AxiomDeviceSettingActivity.class).setup().get();
        // Clicking the version row must start UpgradeOneDeviceActivity; its intent is returned so
        // the upgrade page gets exactly the extras the hub page set.
        hub.findViewById(R.id.gl_version).performClick();
        Intent start = shadowOf(hub).getNextStartedActivity();
        assertEquals(UpgradeOneDeviceActivity.class.getName(), start.getComponent().getClassName());
        return start;
    }

    private UpgradeOneDeviceActivity openUpgrade(Intent start) {
        upgrade = Robolectric.buildActivity(UpgradeOneDeviceActivity.class, start).setup();
        return upgrade.get();
    }

    /** No newer firmware on the cloud: the version row shows the firmware the cloud keeps and opens nothing. */
    @Test
    public void versionRowShowsTheFirmwareTheCloudKeeps() throws Exception {
        // The firmware is changed and the device refreshed before the hub page is built, so the
        // page reads V1.1.5.
        cloud.setFirmware(SERIAL, "V1.1.5", false);
        CameraMgtCtrl.refreshDevice(SERIAL);
        AxiomDeviceSettingActivity hub = Robolectric.buildActivity(AxiomDeviceSettingActivity.class).setup().get();

        assertEquals("V1.1.5", ((TextView) hub.findViewById(R.id.version)).getText().toString());
        // With no newer firmware the row has no click listener, so tapping it opens nothing.
        assertFalse(hub.findViewById(R.id.gl_version).hasOnClickListeners());
    }

    /** Offered firmware shown, one-key upgrade confirmed with "upgrade now". */
    private UpgradeOneDeviceActivity startUpgrade() throws InterruptedException {
        UpgradeOneDeviceActivity page = openUpgrade(versionRowStart());
        TextView newest = page.findViewById(R.id.device_newest_version_tv);
        // The offered version arrives asynchronously, so the page is polled until it shows V1.2.0.
        await(() -> "V1.2.0".equals(newest.getText().toString()));
        assertEquals("V1.2.0", newest.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.one_key_upgrade_ly).getVisibility());

        page.findViewById(R.id.one_key_upgrade_btn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // "Upgrade now" sits on the dialog's negative button, so that is the one pressed to
        // confirm.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        return page;
    }

    @Test
    public void offeredFirmwareIsShownAndTheUpgradeStartsOnTheCloud() throws Exception {
        UpgradeOneDeviceActivity page = startUpgrade();
        TextView status = page.findViewById(R.id.upgrading_tv);
        await(() -> page.getString(R.string.upgrade_status_waiting).equals(status.getText().toString()));

        // After the request, the cloud reports status 14 for the serial, and the page shows the
        // waiting text with its status area visible and the upgrade button area hidden.
        assertEquals(14, cloud.upgradeStatus(SERIAL));
        assertEquals(page.getString(R.string.upgrade_status_waiting), status.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.one_upgrade_status_rl).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.one_key_upgrade_ly).getVisibility());
    }

    @Test
    public void aDeviceGoneOfflineShowsNotOnlineWithoutRetry() throws Exception {
        Intent start = versionRowStart();
        // Status 0 is set after versionRowStart, so the hub page still saw the device as before
        // while the upgrade page sees it offline.
        device.setStatus(0);
        UpgradeOneDeviceActivity page = openUpgrade(start);
        ViewGroup failures = page.findViewById(R.id.device_upgrade_fail_ly);
        await(() -> failures.getChildCount() > 0);
        assertEquals(page.getString(R.string.camera_not_online),
                ((TextView) failures.getChildAt(0).findViewById(R.id.content)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.upgrade_retry_btn).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.one_key_upgrade_ly).getVisibility());
        // The cloud status stays -1, unlike the 14 recorded once an upgrade has started.
        assertEquals(-1, cloud.upgradeStatus(SERIAL));
    }

    /** Upgrade refused with 400021, retry tapped: the password list it opens (request 1). */
    private ShadowActivity.IntentForResult passwordListAfterRefusal() throws InterruptedException {
        // The cloud refuses the upgrade with 400021, which the page shows as the device password
        // error.
        cloud.refuseUpgrade(SERIAL, 400021);
        UpgradeOneDeviceActivity page = startUpgrade();
        ViewGroup failures = page.findViewById(R.id.device_upgrade_fail_ly);
        await(() -> failures.getChildCount() > 0);
        assertEquals(page.getString(R.string.device_login_password_error),
                ((TextView) failures.getChildAt(0).findViewById(R.id.content)).getText().toString());

        page.findViewById(R.id.upgrade_retry_btn).performClick();
        ShadowActivity.IntentForResult list = shadowOf(page).getNextStartedActivityForResult();
        // The hub page's own activity start is also on record, so results are skipped until the
        // one with request code 1.
        while (list != null && list.requestCode != 1) {
            list = shadowOf(page).getNextStartedActivityForResult(); // the hub page's plain start comes first
        }
        assertEquals(DeviceInputPwdListActivity.class.getName(), list.intent.getComponent().getClassName());
        assertEquals(1, list.requestCode);
        return list;
    }

    @Test
    public void wrongDevicePasswordLeadsToThePasswordListWhichKeepsTheTypedPassword() throws Exception {
        ShadowActivity.IntentForResult start = passwordListAfterRefusal();
        // The list page is built from the exact intent the retry fired.
        DeviceInputPwdListActivity list = Robolectric.buildActivity(DeviceInputPwdListActivity.class, start.intent).setup().get();
        ListView rows = list.findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        // The looper is idled so the list's single row is laid out before its child views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The password field is the second child of the list's only row.
        EditText password = (EditText) ((ViewGroup) rows.getChildAt(0)).getChildAt(1);

        password.setText("Dev12345");
        list.findViewById(R.id.confirm_btn).performClick();
        await(list::isFinishing);

        assertTrue(list.isFinishing());
        // Confirming stores the typed password on the shared DeviceInfoEx and finishes the list.
        assertEquals("Dev12345", device.getPassword());
    }

    @Test
    public void thePasswordListRefusesAnEmptyPassword() throws Exception {
        ShadowActivity.IntentForResult start = passwordListAfterRefusal();
        DeviceInputPwdListActivity list = Robolectric.buildActivity(DeviceInputPwdListActivity.class, start.intent).setup().get();
        // The error code is reset to 0, so the 400021 asserted at the end must have been set again
        // after the empty confirm.
        device.setUpgradeErrorCode(0);

        list.findViewById(R.id.confirm_btn).performClick();
        TextView title = list.findViewById(R.id.input_pwd_title);
        // An empty password switches the title to the failure-list text and shows a dialog, and
        // the page does not finish.
        await(() -> list.getString(R.string.device_input_pwd_fail_list_title).equals(title.getText().toString()));

        assertFalse(list.isFinishing());
        assertEquals(list.getString(R.string.device_input_pwd_fail_list_title), title.getText().toString());
        assertEquals(400021, device.upgradeErrorCode);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refused.isShowing());
    }
}
