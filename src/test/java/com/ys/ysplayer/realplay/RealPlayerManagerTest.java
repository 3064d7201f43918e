package com.ys.ysplayer.realplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.DeviceRegistry;
import standin.StandInDevice;
import standin.Streams;
import unnamed.ApiRequestSender;
import unnamed.CameraManager;
import unnamed.DeviceManager;

/**
 * The player engine as live view drives it (RealPlayerManager through RealPlayerHelper, the
 * outcome as handler messages): a camera of a device on the stream stand-ins goes to playing
 * (104 with the picture size) and stops on request (121); a device that keeps its video
 * encrypted refuses a player without its password (112) and nothing plays.
 */
@RunWith(RobolectricTestRunner.class)
public class RealPlayerManagerTest {

    private static final String ACCOUNT = "engine@example.com";
    private static final String SERIAL = "E12345678";
    private CloudStandIn cloud;
    private StandInDevice standIn;
    private CameraInfoEx camera;
    private DeviceInfoEx device;
    /**
     * Every message the player posts, in arrival order; it is filled only by the handler below.
     */
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message once handleMessage returns, so a copy is stored;
            // keeping msg itself would leave its what and args reset.
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-2CD2043", 1);
        // The player's cloud requests go out under this session id; tearDown sets it back to the
        // empty string.
        ApiRequestSender.getInstance().setSessionId(cloud.openSession(ACCOUNT));
        // what the cloud's device list tells the app about the device and its camera
        device = new DeviceInfoEx();
        // The device, local and CAS addresses all equal the StandInDevice's address 192.0.2.20.
        // The empty encrypt password is what makes the second test's player lack the device's
        // code.
        device.setDeviceSerial(SERIAL);
        device.setModel("DS-2CD2043");
        device.setDeviceIp("192.0.2.20");
        device.setLocalIp("192.0.2.20");
        device.setCasIp("192.0.2.20");
        device.setEncryptPassword("");
        DeviceManager.getInstance().addDeviceInfo(device, false);
        camera = new CameraInfoEx();
        camera.setDeviceSerial(SERIAL);
        camera.setChannelNo(1);
        camera.setCameraName("Porch");
        // The camera id is taken from the cloud so that the cloud and the local record name the
        // same channel.
        camera.setCameraId(cloud.cameraId(SERIAL, 1));
        camera.setVideoLevel(2);
        camera.available = true;
        camera.streamBizUrl = "";
        // The current list is copied, the camera appended and the whole list set back; tearDown
        // removes the same object the same way.
        List<CameraInfoEx> cameras = new ArrayList<>(CameraManager.getInstance().getCameraList());
        cameras.add(camera);
        CameraManager.getInstance().setCameraList(cameras);
        // the device itself
        standIn = new StandInDevice(SERIAL, "192.0.2.20", "admin", "pw");
        // Message 104 reports these sizes: arg1 is the width 1280 and arg2 the height 720.
        standIn.videoWidth = 1280;
        standIn.videoHeight = 720;
        DeviceRegistry.add(standIn);
    }

    @After
    public void tearDown() {
        List<CameraInfoEx> cameras = new ArrayList<>(CameraManager.getInstance().getCameraList());
        cameras.remove(camera);
        CameraManager.getInstance().setCameraList(cameras);
        DeviceManager.getInstance().removeDevices(Collections.singletonList(device), false);
        DeviceRegistry.clear();
        ApiRequestSender.getInstance().setSessionId("");
        cloud.stop();
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each round so that
     * messages posted from worker threads reach the handler. It returns the first message with the
     * wanted what, or fails and lists every what received.
     */
    private Message await(int what) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            for (Message m : messages) {
                if (m.what == what) {
                    return m;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no message " + what + " among " + whats());
    }

    private List<Integer> whats() {
        List<Integer> out = new ArrayList<>();
        for (Message m : messages) {
            out.add(m.what);
        }
        return out;
    }

    private RealPlayerManager player() {
        // Each call makes a fresh player bound to the shared handler and the registered device and
        // camera; a SurfaceTexture over texture name 0 gives it a surface.
        RealPlayerManager player = new RealPlayerManager(RuntimeEnvironment.getApplication());
        player.setHandler(handler);
        player.setDeviceCamera(device, camera);
        player.setPlaySurface(new SurfaceTexture(0));
        return player;
    }

    @Test
    public void aCameraGoesToPlayingAndStopsOnRequest() throws Exception {
        RealPlayerManager player = player();
        // Both tests pass the empty string as the start's second argument.
        RealPlayerHelper.getInstance().startRealPlayTask(player, "");

        Message playing = await(104);
        assertEquals(1280, playing.arg1);
        assertEquals(720, playing.arg2);
        // 104 is posted from inside the start; the helper marks the player playing once the start returns
        for (int i = 0; i < 200 && player.getRealPlayStage() != RealPlayerHelper.PlayStage.PLAYING_STAGE; i++) {
            Thread.sleep(25);
        }
        assertEquals(RealPlayerHelper.PlayStage.PLAYING_STAGE, player.getRealPlayStage());
        // Streams is asked directly, so the check covers the device side as well as the player's
        // stage.
        assertTrue(Streams.isPlaying(SERIAL));

        // The 1 passed here comes back as arg1 of message 121, which the next lines check.
        RealPlayerHelper.getInstance().stopRealPlayTask(player, 1);
        Message stopped = await(121);
        assertEquals(1, stopped.arg1);
        // Unlike the start, no wait is used here: the stage must already be STOP_STAGE when 121 is
        // handled.
        assertEquals(RealPlayerHelper.PlayStage.STOP_STAGE, player.getRealPlayStage());
        assertFalse(Streams.isPlaying(SERIAL));
    }

    @Test
    public void anEncryptedDeviceRefusesAPlayerWithoutItsPassword() throws Exception {
        // The device now keeps its video encrypted under verification code ABCDEF, while the
        // device record still holds an empty encrypt password.
        standIn.encrypted = true;
        standIn.verificationCode = "ABCDEF";
        RealPlayerManager player = player();
        RealPlayerHelper.getInstance().startRealPlayTask(player, "");

        await(112);
        // Checked after 112 arrives: no 104 was ever received, and the device is not streaming.
        assertFalse(whats().contains(104));
        assertFalse(Streams.isPlaying(SERIAL));
        // The player is stopped with 0 so that the helper's task does not carry into the next
        // test.
        RealPlayerHelper.getInstance().stopRealPlayTask(player, 0);
    }
}
