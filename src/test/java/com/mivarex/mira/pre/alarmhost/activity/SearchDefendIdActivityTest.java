/*
 * Checks learning a detector into a legacy alarm host by its serial number. The first test goes
 * the full way: the main page's second subsystem, the first dialog item, the number page, then the
 * result page. It expects the detector to be added under subsystem 2. The second test opens the
 * result page directly for subsystem 1 with a number that is too short. It expects step -1, a
 * toast and no detector on the host. Both rely on setUp putting the detector's serial in the
 * host's range.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.LegacyAlarmHost;
import unnamed.UserSession;

/**
 * Learning a detector into a legacy alarm host by its serial number: from a subsystem of the host's
 * main page, the number page, then the result page adds it to the host; a number of the wrong length
 * is refused on the result page's own entry.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDefendIdActivityTest {
    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "DS19A0004";
    /**
     * The nine-character detector serial; its length is the one the result page accepts.
     */
    private static final String DETECTOR = "Q12345678";
    private CloudStandIn cloud;
    private LegacyAlarmHost host;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-19A08-BN", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        host = new LegacyAlarmHost(SERIAL);
        host.subSystems = 2;
        // Only a serial in this range can be learned; the host starts with no detectors.
        host.detectorsInRange.add(DETECTOR);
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

    @Test
    public void aDetectorFoundByItsNumberIsLearnedIntoTheChosenSubsystem() throws Exception {
        Intent main = new Intent(RuntimeEnvironment.getApplication(), AlarmMainActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL);
        AlarmMainActivity mainPage = Robolectric.buildActivity(AlarmMainActivity.class, main).setup().get();
        ListView list = (ListView) mainPage.findViewById(R.id.subsystem_lv);
        await(() -> list.getAdapter().getCount() == 2);
        // Row 1 is the second subsystem, which is why the learned detector must report subSystem
        // 2.
        shadowOf(list).performItemClick(1);
        // Item 0 of the subsystem dialog opens the number page; it is started from the main page
        // and captured just below.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent numberIntent = shadowOf(mainPage).getNextStartedActivity();

        SearchDefendIdActivity numberPage = Robolectric.buildActivity(SearchDefendIdActivity.class, numberIntent).setup().get();
        ((EditText) numberPage.findViewById(R.id.series_number_et)).setText(DETECTOR);
        numberPage.findViewById(R.id.search_btn).performClick();
        // The search button only starts the result page, carrying the number typed in.
        Intent resultIntent = shadowOf(numberPage).getNextStartedActivity();

        SearchDefendResultActivity resultPage = Robolectric.buildActivity(SearchDefendResultActivity.class, resultIntent).setup().get();
        assertEquals(DETECTOR, ((TextView) resultPage.findViewById(R.id.serial_number_tv)).getText().toString());
        resultPage.findViewById(R.id.add_btn).performClick();
        // Step 2 is the state the result page reaches once the host has added the detector.
        await(() -> resultPage.step == 2);
        assertEquals(2, resultPage.step);
        assertEquals(1, host.detectors.size());
        LegacyAlarmHost.Detector learned = host.detectors.values().iterator().next();
        assertEquals(DETECTOR, learned.serial);
        assertEquals(2, learned.subSystem);
    }

    @Test
    public void aNumberOfTheWrongLengthIsRefused() {
        // Opened without the main page, with only the subsystem id, to test the result page's own
        // number entry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDefendResultActivity.class)
                .putExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", 1);
        SearchDefendResultActivity page = Robolectric.buildActivity(SearchDefendResultActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.series_number_et)).setText("Q1234");
        page.findViewById(R.id.search_btn).performClick();
        // One looper pass is enough because the refusal does not wait on the host.
        ShadowLooper.idleMainLooper();
        // Step -1 shows the page never started adding.
        assertEquals(-1, page.step);
        assertEquals(page.getString(R.string.serial_number_put_the_right_no), ShadowToast.getTextOfLatestToast());
        assertTrue(host.detectors.isEmpty());
    }
}
