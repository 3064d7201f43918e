/*
 * Checks a doorbell's chime row on the settings page against a cloud seeded with one account and
 * one doorbell. setUp refreshes the device from the cloud into DeviceManager and sets its type.
 * Each test then opens the settings page by serial and polls until the row is bound. The online
 * test waits for the cloud's chime to show and checks the intent the click starts. The offline
 * test marks the device offline on the cloud and in DeviceManager before opening the page.
 */
package com.mivarex.mira.devicemgt.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.add.devices.doorbell.ys.ChimeTypeSelectActivity;
import com.mivarex.mira.devicemgt.setting.holder.ChimeTypeHolder;
import com.videogo.cameralist.CameraMgtCtrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * A doorbell's chime row on the device settings page: it shows the chime the cloud keeps for the
 * doorbell and opens the chime chooser in its settings mode (key_page_from 2); an offline doorbell's
 * row loads nothing and opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceChimeRowTest {

    private static final String OWNER = "owner@example.com";
    private static final String SERIAL = "DB0000031";
    /**
     * Started in setUp and stopped in tearDown, so every test gets a freshly seeded cloud.
     */
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        cloud.addAccount(OWNER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "DB313W", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        // Fetches the device from the cloud into DeviceManager; the next line reads it back, so
        // this must run first.
        CameraMgtCtrl.refreshDevice(SERIAL);
        // Sets the type string directly on the DeviceManager copy, matching the model the cloud
        // was seeded with.
        DeviceManager.getInstance().getDeviceBySerial(SERIAL).setDeviceType("DB313W");
    }

    @After
    public void tearDown() {
        // Empties the shared device list and clears the session, so no device or session reaches
        // the next test.
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Up to 400 rounds of a 25 ms sleep plus 20 ms of main-looper time. It returns quietly on
     * timeout, so callers assert afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Rows are bound asynchronously, so the chime holder is polled for and then asserted present.
     */
    private static ChimeTypeHolder chimeRow(DeviceSettingActivity settings) throws InterruptedException {
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        await(() -> DeviceSettingPresenter.findHolder(ChimeTypeHolder.class, rows) != null);
        ChimeTypeHolder row = DeviceSettingPresenter.findHolder(ChimeTypeHolder.class, rows);
        assertNotNull(row);
        return row;
    }

    private static DeviceSettingActivity openSettings() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("key_device_id", SERIAL);
        // setup() runs the page to resumed, so its rows start binding at once.
        return Robolectric.buildActivity(DeviceSettingActivity.class, start).setup().get();
    }

    @Test
    public void showsTheCloudsChimeAndOpensTheChooserInSettingsMode() throws Exception {
        DeviceSettingActivity settings = openSettings();
        ChimeTypeHolder row = chimeRow(settings);
        TextView value = row.itemView.findViewById(R.id.chime_type_value);
        // The value arrives from the cloud after the row binds, so it is polled until it reads
        // chime_machine.
        await(() -> settings.getString(R.string.chime_machine).equals(value.getText().toString()));
        assertEquals(settings.getString(R.string.chime_machine), value.getText().toString());

        row.itemView.performClick();
        // A plain start, not one for a result, so getNextStartedActivity sees it.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChimeTypeSelectActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(SERIAL, chooser.getStringExtra("key_device_id"));
        // The chooser must get 2; the default 0 passed here would show the extra was missing.
        assertEquals(2, chooser.getIntExtra("key_page_from", 0));
    }

    @Test
    public void anOfflineDoorbellsRowLoadsNothingAndOpensNothing() throws Exception {
        // The offline state is set on the cloud and, as status 0, on the DeviceManager copy the
        // page opens with.
        cloud.setDeviceOnline(SERIAL, false);
        DeviceManager.getInstance().getDeviceBySerial(SERIAL).setStatus(0);
        DeviceSettingActivity settings = openSettings();
        ChimeTypeHolder row = chimeRow(settings);

        // the row decides when it is bound: an offline doorbell's row takes no click and asks the cloud nothing
        assertFalse(row.itemView.hasOnClickListeners());
        // An empty value shows that nothing was loaded into the row.
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.chime_type_value)).getText().toString());
        row.itemView.performClick();
        // Null shows the click started no page.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
