/*
 * Robolectric tests of RemotePlayBackActivity opened through PlaybackServiceImpl. setUp fakes the
 * environment the screen reads: a package version name and a connected Wi-Fi as the active
 * network, registered before NetworkManager.init. It also places device D0001 with a channel 1
 * camera in the DeviceManager and CameraManager singletons. open() lets the service start the
 * screen from a plain host activity, checks the intent's target and only creates the activity from
 * that intent. A known device gives an open screen with the time bar at 00:00:00; an unknown one
 * finishes at once.
 */
package com.mivarex.mira.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.playback.arouter.PlaybackServiceImpl;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.NetworkManager;
import com.videogo.device.DeviceInfoEx;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.CameraManager;
import unnamed.DeviceManager;

/**
 * Remote playback as the playback service opens it for a camera of the account: the day's
 * playback screen of that camera opens (time bar at 00:00:00); a camera the account does not
 * have closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RemotePlayBackActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the version name on the package info the package manager returns for the app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, set below both as the active network and as the Wi-Fi entry.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Initialised after the shadow connectivity is set up, so it starts from a connected
        // Wi-Fi.
        NetworkManager.init(app);

        DeviceInfoEx info = new DeviceInfoEx();
        info.setDeviceSerial("D0001");
        info.setStatus(1);
        // The screen finds its device and camera through these singletons, so D0001 must be in
        // both.
        DeviceManager.getInstance().addDevices(Collections.singletonList(info));
        CameraInfoEx camera = new CameraInfoEx();
        // The camera has the device's serial and channel 1, the channel open() asks for.
        camera.setDeviceSerial("D0001");
        camera.setChannelNo(1);
        CameraManager.getInstance().addCameras(Collections.singletonList(camera));
    }

    /** The playback service opens the screen; it is created (playing starts on resume, with the player). */
    private static RemotePlayBackActivity open(DeviceInfoEx device) {
        // Any started activity can host the service call; only the intent it starts is used.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new PlaybackServiceImpl().openPlaybackAt(host, device, 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RemotePlayBackActivity.class.getName(), started.getComponent().getClassName());
        // Only create runs, so playing never starts, while the time bar and time text are already
        // set up.
        return Robolectric.buildActivity(RemotePlayBackActivity.class, started).create().get();
    }

    @Test
    public void opensTheCamerasPlaybackOfToday() {
        // The device object comes from the manager, so it is the one registered in setUp.
        RemotePlayBackActivity activity = open(DeviceManager.getInstance().getDeviceBySerial("D0001"));

        assertFalse(activity.isFinishing());
        TextView time = activity.findViewById(R.id.remoteplayback_time_tv);
        assertEquals("00:00:00", time.getText().toString());
        assertTrue(activity.findViewById(R.id.remoteplayback_timebar_rl).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anUnknownCameraClosesTheScreen() {
        DeviceInfoEx other = new DeviceInfoEx();
        // NOPE is in neither manager, so the screen has no camera to play and finishes while being
        // created.
        other.setDeviceSerial("NOPE");
        assertTrue(open(other).isFinishing());
    }
}
