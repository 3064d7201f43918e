/*
 * Registers one device and its camera with the app's singleton managers, then tells
 * EZPlayerEventCallbackImpl that the device was added or deleted and watches the stream SDK's
 * preconnect for that serial. The preconnect changes off the test thread, so the checks poll with
 * await instead of reading once. setUp changes shared singletons and preferences. tearDown undoes
 * every step, leaving later tests signed out and without this device.
 */
package com.ys.ysplayer.arouter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatix.stream.EZStreamClientManager;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.ys.ysplayer.common.StreamClientManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.PreferenceKeys;
import unnamed.UserSession;

/**
 * The player's event route (/player/callback) as the app tells it about devices: an online device
 * that is added while signed in gets a preconnect on the stream SDK, which ends when the device is deleted; an
 * offline device gets none.
 */
@RunWith(RobolectricTestRunner.class)
public class EZPlayerEventCallbackImplTest {

    private static final String SERIAL = "K12345678";
    private DeviceInfoEx device;
    private CameraInfoEx camera;
    /**
     * One callback instance serves both the tests and tearDown, so tearDown's delete ends any
     * preconnect a test left open.
     */
    private final EZPlayerEventCallbackImpl callback = new EZPlayerEventCallbackImpl();

    @Before
    public void setUp() {
        PreferenceKeys.LOGIN_MODE.setValue(1); // signed in: the stream SDK may reach the device
        UserSession.INSTANCE.saveSession("session-k", "");
        device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        device.setModel("DS-2CD2043");
        device.setDeviceIp("192.0.2.40");
        device.setLocalIp("192.0.2.40");
        device.setCasIp("192.0.2.40");
        device.setChannelNumber(1);
        device.setStatus(1);
        DeviceManager.getInstance().addDeviceInfo(device, false);
        camera = new CameraInfoEx();
        camera.setDeviceSerial(SERIAL);
        camera.setChannelNo(1);
        camera.setCameraId("cam-k-1");
        // The camera list is copied, extended and set back whole, so cameras already present stay
        // in it.
        List<CameraInfoEx> cameras = new ArrayList<>(CameraManager.getInstance().getCameraList());
        cameras.add(camera);
        CameraManager.getInstance().setCameraList(cameras);
    }

    @After
    public void tearDown() {
        // Deleting through the callback comes first, so any preconnect ends before the device and
        // camera leave the managers.
        callback.onDeviceDelete(device);
        List<CameraInfoEx> cameras = new ArrayList<>(CameraManager.getInstance().getCameraList());
        cameras.remove(camera);
        CameraManager.getInstance().setCameraList(cameras);
        DeviceManager.getInstance().removeDevices(Collections.singletonList(device), false);
        UserSession.INSTANCE.clearSession();
        PreferenceKeys.LOGIN_MODE.setValue(0);
    }

    /**
     * Polls up to 100 times, 25 ms apart, about 2.5 seconds in all, and returns the last check's
     * result. A state never reached therefore gives false after the full wait.
     */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    @Test
    public void anAddedDeviceIsPreconnectedUntilItIsDeleted() throws Exception {
        EZStreamClientManager sdk = StreamClientManager.Companion.getInstance().getEzStreamClientManager();
        callback.onDeviceInsertOrUpdate(device);
        assertTrue(await(() -> sdk.hasPreconnect(SERIAL)));

        callback.onDeviceDelete(device);
        // The preconnect also ends asynchronously, so its absence is polled too.
        assertTrue(await(() -> !sdk.hasPreconnect(SERIAL)));
    }

    @Test
    public void anOfflineDeviceIsNotPreconnected() throws Exception {
        device.setStatus(0);
        EZStreamClientManager sdk = StreamClientManager.Companion.getInstance().getEzStreamClientManager();
        callback.onDeviceInsertOrUpdate(device);

        // Here the full wait runs out and false is expected, since a device with status 0 gets no
        // preconnect.
        assertFalse(await(() -> sdk.hasPreconnect(SERIAL)));
    }
}
