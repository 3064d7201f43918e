/*
 * Drives the exit-delay flow against a CloudStandIn server and a LegacyAlarmHost held in that
 * class's static registry. setUp registers the account, the device and a host with two subsystems,
 * then saves a session. openDelayPage routes to the main page through ARouter, taps the second
 * subsystem, picks the dialog's third item and builds the delay page from the intent the main page
 * records. Results arrive off the main thread, so every check first waits through await, which
 * idles the main looper. tearDown empties the registry and session and stops the server, since all
 * three outlive a test.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.alibaba.android.arouter.launcher.ARouter;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.LegacyAlarmHost;
import unnamed.UserSession;

/**
 * A subsystem's exit delay, chosen from the host's main page: the preset picked is saved for that subsystem on the host,
 * marked on the delay page, and the main page shows the new delay.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemDelayTimeActivityTest {
    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "DS19A0006";
    private CloudStandIn cloud;
    private LegacyAlarmHost host;
    private AlarmMainActivity mainPage;
    private ListView list;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The server started here is stopped in tearDown, so each test gets one that holds only
        // the account and device added below.
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-19A08-BN", 1);
        // The session comes from the server's own session for the account, so the pages' requests
        // go out as that account.
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        host = new LegacyAlarmHost(SERIAL);
        // Two subsystems: openDelayPage waits for exactly two list rows, and the test changes
        // subsystem 2 while subsystem 1 must stay as it was.
        host.subSystems = 2;
        // add is static and the registry survives the test, which is why tearDown clears it.
        LegacyAlarmHost.add(host);
    }

    @After
    public void tearDown() {
        LegacyAlarmHost.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper after each sleep so
     * posted results run; on timeout it returns quietly and the caller's assertions report the
     * failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** As the device list opens the host, then its second subsystem's exit delay. */
    private SystemDelayTimeActivity openDelayPage() throws InterruptedException {
        // Drains the intents already recorded on the application, so the one awaited below is the
        // main page this navigation starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        ARouter.getInstance().build("/device/alarm/alarmMainActivity").withString("com.videogo.EXTRA_DEVICE_ID", SERIAL).navigation();
        // peek rather than get, so the intent stays queued for the next line to take.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmMainActivity.class.getName(), main.getComponent().getClassName());
        // setup takes the activity through create, start, post-create, resume and becoming
        // visible, so its views exist for findViewById.
        mainPage = Robolectric.buildActivity(AlarmMainActivity.class, main).setup().get();
        list = (ListView) mainPage.findViewById(R.id.subsystem_lv);
        // Two rows means both subsystems have loaded; clicking earlier could hit an empty list.
        await(() -> list.getAdapter().getCount() == 2);
        // Position 1 is the second subsystem; dialog item 2 leads to the delay page, whose intent
        // the main page records.
        shadowOf(list).performItemClick(1);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        Intent delayIntent = shadowOf(mainPage).getNextStartedActivity();
        return Robolectric.buildActivity(SystemDelayTimeActivity.class, delayIntent).setup().get();
    }

    @Test
    public void theExitDelayPickedIsSavedForThatSubsystemOnly() throws Exception {
        SystemDelayTimeActivity page = openDelayPage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.thirty_iv).getVisibility());
        page.findViewById(R.id.forty_five_layout).performClick();
        // Waiting on both the host's stored value and the page's currentDelay keeps the view
        // checks below from racing either update.
        await(() -> Integer.valueOf(45).equals(host.outDelayTime.get(2)) && page.currentDelay == 45);
        assertEquals(Integer.valueOf(45), host.outDelayTime.get(2));
        // outDelayTime is keyed by subsystem number, so a null for 1 shows the change went to
        // subsystem 2 alone.
        assertNull("subsystem 1 keeps its delay", host.outDelayTime.get(1));
        assertTrue(host.inDelayTime.isEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.forty_five_iv).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.thirty_iv).getVisibility());
        // Item 1 is subsystem 2's row text, which contains 45 once the main page has reloaded.
        await(() -> ((String) list.getAdapter().getItem(1)).contains("45"));
        // With nothing stored for subsystem 1, the main page reports 30, the same preset the delay
        // page marked first.
        assertEquals(30, mainPage.getSubSystems().get(0).getOutDelayTime());
        assertEquals(45, mainPage.getSubSystems().get(1).getOutDelayTime());
    }

    @Test
    public void theCustomWheelOpensOnTheLastMinuteWithOnlyItsAllowedSeconds() throws Exception {
        // A 70 s maximum is 1 min 10 s, so the custom wheel's last minute allows only 0 to 10
        // seconds.
        host.maxDelayTime = 70;
        SystemDelayTimeActivity page = openDelayPage();
        page.findViewById(R.id.custom_layout).performClick();

        // The dialog's custom frame holds one row whose first two children are the minute and
        // second pickers.
        ViewGroup row = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        NumberPicker minutes = (NumberPicker) row.getChildAt(0);
        NumberPicker seconds = (NumberPicker) row.getChildAt(1);
        assertEquals("1m", minutes.getDisplayedValues()[minutes.getValue()]);
        // 1m10s at most: 0s to 10s under the last minute
        assertEquals(10, seconds.getMaxValue());
    }
}
