/*
 * Loads a camera and a recorder from a seeded cloud into DeviceManager through CameraListHelper.
 * It then opens their settings page through ActivityUtils.startEditDeviceActivity and builds the
 * page from the intent that call started. The rename test drives the name row, the rename page and
 * the result hand-off by hand, pausing the settings page while the rename page saves and resuming
 * it after the result. The language test checks that the row's visibility follows the capabilities
 * set on the cloud for each device. await pumps the main looper while background cloud calls
 * finish.
 */
package com.mivarex.mira.devicemgt.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.devicemgt.ModifyDeviceNameActivity;
import com.mivarex.mira.devicemgt.setting.holder.AbstractSettingHolder;
import com.mivarex.mira.devicemgt.setting.holder.DeviceInfoHolder;
import com.mivarex.mira.devicemgt.setting.holder.DeviceLanguageHolder;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.widget.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.CameraListHelper;
import unnamed.DeviceManager;
import unnamed.PreferenceKeys;
import unnamed.UserSession;

/**
 * The settings of the devices the home list loaded from the cloud (a camera and a recorder),
 * opened by the device's settings button (DeviceSettingService.openSettings): a new name shows at
 * once on the name row and in the list, and the rows that follow the device's capabilities show
 * as the cloud was seeded.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDeviceSettingsTest {

    private static final String OWNER = "owner@example.com";
    private static final String CAMERA = "E10000001";
    private static final String RECORDER = "E20000002";
    private CloudStandIn cloud;
    private Integer loginMode;

    @Before
    public void setUp() throws Exception {
        // Saved so tearDown can put the shared preference back after the next line sets it to 0.
        loginMode = PreferenceKeys.LOGIN_MODE.getValue();
        PreferenceKeys.LOGIN_MODE.setValue(0);
        cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        cloud.addAccount(OWNER, "Secret123");
        cloud.addDeviceToAccount(OWNER, CAMERA, "DS-2CD2143G0-I", 1);
        // The recorder gets 8 as the last argument where the camera has 1, and it gets no
        // capabilities, so the cloud gives it no languages.
        cloud.addDeviceToAccount(OWNER, RECORDER, "DS-7608NI-K2", 8);
        // Only the camera gets support_language, which the language row test relies on.
        cloud.setCapabilities(CAMERA, "{\"support_language\":\"ENGLISH,GERMAN\"}");
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        // Clears cached list data and the device list, so the load below comes from this test's
        // cloud and not from earlier tests.
        CameraListHelper.getInstance().clearCacheData();
        DeviceManager.getInstance().clearDeviceList(false);
        // Starts the list load, which finishes asynchronously, so setUp then waits until the
        // recorder is in DeviceManager.
        CameraListHelper.getInstance().getAllCameraList();
        await(() -> DeviceManager.getInstance().getDeviceBySerial(RECORDER) != null);
        // Drains start intents queued on the application, so openSettings reads only the one its
        // own call starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // pages other tests left started
        }
    }

    @After
    public void tearDown() {
        PreferenceKeys.LOGIN_MODE.setValue(loginMode);
        CameraListHelper.getInstance().clearCacheData();
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Polls up to 400 times, sleeping 25 ms and running 20 ms of main-looper time each round,
     * about 18 seconds at most. It returns quietly on timeout, so the assertion after each call
     * reports the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The list's settings button for the device, and the settings page it opens. */
    private static ActivityController<DeviceSettingActivity> openSettings(String serial) throws InterruptedException {
        // A bare AppCompatActivity acts as the caller that startEditDeviceActivity needs.
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ActivityUtils.startEditDeviceActivity(list, DeviceManager.getInstance().getDeviceBySerial(serial), false);
        // A one-element array, so the lambda can store the intent it polled.
        Intent[] start = new Intent[1];
        // The start may happen after posted work runs, so the application's started intents are
        // polled rather than read once.
        await(() -> (start[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(start[0]);
        assertEquals(DeviceSettingActivity.class.getName(), start[0].getComponent().getClassName());
        // Builds the settings page from the exact intent the list call sent, so all its extras are
        // kept.
        return Robolectric.buildActivity(DeviceSettingActivity.class, start[0]).setup();
    }

    private static <T extends AbstractSettingHolder> T row(DeviceSettingActivity settings, Class<T> holderClass)
            throws InterruptedException {
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        // Rows are bound after the page loads, so the holder is polled for.
        await(() -> DeviceSettingPresenter.findHolder(holderClass, rows) != null);
        T row = DeviceSettingPresenter.findHolder(holderClass, rows);
        assertNotNull(row);
        return row;
    }

    @Test
    public void newNameShowsAtOnceOnTheNameRowAndInTheList() throws Exception {
        ActivityController<DeviceSettingActivity> controller = openSettings(CAMERA);
        DeviceSettingActivity settings = controller.get();
        DeviceInfoHolder nameRow = row(settings, DeviceInfoHolder.class);
        // Clicking the name row starts the rename page for a result; its intent is later matched
        // when the result is handed back.
        nameRow.itemView.performClick();
        ShadowActivity.IntentForResult start = shadowOf(settings).getNextStartedActivityForResult();
        ModifyDeviceNameActivity page = Robolectric.buildActivity(ModifyDeviceNameActivity.class, start.intent).setup().get();
        ((EditText) page.findViewById(R.id.name_text)).setText("Front Porch");
        // Pauses settings while the rename page is in front, so it receives the result and resumes
        // in the order it would on a device.
        controller.pause();
        ((TitleBar) page.findViewById(R.id.title_bar)).getRightLayout().getChildAt(0).performClick();
        await(page::isFinishing);
        // Robolectric does not pass results between separately built activities, so the rename
        // page's result code and intent are handed to settings here.
        shadowOf(settings).receiveResult(start.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        controller.resume();
        TextView shownName = nameRow.itemView.findViewById(R.id.device_name);
        // The row may refresh after posted work, so its text is polled before the three checks.
        await(() -> "Front Porch".equals(shownName.getText().toString()));

        // The new name must be on the cloud, on the row and on the shared device object in
        // DeviceManager.
        assertEquals("Front Porch", cloud.deviceName(CAMERA));
        assertEquals("Front Porch", shownName.getText().toString());
        assertEquals("Front Porch", DeviceManager.getInstance().getDeviceBySerial(CAMERA).getName());
    }

    /** The language row shows for the camera the cloud gives languages to, not for the recorder it gives none. */
    @Test
    public void languageRowFollowsTheCapabilitiesTheCloudKeeps() throws Exception {
        DeviceSettingActivity camera = openSettings(CAMERA).get();
        assertEquals(View.VISIBLE, row(camera, DeviceLanguageHolder.class).itemView.getVisibility());

        // Both pages come from the same list load. The recorder still gets a language holder, but
        // it is hidden as GONE rather than left out.
        DeviceSettingActivity recorder = openSettings(RECORDER).get();
        assertEquals(View.GONE, row(recorder, DeviceLanguageHolder.class).itemView.getVisibility());
    }
}
