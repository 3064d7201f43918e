/*
 * Each test starts the local cloud via AppServerAddress.startAndPoint, saves LOGIN_MODE to restore
 * it later, and clears the IsapiCamera registry, since both outlive a test. The settings-button
 * test only inspects the intents that were started. The area tests reach AreaDrawingActivity
 * through the ARouter DeviceSettingService, build it from the started intent, and poll while
 * advancing the main looper until its load ends. Whether a camera is registered for the serial
 * decides whether the grid loads, and that camera records the saved cells.
 */
package com.mivarex.mira.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.devicelist.AreaDrawingActivity;
import com.mivarex.mira.devicemgt.ShareDeviceSettingActivity;
import com.mivarex.mira.devicemgt.guest.GuestSettingActivity;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.arouter.DeviceSettingService;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.IsapiCamera;
import unnamed.PreferenceKeys;

/**
 * /devicesetting/service: the device's settings button (ActivityUtils.startEditDeviceActivity) opens the
 * page that fits the device and the login, and the React Native settings' "draw motion area"
 * (openStorageSettings) opens the camera's detection area grid, which is saved on the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingServiceImplTest {

    private static final String SERIAL = "C12345678";
    private CloudStandIn cloud;
    /**
     * The preference value from before the test, put back in tearDown because the tests overwrite
     * it.
     */
    private Integer loginMode;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        loginMode = PreferenceKeys.LOGIN_MODE.getValue();
        IsapiCamera.clear();
    }

    @After
    public void tearDown() {
        PreferenceKeys.LOGIN_MODE.setValue(loginMode);
        IsapiCamera.clear();
        cloud.stop();
    }

    /**
     * Polls up to 400 times, sleeping 25 ms and then running 20 ms of main-looper time so results
     * posted from other threads get handled. After about 10 s of sleeping it returns without
     * failing, leaving the asserts to report what is missing.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Only the serial and the shared flag are set; together with the login mode, these are what
     * the page choice is checked against.
     */
    private static DeviceInfoEx device(boolean shared) {
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        device.setShared(shared);
        return device;
    }

    /** A shared device opens the share settings; in the guest login (mode 2) any device opens the guest settings. */
    @Test
    public void settingsButtonOpensSharePageOrGuestPage() {
        // Mode 0 with a shared device is expected to open the share settings page.
        PreferenceKeys.LOGIN_MODE.setValue(0);
        AppCompatActivity activity = host();
        ActivityUtils.startEditDeviceActivity(activity, device(true), false);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareDeviceSettingActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(SERIAL, share.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));

        PreferenceKeys.LOGIN_MODE.setValue(2);
        // The same host is reused, and getNextStartedActivity hands back started intents in order,
        // so this reads the second start only.
        ActivityUtils.startEditDeviceActivity(activity, device(false), false);
        Intent guest = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuestSettingActivity.class.getName(), guest.getComponent().getClassName());
        assertEquals(SERIAL, guest.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
    }

    private AreaDrawingActivity openArea() throws InterruptedException {
        AppCompatActivity activity = host();
        ARouter.getInstance().navigation(DeviceSettingService.class).openStorageSettings(activity, SERIAL);
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(AreaDrawingActivity.class.getName(), start.getComponent().getClassName());
        AreaDrawingActivity area = Robolectric.buildActivity(AreaDrawingActivity.class, start).setup().get();
        LinearLayout grid = area.findViewById(R.id.area_drawing_grid);
        // Loading ends either with rows in the grid or with the state text made clickable for a
        // retry, so the wait stops on either outcome.
        await(() -> grid.getChildCount() > 0 || area.findViewById(R.id.area_drawing_state).hasOnClickListeners());
        return area;
    }

    /** The grid shows the camera's area (22 x 18); cells tapped on are saved on the camera and the page closes. */
    @Test
    public void drawnCellsAreSavedOnTheCamera() throws Exception {
        IsapiCamera camera = new IsapiCamera(SERIAL, 22, 18);
        IsapiCamera.add(camera);
        AreaDrawingActivity area = openArea();
        LinearLayout grid = area.findViewById(R.id.area_drawing_grid);
        // The grid holds 18 row layouts of 22 cells each, matching the 22 and 18 given to
        // IsapiCamera.
        assertEquals(18, grid.getChildCount());
        assertEquals(22, ((LinearLayout) grid.getChildAt(0)).getChildCount());

        ((LinearLayout) grid.getChildAt(0)).getChildAt(0).performClick();
        ((LinearLayout) grid.getChildAt(2)).getChildAt(21).performClick();
        // One cell is tapped twice and later checked as unset, so a second tap is expected to
        // clear it.
        View twice = ((LinearLayout) grid.getChildAt(17)).getChildAt(5);
        twice.performClick();
        twice.performClick();
        area.findViewById(R.id.area_drawing_save).performClick();
        await(area::isFinishing);

        assertTrue(area.isFinishing());
        // puts counts saves that reach the camera, and exactly one is expected. cell takes column
        // then row, so (21, 2) is the last cell of the third row, and the untouched (1, 0) stays
        // unset.
        assertEquals(1, camera.puts);
        assertTrue(camera.cell(0, 0));
        assertTrue(camera.cell(21, 2));
        assertFalse(camera.cell(5, 17));
        assertFalse(camera.cell(1, 0));
        assertEquals(area.getString(R.string.area_drawing_save_ok), ShadowToast.getTextOfLatestToast());
    }

    /** A device that gives no area: the page says so, offers a retry and saves nothing. */
    @Test
    public void noAreaFromTheDeviceShowsRetryAndNoSave() throws Exception {
        AreaDrawingActivity area = openArea();
        TextView state = area.findViewById(R.id.area_drawing_state);
        // With no camera registered for the serial, the load fails: failure text shown, grid
        // empty, save disabled.
        assertEquals(area.getString(R.string.area_drawing_load_fail), state.getText().toString());
        assertEquals(0, ((LinearLayout) area.findViewById(R.id.area_drawing_grid)).getChildCount());
        assertFalse(area.findViewById(R.id.area_drawing_save).isEnabled());

        // Registering the camera only after the failure, then tapping the state text, shows that
        // the retry loads again and enables save.
        IsapiCamera.add(new IsapiCamera(SERIAL, 22, 18));
        state.performClick();
        LinearLayout grid = area.findViewById(R.id.area_drawing_grid);
        await(() -> grid.getChildCount() > 0);
        assertEquals(18, grid.getChildCount());
        assertTrue(area.findViewById(R.id.area_drawing_save).isEnabled());
    }
}
