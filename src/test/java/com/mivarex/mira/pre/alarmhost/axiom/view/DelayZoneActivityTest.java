/*
 * Tests the entry delay picker against a CloudStandIn cloud and an AxiomHub whose subsystem 1 has
 * entry delays 30 and 90. The page gets the delay options as a comma-separated list and the
 * current option number from its intent. It fetches the subsystem's delay times from the hub,
 * marks the current option and, on back, returns the picked option number. The data manager's
 * cached subsystem time list is cleared before and after each test, so the page always asks the
 * hub.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.util.StringUtils;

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
 * The entry delay picker of a delay zone (opened by the zone type picker with the zone capability's delay options):
 * it shows the subsystem's two entry delays as the hub keeps them and returns the delay the user picks; options the
 * hub does not offer are not shown.
 */
@RunWith(RobolectricTestRunner.class)
public class DelayZoneActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001604";

    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-PWA32-HS", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        AxiomHub hub = new AxiomHub(SERIAL);
        AxiomHub.SubSystem s = new AxiomHub.SubSystem();
        s.id = 1;
        // Field names are as the hub model spells them; these two values are what the page should
        // show, formatted by StringUtils.formatTime.
        s.enteyDelay1 = 30;
        s.enteyDelay2 = 90;
        hub.subSystems.add(s);
        AxiomHub.add(hub);
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        data.deviceId = SERIAL;
        data.deviceSerial = SERIAL;
        // hostId 1 matches the subsystem's id, so the page reads that subsystem's delays.
        data.hostId = 1;
        // Clearing cached times makes the page fetch them from this test's hub instead of showing
        // an earlier test's values.
        data.clearSubSysTimeList();
    }

    @After
    public void tearDown() {
        AxiomHubDataManager.getInstance().clearSubSysTimeList();
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /** As SelectZoneTypeActivity opens it for a delay zone. */
    private static Activity open(String options, int delay) {
        // options lists which delays the hub offers, for example "1,2" for both; delay is the
        // option number currently chosen, not a time.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DelayZoneActivity.class)
                .putExtra("com.videogoEXTRA_ZONE_DELAY_OPTION", options)
                .putExtra("com.videogo.EXTRA_DELAY_TIME", delay);
        return Robolectric.buildActivity(DelayZoneActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheHubsEntryDelaysAndReturnsThePickedOne() throws Exception {
        Activity activity = open("1,2", 1);
        // The times arrive from the hub after setup, so this waits for the second one to fill in.
        waitFor(() -> !text(activity, R.id.tv_time2).isEmpty());
        assertEquals(StringUtils.formatTime(30), text(activity, R.id.tv_time1));
        assertEquals(StringUtils.formatTime(90), text(activity, R.id.tv_time2));
        // Delay option 1 was passed in as current, so its check mark shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_check1).getVisibility());

        activity.findViewById(R.id.ly_delay2).performClick();
        // The page hands its result back when the user leaves with back.
        activity.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result is the option number 2, not the 90 it stands for.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("com.videogo.EXTRA_DELAY_TIME", 0));
    }

    @Test
    public void aDelayTheHubDoesNotOfferIsNotShown() {
        // With only option 1 offered, the second row is hidden; this is settled by setup, so no
        // waiting is needed.
        Activity activity = open("1", 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_delay1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ly_delay2).getVisibility());
    }

    /**
     * Polls for up to 10 seconds, idling the main looper each round, and returns without failing
     * on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
