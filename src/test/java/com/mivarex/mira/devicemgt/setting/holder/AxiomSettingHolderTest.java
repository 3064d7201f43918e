/*
 * Opens the real device settings page for an Axiom hub that exists both on a CloudStandIn account
 * and as an AxiomHub object, then reads the hub block's rows. setUp clears two singletons, creates
 * the account and the hub, and fills AxiomHubDataManager with what the hub user check leaves.
 * openHubBlock polls the RecyclerView until the AxiomSettingHolder is bound. Each test first polls
 * for the values it expects with waitFor, then calls settle so that late answers cannot change the
 * rows before the assertions. tearDown removes the hub, the session and the cloud, and clears the
 * singletons again.
 */
package com.mivarex.mira.devicemgt.setting.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.devicemgt.setting.activity.DeviceSettingActivity;
import com.mivarex.mira.devicemgt.setting.activity.DeviceSettingPresenter;
import com.videogo.cameralist.CameraMgtCtrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.CapabilityCache;
import unnamed.UserSession;

/**
 * The hub's block in the device settings page (key_device_id = the hub's serial, after the hub
 * user check): the hub's battery, its network links, its language and its card row come from the hub; a hub
 * that gives no battery or network state has those rows hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class AxiomSettingHolderTest {

    /**
     * The account and the serial tie the cloud account, the hub object and
     * AxiomHubDataManager.deviceId to the same device.
     */
    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001704";

    private CloudStandIn cloud;
    private AxiomHub hub;

    @Before
    public void setUp() throws Exception {
        // CapabilityCache and AxiomHubDataManager are static singletons; nulling their instance
        // fields before and after each test keeps one test's cached capabilities or hub data out
        // of the next.
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "AXIOM", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        // The hub is loaded from the cloud into the app's device data before the settings page
        // opens and looks it up by serial.
        CameraMgtCtrl.refreshDevice(SERIAL);
        hub = new AxiomHub(SERIAL);
        // Registering the hub object lets requests for SERIAL be answered by it, including the
        // refusals the second test sets up.
        AxiomHub.add(hub);
        // what the hub user check leaves (UserVerifyPresenter)
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        data.deviceId = SERIAL;
        data.role = "Administrator";
        data.password = "Hub12345";
    }

    @After
    public void tearDown() {
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
    }

    /**
     * Polls for up to 10 seconds, idling the main looper every 20 ms. It returns silently on
     * timeout, so the assertions that follow report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Always idles for the full 1.5 seconds, with no condition, so that answers still in flight
     * land before the state is asserted.
     */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The device settings page of the hub, with its hub block. */
    static AxiomSettingHolder openHubBlock(String serial) throws Exception {
        // The page receives the hub's serial under key_device_id, the same extra the other
        // settings tests use.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("key_device_id", serial);
        DeviceSettingActivity activity = Robolectric.buildActivity(DeviceSettingActivity.class, start).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        // Rows are bound asynchronously, so the hub block is polled for before it is looked up and
        // returned.
        waitFor(() -> DeviceSettingPresenter.findHolder(AxiomSettingHolder.class, rows) != null);
        AxiomSettingHolder holder = DeviceSettingPresenter.findHolder(AxiomSettingHolder.class, rows);
        assertNotNull("the hub block is shown", holder);
        return holder;
    }

    /**
     * Reads a TextView in the hub block as a plain String so it can be compared with equals.
     */
    private static String text(View block, int id) {
        return ((TextView) block.findViewById(id)).getText().toString();
    }

    @Test
    public void theHubsBatteryNetworkAndCardsAreShown() throws Exception {
        // The hub reports 64, shown as "64%"; the wired state "break" is shown as the
        // internet_break string.
        hub.settings.batteryPercent = 64;
        hub.settings.wired = "break";
        AxiomSettingHolder holder = openHubBlock(SERIAL);
        View block = holder.itemView;
        // Each value arrives with its own answer from the hub, so each one is waited for
        // separately.
        waitFor(() -> "64%".equals(text(block, R.id.tv_battery)));
        waitFor(() -> block.findViewById(R.id.gl_card).getVisibility() == View.VISIBLE);
        waitFor(() -> "English".equals(text(block, R.id.tv_language)));
        settle();

        assertEquals("64%", text(block, R.id.tv_battery));
        assertEquals(View.VISIBLE, block.findViewById(R.id.ly_battery).getVisibility());
        assertEquals(block.getContext().getString(R.string.internet_break), text(block, R.id.tv_ethernet));
        assertEquals(View.VISIBLE, block.findViewById(R.id.gl_card).getVisibility());
        assertEquals("English", text(block, R.id.tv_language));
    }

    @Test
    public void aHubWithoutBatteryOrNetworkStateHidesThoseRows() throws Exception {
        // Refusing these two GET requests makes the hub give no battery and no network state.
        hub.settings.refused.add("GET /ISAPI/SecurityCP/status/batteries");
        hub.settings.refused.add("GET /ISAPI/SecurityCP/status/communication");
        AxiomSettingHolder holder = openHubBlock(SERIAL);
        View block = holder.itemView;
        // both rows start hidden: wait until the hub has refused both requests and the answers reached the page
        waitFor(() -> hub.settings.refusedAsked.size() == 2);
        settle();

        assertEquals(View.GONE, block.findViewById(R.id.ly_battery).getVisibility());
        // ly_net is the network row asserted here; tv_ethernet in the other test is the text
        // inside that block.
        assertEquals(View.GONE, block.findViewById(R.id.ly_net).getVisibility());
    }
}
