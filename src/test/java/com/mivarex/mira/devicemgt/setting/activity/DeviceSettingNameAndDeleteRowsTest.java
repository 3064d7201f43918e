/*
 * Checks the settings page's rename and delete flows against a local cloud that holds one camera,
 * SERIAL, added in setUp and refreshed into DeviceManager. The rename helper has the settings page
 * start the rename page for result, builds that page from the captured intent and submits a name;
 * the tests then read the cloud's stored name and the page's result. The delete tests confirm the
 * dialog and compare the cloud's device list and whether the settings page finishes, once with the
 * cloud running and once after stopping it.
 */
package com.mivarex.mira.devicemgt.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.devicemgt.ModifyDeviceNameActivity;
import com.mivarex.mira.devicemgt.setting.holder.AbstractSettingHolder;
import com.mivarex.mira.devicemgt.setting.holder.DeleteHolder;
import com.mivarex.mira.devicemgt.setting.holder.DeviceInfoHolder;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.widget.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * The device settings page's name row (ModifyDeviceNameActivity, request 1006: the name typed is
 * set on the cloud and handed back; a blank one is refused) and its delete row (confirmed: the
 * device leaves the account on the cloud and the page closes; a delete that cannot reach the
 * cloud keeps the device and the page).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingNameAndDeleteRowsTest {

    private static final String OWNER = "owner@example.com";
    private static final String SERIAL = "D56789012";
    /**
     * Stopped early by the unreachable-delete test; tearDown stops it again.
     */
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        cloud.addAccount(OWNER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "DS-2CD2143G0-I", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        // Pulls the cloud's device into DeviceManager before any settings page is opened by its
        // serial.
        CameraMgtCtrl.refreshDevice(SERIAL);
    }

    @After
    public void tearDown() {
        // Empties the whole device list, not just SERIAL.
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Up to 400 rounds of a 25 ms sleep followed by 20 ms of main-looper time; on timeout it
     * returns quietly and the next assertion fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static DeviceSettingActivity openSettings() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("key_device_id", SERIAL);
        return Robolectric.buildActivity(DeviceSettingActivity.class, start).setup().get();
    }

    /**
     * Rows bind asynchronously, so this waits for findHolder to see the holder, then asserts it is
     * there.
     */
    private static <T extends AbstractSettingHolder> T row(DeviceSettingActivity settings, Class<T> holderClass)
            throws InterruptedException {
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        await(() -> DeviceSettingPresenter.findHolder(holderClass, rows) != null);
        T row = DeviceSettingPresenter.findHolder(holderClass, rows);
        assertNotNull(row);
        return row;
    }

    /** Name row tapped: the rename page it opens for result 1006, with the name typed in and confirmed. */
    private ModifyDeviceNameActivity rename(String name) throws InterruptedException {
        DeviceSettingActivity settings = openSettings();
        row(settings, DeviceInfoHolder.class).itemView.performClick();
        // The rename page is started for result, so it is taken from the for-result queue and its
        // request code is pinned at 1006.
        ShadowActivity.IntentForResult start = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ModifyDeviceNameActivity.class.getName(), start.intent.getComponent().getClassName());
        assertEquals(1006, start.requestCode);
        ModifyDeviceNameActivity page = Robolectric.buildActivity(ModifyDeviceNameActivity.class, start.intent).setup().get();
        ((EditText) page.findViewById(R.id.name_text)).setText(name);
        ((TitleBar) page.findViewById(R.id.title_bar)).getRightLayout().getChildAt(0).performClick();
        // Returned without waiting: the valid-name test awaits finishing, while the blank-name
        // test checks the toast at once.
        return page;
    }

    @Test
    public void nameTypedOnTheRenamePageIsSetOnTheCloud() throws Exception {
        ModifyDeviceNameActivity page = rename("Garage");
        await(page::isFinishing);

        assertEquals("Garage", cloud.deviceName(SERIAL));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The typed name comes back with RESULT_OK under com.videogo.EXTRA_NAME.
        assertEquals("Garage", shadowOf(page).getResultIntent().getStringExtra("com.videogo.EXTRA_NAME"));
    }

    @Test
    public void blankNameIsRefused() throws Exception {
        // Read first, so the last check proves the cloud's name did not change.
        String before = cloud.deviceName(SERIAL);
        ModifyDeviceNameActivity page = rename("   ");

        // A whitespace-only name counts as blank, and the toast is checked with no wait, so the
        // refusal happens on the click itself.
        assertEquals(page.getString(R.string.kErrorDeviceNameNull), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertEquals(before, cloud.deviceName(SERIAL));
    }

    /**
     * Clicks the delete button inside the row, not the row itself, then confirms the alert with
     * its positive button.
     */
    private static void confirmDelete(DeviceSettingActivity settings) throws InterruptedException {
        row(settings, DeleteHolder.class).itemView.findViewById(R.id.delete_device).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void confirmedDeleteRemovesTheDeviceFromTheAccount() throws Exception {
        DeviceSettingActivity settings = openSettings();
        confirmDelete(settings);
        await(settings::isFinishing);

        assertTrue(settings.isFinishing());
        assertFalse(cloud.deviceSerials(OWNER).contains(SERIAL));
        assertEquals(settings.getString(R.string.detail_del_device_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteThatCannotReachTheCloudKeepsTheDevice() throws Exception {
        DeviceSettingActivity settings = openSettings();
        // Waits for the row while the cloud still answers, so the page has fully loaded before the
        // cloud goes away.
        row(settings, DeleteHolder.class);
        cloud.stop();
        confirmDelete(settings);
        // Any toast ends the wait; only its appearance matters here, not its text.
        await(() -> ShadowToast.getLatestToast() != null);

        assertFalse(settings.isFinishing());
        // The cloud's list is read after stopping it and must still hold the serial.
        assertTrue(cloud.deviceSerials(OWNER).contains(SERIAL));
    }
}
