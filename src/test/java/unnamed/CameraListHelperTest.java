/*
 * Checks that loading the camera list after log-in fills DeviceManager from a local cloud server.
 * setUp fakes a connected Wi-Fi network, initialises the player, starts the cloud with two
 * accounts, and gives ME one device and the session. It also clears the paging state the helper
 * kept from earlier tests. The test reads DeviceManager and CameraListHelper straight after
 * loadCameraList returns, so the load must be finished by then. tearDown clears the helper, the
 * device list and the session, then stops the cloud.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The cloud device list after log-in (home tab's CameraListCtrl.loadCameraList): the account's own
 * devices and those shared with it come from the cloud into DeviceManager, through the cloud's paged device list.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraListHelperTest {

    /**
     * OWNER gets an account but no device and no share here, so ME's device is the only one the
     * list can bring.
     */
    private static final String OWNER = "owner@example.com";
    private static final String ME = "me@example.com";
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // a connected Wi-Fi network (Robolectric's default mobile network has no subtype name)
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The player is initialised before the cloud is started and pointed at.
        PlayerInitializer.INSTANCE.initPlayer(app);
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(OWNER, "Secret123");
        cloud.addAccount(ME, "Secret456");
        cloud.addDeviceToAccount(ME, "987654321", "DS-2CD2143G0-I", 1);
        // The saved session belongs to ME, the account that holds device 987654321.
        UserSession.INSTANCE.saveSession(cloud.openSession(ME), "");
        // earlier tests in the run (the main screen's lists) leave the helper's paging state behind
        CameraListHelper.getInstance().clearCacheData();
    }

    @After
    public void tearDown() {
        // The helper's paging state is cleared on both sides of the test, because the helper
        // outlives each test.
        CameraListHelper.getInstance().clearCacheData();
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void loadCameraListBringsTheAccountsDevices() throws Exception {
        CameraListCtrl.getInstance().loadCameraList();

        DeviceInfoEx mine = DeviceManager.getInstance().getDeviceBySerial("987654321");
        assertNotNull(mine);
        // Exactly one device, ME's 987654321, with nothing from OWNER.
        assertEquals(1, DeviceManager.getInstance().getDeviceListCopy().size());
        // The helper must also report that loading of all cameras is done.
        assertTrue(CameraListHelper.getInstance().isAllCameraDone());
    }
}
