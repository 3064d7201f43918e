/*
 * Checks the language row on the settings page against a cloud where the camera supports ENGLISH
 * and GERMAN and the local device starts in ENGLISH. pickGerman finds the row, taps it to open the
 * chooser, and picks the second entry. Because the two activities are built separately, it hands
 * the chooser's result back to the settings page by hand. One test waits for the device object to
 * read GERMAN and checks the cloud and the row. The other stops the cloud first and checks that
 * the row and device keep ENGLISH and that a failure toast is shown.
 */
package com.mivarex.mira.devicemgt.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.devicelist.ChooseLanguageActivity;
import com.mivarex.mira.devicemgt.setting.holder.DeviceLanguageHolder;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * The language row of the device settings page (/hikConnectModule/device/setting): it shows the
 * device's language, opens the language chooser with the languages the device supports, and the
 * language picked there is set on the device through the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLanguageRowTest {

    private static final String OWNER = "owner@example.com";
    private static final String SERIAL = "D45678901";
    private CloudStandIn cloud;
    /**
     * The DeviceManager copy, read after the refresh; the page writes the picked language to it.
     */
    private DeviceInfoEx device;

    @Before
    public void setUp() throws Exception {
        cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        cloud.addAccount(OWNER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "DS-2CD2143G0-I", 1);
        // Lists the two languages the chooser offers, in the order its list shows them.
        cloud.setCapabilities(SERIAL, "{\"support_language\":\"ENGLISH,GERMAN\"}");
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        CameraMgtCtrl.refreshDevice(SERIAL);
        device = DeviceManager.getInstance().getDeviceBySerial(SERIAL);
        // Set on the local copy, so the row starts out showing ENGLISH.
        device.language = "ENGLISH";
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Up to 400 rounds of a 25 ms sleep plus 20 ms of main-looper time. It returns quietly on
     * timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Opens the settings page, taps the language row and picks GERMAN in the chooser it opens. */
    private DeviceLanguageHolder pickGerman(DeviceSettingActivity settings) throws InterruptedException {
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        await(() -> DeviceSettingPresenter.findHolder(DeviceLanguageHolder.class, rows) != null);
        DeviceLanguageHolder row = DeviceSettingPresenter.findHolder(DeviceLanguageHolder.class, rows);
        assertNotNull(row);
        // Checks the starting value, so a later GERMAN can only come from the pick.
        assertEquals("ENGLISH", ((TextView) row.itemView.findViewById(R.id.deviceLanguage)).getText().toString());

        row.itemView.findViewById(R.id.device_language_row).performClick();
        ShadowActivity.IntentForResult chooserStart = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ChooseLanguageActivity.class.getName(), chooserStart.intent.getComponent().getClassName());
        // The result handed back below is matched to this request code and intent.
        assertEquals(1003, chooserStart.requestCode);
        ChooseLanguageActivity chooser =
                Robolectric.buildActivity(ChooseLanguageActivity.class, chooserStart.intent).setup().get();
        ListView languages = chooser.findViewById(R.id.listView);
        // Position 1 is GERMAN, the second language in the capability string.
        shadowOf(languages).performItemClick(1);
        Intent picked = shadowOf(chooser).getResultIntent();
        assertEquals("GERMAN", picked.getStringExtra("language"));
        // Robolectric does not pass results between separately built activities, so the chooser's
        // result code and intent are handed to settings here.
        shadowOf(settings).receiveResult(chooserStart.intent, shadowOf(chooser).getResultCode(), picked);
        return row;
    }

    private static DeviceSettingActivity openSettings() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("key_device_id", SERIAL);
        return Robolectric.buildActivity(DeviceSettingActivity.class, start).setup().get();
    }

    @Test
    public void languagePickedInTheChooserIsSetOnTheDevice() throws Exception {
        DeviceLanguageHolder row = pickGerman(openSettings());
        // The set reaches the cloud asynchronously, and device.language changes only when it
        // succeeds, as the failure test shows, so it is polled.
        await(() -> "GERMAN".equals(device.language));

        assertEquals("GERMAN", cloud.deviceLanguage(SERIAL));
        assertEquals("GERMAN", ((TextView) row.itemView.findViewById(R.id.deviceLanguage)).getText().toString());
    }

    @Test
    public void languageTheCloudCannotSetLeavesTheRowAsItWas() throws Exception {
        DeviceSettingActivity settings = openSettings();
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        // The row must be bound before the cloud stops, so only the set request fails; pickGerman
        // polls for it again and finds it at once.
        await(() -> DeviceSettingPresenter.findHolder(DeviceLanguageHolder.class, rows) != null);
        cloud.stop();
        DeviceLanguageHolder row = pickGerman(settings);
        // The toast signals that the failed set has been handled.
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("ENGLISH", device.language);
        assertEquals("ENGLISH", ((TextView) row.itemView.findViewById(R.id.deviceLanguage)).getText().toString());
        // startsWith is used, since the toast may add detail after the settings_failure text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(settings.getString(R.string.settings_failure)));
    }
}
