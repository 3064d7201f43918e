/*
 * Checks the legacy alarm host's main page, opened with the serial in an extra. setUp gives the
 * host two subsystems, with an entry delay of 20 for subsystem 1, and also adds a second device to
 * the account that has no host behind it. One test waits for the list to fill, changes the host
 * and posts the update event, then waits for the list to be reloaded. The other opens the second
 * device and waits for the failure text.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.LegacyAlarmHost;
import unnamed.UserSession;

/**
 * The legacy alarm host's main page (route /device/alarm/alarmMainActivity with the serial): it
 * lists the host's subsystems with their delays as the cloud reports them, reloads when a screen
 * that changed the host posts its event, and shows the failure text for a device that is no host.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmMainActivityTest {
    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "DS19A0002";
    private CloudStandIn cloud;
    private LegacyAlarmHost host;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-19A08-BN", 1);
        cloud.addDeviceToAccount(ACCOUNT, "CAM000001", "DS-2CD2043", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        host = new LegacyAlarmHost(SERIAL);
        // Two subsystems are what the list must show first; the later change to 3 must appear only
        // after the event is posted.
        host.subSystems = 2;
        // An entry delay of 20 for subsystem 1 is what puts "20" into the first row's text.
        host.inDelayTime.put(1, 20);
        LegacyAlarmHost.add(host);
    }

    @After
    public void tearDown() {
        LegacyAlarmHost.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Builds and resumes the main page with the given serial as its device extra; it is used for
     * both the host and the device that is not a host.
     */
    private static AlarmMainActivity open(String serial) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmMainActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", serial);
        return Robolectric.buildActivity(AlarmMainActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheSubsystemsAndReloadsWhenTheHostChanged() throws Exception {
        AlarmMainActivity activity = open(SERIAL);
        ListView list = (ListView) activity.findViewById(R.id.subsystem_lv);
        // Loading is asynchronous, so the test waits for the adapter count before asserting it.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(((String) list.getAdapter().getItem(0)).contains("20"));

        // Changing the host alone is not enough: the page reloads only when the event on the next
        // line is posted.
        host.subSystems = 3;
        EventBus.getDefault().post(new UpdatSubSystemEvent());
        await(() -> list.getAdapter().getCount() == 3);
        // Checks the page's own subsystem list, not just the adapter, so both must have picked up
        // the third subsystem.
        assertEquals(3, activity.getSubSystems().size());
    }

    @Test
    public void aDeviceThatIsNoAlarmHostShowsTheFailureText() throws Exception {
        // This serial belongs to the account but has no LegacyAlarmHost registered, so loading it
        // as a host has to fail.
        AlarmMainActivity activity = open("CAM000001");
        TextView state = (TextView) activity.findViewById(R.id.state_tv);
        String fail = activity.getString(R.string.load_fail);
        // Waits until the state text equals the localized load-failure string; the next line then
        // reports any mismatch if the wait timed out.
        await(() -> fail.contentEquals(state.getText()));
        assertEquals(fail, state.getText().toString());
    }
}
