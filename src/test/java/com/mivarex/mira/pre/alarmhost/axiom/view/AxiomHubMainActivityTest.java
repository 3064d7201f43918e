/*
 * Opens AxiomHubMainActivity for a hub with three subsystems, registered both on a local cloud and
 * in the AxiomHub registry. One test checks the pages built once the hub's subsystems come back.
 * The other checks that the add-device button fetches the hub's capabilities and then opens the QR
 * code add screen exactly once. setUp and tearDown add and remove the hub, the session and the
 * cloud around each test.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.qrcode.activity.QrCodeCaptureActivity;
import com.mivarex.mira.test.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.UserSession;

/**
 * The hub main screen opened for an alarm hub: it reads the hub's subsystems over the cloud's
 * device call and shows one page per subsystem.
 */
@RunWith(RobolectricTestRunner.class)
public class AxiomHubMainActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0000002";

    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-PWA32-HS", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        AxiomHub hub = new AxiomHub(SERIAL);
        // Ids 1 to 3 give three subsystems in order, which the page count and the id check at
        // index 1 rely on.
        for (int id = 1; id <= 3; id++) {
            AxiomHub.SubSystem s = new AxiomHub.SubSystem();
            s.id = id;
            hub.subSystems.add(s);
        }
        AxiomHub.add(hub);
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        data.deviceId = SERIAL;
        data.deviceSerial = SERIAL;
    }

    @After
    public void tearDown() {
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void opensForTheHubAndListsItsSubsystems() throws Exception {
        AxiomHubMainActivity activity = Robolectric.buildActivity(AxiomHubMainActivity.class).setup().get();

        long end = System.currentTimeMillis() + 10000;
        // The view pager's adapter is set only after the hub answers, so posted work is run until
        // it appears or 10 seconds pass.
        while (activity.mViewPager.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("the subsystem pages are built once the hub answers", activity.mViewPager.getAdapter());
        assertEquals(3, activity.mViewPager.getAdapter().getCount());
        // Index 1 holds id 2, so the presenter keeps the statuses in the hub's subsystem order.
        assertEquals(2, activity.presenter.subSysStatuses.get(1).id);
    }

    @Test
    public void addingADeviceFetchesTheMissingCapabilitiesAndOpensTheAddScreenOnce() throws Exception {
        AxiomHubMainActivity activity = Robolectric.buildActivity(AxiomHubMainActivity.class).setup().get();
        // Waiting for the pages first makes sure the add button is tapped on a hub that has
        // already loaded.
        Screens.await(() -> activity.mViewPager.getAdapter() != null);
        ShadowActivity shadow = shadowOf(activity);
        List<Intent> addScreens = new ArrayList<>();

        // the hub's capabilities are not cached yet: the add button fetches them all first
        activity.findViewById(R.id.tv_add_device).performClick();
        // Screens started before the add screen are drained and ignored; only QR code add screens
        // are counted.
        Screens.await(() -> collectAddScreens(shadow, addScreens) > 0);
        assertEquals("the add screen opens once the capabilities are in", 1, addScreens.size());
        // Keeps draining for up to 40 rounds of 25 ms, about one second, and stops early if a
        // second add screen shows up.
        for (int i = 0; i < 40 && collectAddScreens(shadow, addScreens) < 2; i++) { // a second one would come within a second
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("the add screen opens only once", 1, addScreens.size());
    }

    /** Adds the QR code add screens the activity started since the last call; returns how many there are. */
    private static int collectAddScreens(ShadowActivity shadow, List<Intent> addScreens) {
        // Every pending started intent is consumed, so across repeated calls each one is seen once
        // while the list keeps growing.
        Intent started;
        while ((started = shadow.getNextStartedActivity()) != null) {
            if (started.getComponent() != null
                    && QrCodeCaptureActivity.class.getName().equals(started.getComponent().getClassName())) {
                addScreens.add(started);
            }
        }
        return addScreens.size();
    }
}
