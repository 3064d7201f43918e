package com.mivarex.mira.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.main.MainTabActivity;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import com.videogo.cameralist.CameraMgtCtrl;
import unnamed.DeviceManager;
import unnamed.TimeFormatter;
import unnamed.UserSession;

/** The device time page: the zone and language picked there are set on the device through the cloud. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTimeSetActivityTest {

    private static final String OWNER = "owner@example.com";
    private static final String SERIAL = "Z12345678";
    private CloudStandIn cloud;
    private DeviceInfoEx device;
    private DeviceTimeSetActivity screen;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(OWNER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "DS-2CD2143G0-I", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        // The capabilities allow time zone setting and list ENGLISH and GERMAN, so the page offers
        // both pickers.
        cloud.setCapabilities(SERIAL, "{\"support_timezone\":1,\"support_language\":\"ENGLISH,GERMAN\"}");
        CameraMgtCtrl.refreshDevice(SERIAL);
        device = DeviceManager.getInstance().getDeviceBySerial(SERIAL);
        screen = Robolectric.buildActivity(DeviceTimeSetActivity.class,
                new Intent().putExtra("device_id", SERIAL)).setup().get();
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void pickedZoneAndLanguageAreSetOnTheDevice() throws Exception {
        screen.findViewById(R.id.timeZoneLly).performClick();
        ShadowActivity.IntentForResult zones = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ChooseTimeZoneActivity.class.getName(), zones.intent.getComponent().getClassName());
        // Zone data for code 3 is taken from TimeFormatter, so the result carries a real entry
        // from the zone table.
        TimeZoneData zone = TimeFormatter.getInstance().getTimeZoneData(3);
        // receiveResult plays the picker's answer back into onActivityResult, as the picker would
        // when it finishes.
        shadowOf(screen).receiveResult(zones.intent, Activity.RESULT_OK, new Intent().putExtra("timeZone", zone));
        screen.findViewById(R.id.deviceLanguageLly).performClick();
        ShadowActivity.IntentForResult languages = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ChooseLanguageActivity.class.getName(), languages.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(languages.intent, Activity.RESULT_OK, new Intent().putExtra("language", "GERMAN"));

        screen.findViewById(R.id.finishBtn).performClick();
        await(screen::isFinishing);

        assertEquals(zone.getTzCode(), cloud.timeZone(SERIAL)[0]);
        assertEquals("GERMAN", cloud.deviceLanguage(SERIAL));
        // The page is expected to copy the language onto the device object held by DeviceManager
        // as well.
        assertEquals("GERMAN", device.language);
        assertEquals(MainTabActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noLanguageKeepsThePageOpen() throws Exception {
        // the device reports no language of its own and none was picked: the zone is set, the language refused
        screen.findViewById(R.id.finishBtn).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(cloud.timeZone(SERIAL)[0] > 0);
        assertNull(cloud.deviceLanguage(SERIAL));
        assertFalse(screen.isFinishing());
    }

    /**
     * Polls up to 200 times with a 50 ms sleep and a main-looper drain, about 10 s, then asserts
     * the condition, so a timeout fails the test right here.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
