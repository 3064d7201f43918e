package com.ys.ysplayer.remoteplayback;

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
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.ApiRequestSender;
import unnamed.DeviceManager;

/**
 * The player engine as playback drives it (RemotePlayBackManager through RemotePlayBackHelper,
 * the outcome as handler messages): a recording of a device on the stand-ins plays (104) and
 * stops on request; with the recorder gone from the network the playback fails (105) and
 * nothing plays.
 */
@RunWith(RobolectricTestRunner.class)
public class RemotePlayBackManagerTest {

    private static final String ACCOUNT = "replay@example.com";
    private static final String SERIAL = "P12345678";
    private CloudStandIn cloud;
    private DeviceInfoEx device;
    private CameraInfoEx camera;
    /**
     * The recording's start time, fixed in setUp; all times are built from clones of it.
     */
    private Calendar start;
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-7608NI", 1);
        ApiRequestSender.getInstance().setSessionId(cloud.openSession(ACCOUNT));
        // what the cloud's device list gives for a recorder
        device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        device.setModel("DS-7608NI");
        device.setDeviceIp("192.0.2.30");
        device.setLocalIp("192.168.1.30");
        device.setCasIp("192.0.2.1");
        device.setCasPort(6500);
        device.setEncryptPassword("");
        DeviceManager.getInstance().addDeviceInfo(device, false);
        camera = new CameraInfoEx();
        camera.setCameraId("cam-replay-1");
        camera.setDeviceSerial(SERIAL);
        camera.setChannelNo(1);
        camera.setCameraName("Yard");
        camera.streamBizUrl = "";
        // The recording starts two hours before now with milliseconds zeroed, so every time built
        // from it lies in the past and falls on a whole second.
        start = Calendar.getInstance();
        start.set(Calendar.MILLISECOND, 0);
        start.add(Calendar.HOUR_OF_DAY, -2);
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().removeDevices(Collections.singletonList(device), false);
        DeviceRegistry.clear();
        ApiRequestSender.getInstance().setSessionId("");
        cloud.stop();
    }

    private RemotePlayBackManager playback() {
        // The recording is one file of fileType 1, five minutes long. Its start and stop are
        // clones, so adding to stopTime never moves start.
        RemoteFileInfo recording = new RemoteFileInfo();
        recording.startTime = (Calendar) start.clone();
        recording.stopTime = (Calendar) start.clone();
        recording.stopTime.add(Calendar.MINUTE, 5);
        recording.fileType = 1;
        RemoteFileSearch search = new RemoteFileSearch();
        search.mLocalFileList = new ArrayList<>();
        search.mLocalFileList.add(recording);
        search.mSearched = true; // the day's recordings as the playback screen found them
        // The second constructor argument is 1 in both tests.
        RemotePlayBackManager playback = new RemotePlayBackManager(RuntimeEnvironment.getApplication(), 1);
        playback.setHandler(handler);
        playback.setDeviceCamera(device, camera);
        // The recording list reaches the manager through this search object before any start.
        playback.setRemoteFileSearch(search);
        playback.setPlaySurface(new SurfaceTexture(0));
        return playback;
    }

    private void startOnTheRecording(RemotePlayBackManager playback) {
        // The playback runs from 30 s after the recording's start to its end. For a start of
        // 10:00:00 that is 10:00:30 to 10:05:00, inside the one file.
        Calendar from = (Calendar) start.clone();
        from.add(Calendar.SECOND, 30);
        Calendar to = (Calendar) start.clone();
        to.add(Calendar.MINUTE, 5);
        // null is passed as the start's second argument.
        RemotePlayBackHelper.getInstance().startRemotePlayBackTask(playback, null, from, to);
    }

    /**
     * Unlike the live-view helper, this one accepts several whats. It returns false after about 5
     * s (200 rounds of 25 ms) instead of throwing, so the caller's assertTrue message can list
     * what did arrive.
     */
    private boolean await(int... whats) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            for (Message m : messages) {
                for (int what : whats) {
                    if (m.what == what) {
                        return true;
                    }
                }
            }
            Thread.sleep(25);
        }
        return false;
    }

    private List<Integer> whats() {
        List<Integer> out = new ArrayList<>();
        for (Message m : messages) {
            out.add(m.what);
        }
        return out;
    }

    @Test
    public void aRecordingPlaysAndStopsOnRequest() throws Exception {
        // Only this test registers a device at 192.0.2.30. The failing test leaves DeviceRegistry
        // empty, which is how its recorder is missing from the network.
        DeviceRegistry.add(new StandInDevice(SERIAL, "192.0.2.30", "admin", "pw"));
        RemotePlayBackManager playback = playback();
        startOnTheRecording(playback);

        assertTrue("playing: " + whats(), await(104));
        // 104 is posted from inside the start; the helper marks the task playing once the start returns
        for (int i = 0; i < 200 && playback.getCurrentState() != RemotePlayBackHelper.PlayState.PLAYING_STAGE; i++) {
            Thread.sleep(25);
        }
        assertEquals(RemotePlayBackHelper.PlayState.PLAYING_STAGE, playback.getCurrentState());

        RemotePlayBackHelper.getInstance().stopRemotePlayBackTask(playback);
        // The wait ends on either STOP_STAGE or EXIT_STAGE, and the final check only demands that
        // the task has left PLAYING_STAGE, so either outcome passes.
        for (int i = 0; i < 200 && playback.getCurrentState() != RemotePlayBackHelper.PlayState.STOP_STAGE
                && playback.getCurrentState() != RemotePlayBackHelper.PlayState.EXIT_STAGE; i++) {
            Thread.sleep(25);
        }
        assertFalse(playback.getCurrentState() == RemotePlayBackHelper.PlayState.PLAYING_STAGE);
    }

    @Test
    public void aRecorderThatIsNotThereFailsThePlayback() throws Exception {
        RemotePlayBackManager playback = playback();
        startOnTheRecording(playback);

        assertTrue("failed: " + whats(), await(105));
        // Besides 105 arriving, no 104 may appear among any message received.
        assertFalse(whats().contains(104));
        // The task is stopped even after failing, so nothing of it carries into the next test.
        RemotePlayBackHelper.getInstance().stopRemotePlayBackTask(playback);
    }
}
