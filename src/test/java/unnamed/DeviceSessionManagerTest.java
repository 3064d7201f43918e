package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvoro.iVMS.entity.LocalDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.DeviceRegistry;
import standin.StandInDevice;

/**
 * Logging in to a device added by address (DeviceSessionManager over the device SDK): a wrong
 * password leaves no session and its message as the last error; a login takes the serial the device
 * reports and the channel load gives the device its channels.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSessionManagerTest {

    private LocalDevice device;

    @Before
    public void setUp() {
        StandInDevice nvr = new StandInDevice();
        nvr.serial = "NVR0001";
        nvr.address = "10.0.0.20";
        nvr.port = 8000;
        nvr.password = "secret1";
        nvr.channels = 4;
        DeviceRegistry.add(nvr);

        device = new LocalDevice();
        device.setDeviceName("nvr");
        device.address = "10.0.0.20";
        device.setUserName("admin");
        LocalDeviceManager2.getInstance().addDevices(Arrays.asList(device));
    }

    @After
    public void tearDown() {
        DeviceSessionManager.getInstance().logout(device);
        LocalDeviceManager2.getInstance().removeDevice(device.getId());
        DeviceRegistry.clear();
    }

    @Test
    public void wrongPasswordGivesNoSession() {
        device.setPassword("wrong");

        assertFalse(DeviceSessionManager.getInstance().login(device));
        assertFalse(DeviceSessionManager.getInstance().isLoggedIn(device));
        assertEquals(RuntimeEnvironment.getApplication().getString(com.mivarex.mira.R.string.kNetDvrErrorPasswordError),
                AppErrorManager.getInstance().getErrorMessage(AppErrorManager.getInstance().getLastError()));
    }

    @Test
    public void loginLoadsSerialAndChannels() {
        device.setPassword("secret1");

        assertTrue(DeviceSessionManager.getInstance().login(device));
        assertTrue(DeviceSessionManager.getInstance().loadChannels(device));

        assertEquals("NVR0001", device.getSerialNumber());
        assertEquals(4, device.getChannelList().size());
        assertEquals(4, LocalDeviceManager2.getInstance().getDevice(device.getId()).getChannelCount());
    }
}
