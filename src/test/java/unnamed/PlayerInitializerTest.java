/*
 * Robolectric tests that check the player sees the same devices, album folder and cloud session as
 * the rest of the app. setUp first points LocalInfo's appDir at an album folder under the app's
 * files directory. It then starts a local CloudStandIn the app is pointed at, registers an account
 * with one device, and gives that account's session to ApiRequestSender. tearDown clears the
 * session and stops the cloud, so each test starts from a fresh account and server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.error.PlayerException;
import com.ys.ysplayer.param.CameraParam;
import com.ys.ysplayer.param.DeviceParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The player set up as the Application does at start (PlayerInitializer): it finds the app's
 * devices by serial, files a camera's captures in the album folder with a thumbnail path beside
 * them, and asks the cloud to change a camera's picture quality (an unknown camera is refused
 * with the cloud's code).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerInitializerTest {
    private static final String ACCOUNT = "player@example.com";
    private static final String SERIAL = "D12345678";
    private CloudStandIn cloud;
    private String album;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The same path is used for LocalInfo's appDir and for the assertions below, so capture
        // paths are checked against the folder the player was given.
        album = new File(app.getFilesDir(), "album").getPath();
        LocalInfo.getInstance().appDir = album;
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-2CD2043", 1);
        // From here on, API requests made by the code under test carry this account's session, so
        // the cloud answers for ACCOUNT's device.
        ApiRequestSender.getInstance().setSessionId(cloud.openSession(ACCOUNT));
    }

    @After
    public void tearDown() {
        // An empty session id keeps a later test from sending a session of a cloud that has
        // already stopped.
        ApiRequestSender.getInstance().setSessionId("");
        cloud.stop();
    }

    @Test
    public void playerSeesTheAppsDevicesAndFilesCapturesInTheAlbum() {
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        // Adding the device through DeviceManager is enough for GlobalHolder's global param to
        // return it by serial, which is the link the next assertions check.
        DeviceManager.getInstance().addDeviceInfo(device, false);
        DeviceParam param = GlobalHolder.INSTANCE.getGlobalParam().getDeviceInfo(SERIAL);
        assertNotNull(param);
        assertEquals(SERIAL, param.getDeviceSerial());

        CameraInfoEx camera = new CameraInfoEx();
        camera.setCameraId("cam1");
        camera.setDeviceSerial(SERIAL);
        camera.setChannelNo(1);
        CameraParam cameraParam = GlobalHolder.INSTANCE.convertCamera(camera);
        // Index 0 is the picture path and index 1 is the thumbnail path. The picture goes in
        // album/cam1 with a name starting "D12345678_", and the thumbnail has the same name in
        // album/cam1/thumbnails. That thumbnails folder must already exist once the paths are
        // returned.
        String[] paths = cameraParam.getCaptureFilePath(System.currentTimeMillis());
        File picture = new File(paths[0]);
        assertEquals(new File(album, "cam1").getPath(), picture.getParent());
        assertTrue(picture.getName().startsWith(SERIAL + "_"));
        assertEquals(new File(new File(album, "cam1/thumbnails"), picture.getName()).getPath(), paths[1]);
        assertTrue(new File(paths[1]).getParentFile().isDirectory());
    }

    @Test
    public void pictureQualityIsSetOnTheCloudAndAnUnknownCameraIsRefused() throws Exception {
        // The camera id comes from the cloud for channel 1 of SERIAL, and the level is read back
        // from the cloud, not from the player.
        GlobalHolder.INSTANCE.getRemoteParam().setVideoLevel(cloud.cameraId(SERIAL, 1), 1);
        assertEquals(1, cloud.videoLevel(SERIAL, 1));
        try {
            // An id the cloud does not know must throw PlayerException carrying the cloud's
            // CODE_DEVICE_UNKNOWN; returning normally reaches fail().
            GlobalHolder.INSTANCE.getRemoteParam().setVideoLevel("no-such-camera", 1);
            fail();
        } catch (PlayerException e) {
            assertEquals(CloudStandIn.CODE_DEVICE_UNKNOWN, e.getErrorCode());
        }
    }
}
