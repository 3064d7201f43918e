/*
 * Checks the arm and disarm buttons on the first subsystem page of AxiomHubMainActivity against a
 * hub object with two subsystems. setUp registers the account, the session and the hub, and points
 * the data manager at it by both deviceId and deviceSerial. The test reads each subsystem's arming
 * state on the hub after every click, using the looper-pumping waitFor because the hub's answer
 * arrives asynchronously.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.UserSession;

/**
 * A subsystem's page of the hub main screen (AxiomHubMainActivity): its buttons arm that subsystem away at the hub
 * and disarm it again; the other subsystem stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class SubSystemFragmentTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001608";

    private CloudStandIn cloud;
    private AxiomHub hub;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        // The hub is registered under this model name with the account. Both the cloud and the hub
        // object are keyed by the same serial.
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-PWA32-HS", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        hub = new AxiomHub(SERIAL);
        // Two subsystems, 1 and 2, are created with no arming set. Subsystem 2 is never touched,
        // and the test expects it to read "disarm" after subsystem 1 is armed.
        for (int id = 1; id <= 2; id++) {
            AxiomHub.SubSystem s = new AxiomHub.SubSystem();
            s.id = id;
            hub.subSystems.add(s);
        }
        AxiomHub.add(hub);
        // The main activity takes its hub from the data manager, so both identifiers must be set
        // before it is built.
        AxiomHubDataManager.getInstance().deviceId = SERIAL;
        AxiomHubDataManager.getInstance().deviceSerial = SERIAL;
    }

    @After
    public void tearDown() {
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void armsItsSubsystemAwayAndDisarmsIt() throws Exception {
        AxiomHubMainActivity activity = Robolectric.buildActivity(AxiomHubMainActivity.class).setup().get();
        // The pager's adapter is only set after the subsystems load, and a fragment has a view
        // only once it is attached, so both are awaited before page 0's view is read.
        waitFor(() -> activity.mViewPager.getAdapter() != null
                && ((SubSystemAdapter) activity.mViewPager.getAdapter()).fragments.get(0).getView() != null);
        View page = ((SubSystemAdapter) activity.mViewPager.getAdapter()).fragments.get(0).getView();

        // Page 0 belongs to subsystem 1, so away arming reaches subsystem 1 and leaves subsystem 2
        // disarmed.
        page.findViewById(R.id.tv_arm_outside).performClick();
        waitFor(() -> "away".equals(hub.subSystem(1).arming));
        assertEquals("away", hub.subSystem(1).arming);
        assertEquals("disarm", hub.subSystem(2).arming);

        // Disarming from the same page returns subsystem 1 to "disarm".
        page.findViewById(R.id.tv_arm_removal).performClick();
        waitFor(() -> "disarm".equals(hub.subSystem(1).arming));
        assertEquals("disarm", hub.subSystem(1).arming);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This gives up after 10 seconds without failing, so the assertions after each wait are
        // what catch a hub that never changed.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
