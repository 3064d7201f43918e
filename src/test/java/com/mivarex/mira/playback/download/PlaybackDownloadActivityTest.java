/*
 * Robolectric tests of PlaybackDownloadActivity. setUp prepares an album directory, a cloud
 * session, an active Wi-Fi network, mounted external storage, the player, and a recorder in
 * DeviceRegistry. open() fills the activity's static companion fields (device, camera, search
 * result and entry time) and only then builds the screen, because the screen reads them rather
 * than its intent. The tests press the download button and poll until the success toast appears or
 * a dialog is shown. The last test leaves the entry time at 0 to mimic a restart without those
 * fields.
 */
package com.mivarex.mira.playback.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.NetworkManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.widget.ProgressButton;
import com.ys.ysplayer.remoteplayback.MediaDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.ApiRequestSender;
import unnamed.DeviceManager;
import unnamed.LocalInfo;
import unnamed.PlayerInitializer;

/**
 * Recorded clip download (PlaybackDownloadActivity, opened as the playback controls open it: its
 * companion fields set first): the chosen span of a channel's recording is fetched from the
 * stand-in device into the album through MediaDownloadManager, and the screen says so; a span
 * with no recording in it is refused before anything is fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackDownloadActivityTest {
    private static final String ACCOUNT = "clips@example.com";
    private static final String SERIAL = "D55500001";
    private CloudStandIn cloud;
    /**
     * Download target; open()'s camera id names the subfolder that the clips are checked in.
     */
    private String album;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        album = new File(app.getFilesDir(), "album").getPath();
        // Points the app's directory at the album path, so clips are saved under the test's own
        // files directory.
        LocalInfo.getInstance().appDir = album;
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-7608NI", 1);
        // The session id goes into the shared ApiRequestSender; tearDown sets it back to empty so
        // later tests do not inherit it.
        ApiRequestSender.getInstance().setSessionId(cloud.openSession(ACCOUNT));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives StatFs on the external storage directory registered block counts, instead of
        // leaving that path unregistered.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        NetworkManager.init(app);
        PlayerInitializer.initPlayer(app);
        DeviceRegistry.clear();
        StandInDevice recorder = new StandInDevice(SERIAL, "192.0.2.20", "admin", "pw");
        // The device object itself, with one channel, matching the channel number that open()
        // gives the camera.
        recorder.channels = 1;
        DeviceRegistry.add(recorder);
    }

    @After
    public void tearDown() {
        DeviceRegistry.clear();
        // Resets the static sender's session id, since the sender outlives the test.
        ApiRequestSender.getInstance().setSessionId("");
        cloud.stop();
    }

    /**
     * The screen as the playback controls open it: the recorder's channel, its day's recording (5
     * minutes, 2 hours ago) and the time the controls were at, entryAfterStart ms into it.
     */
    private static PlaybackDownloadActivity open(long entryAfterStart) {
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        // what the cloud's device list gives for a recorder
        device.setModel("DS-7608NI");
        device.setDeviceIp("192.0.2.20");
        device.setLocalIp("192.168.1.20");
        device.setCasIp("192.0.2.1");
        device.setCasPort(6500);
        device.setEncryptPassword("");
        device.setPassword("ABCDEF");
        DeviceManager.getInstance().addDeviceInfo(device, false);
        CameraInfoEx camera = new CameraInfoEx();
        camera.setCameraId("cam-rec-1");
        camera.setDeviceSerial(SERIAL);
        camera.setChannelNo(1);
        camera.setCameraName("Gate");
        camera.streamBizUrl = "";
        Calendar start = Calendar.getInstance();
        // Milliseconds are cleared and the start is set 2 hours back, so the whole 5-minute
        // recording lies in the past.
        start.set(Calendar.MILLISECOND, 0);
        start.add(Calendar.HOUR_OF_DAY, -2);
        RemoteFileInfo recording = new RemoteFileInfo();
        recording.startTime = (Calendar) start.clone();
        recording.stopTime = (Calendar) start.clone();
        recording.stopTime.add(Calendar.MINUTE, 5);
        recording.fileType = 1;
        // The search result handed to the screen holds only this one recording, so any span the
        // screen checks is compared against 0–300 s past start.
        RemoteFileSearch search = new RemoteFileSearch();
        search.mLocalFileList = new ArrayList<>();
        search.mLocalFileList.add(recording);
        // The companion fields are static and must all be set before buildActivity, because the
        // screen reads them while it is created.
        PlaybackDownloadActivity.Companion.setDeviceInfo(device);
        PlaybackDownloadActivity.Companion.setCameraInfo(camera);
        PlaybackDownloadActivity.Companion.setRemoteFileSearch(search);
        // With open(30000) the entry time is 30 s into the 300 s recording, so a 130 s span around
        // it overlaps the recording.
        PlaybackDownloadActivity.Companion.setEntryTime(start.getTimeInMillis() + entryAfterStart);

        ActivityController<PlaybackDownloadActivity> controller =
                Robolectric.buildActivity(PlaybackDownloadActivity.class).setup();
        return controller.get();
    }

    @Test
    public void chosenSpanIsDownloadedIntoTheAlbum() throws Exception {
        PlaybackDownloadActivity activity = open(30000);
        ((ProgressButton) activity.findViewById(R.id.download_btn)).performClick();
        String success = activity.getString(R.string.playback_download_success);
        // Waits at most 100 × 50 ms, about 5 seconds, for the success toast; the assertion that
        // follows is what reports a timeout.
        for (int i = 0; i < 100 && !success.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(success, ShadowToast.getTextOfLatestToast());
        // Clips are written into a folder named by the camera id. If that folder is missing,
        // listFiles returns null and the length check fails with an exception.
        File[] clips = new File(album, "cam-rec-1").listFiles((dir, name) -> name.endsWith(".mp4"));
        // Exactly one .mp4 file is expected, so a retried or duplicated download would also fail
        // this check.
        assertEquals(1, clips.length);
        assertTrue(clips[0].length() > 0);
    }

    @Test
    public void theDownloadButtonShowsItsLabelAgainWhenTheDownloadEnds() throws Exception {
        PlaybackDownloadActivity activity = open(30000);
        ProgressButton button = activity.findViewById(R.id.download_btn);
        button.performClick();
        String success = activity.getString(R.string.playback_download_success);
        for (int i = 0; i < 100 && !success.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(success, ShadowToast.getTextOfLatestToast());
        // After the download ends, the progress button must show its plain download label again.
        assertEquals(activity.getString(R.string.common_download), button.getText().toString());
    }

    @Test
    public void aSpanWithoutRecordingIsRefused() {
        // the controls stood 30 minutes past the recording's start: the 130 s span holds nothing
        PlaybackDownloadActivity activity = open(30 * 60000);
        ((ProgressButton) activity.findViewById(R.id.download_btn)).performClick();
        // Idles once: the refusal happens on the main thread, without any fetch to wait for.
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.playback_download_have_no_record),
                Shadows.shadowOf(dialog).getMessage().toString());
        // The refusal happens before MediaDownloadManager starts anything, and the camera folder
        // is never created.
        assertFalse(MediaDownloadManager.INSTANCE.isDownloading());
        assertFalse(new File(album, "cam-rec-1").exists());
    }

    /**
     * Started again by the system after the app's process was ended (nothing set its fields, as
     * the playback controls do): the screen closes at once, and closing it does not crash.
     */
    @Test
    public void aScreenStartedWithoutItsEntryTimeClosesQuietly() {
        // The companion fields are static and other tests leave an entry time set, so 0 is written
        // explicitly to represent a missing entry time.
        PlaybackDownloadActivity.Companion.setEntryTime(0L);
        ActivityController<PlaybackDownloadActivity> controller =
                Robolectric.buildActivity(PlaybackDownloadActivity.class).create();
        assertTrue(controller.get().isFinishing());
        // Destroying a screen that finished during create must complete normally.
        controller.destroy();
        assertTrue(controller.get().isDestroyed());
    }
}
