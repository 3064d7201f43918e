package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.videogo.device.DeviceInfoEx;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The hub's language switch is watched through the cloud: a status query copies the server's
 * "needs upgrade" flag into the device and, once the device's upgrade has finished, reports the
 * switch as done (SwitchStatusEvent true).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceUpgradePollerTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "Q12345678";
    private CloudStandIn cloud;
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-PWA32-HG", 0);
        ApiRequestSender.getInstance().setSessionId(cloud.openSession(ACCOUNT));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        DeviceUpgradePoller.release();
        ApiRequestSender.getInstance().setSessionId("");
        cloud.stop();
    }

    @Subscribe
    public void onSwitch(SwitchStatusEvent event) {
        results.add(event.getSuccess());
    }

    @Test
    public void finishedUpgradeIsReportedAsSwitchDone() throws Exception {
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        device.setNeedUpgrade(1);
        device.setUpgradeStatus(2);

        DeviceUpgradePoller.queryUpgradeStatus(device);
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(0, device.getNeedUpgrade());
        assertEquals(1, results.size());
        assertTrue(results.get(0));
    }
}
