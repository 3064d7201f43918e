/*
 * Checks the control panel service on a logged-in hub. setUp clears earlier router starts,
 * registers an account and a hub with two subsystems, and resets the data manager's last opened
 * hub. The test asks the router for the service and opens the control panel from a plain activity
 * with the hub's device. It finds the hub main screen's start either on that activity or in the
 * router's own context, and builds it. On its first page it arms away and then disarms, waiting
 * each time for every subsystem on the hub to match.
 */
package com.mivarex.mira.pre.alarmhost.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.main.AxiomMainNewActivity;
import com.mivarex.mira.pre.alarmhost.axiom.main.AxiomMainNewAdapter;
import com.videogo.arouter.ControlPanelService;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * The device list's arm button on a logged-in hub: the control panel service (/controlPanel/service) opens the hub
 * main screen for that hub, whose all-subsystems page arms the whole hub away, then disarms it, at the hub.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlPanelServiceImplTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001601";

    /**
     * Cloud server started in each setUp and stopped in tearDown.
     */
    private CloudStandIn cloud;
    /**
     * Hub whose subsystems' arming field the test reads to see what the buttons sent.
     */
    private AxiomHub hub;

    @Before
    public void setUp() throws Exception {
        // Drops starts still queued in the router's context from earlier tests, so awaitStart only
        // sees the one this test causes.
        while (nextRouterStart() != null) {
        }
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-PWA32-HS", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        hub = new AxiomHub(SERIAL);
        // Two subsystems with ids 1 and 2; with the all-subsystems page this gives the three pages
        // the test expects.
        for (int id = 1; id <= 2; id++) {
            AxiomHub.SubSystem s = new AxiomHub.SubSystem();
            s.id = id;
            hub.subSystems.add(s);
        }
        AxiomHub.add(hub);
        // a fresh start: no hub opened before
        AxiomHubDataManager.getInstance().deviceId = null;
        AxiomHubDataManager.getInstance().deviceSerial = null;
    }

    @After
    public void tearDown() {
        // The data manager is a single shared instance, so its subsystem state list is cleared to
        // keep it from leaking into the next test.
        AxiomHubDataManager.getInstance().subSysStatusList.clear();
        DeviceManager.getInstance().clearDeviceList(false);
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void opensTheHubMainScreenThatArmsAndDisarmsTheHub() throws Exception {
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        device.setModel("DS-PWA32-HS");
        // The service and screen look the device up in DeviceManager, so the list holds just this
        // hub.
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
        // A plain activity acts as the device list, giving the service a launching context whose
        // starts can be read.
        Activity deviceList = Robolectric.buildActivity(Activity.class).setup().get();

        ARouter.getInstance().navigation(ControlPanelService.class).openControlPanel(deviceList, device);
        // The screen may be started from the activity or from the router's context, and awaitStart
        // checks both.
        Intent start = awaitStart(deviceList, AxiomMainNewActivity.class);
        assertNotNull("the hub main screen is opened", start);
        assertEquals(AxiomMainNewActivity.class.getName(), start.getComponent().getClassName());

        AxiomMainNewActivity main = Robolectric.buildActivity(AxiomMainNewActivity.class, start).setup().get();
        RecyclerView pages = main.findViewById(R.id.rv_content);
        // Pages are bound asynchronously, so the test waits for page 0's holder before reading the
        // count.
        waitFor(() -> allPage(pages) != null);
        // One page for all subsystems plus one for each of the two.
        assertEquals("all subsystems + one page each", 3, pages.getAdapter().getItemCount());

        allPage(pages).getAwayText().performClick();
        waitFor(() -> hubIs("away"));
        assertTrue("both subsystems armed away", hubIs("away"));

        // Disarm is pressed only after the away button shows as selected, so the press acts on a
        // page that has already taken in the armed state.
        waitFor(() -> allPage(pages) != null && allPage(pages).getAwayText().isSelected());
        allPage(pages).getDisarmText().performClick();
        waitFor(() -> hubIs("disarm"));
        assertTrue("both subsystems disarmed", hubIs("disarm"));
    }

    /**
     * Returns true only if every subsystem has that arming value; an empty list gives true.
     */
    private boolean hubIs(String arming) {
        for (AxiomHub.SubSystem s : hub.subSystems) {
            if (!arming.equals(s.arming)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Page 0 is the all-subsystems page. It returns null when there is no adapter yet, no holder
     * is bound at position 0, or the holder is of another type.
     */
    private static AxiomMainNewAdapter.ViewHolder allPage(RecyclerView pages) {
        RecyclerView.ViewHolder holder = pages.getAdapter() == null ? null : pages.findViewHolderForAdapterPosition(0);
        return holder instanceof AxiomMainNewAdapter.ViewHolder ? (AxiomMainNewAdapter.ViewHolder) holder : null;
    }

    /**
     * Runs main looper work, then sleeps 20 ms, until the condition holds or 10 s pass; it returns
     * quietly on timeout, leaving the assertion after it to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The named page, once the router has started it from this activity (or through its application). */
    private static Intent awaitStart(Activity from, Class<?> screen) throws Exception {
        // Up to 200 rounds of 25 ms (about 5 s). A started intent for another screen is taken off
        // its queue and skipped, and null is returned on timeout.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started == null) {
                started = nextRouterStart();
            }
            if (started != null && started.getComponent() != null
                    && started.getComponent().getClassName().equals(screen.getName())) {
                return started;
            }
            Thread.sleep(25);
        }
        return null;
    }

    private static Intent nextRouterStart() throws Exception {
        // Reads the router's static mContext by reflection, since the router may start screens
        // from its own context and not from the calling activity.
        Context routerContext = ReflectionHelpers.getStaticField(
                Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext");
        Object thread = ReflectionHelpers.getField(((ContextWrapper) routerContext).getBaseContext(), "mMainThread");
        // Reaches that context's ActivityThread and its Instrumentation, whose Robolectric shadow
        // keeps the queue of started intents; this depends on the private field names read above.
        ShadowInstrumentation instrumentation = Shadow.extract(((ActivityThread) thread).getInstrumentation());
        // Takes the next start off that queue, or null when it is empty, which is what lets setUp
        // empty the queue by looping until null.
        return ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivity");
    }
}
